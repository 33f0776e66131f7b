/*
 * Receives the built file descriptor while LauncherProtos runs its static initialisation, then
 * fills LauncherProtos' static descriptor and table fields for eight message types. It stores the
 * root descriptor first. For each message type it then takes the descriptor at a fixed index of
 * getMessageTypes and builds an ei from that descriptor and a name array.
 */
package com.seltedor.mi10launcher.proto;

import com.google.b.ei;
import com.google.protobuf.Descriptors.FileDescriptor;
import com.google.protobuf.ExtensionRegistry;

final class DescriptorAssigner implements FileDescriptor.InternalDescriptorAssigner {
  @Override
  public final ExtensionRegistry assignDescriptors(FileDescriptor root) {
    // This must run first. Every later line reads the descriptor back through getDescriptor, which
    // returns this field, so moving it down would make those calls fail on null.
    LauncherProtos.descriptor = root;
    // Indices 0 through 7 follow the order of message types inside the file descriptor. Each index
    // must match the field name it is stored under, because the message classes and their builders
    // read their descriptor and table from these fields by name.
    LauncherProtos.internal_static_BackupEntry_descriptor = LauncherProtos.getDescriptor().getMessageTypes().get(0);
    LauncherProtos.internal_static_BackupEntry_fieldAccessorTable = new ei(
      LauncherProtos.internal_static_BackupEntry_descriptor,
      new String[]{"Type", "Name", "", "Checksum"});
    LauncherProtos.internal_static_Payload_descriptor = LauncherProtos.getDescriptor().getMessageTypes().get(1);
    LauncherProtos.internal_static_Payload_fieldAccessorTable = new ei(
      LauncherProtos.internal_static_Payload_descriptor,
      new String[]{"Payload", "Checksum"});
    LauncherProtos.internal_static_GridSettings_descriptor = LauncherProtos.getDescriptor().getMessageTypes().get(2);
    LauncherProtos.internal_static_GridSettings_fieldAccessorTable = new ei(
      LauncherProtos.internal_static_GridSettings_descriptor,
      new String[]{"DesktopRows", "DesktopCols", "HotseatCount", "AllappsRank"});
    LauncherProtos.internal_static_Profile_descriptor = LauncherProtos.getDescriptor().getMessageTypes().get(3);
    LauncherProtos.internal_static_Profile_fieldAccessorTable = new ei(
      LauncherProtos.internal_static_Profile_descriptor,
      new String[]{"AppVersion", "", "Bytes", "Rows", "Key", "BackupVersion", "Profile"});
    LauncherProtos.internal_static_FavoriteItem_descriptor = LauncherProtos.getDescriptor().getMessageTypes().get(4);
    LauncherProtos.internal_static_FavoriteItem_fieldAccessorTable = new ei(
      LauncherProtos.internal_static_FavoriteItem_descriptor,
      new String[]{"", "ItemType", "Title", "Container", "Screen", "CellX", "CellY", "SpanX", "SpanY", "DisplayMode", "AppWidgetId", "AppWidgetProvider", "Intent", "Uri", "IconType", "IconPackage", "IconResource", "Icon", "TargetType", "Rank"});
    LauncherProtos.internal_static_Ranks_descriptor = LauncherProtos.getDescriptor().getMessageTypes().get(5);
    LauncherProtos.internal_static_Ranks_fieldAccessorTable = new ei(
      LauncherProtos.internal_static_Ranks_descriptor,
      new String[]{"", "Rank"});
    LauncherProtos.internal_static_IconPack_descriptor = LauncherProtos.getDescriptor().getMessageTypes().get(6);
    LauncherProtos.internal_static_IconPack_fieldAccessorTable = new ei(
      LauncherProtos.internal_static_IconPack_descriptor,
      new String[]{"Dpi", "Data"});
    LauncherProtos.internal_static_Widget_descriptor = LauncherProtos.getDescriptor().getMessageTypes().get(7);
    LauncherProtos.internal_static_Widget_fieldAccessorTable = new ei(
      LauncherProtos.internal_static_Widget_descriptor,
      new String[]{"Provider", "Label", "Configure", "Icon", "Preview", "MinSpanX", "MinSpanY"});
    // Returning null tells internalBuildGeneratedFileFrom that no extension registry is needed to
    // re-read the descriptor.
    return null;
  }

}
