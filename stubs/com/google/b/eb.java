// Stand-in for protobuf-java 2.x GeneratedMessage, under the obfuscated name the proto/ files use.
package com.google.b;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.UnknownFieldSet;
import java.io.IOException;

public abstract class eb implements fg {
    /** alwaysUseFieldBuilders: public, since the proto/ builders are top-level classes. */
    public static boolean g = false;

    protected eb() {
    }

    protected eb(ec builder) {
    }

    /** parseUnknownField: keeps the field in the set, or returns false on an end-group tag. */
    protected boolean a(CodedInputStream input, UnknownFieldSet.Builder unknownFields, ExtensionRegistryLite extensionRegistry, int tag) throws IOException {
        return unknownFields.mergeFieldFrom(tag, input);
    }

    /** makeExtensionsImmutable: these messages have no extensions. */
    protected void S() {
    }

    protected abstract ei f_();

    protected abstract fh a(ee parent);
}
