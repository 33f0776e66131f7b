// Stand-in for protobuf-java 2.x MessageLite.Builder, under the obfuscated name the proto/ files use.
package com.google.b;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import java.io.IOException;

public interface fj {
    fj b(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException;

    fi h();

    boolean i();
}
