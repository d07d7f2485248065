package events;

/** 全屏播放器的菜单：0 选集，1 播放源，2 倍速，4 跳过片头片尾，5 弹幕设置，6 弹幕输入，7 更多 */
public class PlayerMenuEvent {
    public final int menuType;

    public PlayerMenuEvent(int menuType) {
        this.menuType = menuType;
    }
}
