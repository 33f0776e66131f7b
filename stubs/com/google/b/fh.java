// Stand-in for protobuf-java 2.x Message.Builder, under the obfuscated name the proto/ files use.
package com.google.b;

import com.google.protobuf.Descriptors;

public interface fh extends fj, fl {
    fh b(fg other);

    fg f();

    fg g();

    Descriptors.Descriptor c();
}
