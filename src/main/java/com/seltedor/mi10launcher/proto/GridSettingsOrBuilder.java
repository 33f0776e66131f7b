/*
 * Marker interface placing GridSettings and its builder under fl; it adds no members.
 */
package com.seltedor.mi10launcher.proto;

import com.google.b.fl;

public interface GridSettingsOrBuilder extends

    fl {

}
