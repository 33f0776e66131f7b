package com.seltedor.mi10launcher.proto;

import com.google.protobuf.Internal;

/**
 * Value converter for ShareTarget: the constant of a wire number, or null.
 */
final class ShareTargetConverter
    implements Internal.EnumLiteMap<ShareTarget> {
  @Override
  public ShareTarget findValueByNumber(int number) {
    return ShareTarget.fromNumber(number);
  }
}
