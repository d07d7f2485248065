/*
 * Holds the listener type and the item type passed when a playback source is picked; the item
 * carries the source's position in the list and its name.
 */
package com.galvivo.views;

/** 播放源的选项与选中回调（SourceSelectDialog 用） */
public class SourceListPopup {
    public interface OnSourceSelectedListener {
        void onSourceSelected(SourceItem item);
    }

    public static class SourceItem {
        public final int index;
        public final String name;

        public SourceItem(int index, String name) {
            this.index = index;
            this.name = name;
        }
    }
}
