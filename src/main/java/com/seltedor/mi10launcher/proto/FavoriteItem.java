/*
 * Holds one item record of twenty optional fields. The record is either read from protobuf wire
 * data by the stream constructor that PARSER calls, or produced through a builder. Parsing sets
 * one bit in bitField0 for each field it sees, and every has method tests one bit, so presence is
 * tracked apart from the value. Unrecognized tags and unknown enum numbers go into an
 * unknown-field set kept with the message. i() requires only the id and item type and caches its
 * answer, and a shared default instance with no bits set serves as the empty message.
 */
package com.seltedor.mi10launcher.proto;

import com.google.b.eb;
import com.google.b.ec;
import com.google.b.ee;
import com.google.b.ei;
import com.google.b.ev;
import com.google.b.fg;
import com.google.b.fh;
import com.google.b.fj;
import com.google.b.fs;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

public final class FavoriteItem extends eb implements FavoriteItemOrBuilder {

  private static final FavoriteItem defaultInstance;
  public static fs PARSER = new FavoriteItemParser();
  private final UnknownFieldSet unknownFields;
  /**
   * Presence bits: field number n uses bit n-1, so rank, field 20, is 0x00080000, which is 1 <<
   * 19.
   */
  int bitField0;
  long itemId;
  int itemType;
  /**
   * Holds a String default from initFields but a ByteString after parsing, since the parser stores
   * readBytes results. The same holds for appWidgetProvider, intent, uri, iconPackage and
   * iconResource, so readers of these fields must handle both types.
   */
  Object title;
  int container;
  int screen;
  int cellX;
  int cellY;
  int spanX;
  int spanY;
  int displayMode;
  int appWidgetId;
  Object appWidgetProvider;
  Object intent;
  Object uri;
  int iconType;
  Object iconPackage;
  Object iconResource;
  ByteString icon;
  ShareTarget targetType;
  int rank;
  /**
   * Cached result of i(): -1 means not yet computed, 0 means false, 1 means true.
   */
  private byte memoizedIsInitialized = -1;
  private int memoizedSerializedSize = -1;

  FavoriteItem(ec builder) {
    super(builder);
    this.unknownFields = builder.b();
  }

  private FavoriteItem() {
    this.unknownFields = UnknownFieldSet.getDefaultInstance();
  }

