/*
 * Holds one entry of kind, label, start time and end time, used as the element type of
 * ItemListMessage's field 5, and converts it to and from protobuf wire format. a() and a(b_2)
 * include kind whatever its value, and include label and the two times only when they differ from
 * "" and 0. a(a_2) reads tags 8, 18, 24 and 32 back into the fields. emptyArray() hands out one
 * lazily created zero-length array.
 */
package com.seltedor.mi10launcher.proto;

import com.google.b.a.a_2;
import com.google.b.a.b_2;
import com.google.b.a.c_2;
import com.google.b.a.f;
import com.google.b.a.h;
import com.google.protobuf.nano.InternalNano;
import java.io.UnsupportedEncodingException;

public final class ItemMessage
        extends com.google.b.a.f {

    /*
     * ================================
     * Empty array 缓存
     * ================================
     */
    private static volatile ItemMessage[] emptyCache;

    /*
     * ================================
     * 字段定义
     * ================================
     */

    /** 1 */
    public int kind = 1;

    /** 2 */
    public String label = "";

    /** 3 */
    public long startTime = 0L;

    /** 4 */
    public long endTime = 0L;

    /*
     * ================================
     * constructor
     * ================================
     */
    public ItemMessage() {
        s = -1;
    }

    /*
     * ================================
     * emptyArray()
     * 若缓存为空 → 加锁创建长度0数组
     * ================================
     */
    public static ItemMessage[] emptyArray() {
        // The first check skips the lock once the array exists; the second, inside the lock, keeps
        // two threads that both saw null from each creating an array. A zero-length array has no
        // elements to change, so every caller can share the one instance.
        if (emptyCache == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (emptyCache == null) {
                    emptyCache = new ItemMessage[0];
                }
            }
        }
        return emptyCache;
    }

    /*
     * ================================
     * 序列化计算
     * ================================
     */
    @Override
    public final int a() {
        int size = super.a();

        // 字段1
        size += b_2.b(1, kind);

        // 字段2
        if (!label.equals("")) {
            size += b_2.b(2, label);
        }

        // 字段3
        if (startTime != 0L) {
            size += b_2.b(3, startTime);
        }

        // 字段4
        if (endTime != 0L) {
            size += b_2.b(4, endTime);
        }

        s = size;
        return size;
    }

    /*
     * ================================
     * 解析
     * ================================
     */
    @Override
    public final f a(final a_2 input) {

        while (true) {

            final int tag = input.a();

            // 结束
            if (tag == 0) {
                return this;
            }

            // Each case breaks back to the top of the loop, and tag 0 is handled before the
            // switch; a false result from h.a ends parsing with whatever has been read.
            switch (tag) {

                // -------- tag 8 → kind --------
                case 8: {
                    kind = input.c();
                    break;
                }

                // -------- tag 18 → label --------
                case 18: {
                    label = input.d();
                    break;
                }

                // -------- tag 24 → startTime --------
                case 24: {
                    startTime = input.b();
                    break;
                }

                // -------- tag 32 → endTime --------
                case 32: {
                    endTime = input.b();
                    break;
                }

                // -------- 默认 --------
                default: {
                    // 无法跳过未知字段时结束解析
                    if (!h.a(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    /*
     * ================================
     * 序列化输出
     * ================================
     */
    @Override
    public final void a(final b_2 output)
            throws c_2, UnsupportedEncodingException {

        // 字段1
        output.a(1, kind);

        // 字段2
        if (!label.equals("")) {
            output.a(2, label);
        }

        // 字段3
        if (startTime != 0L) {
            output.a(3, startTime);
        }

        // 字段4
        if (endTime != 0L) {
            output.a(4, endTime);
        }
    }
}
