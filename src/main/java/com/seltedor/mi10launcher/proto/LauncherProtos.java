/*
 * Holds the file descriptor and, for each message type, a descriptor and an ei table. All of these
 * are static and are filled in while this class runs its static initialisation. The static block
 * builds the file descriptor and passes a DescriptorAssigner, whose callback stores the results
 * here; the message classes then read these fields.
 */
package com.seltedor.mi10launcher.proto;

import com.google.b.ei;
import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.Descriptors.FileDescriptor;

public final class LauncherProtos {

  static ei internal_static_BackupEntry_fieldAccessorTable;

  static Descriptor internal_static_BackupEntry_descriptor;
  static ei internal_static_Payload_fieldAccessorTable;

  static Descriptor internal_static_Payload_descriptor;
  static ei internal_static_GridSettings_fieldAccessorTable;

  static Descriptor internal_static_GridSettings_descriptor;
  static ei internal_static_Profile_fieldAccessorTable;

  static Descriptor internal_static_Profile_descriptor;
  static ei internal_static_FavoriteItem_fieldAccessorTable;
  static Descriptor internal_static_FavoriteItem_descriptor;
  static ei internal_static_Ranks_fieldAccessorTable;
  static Descriptor internal_static_Ranks_descriptor;
  static ei internal_static_IconPack_fieldAccessorTable;
  static Descriptor internal_static_IconPack_descriptor;
  static ei internal_static_Widget_fieldAccessorTable;
  static Descriptor internal_static_Widget_descriptor;
  static FileDescriptor descriptor;

  static {
    String[] descriptorData = {"",
      "",
      "",
      ""
    };
    DescriptorAssigner assigner = new DescriptorAssigner();
    // The empty dependency array means this descriptor builds on no other file descriptors. The
    // assigner runs inside this call, so descriptor is already set once the call returns.
    FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
      new FileDescriptor[]{
      }, assigner);
  }

  public static FileDescriptor getDescriptor() {
    return descriptor;
  }
}
