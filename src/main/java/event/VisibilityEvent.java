/*
 * Immutable event carrying one visibility flag set at construction.
 */
package event;

/** 弹幕输入框打开（false）/关闭（true）时，播放器界面的控件随之隐藏/显示 */
public class VisibilityEvent {
    public final boolean visible;

    public VisibilityEvent(boolean visible) {
        this.visible = visible;
    }
}
