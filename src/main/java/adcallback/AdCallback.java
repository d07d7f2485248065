/*
 * View side of the ad flow: AdPresenter reads its position, toggles its visibility, hands over all
 * groups and binds the first item.
 */
package adcallback;

import com.galvivo.adv.model.AdvItemModel;

import java.util.List;

import admodel.AdGroup;

/**
 * 广告视图：presenter 把加载到的广告交给它
 */
public interface AdCallback {

    void setVisible(boolean visible);

    int getAdvPosition();

    void bindAd(int position, AdvItemModel advItemModel);

    void setData(List<AdGroup> datas);
}
