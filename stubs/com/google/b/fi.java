// Stand-in for protobuf-java 2.x MessageLite, under the obfuscated name the proto/ files use.
package com.google.b;

public interface fi {
    fs d();

    boolean i();

    fj k();
}
