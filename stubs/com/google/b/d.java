// Stand-in for protobuf-java 2.x AbstractMessageLite.Builder, under the obfuscated name the proto/ files use.
package com.google.b;

import java.io.IOException;

public abstract class d implements fj {
    public abstract d c(j input, dx extensionRegistry) throws IOException;

    public abstract d j();
}
