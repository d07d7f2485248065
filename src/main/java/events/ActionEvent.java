package events;

/**
 * 搜索页卡片的点击（0 搜索 text，3 选中 data）：与 SearchEvent 同一事件，搜索页订阅 SearchEvent 即收到
 */
public class ActionEvent extends SearchEvent {

    public ActionEvent(int type) {
        super(type);
    }
}
