/*
 * Parses one GridSettings by calling its stream constructor, which reads until readTag returns 0
 * or a rejects a tag.
 */
package com.seltedor.mi10launcher.proto;

import com.google.b.ev;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;

final class GridSettingsParser extends com.google.b.e {
  @Override
  public final Object a(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws ev {
    return new GridSettings(input, extensionRegistry);
  }
}
