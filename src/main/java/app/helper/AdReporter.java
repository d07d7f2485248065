/*
 * Turns ad click and show callbacks into analytics events, converting the ad config key, numeric
 * position and click type into readable labels before sending. describeAdKey and describePosition
 * both dispatch on the same config key. describePosition reads the position number differently per
 * key, so the same number can mean different pages.
 */
package app.helper;

import com.galvivo.adv.model.AdvItemModel;

import java.util.HashMap;
import java.util.Map;

import app.adevent.AdEventListener;
import admodel.AdGroup;
import app.analytics.Analytics;

/**
 * 广告统计事件响应器
 */
public class AdReporter implements AdEventListener {

    /**
     * 翻译配置展示名称
     *
     * @param key 广告配置key
     * @return 翻译后的广告配置名称
     */
    private String describeAdKey(String key) {
        // Keys outside this list are reported as the raw key, and a null key throws here.
        if (key.equals("config.ad.player.pause")) {
            return "播放器-暂停广告";
        } else if (key.equals("config.ad.player.doRealPlay")) {
            return "播放器-播放广告";
        } else if (key.equals("config.ad.player.free")) {
            return "播放器-试看广告";
        } else if (key.equals("config.ad.float")) {
            return "漂浮广告";
        } else if (key.equals("config.ad.notification")) {
            return "通知栏广告";
        } else if (key.equals("config.ad.card")) {
            return "信息流广告";
        } else if (key.equals("config.ad.interstitial")) {
            return "插屏广告";
        } else if (key.equals("config.ad.splash")) {
            return "开屏广告";
        }
        return key;
    }

    //location = 1 下载页面
    //location = 2 历史页面
    //location = 3 搜索页面
    //location = 4 播放详情页
    //location = 5 首页-主页
    //location = 6 首页-影视星球
    //location = 7 首页-VIP页面
    //location = 8 首页-个人设置

    /**
     * 翻译广告出现位置,定义的广告出现位置以下，
     * 其他广告出现位置直接写明即可
     *
     * @param key      广告配置key
     * @param location 广告出现的位置
     * @return 翻译后的广告出现位置
     */
    private String describePosition(String key, int location) {

        // Floating ads use the full 0 to 8 page numbering listed above. A number outside it falls
        // through and, since no later branch matches this key, ends as the plain number.
        if (key.equals("config.ad.float")) {
            switch (location) {
                case 4:
                    return "播放详情页";
                case 0:
                    return "未知";
                case 1:
                    return "下载页面";
                case 2:
                    return "历史页面";
                case 3:
                    return "搜索页面";
                case 5:
                    return "首页-主页";
                case 6:
                    return "首页-影视星球";
                case 7:
                    return "首页-VIP页面";
                case 8:
                    return "首页-个人设置";
                default:
                    break;
            }
        }

        // Feed card ads use their own numbering, so 1 here means the play detail page, not the
        // download page. Numbers above 3 fall through to the plain number.
        if (key.equals("config.ad.card")) {
            if (location == 0) {
                return "首页-主页";
            } else if (location == 1) {
                return "播放详情页";
            } else if (location == 2) {
                return "首页-VIP";
            } else if (location == 3) {
                return "首页-个人设置";
            }
        }


        // Interstitial numbering differs again: 0 is the home page and 1 the video detail page.
        if (key.equals("config.ad.interstitial")) {
            if (location == 0) {
                return "首页";
            } else if (location == 1) {
                return "视频详情页";
            } else if (location == 2) {
                return "下载页面";
            } else if (location == 3) {
                return "历史页面";
            } else if (location == 4) {
                return "搜索页面";
            }
        }
        // These keys map to a fixed label whatever the position. The trial-play key is not among
        // them, so it is reported by number.
        if (key.equals("config.ad.notification")) {
            return "通知栏";
        } else if (key.equals("config.ad.player.pause")) {
            return "播放器";
        } else if (key.equals("config.ad.player.doRealPlay")) {
            return "播放器";

        } else if (key.equals("config.ad.splash")) {
            return "初次进入";
        }
        // This is the fallback for any unmatched key or number; for example, a card ad at position
        // 5 is sent as "5".
        return location + "";
    }

    //0 跳转网页 1 下载安装
    private String describeClickType(int adType) {
        // Unknown types are passed through as their number.
        switch (adType) {
            case 0:
                return "跳转网页";
            case 1:
                return "下载安装";
            default:
                return adType + "";
        }
    }

    @Override
    public void onAdClick(AdvItemModel item) {
        // Clicks carry the click type plus the image and target URLs, on top of the type and
        // position sent for shows.
        Map<String, String> params = new HashMap<>();
        params.put("ad_type", describeAdKey(item.getAdKey()));
        params.put("ad_pos", describePosition(item.getAdKey(), item.getAdPosition()));
        params.put("ad_click_type", describeClickType(item.getAdType()));
        params.put("ad_pic_url", item.getAdPic());
        params.put("ad_jump_url", item.getAdUrl());
        Analytics.getInstance().onEvent("ad_click", params);
    }

    @Override
    public void onAdShow(AdGroup item) {
        // Shows send only the type and position; the group is not asked for a click type or URLs.
        Map<String, String> params = new HashMap<>();
        params.put("ad_type", describeAdKey(item.getAdKey()));
        int pos = item.getAdPosition();
        String desPos = describePosition(item.getAdKey(), pos);
        params.put("ad_pos", desPos);

        Analytics.getInstance().onEvent("ad_show", params);
    }
}
