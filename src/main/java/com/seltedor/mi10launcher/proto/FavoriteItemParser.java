package com.seltedor.mi10launcher.proto;

import com.google.b.dx;
import com.google.b.ev;

final class FavoriteItemParser extends com.google.b.e {
  @Override
  public final Object a(com.google.b.j input, dx extensionRegistry) throws ev {
    return new FavoriteItem(input, extensionRegistry);
  }
}
