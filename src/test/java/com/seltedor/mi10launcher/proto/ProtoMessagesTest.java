/*
 * Checks the launcher's protobuf messages at the wire level. Bytes are written field by field with
 * CodedOutputStream, fed to the messages' parsers and builders, and the values are read back.
 * GridSettings and FavoriteItem are checked for parsing, unknown and repeated fields, an enum
 * value, a copy through the builder, and refusal when required fields are missing or the input is
 * cut short. ItemListMessage, PairMessage and ConfigMessage are written to a byte array by toBytes
 * and read back in a round trip, with a truncated read expected to fail.
 */
package com.seltedor.mi10launcher.proto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.b.a.a_2;
import com.google.b.a.b_2;
import com.google.b.a.f;
import com.google.b.ev;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.UninitializedMessageException;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;
import org.junit.Test;

public class ProtoMessagesTest {

    /**
     * Lets a lambda throw IOException, which the java.util.function types cannot declare.
     */
    private interface Writer {
        void write(CodedOutputStream out) throws IOException;
    }

    private static byte[] wire(Writer writer) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        writer.write(out);
        // CodedOutputStream buffers internally, so without flush the returned array may be short
        // or empty.
        out.flush();
        return bytes.toByteArray();
    }

    private static byte[] gridBytes(boolean withRows) throws IOException {
        // Fields 1 to 3 are the floats 5, 4 and 1.5, and field 4 is the int32 2 only when withRows
        // is set. Field 9 carries a string the assertions never read, so parsing must get past it.
        return wire(out -> {
            out.writeFloat(1, 5f);
            out.writeFloat(2, 4f);
            out.writeFloat(3, 1.5f);
            if (withRows) {
                out.writeInt32(4, 2);
            }
            out.writeString(9, "unknown field");
        });
    }

    @Test
    public void gridSettingsParsesAndBuildsThroughItsBuilder() throws IOException {
        GridSettings parsed = (GridSettings) GridSettings.PARSER.a(CodedInputStream.newInstance(gridBytes(true)), null);
        // The check on the parsed message is expected to be true here and false for noRows below,
        // where the only difference is the missing field 4.
        assertTrue(parsed.i());

        // The message is built again through its builder, and every field, including rows = 2,
        // must come through.
        GridSettings built = (GridSettings) ((GridSettingsBuilder) parsed.k()).g();
        assertEquals(5f, built.scale, 0f);
        assertEquals(4f, built.spacingX, 0f);
        assertEquals(1.5f, built.spacingY, 0f);
        assertEquals(2, built.rows);
        assertTrue(built.hasRows());
    }

    @Test
    public void favoriteItemParsesAndBuildsWithItsShareTarget() throws IOException {
        byte[] bytes = wire(out -> {
            out.writeInt64(1, 42L);
            out.writeInt32(2, 0);
            out.writeString(3, "Mail");
            // Field 5 is never written, so hasScreen must read false below.
            out.writeInt32(4, -100);
            out.writeInt32(6, 3);
            out.writeInt32(7, 1);
            out.writeString(13, "#Intent;component=com.example/.Mail;end");
            // Field 19 is written twice, and TARGET_EMAIL is expected to be the value read back
            // despite the later 99.
            out.writeEnum(19, ShareTarget.TARGET_EMAIL.getNumber());
            out.writeEnum(19, 99); // not a ShareTarget: kept as an unknown field
            out.writeInt32(20, 7);
        });
        FavoriteItemBuilder builder = FavoriteItemBuilder.create();
        // Here the bytes go to a builder from create() instead of to PARSER.
        builder.a(CodedInputStream.newInstance(bytes), null);
        FavoriteItem item = (FavoriteItem) builder.g();

        assertEquals(42L, item.getId());
        assertEquals(0, item.getItemType());
        assertTrue(item.hasTitle());
        assertTrue(item.hasIntent());
        assertEquals(-100, item.getContainer());
        assertEquals(3, item.getCellX());
        assertEquals(1, item.getCellY());
        assertFalse(item.hasScreen());
        assertEquals(ShareTarget.TARGET_EMAIL, item.getTargetType());
        assertEquals(7, item.getRank());

        // The copy through the builder must carry the enum and the rank as well as the id.
        FavoriteItem copy = (FavoriteItem) ((FavoriteItemBuilder) item.k()).g();
        assertEquals(42L, copy.getId());
        assertEquals(ShareTarget.TARGET_EMAIL, copy.getTargetType());
        assertEquals(7, copy.getRank());
    }

    @Test
    public void missingRequiredFieldsAndTruncatedInputAreRefused() throws IOException {
        // Without field 4 the grid still parses, but building it is expected to throw
        // UninitializedMessageException.
        GridSettings noRows = (GridSettings) GridSettings.PARSER.a(CodedInputStream.newInstance(gridBytes(false)), null);
        assertFalse(noRows.i());
        try {
            ((GridSettingsBuilder) noRows.k()).g();
            fail("built without rows");
        } catch (UninitializedMessageException expected) {
        }
        try {
            // An empty builder has neither id (field 1) nor itemType (field 2), so building must
            // fail.
            FavoriteItemBuilder.create().g();
            fail("built without id and itemType");
        } catch (UninitializedMessageException expected) {
        }

        byte[] full = gridBytes(true);
        try {
            // Each float field takes a one-byte tag plus four bytes, so 6 bytes hold field 1 whole
            // and only the tag of field 2. The missing four bytes of that float must make parsing
            // throw.
            GridSettings.PARSER.a(CodedInputStream.newInstance(Arrays.copyOf(full, 6)), null);
            fail("parsed a truncated message");
        } catch (ev expected) {
        }

        ItemListMessage list = new ItemListMessage();
        list.kind = 3;
        list.startTime = 1000L;
        byte[] nano = toBytes(list);
        try {
            // Dropping the last byte of the encoded list must make reading fail with
            // UncheckedIOException rather than return part of the values.
            new ItemListMessage().a(new a_2(Arrays.copyOf(nano, nano.length - 1)));
            fail("nano message parsed from a truncated input");
        } catch (UncheckedIOException expected) {
        }
    }

    private static byte[] toBytes(f message) throws IOException {
        byte[] buffer = new byte[message.a()];
        message.a(new b_2(buffer));
        return buffer;
    }

    @Test
    public void nanoMessagesRoundTrip() throws IOException {
        ItemMessage first = new ItemMessage();
        first.label = "Camera";
        first.startTime = 10L;
        // second never sets label and first never sets kind, so only the fields each one sets are
        // compared, and the order of items must be kept.
        ItemMessage second = new ItemMessage();
        second.kind = 4;
        second.endTime = 99L;
        ItemListMessage list = new ItemListMessage();
        list.kind = 2;
        list.startTime = 5L;
        list.total = 2;
        list.items = new ItemMessage[] {first, second};

        ItemListMessage listCopy = new ItemListMessage();
        listCopy.a(new a_2(toBytes(list)));
        assertEquals(2, listCopy.kind);
        assertEquals(5L, listCopy.startTime);
        assertEquals(2, listCopy.total);
        assertEquals(2, listCopy.items.length);
        assertEquals("Camera", listCopy.items[0].label);
        assertEquals(10L, listCopy.items[0].startTime);
        assertEquals(4, listCopy.items[1].kind);
        assertEquals(99L, listCopy.items[1].endTime);

        PairMessage pair = new PairMessage();
        pair.name = "wallpaper";
        pair.enabled = true;
        pair.primaryAction = new BlobMessage();
        pair.primaryAction.kind = 7;
        pair.primaryAction.payload = new byte[] {1, 2, 3};
        // secondaryAction gets a kind but no payload, and only its kind is checked after the round
        // trip.
        pair.secondaryAction = new BlobMessage();
        pair.secondaryAction.kind = 8;

        PairMessage pairCopy = new PairMessage();
        pairCopy.a(new a_2(toBytes(pair)));
        assertEquals("wallpaper", pairCopy.name);
        assertEquals("", pairCopy.description);
        assertTrue(pairCopy.enabled);
        assertEquals(7, pairCopy.primaryAction.kind);
        assertArrayEquals(new byte[] {1, 2, 3}, pairCopy.primaryAction.payload);
        assertEquals(8, pairCopy.secondaryAction.kind);

        ConfigMessage config = new ConfigMessage();
        // A timestamp above the 32-bit range checks that a 64-bit value survives the round trip.
        config.timestamp = 1234567890123L;
        config.type = 1;
        config.name = "grid";
        config.rowCount = 5;
        config.columnCount = 4;
        config.locale = "en";
        config.category = "home";
        config.data = new byte[] {9};

        ConfigMessage configCopy = new ConfigMessage();
        configCopy.a(new a_2(toBytes(config)));
        assertEquals(1234567890123L, configCopy.timestamp);
        assertEquals("grid", configCopy.name);
        assertEquals(5, configCopy.rowCount);
        assertEquals(4, configCopy.columnCount);
        assertEquals("en", configCopy.locale);
        assertEquals("home", configCopy.category);
        assertArrayEquals(new byte[] {9}, configCopy.data);
    }
}
