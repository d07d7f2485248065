/*
 * Tests the points shop, redemption, points history and the rights check against the test backend.
 * Before each test, signIn creates a new account, whose balance the tests expect to be 100, and
 * clears the RightsManager singleton's cached rights. The tests then drive IntegralCenterActivity,
 * IntegralDetailsListActivity and IntegralTaskManager, sometimes calling FeedbackApi directly to
 * set up or read backend state. EventBus's default bus and RightsManager are shared across tests,
 * so anything registered or stored is undone or reset.
 */
package com.galvivo.module.integral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dandanaixc.androie.R;
import com.galvivo.request.utils.ApiCallback;
import com.galvivo.request.utils.FeedbackApi;
import com.galvivo.request.utils.NetConfig;
import com.galvivo.user.UserProvider;
import com.galvivo.user.net.UserModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import events.RightsChangedEvent;
import rights.RightsManager;
import testutil.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class IntegralTest {
    /**
     * Counts sign-ins during the run. Together with nanoTime it makes every device code differ, so
     * each test starts as a fresh account.
     */
    private static int users;

    @Before
    public void signIn() throws Exception {
        TestBackend.start();
        boolean[] done = {false};
        UserProvider.getInstance().requestLoginByUncode("integral-" + System.nanoTime() + "-" + users++, true,
                new ApiCallback<UserModel>() { public void onSuccess(UserModel u) { done[0] = true; } });
        TestBackend.await(() -> done[0]);
        // Clears rights left by earlier tests, so the myRightsTypeList checks only see this test's
        // redemptions.
        RightsManager.getInstance().setRights(null);
    }

    @Test
    public void shopShowsPointsAndRedeemsAGood() throws Exception {
        IntegralCenterActivity activity = Robolectric.buildActivity(IntegralCenterActivity.class).setup().get();
        TextView points = activity.findViewById(R.id.integral_number);
        RecyclerView rv = activity.findViewById(R.id.recycler_view);
        // Waits for the starting balance of 100 and at least four items. That guarantees the task
        // header and the goods indexed below are bound before layout.
        TestBackend.await(() -> "100".equals(points.getText().toString()) && rv.getAdapter().getItemCount() >= 4);
        String name = UserProvider.getInstance().getUserInfo().getUser().getName();
        assertEquals(name, ((TextView) activity.findViewById(R.id.integral_user_name)).getText().toString());
        List<View> cards = layout(rv);
        assertEquals("看视频领积分", ((TextView) cards.get(0).findViewById(R.id.title)).getText().toString());
        assertEquals("1天会员", ((TextView) cards.get(1).findViewById(R.id.integral_title)).getText().toString());
        // The one-day good costs 60, so a successful redeem should leave 100 - 60 = 40.
        assertEquals("60", ((TextView) cards.get(1).findViewById(R.id.integral_award)).getText().toString());

        // get points: the ad stand-in has no ad
        cards.get(0).findViewById(R.id.get_points).performClick();
        assertEquals("暂无视频", ShadowToast.getTextOfLatestToast());

        // Clicking a good selects it and shows its label. The redeem button below acts on that
        // selection.
        cards.get(1).findViewById(R.id.integral_container).performClick();
        assertEquals(View.VISIBLE, cards.get(1).findViewById(R.id.integral_label).getVisibility());
        RightsListener listener = new RightsListener();
        // Registered before the click, so the RightsChangedEvent posted on success is not missed.
        // The finally block unregisters it from the shared default bus even if the await fails.
        EventBus.getDefault().register(listener);
        try {
            activity.findViewById(R.id.integral_redeem).performClick();
            TestBackend.await(() -> "40".equals(points.getText().toString()) && listener.changed);
        } finally {
            EventBus.getDefault().unregister(listener);
        }
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        // Redeeming this good leaves rights type 1 as the only entry.
        assertEquals(List.of(1), RightsManager.getInstance().myRightsTypeList);

        activity.findViewById(R.id.tv_title_more).performClick();
        assertEquals(IntegralDetailsListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void redeemWithoutEnoughPointsFails() throws Exception {
        ActivityController<IntegralCenterActivity> controller = Robolectric.buildActivity(IntegralCenterActivity.class).setup();
        IntegralCenterActivity activity = controller.get();
        TextView points = activity.findViewById(R.id.integral_number);
        RecyclerView rv = activity.findViewById(R.id.recycler_view);
        TestBackend.await(() -> "100".equals(points.getText().toString()) && rv.getAdapter().getItemCount() >= 4);
        // The selected good costs more than the 100 points the account holds.
        layout(rv).get(2).findViewById(R.id.integral_container).performClick(); // 7天会员: 300 points
        activity.findViewById(R.id.integral_redeem).performClick();
        String[] error = {null};
        // Exchanging good "2" directly brings the backend's error text out through onError.
        FeedbackApi.getInstance().exchange("2", new ApiCallback<String>() {
            public void onError(Throwable e) { error[0] = e.getMessage(); }
        });
        TestBackend.await(() -> error[0] != null);
        assertEquals("积分不足", error[0]);
        // The sleeps give the redeem request and the reload on resume time to finish on their own
        // threads. Idling the main looper then runs the callbacks they posted, before the asserts
        // check that no toast appeared and that nothing changed.
        Thread.sleep(200);
        controller.pause().resume(); // the info reloads on resume
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("100", points.getText().toString());
        assertTrue(RightsManager.getInstance().myRightsTypeList.isEmpty());
    }

    @Test
    public void historyListsIncomeAndSpending() throws Exception {
        // Two calls are outstanding, and each success takes one off. Waiting for 1 and then 0
        // makes the reward happen before the exchange on the backend.
        int[] left = {2};
        ApiCallback<String> count = new ApiCallback<String>() { public void onSuccess(String s) { left[0]--; } };
        FeedbackApi.getInstance().queryTask("1", count); // a verified reward: +20
        TestBackend.await(() -> left[0] == 1);
        FeedbackApi.getInstance().exchange("3", count);   // 下载加速: -80
        TestBackend.await(() -> left[0] == 0);

        IntegralDetailsListActivity activity = Robolectric.buildActivity(IntegralDetailsListActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.recycler_view);
        TestBackend.await(() -> rv.getAdapter().getItemCount() >= 2);
        List<View> rows = layout(rv);
        // The exchange was made second and appears as row 0, so the history lists the newest entry
        // first.
        TextView spend = rows.get(0).findViewById(R.id.details);
        TextView income = rows.get(1).findViewById(R.id.details);
        assertEquals("兑换 下载加速", ((TextView) rows.get(0).findViewById(R.id.title)).getText().toString());
        assertEquals("-80", spend.getText().toString());
        assertEquals("+20", income.getText().toString());
        // Spending is shown in the gray text color and income in the income color. The icons below
        // also come from different drawable resources.
        assertEquals(activity.getColor(R.color.colorTextGray), spend.getCurrentTextColor());
        assertEquals(activity.getColor(R.color.colorIntegralIncome), income.getCurrentTextColor());
        assertNotEquals(shadowOf(((android.widget.ImageView) rows.get(0).findViewById(R.id.icon)).getDrawable()).getCreatedFromResId(),
                shadowOf(((android.widget.ImageView) rows.get(1).findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
        assertTrue(((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) activity.findViewById(R.id.layout_refresh)).isEnabled());
    }

    @Test
    public void checkPowerStoresRightsAndPostsEvent() throws Exception {
        boolean[] done = {false};
        // Redeems good "1" first, so the backend has a right for checkPower to fetch and store.
        FeedbackApi.getInstance().exchange("1", new ApiCallback<String>() { public void onSuccess(String s) { done[0] = true; } });
        TestBackend.await(() -> done[0]);
        boolean[] completed = {false};
        // checkPower stores the fetched rights in RightsManager. The test confirms the type list
        // and that the info map is keyed by the string "1".
        IntegralTaskManager.Companion.obtain().checkPower(() -> completed[0] = true);
        TestBackend.await(() -> completed[0]);
        assertEquals(List.of(1), RightsManager.getInstance().myRightsTypeList);
        assertTrue(RightsManager.getInstance().getRightsInfo().containsKey("1"));
    }

    @Test
    public void checkPowerFallsBackAfterThreeSeconds() throws Exception {
        // Binding port 0 takes a free port. The socket never reads or writes, so the request hangs
        // instead of failing. Closing the resource frees the port afterward.
        try (ServerSocket silent = new ServerSocket(0)) { // accepts, never answers
            NetConfig.setBaseUrl("http://127.0.0.1:" + silent.getLocalPort());
            boolean[] completed = {false};
            IntegralTaskManager.Companion.obtain().checkPower(() -> completed[0] = true);
            // idleFor moves Robolectric's main-looper clock forward and runs tasks that come due.
            // Nothing fires by 2900 ms, but it does by 3100 ms, so the fallback fires after more
            // than 2900 ms and no later than 3100 ms.
            shadowOf(Looper.getMainLooper()).idleFor(2900, TimeUnit.MILLISECONDS);
            assertFalse(completed[0]);
            shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
            assertTrue(completed[0]);
        }
    }

    /**
     * A subscriber that records whether a RightsChangedEvent arrived while it was registered.
     */
    public static class RightsListener {
        boolean changed;

        @Subscribe
        public void onRightsChanged(RightsChangedEvent event) {
            changed = true;
        }
    }

    /** lays the list out and returns its item views (the shop's first is the task header) */
    private static List<View> layout(RecyclerView rv) {
        // Only item views that fit within 1920 px are created, so callers can index only as far as
        // the visible rows.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        List<View> views = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            views.add(rv.getChildAt(i));
        }
        return views;
    }
}
