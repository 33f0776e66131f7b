// Stand-in for protobuf-java 2.x ExtensionRegistryLite, under the obfuscated name the proto/ files use.
package com.google.b;

public class dx {
}
