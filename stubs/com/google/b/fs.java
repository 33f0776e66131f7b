// Stand-in for protobuf-java 2.x Parser (parsePartialFrom), under the obfuscated name the proto/ files use.
package com.google.b;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;

public interface fs {
    Object a(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws ev;
}
