// Stand-in for protobuf javanano InternalNano (LAZY_INIT_LOCK), under the obfuscated name the proto/ files use.
package com.google.b.a;

public final class d {
    public static final Object a = new Object();
}
