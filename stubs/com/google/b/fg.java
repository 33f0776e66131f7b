// Stand-in for protobuf-java 2.x Message, under the obfuscated name the proto/ files use.
package com.google.b;

public interface fg extends fi, fl {
    fh j();
}
