/*
 * Exercises the ad views against ads served by the test backend: the card, the float layout, the
 * player pause and play-tip views, and the dialog. Each view gets an ad position from an attribute
 * set or an argument and waits for its ads. The tests then check what it shows, what stays hidden
 * for positions with no own ad, which url a click opens and which analytics lines are logged.
 * Logged events are read back from the Analytics log tag, and opened urls from the activity's
 * started intents.
 */
package com.galvivo.adv.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galvivo.adv.R;
import com.galvivo.adv.model.AdvItemModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;

import testutil.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class AdvViewsTest {
    private Activity activity;
    /**
     * Each test adds its ad views to this FrameLayout, which is the plain activity's content.
     */
    private FrameLayout root;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
    }

    /**
     * Builds attributes that set adv_position to the given number; views built without them use
     * whatever position they pick by default.
     */
    private AttributeSet at(int position) {
        return Robolectric.buildAttributeSet().addAttribute(R.attr.adv_position, String.valueOf(position)).build();
    }

    private <T extends View> T add(T view) {
        // Each view gets a fixed 600 by 400 frame so that it is measured with a non-zero size.
        root.addView(view, new FrameLayout.LayoutParams(600, 400));
        return view;
    }

    /** 统计日志里有该事件，带这些参数 */
    public static void assertEvent(String event, String... params) {
        // A log line matches when it starts with the event name and a space and contains every
        // given key=value text; on failure, the message lists the event and its params.
        assertTrue(event + " " + String.join(",", params), ShadowLog.getLogsForTag("Analytics").stream()
                .anyMatch(l -> l.msg.startsWith(event + " ") && Arrays.stream(params).allMatch(l.msg::contains)));
    }

    private void assertOpened(String url) {
        // Takes the next started activity, so each call consumes one intent and clicks must be
        // checked in the order they happen.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    @Test
    public void cardShowsOwnAdsAndReportsClick_thirdPartyAndNoAdStayHidden() throws Exception {
        AdvCardView card = add(new AdvCardView(activity));
        AdvCardView sdkCard = add(new AdvCardView(activity, at(1)));
        AdvCardView noAdCard = add(new AdvCardView(activity, at(3)));
        ViewGroup carousel = card.findViewById(R.id.adv_content);
        // The default-position card waits for two carousel items, while the cards at positions 1
        // and 3 end up hidden.
        TestBackend.await(() -> carousel.getChildCount() == 2 && sdkCard.getVisibility() == View.GONE
                && noAdCard.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, card.getVisibility());
        TextView title = carousel.getChildAt(0).findViewById(R.id.adv_item_title);
        assertEquals("会员限时五折", title.getText().toString());
        assertEvent("ad_show", "ad_type=信息流广告", "ad_pos=首页-主页");

        carousel.getChildAt(0).performClick();
        assertOpened("https://vip.dandanaixc.com/sale");
        assertEvent("ad_click", "ad_type=信息流广告", "ad_pos=首页-主页", "ad_click_type=跳转网页");
    }

    @Test
    public void floatLayoutPlacesEachGroupWithItsCloseRule() throws Exception {
        AdvFloatLayout layout = add(new AdvFloatLayout(activity, at(5)));
        AdvFloatLayout noAd = add(new AdvFloatLayout(activity, at(2)));
        TestBackend.await(() -> layout.getChildCount() == 2 && noAd.getVisibility() == View.GONE);
        // Advancing the clock 150 ms lets delayed work posted by the float views run before their
        // close buttons are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        // The first group allows closing and the second does not, so only the first shows a close
        // button.
        AdvFloatView closable = (AdvFloatView) layout.getChildAt(0);
        AdvFloatView fixed = (AdvFloatView) layout.getChildAt(1);
        assertEquals(View.VISIBLE, closable.findViewById(R.id.adv_close).getVisibility());
        assertEquals(View.GONE, fixed.findViewById(R.id.adv_close).getVisibility());

        closable.findViewById(R.id.adv_close).performClick();
        assertEquals(View.GONE, closable.getVisibility());
        fixed.findViewById(R.id.adv_content).performClick();
        assertOpened("https://act.dandanaixc.com/lottery");
        assertEvent("ad_click", "ad_type=漂浮广告", "ad_pos=首页-主页");
    }

    @Test
    public void pauseAndPlayTipShowOnlyOnceTheirAdIsLoaded() throws Exception {
        AdvPauseView pause = add(new AdvPauseView(activity));
        AdvPlayTipView tip = add(new AdvPlayTipView(activity));
        // Both views are hidden and then asked to show before their ads arrive, and they must stay
        // GONE until the ads load.
        pause.setVisibility(View.GONE);
        tip.setVisibility(View.GONE);
        pause.setViewVisible(true);
        tip.setViewVisible(true);
        assertEquals(View.GONE, pause.getVisibility());
        assertEquals(View.GONE, tip.getVisibility());

        TestBackend.await(() -> pause.findViewById(R.id.adv_content).getVisibility() == View.VISIBLE);
        // The tip is asked to show on each poll, since a request made before its ad loaded does
        // not take effect later.
        TestBackend.await(() -> {
            tip.setViewVisible(true);
            return tip.getVisibility() == View.VISIBLE;
        });
        AdvItemModel sdkAd = new AdvItemModel();
        sdkAd.setAdSource(1);   // 先绑过一条第三方广告：自有广告的图片与关闭键仍在
        pause.bindAd(0, sdkAd);
        pause.setViewVisible(true);
        assertEquals(View.VISIBLE, pause.getVisibility());
        assertTrue(pause.findViewById(R.id.adv_content).isShown());
        pause.findViewById(R.id.adv_content).performClick();
        assertOpened("https://act.dandanaixc.com/pause");
        pause.findViewById(R.id.adv_close).performClick();
        assertEquals(View.GONE, pause.getVisibility());
        tip.findViewById(R.id.adv_content).performClick();
        assertOpened("https://vip.dandanaixc.com/free");
        assertEvent("ad_click", "ad_type=播放器-暂停广告", "ad_pos=播放器");
        // The play tip reports 0 as its position rather than a named page.
        assertEvent("ad_click", "ad_type=播放器-试看广告", "ad_pos=0");
    }

    @Test
    public void dialogShowsItsPositionsAdAndReportsClick_noAdShowsNothing() throws Exception {
        // One of these two positions has no ad, so only one dialog may appear.
        AdvDialog.showDialog(activity, 12);
        AdvDialog.showDialog(activity, 4);
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null);
        // The sleep and idle give the other request time to finish before dialogs are counted.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("新人专享会员礼包", ((TextView) dialog.findViewById(R.id.adv_item_title)).getText().toString());
        assertEvent("ad_show", "ad_type=插屏广告", "ad_pos=搜索页面");

        dialog.findViewById(R.id.adv_content).performClick();
        assertOpened("https://vip.dandanaixc.com/gift");
        assertEvent("ad_click", "ad_type=插屏广告");
        // Clicking the ad content also closes the dialog.
        assertFalse(dialog.isShowing());
    }
}
