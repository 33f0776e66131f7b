// Stand-in for protobuf-java 2.x Internal.EnumLiteMap; the proto/ files implement it with no member.
package com.google.b;

public interface eu {
}
