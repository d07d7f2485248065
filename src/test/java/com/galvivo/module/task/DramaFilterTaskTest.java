/*
 * Robolectric tests for screens opened through CommonFragmentActivity: the drama filter, the VIP
 * list, the member invite page, the task center and the functions grid. open runs a launcher,
 * takes the Intent it started from the application shadow and builds CommonFragmentActivity with
 * it, so each screen opens the way its callers open it, and fragment takes that activity's first
 * fragment. signIn logs in an account whose code is made unique by nanoTime and the static users
 * counter. The backend is started before every test.
 */
package com.galvivo.module.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dandanaixc.androie.R;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.base.BaseListFragment;
import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.module.FragmentFilterAll;
import com.galvivo.module.FragmentMember;
import com.galvivo.module.FragmentTaskCenter;
import com.galvivo.module.FragmentVips;
import com.galvivo.module.search.ActivitySearch;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.RespTask;
import com.galvivo.request.utils.ApiCallback;
import com.galvivo.user.UserProvider;
import com.galvivo.user.net.UserModel;
import com.galvivo.views.FunctionsLayout;
import com.galvivo.views.filter.FilterMenuBarViewN;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.helper.SpacingHelper;
import r4.ConfigManager;
import testutil.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class DramaFilterTaskTest {
    /**
     * Static, so codes stay distinct across tests in the same run.
     */
    private static int users;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    private static void signIn() throws Exception {
        // A one-element array lets the anonymous callback set a flag the await lambda can read.
        boolean[] done = {false};
        UserProvider.getInstance().requestLoginByUncode("tasks-" + System.nanoTime() + "-" + users++, true,
                new ApiCallback<UserModel>() { public void onSuccess(UserModel u) { done[0] = true; } });
        TestBackend.await(() -> done[0]);
    }

    /** 照调用方的方式打开：取出它启动的 Intent，用 CommonFragmentActivity 打开 */
    private static FragmentActivity open(Runnable launch) {
        launch.run();
        // Launchers start from the application context, so the intent is read from the
        // application's shadow rather than from an activity.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(CommonFragmentActivity.class, started).setup().get();
    }

    private static <T> T fragment(FragmentActivity activity) {
        // Casts to whatever type the caller assigns, relying on the screen's fragment being first
        // in the list.
        return (T) activity.getSupportFragmentManager().getFragments().get(0);
    }

    private static List<String> names(BaseListFragment fragment) {
        List<String> names = new ArrayList<>();
        // Every item's data must be a DramaBean, or the cast throws ClassCastException.
        for (CardItem item : fragment.getDataList()) names.add(((DramaBean) item.getData()).getName());
        return names;
    }

    @Test
    public void filterAllCombinesBaseParamsAndFilters() throws Exception {
        HashMap<String, String> base = new HashMap<>();
        base.put("searchActor", "姜文");
        base.put("orderBy", "id");
        FragmentActivity activity = open(() -> FragmentFilterAll.launch(RuntimeEnvironment.getApplication(), 1, base));
        FragmentFilterAll fragment = fragment(activity);
        // The base searchActor is passed on as searchKeys and the type id 1 given to launch
        // becomes typeId1.
        assertEquals("姜文", fragment.getRequestParams().get("searchKeys"));
        assertEquals("1", fragment.getRequestParams().get("typeId1"));
        assertTrue(!fragment.getRequestParams().containsKey("orderBy"));// 筛选自带参数后去掉基础的排序
        TestBackend.await(() -> names(fragment).equals(List.of("让子弹飞")));

        // 类型选“全部”、地区选“美国”：演员仍是姜文，没有结果；地区再回到“全部”
        FilterMenuBarViewN bar = activity.findViewById(R.id.filter_menu_bar);
        // Row 0's first option clears the type, so typeId1 must no longer be 1 while the results
        // stay the same.
        row(bar, 0).getChildAt(0).performClick();
        TestBackend.await(() -> names(fragment).equals(List.of("让子弹飞")) && !fragment.getRequestParams().get("typeId1").equals("1"));
        // Row 1's option at index 2 sets area to 美国, and with the actor filter kept the list
        // becomes empty.
        row(bar, 1).getChildAt(2).performClick();
        TestBackend.await(() -> fragment.getDataList().isEmpty());
        assertEquals("美国", fragment.getRequestParams().get("area"));

        activity.findViewById(R.id.iv_search).performClick();
        assertEquals(ActivitySearch.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    private static ViewGroup row(FilterMenuBarViewN bar, int index) {
        // Each filter row is the first child of the bar's child at the given index.
        return (ViewGroup) ((ViewGroup) bar.getChildAt(index)).getChildAt(0);
    }

    @Test
    public void vipsListsLockedDramasUnderHeaderCards() throws Exception {
        FragmentActivity activity = open(() -> CommonFragmentActivity.startFragment(RuntimeEnvironment.getApplication(), FragmentVips.class));
        FragmentVips fragment = fragment(activity);
        // The wait needs both list data and at least one header card before checking the items.
        TestBackend.await(() -> !fragment.getDataList().isEmpty() && activity.findViewById(R.id.layout_cards) != null
                && ((ViewGroup) activity.findViewById(R.id.layout_cards)).getChildCount() > 0);
        for (CardItem item : fragment.getDataList()) assertTrue(((DramaBean) item.getData()).isVip());
        // Every listed drama is VIP and fewer than ten are shown.
        assertTrue(fragment.getDataList().size() < 10);
    }

    @Test
    public void memberShowsInviteCodeLinkQrAndLevels() throws Exception {
        signIn();
        FragmentActivity activity = open(() -> CommonFragmentActivity.startFragment(RuntimeEnvironment.getApplication(), FragmentMember.class));
        String code = UserProvider.getInstance().getUserInfo().getUserDetail().getInviteCode();
        // The shown invite code must equal the one in the signed-in user's detail.
        assertEquals(code, ((TextView) activity.findViewById(R.id.tv_invite_code)).getText().toString());
        String link = com.galvivo.request.utils.EpisodeUtils.getShareUrl(-1);
        assertEquals(link, ((TextView) activity.findViewById(R.id.tv_link)).getText().toString());
        assertEquals("白银会员", ((TextView) activity.findViewById(R.id.tv_level)).getText().toString());
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.layout_content)).getChildCount());
        android.widget.ImageView qr = activity.findViewById(R.id.iv_qrcode);
        TestBackend.await(() -> qr.getDrawable() != null);
        assertTrue(new File(utils.BitmapUtils.getSaveDir(), e7.HashUtils.hash(link) + ".jpg").exists());// 二维码按链接缓存为文件

        activity.findViewById(R.id.btn_detail).performClick();
        assertEquals("com.galvivo.module.invite.ActivityInviteDetail", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void taskCenterGroupsTasksCreditsOnceAndSignsOncePerDay() throws Exception {
        signIn();
        FragmentActivity activity = open(() -> FragmentTaskCenter.start(RuntimeEnvironment.getApplication()));
        FragmentTaskCenter fragment = fragment(activity);
        // Six items: two header items whose data is the group name, each followed by two task
        // items.
        TestBackend.await(() -> fragment.getDataList().size() == 6);
        List<Integer> types = new ArrayList<>();
        for (CardItem item : fragment.getDataList()) types.add(item.getType());
        assertEquals(List.of(47, 46, 46, 47, 46, 46), types);
        assertEquals("每日任务", fragment.getDataList().get(0).getData());
        assertEquals("分享任务", fragment.getDataList().get(3).getData());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_withdraw).getVisibility());// 提现比率为 0
        TextView today = activity.findViewById(R.id.tv_point_value);
        // +0 before any task is done.
        assertEquals("+0", today.getText().toString());

        TaskHelper.getInstance().complete(TaskHelper.TaskType.FEEDBACK);// 完成任务：后台记金币，任务中心重新加载
        // After the feedback task, today's value becomes +20 and item 2, the second task under
        // 每日任务, has status 1.
        TestBackend.await(() -> "+20".equals(today.getText().toString()));
        assertEquals(1, ((RespTask) fragment.getDataList().get(2).getData()).getStatus());

        // The balance is read before signing so the reward can be checked as an exact difference.
        long before = SpacingHelper.getBalance();
        activity.findViewById(R.id.iv_sign_btn).performClick();
        TextView signMsg = activity.findViewById(R.id.tv_sign_msg);
        TestBackend.await(() -> "签到成功".equals(signMsg.getText().toString()));
        assertEquals(before + SpacingHelper.getSignReward(), SpacingHelper.getBalance());
        // A second tap the same day shows the already-signed toast and leaves the balance
        // unchanged.
        activity.findViewById(R.id.iv_sign_btn).performClick();
        assertEquals("您今天已签到！", ShadowToast.getTextOfLatestToast());
        assertEquals(before + SpacingHelper.getSignReward(), SpacingHelper.getBalance());
    }

    @Test
    public void functionsGridShowsVisibleEntriesAndOpensOne() throws Exception {
        ConfigManager.getInstance().refresh();
        // The function list config must be loaded before the layout is built, since the grid is
        // filled from it.
        TestBackend.await(() -> !ConfigManager.getInstance().getList("config.function.list", Object.class, new ArrayList<>()).isEmpty());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Built directly on a plain Activity with a null attribute set.
        FunctionsLayout layout = new FunctionsLayout(activity, null);
        ViewGroup grid = layout.findViewById(R.id.grid_view);
        assertEquals(View.VISIBLE, layout.getVisibility());
        // Two entries are shown, the first named 搜索, and tapping it opens ActivitySearch.
        assertEquals(2, grid.getChildCount());
        assertEquals("搜索", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        grid.getChildAt(0).performClick();
        assertEquals(ActivitySearch.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
