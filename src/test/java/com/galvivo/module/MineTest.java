/*
 * Covers the personal page in two ways. Opened alone in CommonFragmentActivity, the signed-out
 * state sends every member-only entry to the login screen, while the signed-in state shows values
 * from the backend's demo user. Embedded in MainTabActivity, a sign-in done from the page and a
 * watch record saved by HistoryRecorder both refill the history strip. Each click is checked
 * through the intent Robolectric's shadow records, reporting the fragment class when the target is
 * CommonFragmentActivity. Slow list loads use awaitLong, which chains several TestBackend.await
 * calls.
 */
package com.galvivo.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dandanaixc.androie.R;
import com.galvivo.MainTabActivity;
import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.module.integral.IntegralCenterActivity;
import com.galvivo.module.personal.ActivityLoginV2;
import com.galvivo.module.personal.ActivityShare;
import com.galvivo.module.personal.FragmentFavorite;
import com.galvivo.module.personal.FragmentFeedbackHost;
import com.galvivo.module.personal.FragmentRecord;
import com.galvivo.module.personal.MessageCenterActivity;
import com.galvivo.module.personal.ScanActivity;
import com.galvivo.module.personal.UserInfoActivity;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.user.UserProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import helper.HistoryRecorder;
import testutil.TestBackend;
import utils.JsonParser;

