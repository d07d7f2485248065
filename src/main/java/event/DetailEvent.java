package event;

/** 详情页“更多”：展开（true）影片简介 */
public class DetailEvent {
    public final boolean show;

    public DetailEvent(boolean show) {
        this.show = show;
    }
}
