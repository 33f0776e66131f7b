/*
 * Records a settings row's section and position, which click handling reads back from the view's
 * tag.
 */
package com.seltedor.mi10launcher.list;

final class ItemTag {

    int section = 0, index = 0;
    final SettingsFragment owner;

    ItemTag(SettingsFragment settingsFragment, int secIndex, int itemIndex) {
        this.owner = settingsFragment;
        this.section = secIndex;
        this.index = itemIndex;
    }

}
