// Stand-in for protobuf javanano CodedOutputByteBufferNano, under the obfuscated name the proto/
// files use; writes through the served protobuf-javanano.
package com.google.b.a;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import java.io.IOException;

public final class b_2 {
    private final CodedOutputByteBufferNano out;

    public b_2(byte[] buffer) {
        this.out = CodedOutputByteBufferNano.newInstance(buffer);
    }

    public static int b(int fieldNumber) {
        return CodedOutputByteBufferNano.computeTagSize(fieldNumber);
    }

    public static int b(int fieldNumber, int value) {
        return CodedOutputByteBufferNano.computeInt32Size(fieldNumber, value);
    }

    public static int b(int fieldNumber, long value) {
        return CodedOutputByteBufferNano.computeInt64Size(fieldNumber, value);
    }

    public static int b(int fieldNumber, String value) {
        return CodedOutputByteBufferNano.computeStringSize(fieldNumber, value);
    }

    public static int b(int fieldNumber, byte[] value) {
        return CodedOutputByteBufferNano.computeBytesSize(fieldNumber, value);
    }

    public static int b(int fieldNumber, f message) {
        int size = message.a();
        return b(fieldNumber) + CodedOutputByteBufferNano.computeRawVarint32Size(size) + size;
    }

    /** writeRawByte. */
    public void a(int value) throws c_2 {
        try {
            out.writeRawByte(value);
        } catch (IOException e) {
            throw outOfSpace(e);
        }
    }

    /** writeTag. */
    public void c(int fieldNumber, int wireType) throws c_2 {
        try {
            out.writeTag(fieldNumber, wireType);
        } catch (IOException e) {
            throw outOfSpace(e);
        }
    }

    public void a(int fieldNumber, int value) throws c_2 {
        try {
            out.writeInt32(fieldNumber, value);
        } catch (IOException e) {
            throw outOfSpace(e);
        }
    }

    public void a(int fieldNumber, long value) throws c_2 {
        try {
            out.writeInt64(fieldNumber, value);
        } catch (IOException e) {
            throw outOfSpace(e);
        }
    }

    public void a(int fieldNumber, String value) throws c_2 {
        try {
            out.writeString(fieldNumber, value);
        } catch (IOException e) {
            throw outOfSpace(e);
        }
    }

    public void a(int fieldNumber, byte[] value) throws c_2 {
        try {
            out.writeBytes(fieldNumber, value);
        } catch (IOException e) {
            throw outOfSpace(e);
        }
    }

    /** writeMessage: tag, the cached size, then the message's own fields. */
    public void a(int fieldNumber, f message) throws c_2 {
        try {
            out.writeTag(fieldNumber, 2);
            out.writeRawVarint32(message.s < 0 ? message.a() : message.s);
            message.a(this);
        } catch (IOException e) {
            throw outOfSpace(e);
        }
    }

    /**
     * Any IOException from the library is rethrown as c_2, carrying only its message. The
     * library's own out-of-space exception is a different class, so its cause and stack trace are
     * not kept here.
     */
    private static c_2 outOfSpace(IOException e) {
        return e instanceof c_2 ? (c_2) e : new c_2(e.getMessage());
    }
}
