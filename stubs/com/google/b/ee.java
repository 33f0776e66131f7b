// Stand-in for protobuf-java 2.x GeneratedMessage.BuilderParent, under the obfuscated name the proto/ files use.
package com.google.b;

public interface ee {
}
