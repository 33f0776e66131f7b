// Stand-in for protobuf-java 2.x MessageLite.Builder, under the obfuscated name the proto/ files use.
package com.google.b;

import java.io.IOException;

public interface fj {
    fj b(j input, dx extensionRegistry) throws IOException;

    fi h();

    boolean i();
}
