/*
 * Holds a flat record of eighteen int, long, string and byte fields and maps it to protobuf wire
 * format in three matched passes: a() sums the encoded size, a(b_2) writes the fields, and a(a_2)
 * fills them by wire tag. Fields 1 and 2 are sent whatever their value. Fields 3 to 18 are skipped
 * when they equal their default of zero, empty string or empty bytes, so the size pass and the
 * write pass must test the same conditions.
 */
package com.seltedor.mi10launcher.proto;

import com.google.b.a.a_2;
import com.google.b.a.b_2;
import com.google.b.a.c_2;
import com.google.b.a.f;
import com.google.b.a.h;
import com.google.protobuf.nano.WireFormatNano;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public final class ConfigMessage extends f {

    /**
     * timestamp is the only long field; as field 1, and with type as field 2, it is counted and
     * written even at zero.
     */
    public long timestamp = 0L;
    public int type = 0;
    public String name = "";
    public int rowCount = 0;
    public int columnCount = 0;
    public int offsetX = 0;
    public int offsetY = 0;
    public int version = 0;
    public int width = 0;
    public int height = 0;
    public int padding = 0;
    public String summary = "";
    public String description = "";
    public String iconUrl = "";
    public int columns = 0;
    public String locale = "";
    public String category = "";
    /**
     * Starts as the shared empty byte array, so the Arrays.equals tests in a() and a(b_2) leave it
     * out until real bytes are assigned.
     */
    public byte[] data = WireFormatNano.EMPTY_BYTES;

    public ConfigMessage() {
        s = -1;
    }

    @Override
    public final int a() {
        int size = super.a();
        size += b_2.b(1, timestamp);
        size += b_2.b(2, type);
        // From here on each field adds to size only when it differs from its default, and the same
        // test guards it in a(b_2); if the two checks ever diverge, the computed size no longer
        // matches the bytes written.
        if (!name.equals("")) {
            size += b_2.b(3, name);
        }
        if (rowCount != 0) {
            size += b_2.b(4, rowCount);
        }
        if (columnCount != 0) {
            size += b_2.b(5, columnCount);
        }
        if (offsetX != 0) {
            size += b_2.b(6, offsetX);
        }
        if (offsetY != 0) {
            size += b_2.b(7, offsetY);
        }
        if (version != 0) {
            size += b_2.b(8, version);
        }
        if (width != 0) {
            size += b_2.b(9, width);
        }
        if (height != 0) {
            size += b_2.b(10, height);
        }
        if (padding != 0) {
            size += b_2.b(11, padding);
        }
        if (!summary.equals("")) {
            size += b_2.b(12, summary);
        }
        if (!description.equals("")) {
            size += b_2.b(13, description);
        }
        if (!iconUrl.equals("")) {
            size += b_2.b(14, iconUrl);
        }
        if (columns != 0) {
            size += b_2.b(15, columns);
        }
        if (!locale.equals("")) {
            size += b_2.b(16, locale);
        }
        if (!category.equals("")) {
            size += b_2.b(17, category);
        }
        // Arrays.equals compares contents, so any zero-length array counts as empty here, not just
        // the EMPTY_BYTES instance.
        if (!Arrays.equals(data, WireFormatNano.EMPTY_BYTES)) {
            size += b_2.b(18, data);
        }
        s = size;
        return size;
    }

    @Override
    public final f a(a_2 input) {
        while (true) {
            int tag = input.a();
            // Cases are wire tags, field number times eight plus wire type 0 (varint) or 2
            // (length-delimited); e.g. 0x48 is 72 = 9*8 for width, and 0x62 is 98 = 12*8+2 for
            // summary.
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    timestamp = input.b();
                    break;
                case 16:
                    type = input.c();
                    break;
                case 26:
                    name = input.d();
                    break;
                case 32:
                    rowCount = input.c();
                    break;
                case 40:
                    columnCount = input.c();
                    break;
                case 48:
                    offsetX = input.c();
                    break;
                case 56:
                    offsetY = input.c();
                    break;
                case 64:
                    version = input.c();
                    break;
                case 0x48:
                    width = input.c();
                    break;
                case 0x50:
                    height = input.c();
                    break;
                case 0x58:
                    padding = input.c();
                    break;
                case 0x62:
                    summary = input.d();
                    break;
                case 0x6a:
                    description = input.d();
                    break;
                case 0x72:
                    iconUrl = input.d();
                    break;
                case 0x78:
                    columns = input.c();
                    break;
                // Fields 16 to 18 have tags above 127: 0x82 is 130 = 16*8+2 for locale, 0x8a is
                // 138 for category and 0x92 is 146 for data.
                case 0x82:
                    locale = input.d();
                    break;
                case 0x8a:
                    category = input.d();
                    break;
                case 0x92:
                    data = input.e();
                    break;
                // A break in the listed cases and the continue here both lead back to the top of
                // the loop; a false result from h.a(input, tag) ends parsing and returns this with
                // whatever fields were read so far.
                default:
                    if (h.a(input, tag)) {
                        continue;
                    }
                    return this;
            }
        }
    }

    @Override
    public final void a(b_2 output) throws c_2, UnsupportedEncodingException {
        // Fields 1 and 2 are written unconditionally, matching the unconditional size terms in
        // a().
        output.a(1, timestamp);
        output.a(2, type);
        if (!name.equals("")) {
            output.a(3, name);
        }
        if (rowCount != 0) {
            output.a(4, rowCount);
        }
        if (columnCount != 0) {
            output.a(5, columnCount);
        }
        if (offsetX != 0) {
            output.a(6, offsetX);
        }
        if (offsetY != 0) {
            output.a(7, offsetY);
        }
        if (version != 0) {
            output.a(8, version);
        }
        if (width != 0) {
            output.a(9, width);
        }
        if (height != 0) {
            output.a(10, height);
        }
        if (padding != 0) {
            output.a(11, padding);
        }
        if (!summary.equals("")) {
            output.a(12, summary);
        }
        if (!description.equals("")) {
            output.a(13, description);
        }
        if (!iconUrl.equals("")) {
            output.a(14, iconUrl);
        }
        if (columns != 0) {
            output.a(15, columns);
        }
        if (!locale.equals("")) {
            output.a(16, locale);
        }
        if (!category.equals("")) {
            output.a(17, category);
        }
        if (!Arrays.equals(data, WireFormatNano.EMPTY_BYTES)) {
            output.a(18, data);
        }
    }
}
