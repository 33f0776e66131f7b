/*
 * Lists seven share targets numbered 0 to 6, each storing an index and a wire number that are
 * equal for every constant here. getNumber() returns the wire number, and fromNumber() maps a
 * number back to its constant.
 */
package com.seltedor.mi10launcher.proto;

import com.google.protobuf.Internal;

/**
 * Protobuf enum {@code ShareTarget}
 */
public enum ShareTarget
  implements Internal.EnumLite {
  /**
     * <code>TARGET_NONE = 0;</code>
     */
  TARGET_NONE(0, 0),
  /**
     * <code>TARGET_PHONE = 1;</code>
     */
  TARGET_PHONE(1, 1),
  /**
     * <code>TARGET_MESSENGER = 2;</code>
     */
  TARGET_MESSENGER(2, 2),
  /**
     * <code>TARGET_EMAIL = 3;</code>
     */
  TARGET_EMAIL(3, 3),
  /**
     * <code>TARGET_BROWSER = 4;</code>
     */
  TARGET_BROWSER(4, 4),
  /**
     * <code>TARGET_GALLERY = 5;</code>
     */
  TARGET_GALLERY(5, 5),
  /**
     * <code>TARGET_CAMERA = 6;</code>
     */
  TARGET_CAMERA(6, 6),
;

  @Override
  public final int getNumber() {
    return value;
  }
 
  public static ShareTarget fromNumber(int value) {
    switch(value) {
      case 0: return TARGET_NONE;
      case 1: return TARGET_PHONE;
      case 2: return TARGET_MESSENGER;
      case 3: return TARGET_EMAIL;
      case 4: return TARGET_BROWSER;
      case 5: return TARGET_GALLERY;
      case 6: return TARGET_CAMERA;
      // A number outside 0 to 6 returns null rather than throwing, so callers have to check the
      // result before using it.
      default: return null;
    }
  }

  private static Internal.EnumLiteMap<ShareTarget>
      valueMap = new ShareTargetConverter();

  private static final ShareTarget[]
      valuesArray = values();

  /**
   * index equals value for each constant declared above.
   */
  private final int index;
  private final int value;

  private ShareTarget(int index, int value) {
    this.index = index;
    this.value = value;
  }
}
