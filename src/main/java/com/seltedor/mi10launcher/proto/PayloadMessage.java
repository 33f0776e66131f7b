/*
 * Holds a byte array as field 1 and a long timestamp as field 2; both are counted in a() and
 * written in a(b_2) whatever their value, and read back from tags 10 and 16.
 */
package com.seltedor.mi10launcher.proto;

import com.google.b.a.a_2;
import com.google.b.a.b_2;
import com.google.b.a.c_2;
import com.google.b.a.f;
import com.google.b.a.h;
import com.google.protobuf.nano.WireFormatNano;

public final class PayloadMessage extends com.google.b.a.f {
    public byte[] data;// 1 字节数据
    public long timestamp;// 2

    public PayloadMessage() {
        data = WireFormatNano.EMPTY_BYTES;
        timestamp = 0L;
        s = -1;
    }

    @Override
    public final int a() {
        int size = super.a();
        size += com.google.b.a.b_2.b(1, data);
        size += com.google.b.a.b_2.b(2, timestamp);
        s = size;
        return size;
    }

    @Override
    public final f a(a_2 input) {
        while (true) {
            int tag = input.a();
            // The default case comes before the field cases, but Java matches cases by value
            // rather than by position, so tags 10 and 16 still reach their own branches; break and
            // continue both return to the top of the loop.
            switch (tag) {
                case 0:
                    return this;
                default:
                    if (h.a(input, tag)) {
                        continue; // 跳过未知字段
                    }
                    return this;
                // 1段（字节数据）
                case 10:
                    data = input.e();
                    break;

                // 2段
                case 16:
                    timestamp = input.b();
                    break;
            }
        }
    }

    @Override
    public final void a(b_2 output)
            throws c_2 {
        // byte data
        output.a(1, data);
        // long timestamp
        output.a(2, timestamp);
    }
}
