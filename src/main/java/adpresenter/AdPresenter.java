/*
 * Loads ads for one slot and pushes them into an AdCallback view. attach must come first, because
 * loadAds reads callback.getAdvPosition and setAdGroups writes to the callback. loadAds fetches by
 * the subclass's config key. Its success path, its failure path, a null key and disabled ads all
 * end in setAdGroups, which filters the groups, updates the view and binds the first group.
 * Subclasses supply the config key and may override bind or onAdClicked.
 */
package adpresenter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.galvivo.adv.AdvManager;
import com.galvivo.adv.model.AdvItemModel;
import com.galvivo.request.utils.ApiCallback;

import java.util.ArrayList;
import java.util.List;

import adcallback.AdCallback;
import admodel.AdGroup;
import l6.AdManager;
import q3.AdTracker;
import utils.CollectionUtils;

/**
 * 广告视图的 presenter：按广告位 key 和视图位置从后台加载广告组，交给视图；没有广告时隐藏视图。
 * 第三方广告（adSource > 0）由视图交给 ThirdAdvAdapter。
 */
public class AdPresenter {
    protected Context context;
    protected AdCallback callback;
    /**
     * Replaced with a new list on every setAdGroups call; it holds only groups that have at least
     * one item.
     */
    protected List<AdGroup> adGroups = new ArrayList<>();

    public void attach(Context context, AdCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /** 广告位配置 key，null 表示广告组由外部 setAdGroups 交给视图 */
    protected String getConfigKey() {
        return null;
    }

    public void loadAds() {
        // A null key, or ads switched off in AdManager, clears the groups, and that hides the
        // view.
        if (getConfigKey() == null || !AdManager.getInstance().isEnabled()) {
            setAdGroups(null);
            return;
        }
        AdvManager.getInstance().loadAdGroups(getConfigKey(), callback.getAdvPosition(), new ApiCallback<List<AdGroup>>() {
            @Override
            public void onSuccess(List<AdGroup> data) {
                setAdGroups(data);
            }

            @Override
            public void onError(Throwable error) {
                setAdGroups(null);
            }
        });
    }

    public void setAdGroups(List<AdGroup> groups) {
        adGroups = new ArrayList<>();
        if (groups != null) {
            for (AdGroup group : groups) {
                // Groups with a null or empty item list are dropped before the view sees them,
                // e.g. [A with no items, B with two] leaves only B.
                if (CollectionUtils.isEmpty(group.getItems())) continue;
                for (AdvItemModel item : group.getItems()) {
                    item.setParentData(group);
                    item.setAdKey(group.getAdKey());
                    item.setAdPosition(group.getAdPosition());
                }
                adGroups.add(group);
            }
        }
        AdGroup group = getAdGroup();
        // Visibility follows the first kept group; with no groups the view is hidden but still
        // receives the empty list.
        callback.setVisible(group != null);
        callback.setData(adGroups);
        if (group != null) bind(group);
    }

    /** 第一条广告交给视图；自有广告交给视图即上报展示，第三方广告的展示由其 SDK 回调 */
    protected void bind(AdGroup group) {
        AdvItemModel item = group.getItems().get(0);
        callback.bindAd(0, item);
        if (item.getAdSource() == 0) AdTracker.getInstance().reportShow(group);
    }

    public AdGroup getAdGroup() {
        return adGroups.isEmpty() ? null : adGroups.get(0);
    }

    public void onViewAttached() {
    }

    public void onViewDetached() {
    }

    /** 打开广告链接（网页或下载地址） */
    public void onAdClicked(AdvItemModel item) {
        if (item == null || TextUtils.isEmpty(item.getAdUrl())) return;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getAdUrl()));
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
