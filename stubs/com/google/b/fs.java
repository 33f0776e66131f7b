// Stand-in for protobuf-java 2.x Parser (parsePartialFrom), under the obfuscated name the proto/ files use.
package com.google.b;

public interface fs {
    Object a(j input, dx extensionRegistry) throws ev;
}
