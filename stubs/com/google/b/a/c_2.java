// Stand-in for protobuf javanano CodedOutputByteBufferNano.OutOfSpaceException, under the obfuscated name the proto/ files use.
package com.google.b.a;

import java.io.IOException;

public class c_2 extends IOException {
    public c_2(String message) {
        super(message);
    }
}
