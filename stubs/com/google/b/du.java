// Stand-in for protobuf-java 2.x ExtensionRegistry, under the obfuscated name the proto/ files use.
package com.google.b;

public class du extends dx {
}
