/*
 * Float ad presenter whose bind does nothing, so setAdGroups only sets visibility and passes all
 * groups to the view.
 */
package adpresenter;

import admodel.AdGroup;

/**
 * 漂浮广告容器：视图把每个广告组交给一个 AdvFloatView，由它的 presenter 展示
 */
public class FloatLayoutPresenter extends AdPresenter {

    @Override
    protected String getConfigKey() {
        return "config.ad.float";
    }

    @Override
    protected void bind(AdGroup group) {
    }
}
