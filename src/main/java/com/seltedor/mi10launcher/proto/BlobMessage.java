/*
 * Holds an int kind and a byte-array payload and converts them to and from protobuf wire format:
 * a() sums the encoded size of both fields, a(a_2) fills the fields by wire tag, and a(b_2) writes
 * them out. Both fields are counted and written whatever their value, unlike the sibling messages
 * that leave out defaults.
 */
package com.seltedor.mi10launcher.proto;

import com.google.b.a.a_2;
import com.google.b.a.b_2;
import com.google.b.a.c_2;
import com.google.b.a.f;
import com.google.b.a.h;
import com.google.protobuf.nano.WireFormatNano;

/**
 * BlobMessage
 * 二进制数据承载体
 */
public final class BlobMessage extends f {

    /**
     * 字段 1
     */
    public int kind = 0;

    /**
     * 数据内容
     */
    public byte[] payload = WireFormatNano.EMPTY_BYTES;

    /**
     * 构造函数（初始化）
     */
    public BlobMessage() {
        // 大小尚未计算
        s = -1;
    }

    /**
     * 计算序列化后的字节长度
     */
    @Override
    public final int a() {
        int size = super.a();

        // 字段 1：kind
        size += b_2.b(1, kind);

        // 字段 2：payload
        size += b_2.b(2, payload);

        // 缓存大小
        s = size;
        return size;
    }

    /**
     * 从流中解析数据（对应 mergeFrom）
     */
    @Override
    public final f a(a_2 input) {
        while (true) {
            int tag = input.a();

            // Case values are wire tags, field number times eight plus wire type: 8 is field 1 as
            // a varint, and 18 is 2*8+2, field 2 as a length-delimited value. A later occurrence
            // of a field overwrites the value read earlier.
            switch (tag) {

                // tag=0：结束
                case 0:
                    return this;

                // tag=8：字段1（kind）
                case 8:
                    kind = input.c();
                    continue;

                // tag=18：字段2（payload）
                case 18:
                    payload = input.e();
                    continue;

                default:
                    // 跳过未知字段
                    if (h.a(input, tag)) {
                        continue;
                    }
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

        // 字段 1：kind
        output.a(1, kind);

        // 字段 2：payload
        output.a(2, payload);
    }
}
