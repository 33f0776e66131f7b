// Stand-in for protobuf-java 2.x MessageOrBuilder, under the obfuscated name the proto/ files use.
package com.google.b;

public interface fl {
    gy b();

    fg l();
}