@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /**
     * Public so other tests can reuse it. The fragment_class extra names the fragment to host, and
     * setup runs the activity through create, start and resume.
     */
    public static Activity open(Class<?> fragment) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonFragmentActivity.class);
        intent.putExtra("fragment_class", fragment.getName());
        return Robolectric.buildActivity(CommonFragmentActivity.class, intent).setup().get();
    }

    /** 机器忙时列表加载可能超过 TestBackend.await 的 5 秒 */
    public static void awaitLong(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Up to four rounds of TestBackend.await. A timeout in the first three rounds is swallowed
        // and the loop retries; the fourth rethrows. The loop also stops as soon as done is true;
        // for example, a condition that holds after 7 seconds fails round 0 and passes in round 1.
        for (int i = 0; i < 4 && !done.getAsBoolean(); i++) {
            try {
                TestBackend.await(done);
            } catch (AssertionError e) {
                if (i == 3) throw e;
            }
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** 点 id，返回打开的界面（CommonFragmentActivity 则为其中的 Fragment 类名） */
    private static String clickOpens(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so each call sees
        // only what its own click started; if the click started nothing, next is null and the call
        // fails.
        Intent next = shadowOf(activity).getNextStartedActivity();
        String fragment = next.getStringExtra("fragment_class");
        return fragment != null ? fragment : next.getComponent().getClassName();
    }

    @Test
    public void signedOutThenSignedIn() throws Exception {
        TestBackend.start();
        // Logging out first makes the page open signed out, whatever earlier tests left behind.
        UserProvider.getInstance().logout();
        Activity out = open(FragmentMine.class);
        assertEquals("登录/注册", text(out, R.id.tv_name));
        assertEquals("--", text(out, R.id.mine_points_num));
        // 登录才能用的入口先去登录
        assertEquals(ActivityLoginV2.class.getName(), clickOpens(out, R.id.layout_info));
        assertEquals(ActivityLoginV2.class.getName(), clickOpens(out, R.id.layout_favorite));
        assertEquals(ActivityLoginV2.class.getName(), clickOpens(out, R.id.mine_scan));
        assertEquals(ActivityLoginV2.class.getName(), clickOpens(out, R.id.layout_feedback));
        assertEquals(ActivityLoginV2.class.getName(), clickOpens(out, R.id.iv_msg));
        // Settings is the only entry here that opens without signing in.
        assertEquals(FragmentSetting.class.getName(), clickOpens(out, R.id.iv_setting));

        // Logs out again before signing in with the device code "demo", the backend user whose
        // VIP, balance, points and history values are asserted below.
        UserProvider.getInstance().logout();
        UserProvider.getInstance().requestLoginByUncode("demo", true, null);
        TestBackend.await(() -> UserProvider.getInstance().isLogin());
        Activity in = open(FragmentMine.class);
        assertEquals(UserProvider.getInstance().getUserInfo().getUser().getNickname(), text(in, R.id.tv_name));
        awaitLong(() -> text(in, R.id.mine_vip_text).equals("尊贵会员"));   // set when the refreshed user info arrives
        assertEquals("1.3万", text(in, R.id.tv_balance));
        assertEquals("不限", text(in, R.id.tv_play_count));
        assertEquals("3次", text(in, R.id.tv_down_count));
        assertEquals("+20", text(in, R.id.tv_sign));
        awaitLong(() -> text(in, R.id.mine_points_num).equals("100"));
        RecyclerView history = in.findViewById(R.id.history_recycle_view);
        // The demo user has two history entries on the backend.
        awaitLong(() -> history.getAdapter().getItemCount() == 2);
        // 更多功能（config.app.myPageExtends）
        assertEquals("更多服务", text(in, R.id.tv_page_items_title));

        assertEquals(UserInfoActivity.class.getName(), clickOpens(in, R.id.layout_info));
        assertEquals(FragmentFavorite.class.getName(), clickOpens(in, R.id.layout_favorite));
        assertEquals(ScanActivity.class.getName(), clickOpens(in, R.id.mine_scan));
        assertEquals(FragmentFeedbackHost.class.getName(), clickOpens(in, R.id.layout_feedback));
        assertEquals(MessageCenterActivity.class.getName(), clickOpens(in, R.id.iv_msg));
        assertEquals(IntegralCenterActivity.class.getName(), clickOpens(in, R.id.mine_points_redeem_btn));
        assertEquals(FragmentRecord.class.getName(), clickOpens(in, R.id.layout_record));
        assertEquals(ActivityShare.class.getName(), clickOpens(in, R.id.layout_qrcode));
        // Compared by class-name suffix rather than by a class reference.
        assertTrue(clickOpens(in, R.id.layout_download).endsWith("CacheVideoGroupListActivity"));
    }

    /** 主界面把登录与观看的通知交给“我的”页：观看记录条随之刷新 */
    @Test
    public void historyStripFollowsSignInAndWatching() throws Exception {
        TestBackend.start();
        UserProvider.getInstance().logout();
        r4.ConfigManager.getInstance().refresh();
        // Tab f1 must be in the loaded config before MainTabActivity builds its tab bar.
        TestBackend.await(() -> app.tab.TabFactory.findTabConfig("f1") != null);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.tab_bar).findViewWithTag("f1").performClick();
        View mine = main.getCurrentFragment().getView();
        RecyclerView history = mine.findViewById(R.id.history_recycle_view);
        // The history strip is empty while signed out.
        assertEquals(0, history.getAdapter().getItemCount());

        // 在“我的”页登录（本机设备码为后台替身里有观看记录的 demo）
        main.getSharedPreferences("user", 0).edit().putString("uncode", "demo").commit();
        mine.findViewById(R.id.layout_info).performClick();
        // Robolectric does not launch started activities itself, so the login screen is built from
        // the intent the click recorded.
        Activity login = Robolectric.buildActivity(ActivityLoginV2.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((ViewGroup) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2).performClick();
        awaitLong(() -> history.getAdapter().getItemCount() == 2);

        // 播放页记下观看
        HistoryRecorder.save(JsonParser.getInstance().fromJson("{\"id\":601,\"name\":\"地球脉动\"}", DramaBean.class));
        // A record for a new drama adds a third entry.
        awaitLong(() -> history.getAdapter().getItemCount() == 3);
        // Measuring and laying out at 1080 by 400 by hand makes the RecyclerView create child
        // views; the newest record is then the first child.
        history.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        history.layout(0, 0, 1080, 400);
        assertEquals("地球脉动", ((TextView) history.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
    }
}