  FavoriteItem(
    CodedInputStream input,
    ExtensionRegistryLite extensionRegistry)
    throws ev {
    // Defaults are set before reading so that fields absent from the input keep empty values;
    // without this the Object fields would stay null.
    initFields();
    UnknownFieldSet.Builder unknownFields =
      UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        // readTag returns 0 at end of input, which ends the loop. Every other tag is the field
        // number times 8 plus the wire type.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          // default sits above the numbered cases, but Java still picks a matching case label
          // first. Any other tag goes to a together with the unknown-field builder, and a false
          // result stops reading.
          default: {
            if (!a(input, unknownFields,
              extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
          case 8: {
            bitField0 |= 0x00000001;
            itemId = input.readInt64();
            break;
          }
          case 16: {
            bitField0 |= 0x00000002;
            itemType = input.readInt32();
            break;
          }
          // 26 is field 3 with wire type 2 (3 * 8 + 2), a length-delimited value read as raw
          // bytes.
          case 26: {
            bitField0 |= 0x00000004;
            title = input.readBytes();
            break;
          }
          case 32: {
            bitField0 |= 0x00000008;
            container = input.readInt32();
            break;
          }
          case 40: {
            bitField0 |= 0x00000010;
            screen = input.readInt32();
            break;
          }
          case 48: {
            bitField0 |= 0x00000020;
            cellX = input.readInt32();
            break;
          }
          case 56: {
            bitField0 |= 0x00000040;
            cellY = input.readInt32();
            break;
          }
          case 64: {
            bitField0 |= 0x00000080;
            spanX = input.readInt32();
            break;
          }
          case 72: {
            bitField0 |= 0x00000100;
            spanY = input.readInt32();
            break;
          }
          case 80: {
            bitField0 |= 0x00000200;
            displayMode = input.readInt32();
            break;
          }
          case 88: {
            bitField0 |= 0x00000400;
            appWidgetId = input.readInt32();
            break;
          }
          case 98: {
            bitField0 |= 0x00000800;
            appWidgetProvider = input.readBytes();
            break;
          }
          case 106: {
            bitField0 |= 0x00001000;
            intent = input.readBytes();
            break;
          }
          case 114: {
            bitField0 |= 0x00002000;
            uri = input.readBytes();
            break;
          }
          case 120: {
            bitField0 |= 0x00004000;
            iconType = input.readInt32();
            break;
          }
          // Field numbers above 15 follow the same rule: 130 is 16 * 8 + 2.
          case 130: {
            bitField0 |= 0x00008000;
            iconPackage = input.readBytes();
            break;
          }
          case 138: {
            bitField0 |= 0x00010000;
            iconResource = input.readBytes();
            break;
          }
          case 146: {
            bitField0 |= 0x00020000;
            icon = input.readBytes();
            break;
          }
          // 152 is field 19 as a varint (19 * 8 + 0).
          case 152: {
            int rawValue = input.readEnum();
            // fromNumber gives null for numbers ShareTarget does not define. In that case the
            // presence bit stays clear and targetType keeps the TARGET_NONE default from
            // initFields.
            ShareTarget value = ShareTarget.fromNumber(rawValue);
            if (value == null) {
              // unrecognized enum values are kept as unknown field 19
              unknownFields.mergeVarintField(19, rawValue);
            } else {
              bitField0 |= 0x00040000;
              targetType = value;
            }
            break;
          }
          // 160 is field 20 as a varint. As in every case here, a repeated tag overwrites the
          // earlier value.
          case 160: {
            bitField0 |= 0x00080000;
            rank = input.readInt32();
            break;
          }
        }
      }
    } catch (ev e) {
      // Parse errors are rethrown after this partly filled message is passed to the exception's a.
      // Plain IO failures are first wrapped in an ev carrying the same message text.
      throw e.a(this);
    } catch (IOException e) {
      throw new ev(
        e.getMessage()).a(this);
    } finally {
      // This runs on success and failure alike, so the partly read message keeps the unknown
      // fields gathered before an error.
      this.unknownFields = unknownFields.build();
      S();
    }
  }

  public static FavoriteItem getDefaultInstance() {
    return defaultInstance;
  }

  @Override
  public final UnknownFieldSet
  b() {
    return this.unknownFields;
  }

  @Override
  public final fs d() {
    return PARSER;
  }

  public boolean hasId() {
    return ((bitField0 & 0x00000001) == 0x00000001);
  }

  /**
   * Returns itemId, the int64 read under tag 8. It is 0 when hasId is false.
   */
  public long getId() {
    return itemId;
  }

  public boolean hasItemType() {
    return ((bitField0 & 0x00000002) == 0x00000002);
  }

  public int getItemType() {
    return itemType;
  }

  @Override
  protected final ei
  f_() {
    return LauncherProtos.internal_static_FavoriteItem_fieldAccessorTable
      .a(
        FavoriteItem.class,
        FavoriteItemBuilder.class);
  }

  public boolean hasTitle() {
    return ((bitField0 & 0x00000004) == 0x00000004);
  }

  public boolean hasContainer() {
    return ((bitField0 & 0x00000008) == 0x00000008);
  }

  public int getContainer() {
    return container;
  }

  public boolean hasScreen() {
    return ((bitField0 & 0x00000010) == 0x00000010);
  }

  public int getScreen() {
    return screen;
  }

  public boolean hasCellX() {
    return ((bitField0 & 0x00000020) == 0x00000020);
  }

