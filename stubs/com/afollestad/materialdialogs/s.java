// Stand-in for the Material Dialogs library's single-choice list callback (obfuscated name).
package com.afollestad.materialdialogs;

public interface s {
    /** An entry was chosen; true accepts the choice. */
    boolean a(int which, CharSequence text);
}
