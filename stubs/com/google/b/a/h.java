// Stand-in for protobuf javanano WireFormatNano, under the obfuscated name the proto/ files use;
// hands on to the served protobuf-javanano.
package com.google.b.a;

import com.google.protobuf.nano.WireFormatNano;
import java.io.IOException;
import java.io.UncheckedIOException;

public final class h {
    /** parseUnknownField: skips the field; false on an end-group tag. */
    public static boolean a(a_2 input, int tag) {
        // Unlike WireFormatNano, wraps read errors in UncheckedIOException.
        try {
            return WireFormatNano.parseUnknownField(input.in, tag);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** getRepeatedFieldArrayLength for the tag just read. */
    public static int a(a_2 input) {
        try {
            return WireFormatNano.getRepeatedFieldArrayLength(input.in, input.lastTag);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
