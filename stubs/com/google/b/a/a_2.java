// Stand-in for protobuf javanano CodedInputByteBufferNano, under the obfuscated name the proto/
// files use; reads through the served protobuf-javanano. The nano mergeFrom methods declare no
// IOException, so a malformed or truncated input is thrown as UncheckedIOException.
package com.google.b.a;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import java.io.IOException;
import java.io.UncheckedIOException;

public final class a_2 {
    final CodedInputByteBufferNano in;
    int lastTag;

    public a_2(byte[] data) {
        this.in = CodedInputByteBufferNano.newInstance(data);
    }

    public int a() {
        try {
            return lastTag = in.readTag();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public long b() {
        try {
            return in.readInt64();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int c() {
        try {
            return in.readInt32();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String d() {
        try {
            return in.readString();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public byte[] e() {
        try {
            return in.readBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int f() {
        try {
            return in.readRawVarint32();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** readMessage: a length-delimited message merged into the given one. */
    public void a(f message) {
        try {
            // No nesting depth is counted here, unlike javanano's readMessage, which throws past
            // its recursion limit.
            int oldLimit = in.pushLimit(in.readRawVarint32());
            message.a(this);
            in.checkLastTagWas(0);
            in.popLimit(oldLimit);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
