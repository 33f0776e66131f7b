/*
 * Holds four required values, three floats and an int, either parsed from protobuf wire data by
 * the constructor that GridSettingsParser calls or produced by GridSettingsBuilder. Each parsed
 * field sets one bit in bitField0, and i() reports the message complete only when all four bits
 * are set. Tags it does not recognize go to a with an unknown-field builder, whose result is kept
 * on the message. A static default instance with no bits set is the empty value that the builder's
 * mergeFrom ignores.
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
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

public final class GridSettings extends
  eb implements GridSettingsOrBuilder {

  private static final GridSettings defaultInstance;
  public static fs PARSER = new GridSettingsParser();
  private final UnknownFieldSet unknownFields;
  /**
   * Bits 0x1, 0x2, 0x4 and 0x8 mark scale, spacingX, spacingY and rows as present, in that order.
   */
  int bitField0;
  public float scale;
  public float spacingX;
  public float spacingY;
  public int rows;
  private byte memoizedIsInitialized = -1;
  private int memoizedSerializedSize = -1;

  GridSettings(ec builder) {
    super(builder);
    this.unknownFields = builder.b();
  }

  private GridSettings() {
    this.unknownFields = UnknownFieldSet.getDefaultInstance();
  }

  GridSettings(
    CodedInputStream input,
    ExtensionRegistryLite extensionRegistry)
    throws ev {
    initFields();
    UnknownFieldSet.Builder unknownFields =
      UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          default: {
            if (!a(input, unknownFields,
              extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
          // 13 is field 1 with wire type 5 (1 * 8 + 5), a fixed 32-bit value read as a float. Tags
          // 21 and 29 are fields 2 and 3, read the same way.
          case 13: {
            bitField0 |= 0x00000001;
            scale = input.readFloat();
            break;
          }
          case 21: {
            bitField0 |= 0x00000002;
            spacingX = input.readFloat();
            break;
          }
          case 29: {
            bitField0 |= 0x00000004;
            spacingY = input.readFloat();
            break;
          }
          // 32 is field 4 as a varint (4 * 8 + 0).
          case 32: {
            bitField0 |= 0x00000008;
            rows = input.readInt32();
            break;
          }
        }
      }
    } catch (ev e) {
      // Failures are rethrown with this partly read message handed to the exception's a. IO errors
      // are wrapped in an ev first.
      throw e.a(this);
    } catch (IOException e) {
      throw new ev(
        e.getMessage()).a(this);
    } finally {
      // This runs even when parsing fails, so unknown fields read before the error stay on the
      // message.
      this.unknownFields = unknownFields.build();
      S();
    }
  }

  public static GridSettings getDefaultInstance() {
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

  public boolean hasScale() {
    return ((bitField0 & 0x00000001) == 0x00000001);
  }

  public boolean hasSpacingX() {
    return ((bitField0 & 0x00000002) == 0x00000002);
  }

  public boolean hasSpacingY() {
    return ((bitField0 & 0x00000004) == 0x00000004);
  }

  public boolean hasRows() {
    return ((bitField0 & 0x00000008) == 0x00000008);
  }

  @Override
  protected final ei
  f_() {
    return LauncherProtos.internal_static_GridSettings_fieldAccessorTable
      .a(
        GridSettings.class,
        GridSettingsBuilder.class);
  }

  private void initFields() {
    scale = 0F;
    spacingX = 0F;
    spacingY = 0F;
    rows = 0;
  }

  /**
   * All four fields are required, so a message parsed from input that lacks rows yields false. The
   * result is cached in memoizedIsInitialized.
   */
  @Override
  public final boolean i() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized != -1) {
      return isInitialized == 1;
    }

    if (!hasScale()) {
      memoizedIsInitialized = 0;
      return false;
    }
    if (!hasSpacingX()) {
      memoizedIsInitialized = 0;
      return false;
    }
    if (!hasSpacingY()) {
      memoizedIsInitialized = 0;
      return false;
    }
    if (!hasRows()) {
      memoizedIsInitialized = 0;
      return false;
    }
    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public final fh j() {
    return GridSettingsBuilder.newBuilder();
  }

  @Override
  public final fj k() {
    return GridSettingsBuilder.newBuilder().mergeFrom(this);
  }

  @Override
  protected final fh
  a(
    ee parent) {
    GridSettingsBuilder builder = new GridSettingsBuilder(parent);
    return builder;
  }

  @Override
  public final fg l() {
    return GridSettings.getDefaultInstance();
  }

  static {
    // With bitField0 at 0, every has method is false, and GridSettingsBuilder.mergeFrom returns
    // early when given this instance.
    defaultInstance = new GridSettings();
    defaultInstance.initFields();
  }

}
