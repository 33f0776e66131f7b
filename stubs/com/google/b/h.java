// Stand-in for protobuf-java 2.x ByteString (final, so wrapped), under the obfuscated name the proto/ files use.
package com.google.b;

import com.google.protobuf.ByteString;

public final class h {
    public static final h a = new h(ByteString.EMPTY);

    final ByteString bytes;

    h(ByteString bytes) {
        this.bytes = bytes;
    }
}
