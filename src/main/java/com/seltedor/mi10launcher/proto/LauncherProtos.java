package com.seltedor.mi10launcher.proto;

import com.google.b.cz;
import com.google.b.dk;
import com.google.b.ei;

public final class LauncherProtos {

  static ei internal_static_BackupEntry_fieldAccessorTable;

  static cz internal_static_BackupEntry_descriptor;
  static ei internal_static_Payload_fieldAccessorTable;

  static cz internal_static_Payload_descriptor;
  static ei internal_static_GridSettings_fieldAccessorTable;

  static cz internal_static_GridSettings_descriptor;
  static ei internal_static_Profile_fieldAccessorTable;

  static cz internal_static_Profile_descriptor;
  static ei internal_static_FavoriteItem_fieldAccessorTable;
  static cz internal_static_FavoriteItem_descriptor;
  static ei internal_static_Ranks_fieldAccessorTable;
  static cz internal_static_Ranks_descriptor;
  static ei internal_static_IconPack_fieldAccessorTable;
  static cz internal_static_IconPack_descriptor;
  static ei internal_static_Widget_fieldAccessorTable;
  static cz internal_static_Widget_descriptor;
  static dk descriptor;

  static {
    String[] descriptorData = {"",
      "",
      "",
      ""
    };
    DescriptorAssigner assigner = new DescriptorAssigner();
    dk.a(descriptorData,
      new dk[]{
      }, assigner);
  }

  public static dk getDescriptor() {
    return descriptor;
  }
}
