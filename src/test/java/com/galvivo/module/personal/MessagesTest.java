package com.galvivo.module.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dandanaixc.androie.R;
import com.galvivo.MainTabActivity;
import com.galvivo.adapter.RecyclerListAdapter;
import com.galvivo.request.net.data.FeedbackReplyInfo;
import com.galvivo.request.net.data.UnreadMsgInfo;
import com.galvivo.request.utils.ApiCallback;
import com.galvivo.request.utils.ApiClient;
import com.galvivo.request.utils.FeedbackApi;
import com.galvivo.user.UserProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    private static void submit(String content) throws Exception {
        boolean[] done = {false};
        FeedbackApi.getInstance().submitFeedback("其他原因", content, "", new ApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                done[0] = true;
            }

            @Override
            public void onFailure(Throwable e) {
                // A failed submit throws rather than leaving done unset.
                throw new AssertionError(e);
            }
        });
        testutil.TestBackend.await(() -> done[0]);
    }

    private static RecyclerView list(Activity activity) throws Exception {
        RecyclerView rv = activity.findViewById(R.id.recycler_view);
        testutil.TestBackend.await(() -> !((RecyclerListAdapter) rv.getAdapter()).getItems().isEmpty()); // 不算加载更多的底部
        // Exact specs make the RecyclerView create its row views so getChildAt works.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    @Test
    public void feedbackRepliesAreMarkedReadWhenShown() throws Exception {
        FeedbackTest.signIn();
        submit("第一条反馈内容");
        submit("第二条反馈内容");
        Activity activity = Robolectric.buildActivity(FeedbackReplyListActivity.class).setup().get();
        assertEquals("反馈回复", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView rv = list(activity);
        assertEquals("感谢您的反馈，我们已经收到并会尽快处理！",
                ((TextView) rv.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        // The rows are marked read after the list shows, so this polls. A failed or short fetch
        // counts as not yet.
        testutil.TestBackend.await(() -> {
            try {
                List<FeedbackReplyInfo> stored = FeedbackTest.myFeedback();
                // Needs both submissions stored. Index 1 throws until then, and the catch keeps
                // waiting.
                return stored.get(0).isRead() && stored.get(1).isRead();
            } catch (Exception e) {
                return false;
            }
        });
        activity.findViewById(R.id.image_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void commentRepliesList() throws Exception {
        FeedbackTest.signIn();
        // A new user still has comment replies from seed data. The first is unread and the second
        // is read.
        Activity activity = Robolectric.buildActivity(CommentReplyListActivity.class).setup().get();
        RecyclerView rv = list(activity);
        assertEquals("影迷小王：同感，结局太震撼了", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, rv.getChildAt(0).findViewById(R.id.v_dot).getVisibility());
        assertEquals(View.GONE, rv.getChildAt(1).findViewById(R.id.v_dot).getVisibility());
    }

    @Test
    public void messageCenterDotsAndReadAll() throws Exception {
        FeedbackTest.signIn();
        submit("一条会被回复的反馈");
        // 主界面从后台读取未读数：1 条评论回复（种子数据）、1 条反馈回复
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        UnreadMsgInfo info = main.getUnreadMsgInfo();
        // The counts arrive later into this same info object, which is why polling it works.
        testutil.TestBackend.await(() -> info.feedbackUnreadCount == 1 && info.commentUnreadCount == 1);
        MessageCenterActivity.Launcher.launch(main, info);
        Intent intent = shadowOf(main).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(MessageCenterActivity.class, intent).setup().get();
        TextView commentDot = activity.findViewById(R.id.v_dot_common_msg);
        TextView feedbackDot = activity.findViewById(R.id.v_dot_feedback_msg);
        View readAll = activity.findViewById(R.id.tv_title_more);
        assertEquals(View.VISIBLE, commentDot.getVisibility());
        assertEquals("1", feedbackDot.getText().toString());
        // The read-all control is fully opaque while anything is unread, and 0.3 after.
        assertEquals(1.0f, readAll.getAlpha(), 0f);

        // onResume asked the main window to re-read the counts (DanmuEvent 6): that answer lands before "read all"
        java.lang.reflect.Field http = ApiClient.class.getDeclaredField("client");
        http.setAccessible(true);
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) http.get(ApiClient.getInstance())).dispatcher();
        // No running calls means the count refresh has answered, so it cannot land after read-all
        // and bring the dots back.
        testutil.TestBackend.await(() -> calls.runningCallsCount() == 0);
        readAll.performClick();
        testutil.TestBackend.await(() -> feedbackDot.getVisibility() == View.GONE);
        assertEquals(View.GONE, commentDot.getVisibility());
        assertEquals(0.3f, readAll.getAlpha(), 0f);
        testutil.TestBackend.await(() -> !info.hasNewMsg());
        assertTrue(FeedbackTest.myFeedback().get(0).isRead());

        activity.findViewById(R.id.tv_feedback_msg).performClick();
        assertEquals(FeedbackReplyListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The feedback entry was opened signed in. After logout the comment entry opens the login
        // page instead.
        UserProvider.getInstance().logout();
        activity.findViewById(R.id.tv_comment_msg).performClick();
        assertEquals(ActivityLoginV2.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(activity.isFinishing());
    }
}
