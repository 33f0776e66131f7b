// Stand-in for protobuf-java 2.x MessageOrBuilder, under the obfuscated name the proto/ files use.
package com.google.b;

import com.google.protobuf.UnknownFieldSet;

public interface fl {
    UnknownFieldSet b();

    fg l();
}
