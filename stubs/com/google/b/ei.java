// Stand-in for protobuf-java 2.x GeneratedMessage.FieldAccessorTable, under the obfuscated name
// the proto/ files use; it keeps the descriptor and the field names it was built from.
package com.google.b;

import com.google.protobuf.Descriptors;

public final class ei {
    final Descriptors.Descriptor descriptor;
    final String[] fieldNames;

    public ei(Descriptors.Descriptor descriptor, String[] fieldNames) {
        this.descriptor = descriptor;
        this.fieldNames = fieldNames;
    }

    public ei a(Class<?> messageClass, Class<?> builderClass) {
        // Builds no accessors, unlike protobuf.
        return this;
    }
}
