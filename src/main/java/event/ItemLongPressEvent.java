/*
 * Event holding one mutable integer type, set by the constructor.
 */
package event;

/** 列表项长按（进入编辑模式） */
public class ItemLongPressEvent {
    public int type;

    public ItemLongPressEvent(int type) {
        this.type = type;
    }
}
