// Stand-in for protobuf-java 2.x AbstractParser, under the obfuscated name the proto/ files use.
package com.google.b;

public abstract class e implements fs {
}
