// Stand-in for protobuf javanano MessageNano, under the obfuscated name the proto/ files use.
package com.google.b.a;

import java.io.IOException;

public abstract class f {
    /** cachedSize: -1 until a() has computed the serialized size. */
    public volatile int s = -1;

    /** computeSerializedSize of the fields the base knows of: none. */
    public int a() {
        return 0;
    }

    /** mergeFrom. */
    public abstract f a(a_2 input);

    /** writeTo. */
    public void a(b_2 output) throws IOException {
    }
}
