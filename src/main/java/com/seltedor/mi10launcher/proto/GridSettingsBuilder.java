/*
 * Collects the four GridSettings values with their own presence bits, fills them by merging
 * messages or parsed streams, and turns them into GridSettings instances. mergeFrom copies only
 * the fields the source marks present. buildPartial copies every value but only the set bits.
 * build additionally rejects a result that i() finds incomplete. The many one-letter overrides all
 * route to these few methods.
 */
package com.seltedor.mi10launcher.proto;

import com.google.b.ec;
import com.google.b.ee;
import com.google.b.ei;
import com.google.b.ev;
import com.google.b.fg;
import com.google.b.fh;
import com.google.b.fi;
import com.google.b.fj;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.ExtensionRegistryLite;

import java.io.IOException;

public final class GridSettingsBuilder extends
  ec implements GridSettingsOrBuilder {

  /**
   * Uses the same bit layout as GridSettings.bitField0, from 0x1 for scale through 0x8 for rows.
   */
  private int bitField0;

  private float scale;
  private float spacingX;
  private float spacingY;
  private int rows;

  GridSettingsBuilder() {
    boolean forceFieldBuilders = GridSettings.g;
  }

  GridSettingsBuilder(ee parent) {
    super(parent);
    boolean forceFieldBuilders = GridSettings.g;
  }

  public final GridSettingsBuilder mergeFrom(GridSettings other) {
    // Identity check: the shared default has nothing set, so merging it would change nothing.
    if (other == GridSettings.getDefaultInstance()) {
      return this;
    }
    // Only present fields overwrite, so merging a message with just rows set leaves scale and both
    // spacings as they were.
    if (other.hasScale()) {
      bitField0 |= 0x00000001;
      scale = other.scale;
      q();
    }
    if (other.hasSpacingX()) {
      bitField0 |= 0x00000002;
      spacingX = other.spacingX;
      q();
    }
    if (other.hasSpacingY()) {
      bitField0 |= 0x00000004;
      spacingY = other.spacingY;
      q();
    }
    if (other.hasRows()) {
      bitField0 |= 0x00000008;
      rows = other.rows;
      q();
    }
    // Finally the source's unknown fields are passed to c.
    c(other.b());
    return this;
  }

  private GridSettingsBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
    GridSettings parsedMessage = null;
    try {
      // Parses a whole message from the stream and then merges it, rather than writing fields
      // straight into this builder.
      parsedMessage = (GridSettings) GridSettings.PARSER.a(input, extensionRegistry);
    } catch (ev e) {
      // keep whatever was read before the failure
      parsedMessage = (GridSettings) e.a();
      throw e;
    } finally {
      // The parsed or partly parsed message is merged before any exception leaves, so input read
      // before an error is not lost.
      if (parsedMessage != null) {
        mergeFrom(parsedMessage);
      }
    }
    return this;
  }

  static GridSettingsBuilder newBuilder() {
    return new GridSettingsBuilder();
  }

  private GridSettingsBuilder copy() {
    // The copy goes through a built message, so values carry over only where their bit is set.
    return new GridSettingsBuilder().mergeFrom(buildPartial());
  }

  @Override
  public final Object clone() {
    return copy();
  }

  private GridSettingsBuilder mergeFrom(fg other) {
    if (other instanceof GridSettings) {
      return mergeFrom((GridSettings) other);
    } else {
      super.a(other);
      return this;
    }
  }

  /**
   * When i() is false, for example because rows was never set, this throws whatever c returns for
   * the result.
   */
  private GridSettings build() {
    final GridSettings result = buildPartial();
    if (!result.i()) {
      throw c(result);
    }
    return result;
  }

  /**
   * Values are copied whether or not they are set, so unset fields carry the builder's 0 defaults,
   * but only the set bits go into the result. For example, bitField0 0b0101 gives a message where
   * only scale and spacingY report present.
   */
  private GridSettings buildPartial() {

    final GridSettings result = new GridSettings(this);
    int fromBitField0 = bitField0;
    int toBitField0 = 0;
    if ((fromBitField0 & 0x00000001) == 0x00000001) {
      toBitField0 |= 0x00000001;
    }
    result.scale = scale;
    if ((fromBitField0 & 0x00000002) == 0x00000002) {
      toBitField0 |= 0x00000002;
    }
    result.spacingX = spacingX;
    if ((fromBitField0 & 0x00000004) == 0x00000004) {
      toBitField0 |= 0x00000004;
    }
    result.spacingY = spacingY;
    if ((fromBitField0 & 0x00000008) == 0x00000008) {
      toBitField0 |= 0x00000008;
    }
    result.rows = rows;
    result.bitField0 = toBitField0;
    m();

    return result;
  }

  /**
   * The overrides below all delegate. a, b and c with a message or a stream merge; d, e and j
   * copy; f builds without the check; g and h build with it.
   */
  @Override
  public final com.google.b.b_2 a(fg other) {
    return mergeFrom(other);
  }

  @Override
  public final com.google.b.b_2 a(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
    return mergeFrom(input, extensionRegistry);
  }

  @Override
  public final fh b(fg other) {
    return mergeFrom(other);
  }

  @Override
  public final fj b(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
    return mergeFrom(input, extensionRegistry);
  }

  @Override
  public final com.google.b.d c(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
    return mergeFrom(input, extensionRegistry);
  }

  @Override
  public final ec d() {
    return copy();
  }

  @Override
  public final com.google.b.b_2 e() {
    return copy();
  }

  @Override
  public final fg f() {
    return buildPartial();
  }

  @Override
  public final fg g() {
    return build();
  }

  @Override
  public final fi h() {
    return build();
  }

  @Override
  public final com.google.b.d j() {
    return copy();
  }

  /**
   * Requires the same fields as GridSettings.i(), but checks the builder's own bits and does not
   * cache the result.
   */
  @Override
  public final boolean i() {

    if ((bitField0 & 0x00000001) != 0x00000001) return false;
    if ((bitField0 & 0x00000002) != 0x00000002) return false;
    if ((bitField0 & 0x00000004) != 0x00000004) return false;
    if ((bitField0 & 0x00000008) != 0x00000008) return false;
    return true;
  }

  @Override
  public final Descriptor c() {
    return LauncherProtos.internal_static_GridSettings_descriptor;
  }

  @Override
  protected final ei
  g_() {
    return LauncherProtos.internal_static_GridSettings_fieldAccessorTable
      .a(
        GridSettings.class,
        GridSettingsBuilder.class);
  }

  @Override
  public final fg l() {
    return GridSettings.getDefaultInstance();
  }

}
