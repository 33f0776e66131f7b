// Stand-in for protobuf-java 2.x UnknownFieldSet (final, so wrapped), under the obfuscated name the proto/ files use.
package com.google.b;

import com.google.protobuf.UnknownFieldSet;

public final class gy {
    private static final gy DEFAULT = new gy(UnknownFieldSet.getDefaultInstance());

    final UnknownFieldSet fields;

    gy(UnknownFieldSet fields) {
        this.fields = fields;
    }

    public static gy b() {
        return DEFAULT;
    }

    public static gz a() {
        return new gz(UnknownFieldSet.newBuilder());
    }
}
