// Stand-in for the Facebook Audience Network native-ads manager listener (obfuscated name).
package com._facebook_.ads;

public interface ae {
    /** The ads have loaded (never called by the stand-in). */
    void a();

    /** The load failed. */
    void a(g error);
}
