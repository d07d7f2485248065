/*
 * Tests the feedback form that CommonFragmentActivity hosts: validation toasts, single-choice tag
 * chips, a submit that the backend stores, a submit that outlives its activity, the entry from a
 * drama page, and the per-device submission cap. Before each test, setUp signs in a new account,
 * so myFeedback returns only entries made in that test. The form, sign-in state, the stored
 * feedback_count and EventBus events all play a part, so the order of steps inside each test
 * matters.
 */
package com.galvivo.module.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dandanaixc.androie.R;
import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.module.task.TaskHelper;
import com.galvivo.request.net.data.FeedbackReplyInfo;
import com.galvivo.request.net.data.JsonResponse;
import com.galvivo.request.utils.ApiCallback;
import com.galvivo.request.utils.ApiClient;
import com.galvivo.user.UserProvider;
import com.galvivo.views.FeedbackTextButton;
import com.galvivo.views.widgets.FlowLayout;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.helper.PrefsHelper;
import event.FeedbackSubmitEvent;
import testutil.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /** 以新设备码登录（每个测试一个新用户） */
    static void signIn() throws Exception {
        TestBackend.start();
        // Logging out first means the isLogin wait below shows the new account's login, not an
        // older session.
        UserProvider.getInstance().logout();
        UserProvider.getInstance().requestLoginByUncode(UUID.randomUUID().toString(), true, null);
        TestBackend.await(() -> UserProvider.getInstance().isLogin());
    }

    /** 当前用户的反馈（含回复） */
    static List<FeedbackReplyInfo> myFeedback() throws Exception {
        List<FeedbackReplyInfo> list = new ArrayList<>();
        boolean[] done = {false};
        ApiClient.getInstance().get("/api/ex/v3/message/getReplyList", null, null, new ApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // The TypeToken passes the full generic list type, so Gson builds
                // FeedbackReplyInfo objects instead of plain maps.
                list.addAll((List<FeedbackReplyInfo>) new JsonResponse(data).getDataList(new TypeToken<ArrayList<FeedbackReplyInfo>>() {}.getType()));
                done[0] = true;
            }
        });
        TestBackend.await(() -> done[0]);
        return list;
    }

    private Activity open(Class<?> fragment, Intent extras) {
        // Copies the caller's extras first, then names the fragment class that
        // CommonFragmentActivity is to host.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonFragmentActivity.class).putExtras(extras);
        intent.putExtra("fragment_class", fragment.getName());
        return Robolectric.buildActivity(CommonFragmentActivity.class, intent).setup().get();
    }

    /**
     * Fills both fields and presses submit. The result is either a validation toast or a request.
     */
    private void fill(Activity activity, String content, String contact) {
        ((EditText) activity.findViewById(R.id.edit_content)).setText(content);
        ((EditText) activity.findViewById(R.id.edit_contact)).setText(contact);
        activity.findViewById(R.id.btn_submit).performClick();
    }

    @Before
    public void setUp() throws Exception {
        signIn();
    }

    @Test
    public void feedbackFormStoresAndCloses() throws Exception {
        Activity activity = open(FragmentFeedback.class, new Intent());
        FlowLayout chips = activity.findViewById(R.id.grid_view);
        // The plain form shows 11 tag chips, and the first is selected by default. Selecting
        // another clears it, so only one tag is chosen.
        assertEquals(11, chips.getChildCount());
        assertTrue(chips.getChildAt(0).findViewById(R.id.tv_name).isSelected());
        chips.getChildAt(1).performClick();
        assertFalse(chips.getChildAt(0).findViewById(R.id.tv_name).isSelected());

        // A single character is under the 5-character minimum.
        fill(activity, "卡", "");
        assertEquals("问题描述不能大于200字符，或小于5个字符", ShadowToast.getTextOfLatestToast());
        // Nine characters pass, and an empty contact is accepted. A too-short contact fails in
        // another test.
        fill(activity, "视频一直缓冲放不了", "");
        TestBackend.await(activity::isFinishing);
        assertEquals("提交成功，感谢您的反馈！", ShadowToast.getTextOfLatestToast());
        assertTrue(TaskHelper.getInstance().isCompleted(TaskHelper.TaskType.FEEDBACK));
        List<FeedbackReplyInfo> stored = myFeedback();
        assertEquals(1, stored.size());
        // The stored tag is the label of the chip clicked above, not the default.
        assertEquals("无法下载", stored.get(0).getTag());
        assertEquals("视频一直缓冲放不了", stored.get(0).getContent());
    }

    @Test
    public void leavingBeforeTheAnswerIsSafe() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonFragmentActivity.class)
                .putExtra("fragment_class", FragmentFeedback.class.getName());
        ActivityController<CommonFragmentActivity> c = Robolectric.buildActivity(CommonFragmentActivity.class, intent).setup();
        fill(c.get(), "视频一直缓冲放不了", "");
        // The activity is destroyed before the reply comes back. The success toast still appearing
        // shows that the callback finishes without the view.
        c.pause().stop().destroy();
        TestBackend.await(() -> "提交成功，感谢您的反馈！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void formRulesSignInAndContact() throws Exception {
        Activity activity = open(FragmentFeedback.class, new Intent());
        // Empty content gets its own message, checked before the length rule.
        fill(activity, "", "");
        assertEquals("问题描述不能为空", ShadowToast.getTextOfLatestToast());
        // 201 characters is one over the 200 limit.
        fill(activity, "x".repeat(201), "");
        assertEquals("问题描述不能大于200字符，或小于5个字符", ShadowToast.getTextOfLatestToast());
        // A 3-character contact is under the 5-character minimum.
        fill(activity, "正常的描述内容", "qq1");
        assertEquals("联系方式不能大于200字符，或小于5个字符", ShadowToast.getTextOfLatestToast());
        UserProvider.getInstance().logout();
        // Valid input after logout is refused with the sign-in toast, and the page stays open.
        fill(activity, "正常的描述内容", "");
        assertEquals("请登录后再试！", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    /**
     * Counts FeedbackSubmitEvent posts while registered.
     */
    public static class Events {
        int submitted;

        @Subscribe
        public void onSubmit(FeedbackSubmitEvent event) {
            submitted++;
        }
    }

    @Test
    public void feedbackButtonOpensPageThatSubmitsAndClears() throws Exception {
        Activity drama = Robolectric.buildActivity(Activity.class).setup().get();
        FeedbackTextButton button = new FeedbackTextButton(drama);
        button.setFeedbackTarget(101, "流浪地球");
        // The click starts the feedback page with the movie id and the source label as intent
        // extras.
        button.performClick();
        Intent started = shadowOf(drama).getNextStartedActivity();
        assertEquals(101, started.getIntExtra("movieId", 0));
        assertEquals("电影观看页", started.getStringExtra("source"));

        // The recorded intent is used to build the page, because Robolectric does not launch it.
        Activity activity = Robolectric.buildActivity(CommonFragmentActivity.class, started).setup().get();
        // This entry shows 12 chips, one more than the plain form.
        assertEquals(12, ((FlowLayout) activity.findViewById(R.id.grid_view)).getChildCount());
        Events events = new Events();
        EventBus.getDefault().register(events);
        fill(activity, "更新太慢了吧", "13800000000");
        fill(activity, "更新太慢了吧", "13800000000"); // 提交中再点被忽略
        TestBackend.await(() -> events.submitted == 1);
        EventBus.getDefault().unregister(events);
        // After a submit from this entry, the content is cleared and the page stays open, unlike
        // the plain form, which finishes.
        assertEquals("", ((TextView) activity.findViewById(R.id.edit_content)).getText().toString());
        assertFalse(activity.isFinishing());
        // Each successful submit increases the stored count, here from 0 to 1.
        assertEquals(1, PrefsHelper.getInstance().getInt("feedback_count", 0));
        assertEquals(1, myFeedback().size());

        activity.findViewById(R.id.layout_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusesAfter21Submissions() throws Exception {
        // Pre-sets the count that makes the next submit be refused.
        PrefsHelper.getInstance().putInt("feedback_count", 21);
        // Started with the application context, so the intent is read from the application's
        // shadow.
        FragmentFeedbackHost.start(RuntimeEnvironment.getApplication(), "个人中心");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(CommonFragmentActivity.class, started).setup().get();
        fill(activity, "第二十二条反馈", "");
        assertEquals("您反馈的意见数量过多！", ShadowToast.getTextOfLatestToast());
        // The refused submit never reached the backend.
        assertTrue(myFeedback().isEmpty());
    }
}