  public int getCellX() {
    return cellX;
  }

  public boolean hasCellY() {
    return ((bitField0 & 0x00000040) == 0x00000040);
  }

  public int getCellY() {
    return cellY;
  }

  public boolean hasSpanX() {
    return ((bitField0 & 0x00000080) == 0x00000080);
  }

  public int getSpanX() {
    return spanX;
  }

  public boolean hasSpanY() {
    return ((bitField0 & 0x00000100) == 0x00000100);
  }

  public int getSpanY() {
    return spanY;
  }

  public boolean hasDisplayMode() {
    return ((bitField0 & 0x00000200) == 0x00000200);
  }

  public int getDisplayMode() {
    return displayMode;
  }

  public boolean hasAppWidgetId() {
    return ((bitField0 & 0x00000400) == 0x00000400);
  }

  public int getAppWidgetId() {
    return appWidgetId;
  }

  public boolean hasAppWidgetProvider() {
    return ((bitField0 & 0x00000800) == 0x00000800);
  }

  public boolean hasIntent() {
    return ((bitField0 & 0x00001000) == 0x00001000);
  }

  public boolean hasUri() {
    return ((bitField0 & 0x00002000) == 0x00002000);
  }

  public boolean hasIconType() {
    return ((bitField0 & 0x00004000) == 0x00004000);
  }

  public int getIconType() {
    return iconType;
  }

  public boolean hasIconPackage() {
    return ((bitField0 & 0x00008000) == 0x00008000);
  }

  public boolean hasIconResource() {
    return ((bitField0 & 0x00010000) == 0x00010000);
  }

  public boolean hasIcon() {
    return ((bitField0 & 0x00020000) == 0x00020000);
  }

  public ByteString getIcon() {
    return icon;
  }

  public boolean hasTargetType() {
    return ((bitField0 & 0x00040000) == 0x00040000);
  }

  /**
   * After parsing this is never null: initFields sets TARGET_NONE, and unknown enum numbers leave
   * that default in place.
   */
  public ShareTarget getTargetType() {
    return targetType;
  }

  public boolean hasRank() {
    return ((bitField0 & 0x00080000) == 0x00080000);
  }

  public int getRank() {
    return rank;
  }

  private void initFields() {
    itemId = 0L;
    itemType = 0;
    title = "";
    container = 0;
    screen = 0;
    cellX = 0;
    cellY = 0;
    spanX = 0;
    spanY = 0;
    displayMode = 0;
    appWidgetId = 0;
    appWidgetProvider = "";
    intent = "";
    uri = "";
    iconType = 0;
    iconPackage = "";
    iconResource = "";
    icon = ByteString.EMPTY;
    targetType = ShareTarget.TARGET_NONE;
    rank = 0;
  }

  /**
   * Only the id and item type are required. The answer is stored in memoizedIsInitialized, so
   * later calls skip the checks.
   */
  @Override
  public final boolean i() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized != -1) {
      return isInitialized == 1;
    }

    if (!hasId()) {
      memoizedIsInitialized = 0;
      return false;
    }
    if (!hasItemType()) {
      memoizedIsInitialized = 0;
      return false;
    }
    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public final fh j() {
    return FavoriteItemBuilder.create();
  }

  @Override
  public final fj k() {
    // Returns a fresh builder passed through mergeFrom with this message.
    return FavoriteItemBuilder.create().mergeFrom(this);
  }

  @Override
  protected final fh
  a(
    ee parent) {
    FavoriteItemBuilder builder = new FavoriteItemBuilder(parent, (byte) 0);
    return builder;
  }

  @Override
  public final fg l() {
    return FavoriteItem.getDefaultInstance();
  }

  static {
    // The private constructor gives the shared empty unknown-field set, and initFields then sets
    // the default values. Because bitField0 stays 0, every has method reports false.
    defaultInstance = new FavoriteItem();
    defaultInstance.initFields();
  }

}
