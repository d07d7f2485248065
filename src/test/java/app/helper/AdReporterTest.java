/*
 * Feeds AdReporter one click and two shows, then checks the logged events with
 * AdvViewsTest.assertEvent. Known keys and positions become readable labels. The unmapped float
 * key and position 9 are logged as their raw values.
 */
package app.helper;

import static com.galvivo.adv.views.AdvViewsTest.assertEvent;

import com.galvivo.adv.model.AdvItemModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import admodel.AdGroup;
import utils.JsonParser;

@RunWith(RobolectricTestRunner.class)
public class AdReporterTest {

    @Test
    public void reportsClickAndShowWithTheSlotNames() {
        AdvItemModel item = new AdvItemModel();
        item.setAdKey("config.ad.interstitial");
        item.setAdPosition(2);
        item.setAdType(1);
        item.setAdPic("p.png");
        item.setAdUrl("https://a.apk");
        // Each call uses its own AdReporter, so the events are collected outside any single
        // instance.
        new AdReporter().onAdClick(item);
        new AdReporter().onAdShow(JsonParser.getInstance().fromJson("{\"adKey\":\"config.ad.splash\",\"adPosition\":0}", AdGroup.class));
        new AdReporter().onAdShow(JsonParser.getInstance().fromJson("{\"adKey\":\"config.ad.float.v2\",\"adPosition\":9}", AdGroup.class));

        assertEvent("ad_click", "ad_type=插屏广告", "ad_pos=下载页面", "ad_click_type=下载安装", "ad_pic_url=p.png", "ad_jump_url=https://a.apk");
        assertEvent("ad_show", "ad_type=开屏广告", "ad_pos=初次进入");
        assertEvent("ad_show", "ad_type=config.ad.float.v2", "ad_pos=9");
    }
}
