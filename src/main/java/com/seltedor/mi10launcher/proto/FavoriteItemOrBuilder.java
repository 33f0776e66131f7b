/*
 * Declares the type FavoriteItemBuilder implements; it adds nothing to fl.
 */
package com.seltedor.mi10launcher.proto;

import com.google.b.fl;

public interface FavoriteItemOrBuilder
    extends
    fl {
}
