/*
 * Holds a name, a description, an enabled flag and two optional BlobMessage children, and converts
 * them to and from protobuf wire format. name is counted and written whatever its value; the other
 * fields are included only when non-default, and a null child means absent. a() must stay in step
 * with a(b_2) field by field so that the computed size matches the bytes written.
 */
package com.seltedor.mi10launcher.proto;

import com.google.b.a.a_2;
import com.google.b.a.b_2;
import com.google.b.a.c_2;
import com.google.b.a.f;
import com.google.b.a.h;
import java.io.UnsupportedEncodingException;

/**
 * PairMessage
 */
public final class PairMessage extends f {

    // ======================
    // 字段定义
    // ======================

    /** 字段 1 */
    public String name = "";

    /** 字段 2 */
    public String description = "";

    /** 字段 3 */
    public boolean enabled = false;

    /** 字段 4 */
    public BlobMessage primaryAction = null;

    /** 字段 5 */
    public BlobMessage secondaryAction = null;

    /**
     * 构造函数（初始化大小标记）
     */
    public PairMessage() {
        s = -1;
    }

    /**
     * 计算序列化后的字节大小
     */
    @Override
    public final int a() {

        int size = super.a();

        // 字段 1：name
        size += b_2.b(1, name);

        // 字段 2：description（仅当非默认值）
        if (!description.equals("")) {
            size += b_2.b(2, description);
        }

        // 字段 3：enabled（仅当其非默认值）
        if (enabled) {
            // Counted only when enabled is true, the same condition that guards both output calls
            // for field 3 in a(b_2).
            size += b_2.b(3) + 1; // tag + bool
        }

        // 字段 4：primaryAction
        if (primaryAction != null) {
            size += b_2.b(4, primaryAction);
        }

        // 字段 5：secondaryAction
        if (secondaryAction != null) {
            size += b_2.b(5, secondaryAction);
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

            switch (tag) {

                case 0:
                    return this;

                // tag = 10 → 字段1 name
                case 10:
                    name = input.d();
                    break;

                // tag = 18 → 字段2 description
                case 18:
                    description = input.d();
                    break;

                // tag = 24 → 字段3 enabled
                case 24:
                    // Any non-zero value read for field 3 counts as true.
                    enabled = input.f() != 0;
                    break;

                // tag = 34 → 字段4 primaryAction（message）
                case 34:
                    // The child is created only when it is null, so a second field-4 entry is
                    // passed the same BlobMessage object that received the first; field 5 is
                    // handled the same way with secondaryAction.
                    if (primaryAction == null) {
                        primaryAction = new BlobMessage();
                    }
                    input.a(primaryAction);
                    break;

                // tag = 42 → 字段5 secondaryAction（message）
                case 42:
                    if (secondaryAction == null) {
                        secondaryAction = new BlobMessage();
                    }
                    input.a(secondaryAction);
                    break;

                // This block has no break, but it is the last case, so control reaches the end of
                // the switch and the loop starts its next pass.
                default:
                    // 跳过未知字段，无法跳过则结束
                    if (!h.a(input, tag)) {
                        return this;
                    }
            }
        }
    }

    /**
     * 将数据写入输出流
     */
    @Override
    public final void a(b_2 output)
            throws c_2, UnsupportedEncodingException {

        output.a(1, name);

        if (!description.equals("")) {
            output.a(2, description);
        }

        if (enabled) {
            output.c(3, 0);
            // Inside this branch enabled is true, so the conditional here gives 1.
            output.a(enabled ? 1 : 0);
        }

        if (primaryAction != null) {
            output.a(4, primaryAction);
        }

        if (secondaryAction != null) {
            output.a(5, secondaryAction);
        }
    }
}
