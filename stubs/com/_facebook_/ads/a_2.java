// Stand-in for the Facebook Audience Network AdChoices view under its obfuscated name.
package com._facebook_.ads;

import android.content.Context;

public class a_2 extends AdChoicesView {
    public a_2(Context context, p ad) {
        super(context, ad);
    }
}
