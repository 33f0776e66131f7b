// Stand-in for protobuf-java 2.x CodedInputStream (final, so wrapped), under the obfuscated name
// the proto/ files use; reads through the served library.
package com.google.b;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import java.io.IOException;

public final class j {
    final CodedInputStream in;

    public j(byte[] data) {
        this.in = CodedInputStream.newInstance(data);
    }

    public int a() throws IOException {
        return in.readTag();
    }

    public float c() throws IOException {
        return in.readFloat();
    }

    public long e() throws IOException {
        return in.readInt64();
    }

    public int f() throws IOException {
        return in.readInt32();
    }

    public ByteString l() throws IOException {
        return in.readBytes();
    }

    public int n() throws IOException {
        return in.readEnum();
    }
}
