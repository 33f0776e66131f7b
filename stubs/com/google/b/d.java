// Stand-in for protobuf-java 2.x AbstractMessageLite.Builder, under the obfuscated name the proto/ files use.
package com.google.b;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import java.io.IOException;

public abstract class d implements fj {
    public abstract d c(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException;

    public abstract d j();
}
