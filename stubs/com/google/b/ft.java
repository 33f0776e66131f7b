// Stand-in for protobuf-java 2.x ProtocolMessageEnum (getNumber), under the obfuscated name the proto/ files use.
package com.google.b;

public interface ft {
    int a();
}
