package adpresenter;

/**
 * 一个漂浮广告：广告组由 AdvFloatLayout 经 setAdGroups 交来
 */
public class FloatViewPresenter extends AdPresenter {
}
