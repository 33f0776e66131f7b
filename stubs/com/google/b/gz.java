// Stand-in for protobuf-java 2.x UnknownFieldSet.Builder, under the obfuscated name the proto/ files use.
package com.google.b;

import com.google.protobuf.UnknownFieldSet;

public final class gz {
    final UnknownFieldSet.Builder builder;

    gz(UnknownFieldSet.Builder builder) {
        this.builder = builder;
    }

    public gy a() {
        return new gy(builder.build());
    }

    public gz a(int number, int value) {
        builder.mergeVarintField(number, value);
        return this;
    }
}
