/*
 * Encodes a long timestamp as field 1 and an int count as field 2. a() and a(b_2) both include
 * timestamp whatever its value and count only when it is non-zero, and a(a_2) reads tags 8 and 16
 * back into the two fields.
 */
package com.seltedor.mi10launcher.proto;

import com.google.b.a.a_2;
import com.google.b.a.b_2;
import com.google.b.a.c_2;
import com.google.b.a.f;
import com.google.b.a.h;

/**
 * CounterMessage - 时间 + 计数
 *  1) timestamp
 *  2) count
 */
public final class CounterMessage extends f {

    /**
     * 字段 1 : timestamp
     */
    public long timestamp = 0L;

    /**
     * 字段 2 : count
     */
    public int count = 0;

    public CounterMessage() {
        s = -1;
    }

    /**
     * 计算序列化后的字节大小
     */
    @Override
    public final int a() {
        int size = super.a();

        // 字段 1：timestamp
        size += b_2.b(1, timestamp);

        // 字段 2：count（仅当非默认值）
        if (count != 0) {
            size += b_2.b(2, count);
        }

        s = size;
        return size;
    }

    /**
     * 从流中解析数据
     */
    @Override
    public final f a(a_2 input) {
        while (true) {
            int tag = input.a();

            // Matched tags continue straight to the next loop pass; any other tag falls out of the
            // switch to the h.a call below, and a false result there ends parsing with the fields
            // read so far.
            switch (tag) {
                case 0:
                    return this;

                case 8:
                    timestamp = input.b();
                    continue;

                case 16:
                    count = input.c();
                    continue;
            }

            if (!h.a(input, tag)) {
                return this;
            }
        }
    }

    /**
     * 序列化输出
     */
    @Override
    public final void a(b_2 output)
            throws c_2 {

        // 字段 1：timestamp
        output.a(1, timestamp);

        // 字段 2：count（仅当非默认值）
        if (count != 0) {
            output.a(2, count);
        }
    }
}
