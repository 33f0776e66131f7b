/*
 * Holds a header of kind, start and end times and a total, plus a growable array of ItemMessage
 * entries under field 5, and converts it to and from protobuf wire format. The constructor runs
 * reset() to set the defaults. a() and a(b_2) both skip endTime and total at zero and skip null
 * array slots, and every non-null element contributes one field-5 entry.
 */
package com.seltedor.mi10launcher.proto;

import com.google.b.a.a_2;
import com.google.b.a.b_2;
import com.google.b.a.c_2;
import com.google.b.a.h;
import java.io.UnsupportedEncodingException;

public final class ItemListMessage extends com.google.b.a.f {
    public int kind; // 1
    public long startTime; // 2
    public long endTime; // 3
    public int total; // 4

    public ItemMessage[] items; // 5 重复字段

    public ItemListMessage() {
        this.reset();
    }

    /**
     * 计算序列化后长度
     */
    @Override
    public int a() {
        int size = super.a();
        size += b_2.b(1, this.kind);
        size += b_2.b(2, this.startTime);
        if (this.endTime != 0L) {
            size += b_2.b(3, this.endTime);
        }
        if (this.total != 0) {
            size += b_2.b(4, this.total);
        }
        // Null slots add nothing here and are skipped in a(b_2) too, so on the wire the array
        // carries only its non-null elements.
        if (this.items != null && this.items.length > 0) {
            for (int i = 0; i < this.items.length; ++i) {
                final ItemMessage element = this.items[i];
                if (element != null) {
                    size += b_2.b(5, element);
                }
            }
        }
        return this.s = size;
    }

    @Override
    public com.google.b.a.f a(final a_2 input) {
        while (true) {
            final int tag = input.a();
            switch (tag) {
                case 0: {
                    return this;
                }
                case 8: {
                    this.kind = input.c();
                    continue;
                }
                case 16: {
                    this.startTime = input.b();
                    continue;
                }
                case 24: {
                    this.endTime = input.b();
                    continue;
                }
                case 32: {
                    this.total = input.c();
                    continue;
                }
                case 42: {
                    // Incoming elements are appended after those already present rather than
                    // replacing them; e.g. with 2 existing items and arrayLength 3 the buffer has
                    // 5 slots, slots 2 and 3 are filled in the loop and slot 4 after it.
                    final int arrayLength = h.a(input);
                    final int oldSize = (this.items == null) ? 0 : this.items.length;
                    final ItemMessage[] buffer = new ItemMessage[oldSize + arrayLength];
                    if (0 != oldSize) {
                        System.arraycopy(this.items, 0, buffer, 0, oldSize);
                    }
                    int i = oldSize;
                    while (i < buffer.length - 1) {
                        buffer[i] = new ItemMessage();
                        input.a(buffer[i]);
                        // input.a() is called between elements but not after the last one, because
                        // the outer loop makes that call itself on its next pass.
                        input.a();
                        ++i;
                    }
                    buffer[i] = new ItemMessage();
                    input.a(buffer[i]);
                    this.items = buffer;
                    continue;
                }
                default: {
                    if (!h.a(input, tag)) {
                        return this;
                    }
                    continue;
                }
            }
        }
    }

    @Override
    public void a(final b_2 output) throws c_2, UnsupportedEncodingException {
        output.a(1, this.kind);
        output.a(2, this.startTime);
        if (this.endTime != 0L) {
            output.a(3, this.endTime);
        }
        if (this.total != 0) {
            output.a(4, this.total);
        }
        if (this.items != null && this.items.length > 0) {
            for (int i = 0; i < this.items.length; ++i) {
                final ItemMessage element = this.items[i];
                if (element != null) {
                    output.a(5, element);
                }
            }
        }
    }

    /**
     * Sets s to -1 and the array to the shared zero-length instance from ItemMessage.emptyArray(),
     * and returns this so calls can be chained.
     */
    public ItemListMessage reset() {
        this.kind = 0;
        this.startTime = 0L;
        this.endTime = 0L;
        this.total = 0;
        this.items = ItemMessage.emptyArray();
        this.s = -1;
        return this;
    }
}
