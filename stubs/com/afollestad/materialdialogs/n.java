// Stand-in for the Material Dialogs library's button callback (obfuscated name).
package com.afollestad.materialdialogs;

public class n {
    /** The positive button was pressed; the dialog dismisses itself afterwards. */
    public void a(h dialog) {
    }
}
