/*
 * Drives the drama page for id 201 through Robolectric against the local test backend, signed in
 * as a fresh random user before each test. Helpers find a comment card among the laid-out list
 * rows, type into and send the latest input dialog, and read comments back from the backend API,
 * so each check pairs a UI action with the state the server stored. Tests cover replying to and
 * voting on seed comment 901, hiding unapproved replies, the length and rate rules of the input
 * dialog and of danmu, the sign-in gate, and translation from the long-press menu.
 */
package com.galvivo.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dandanaixc.androie.R;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.danmu.DanmuManagerProvider;
import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.plugin.provider.IDanmuManagerProvider;
import com.galvivo.request.net.data.CommentBean;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.DramaVideosBean;
import com.galvivo.request.utils.ApiCallback;
import com.galvivo.request.utils.ApiClient;
import com.galvivo.user.UserProvider;
import com.galvivo.views.ReplyDialog;
import com.galvivo.views.popmenu.PopMenuManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import app.helper.PrefsHelper;
import app.module.ServiceLocator;
import testutil.Downloads;
import testutil.TestBackend;
import utils.JsonParser;

/** Comments on the drama page (PlayDetailActvity): reply (seen in the detail drawer), vote; the input rules; danmu; translation. */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {
    private PlayDetailActvity activity;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        // Clears any session left by an earlier test before signing in with a new random uncode.
        UserProvider.getInstance().logout();
        UserProvider.getInstance().requestLoginByUncode(UUID.randomUUID().toString(), true, null);
        TestBackend.await(() -> UserProvider.getInstance().isLogin());
        activity = Robolectric.buildActivity(PlayDetailActvity.class, new Intent(RuntimeEnvironment.getApplication(), PlayDetailActvity.class)
                .putExtra("id", 201)).setup().get();
        // The page loads its video asynchronously, and tests read getCurrentVideo, so setup waits
        // until it is set.
        TestBackend.await(() -> activity.getCurrentVideo() != null);
    }

    /** the page's comment card of this comment */
    private CommentCardImpl card(long commentId) throws Exception {
        // Only children currently attached to the RecyclerView are scanned, so a comment outside
        // the laid-out rows gives null and the caller fails on it.
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        TestBackend.await(() -> Downloads.layout(list).getAdapter().getItemCount() > 2);   // header, comments, footer
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child instanceof CommentCardImpl && ((CommentCardImpl) child).comment.getCommentId() == commentId) return (CommentCardImpl) child;
        }
        return null;
    }

    /** types text into the open input dialog and sends it (the send interval reset first) */
    private Dialog send(String text) {
        PrefsHelper.getInstance().putLong("send_last_time", 0);
        // Works on whatever dialog opened last, so the caller must open the input dialog before
        // calling.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_content)).setText(text);
        dialog.findViewById(R.id.fl_btn_send).performClick();
        // Runs the main-looper tasks queued by the send, such as toasts and the dialog's
        // dismissal, before the caller asserts; the dialog is returned so callers can check
        // isShowing.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /**
     * Reads comments straight from the backend API for the given raw query string, blocking until
     * the success callback stores the body. The response's data.list array is re-serialized with
     * Gson and mapped to CommentBean objects by the app's JsonParser.
     */
    public static List<CommentBean> comments(String query) throws Exception {
        AtomicReference<String> body = new AtomicReference<>();
        ApiClient.getInstance().get("/api/comment/getMovieCommentList.do?" + query, null, null, new ApiCallback<String>() {
            @Override
            public void onSuccess(String s) {
                body.set(s);
            }
        });
        // Only onSuccess sets the body, so this wait ends only when the request succeeds.
        TestBackend.await(() -> body.get() != null);
        String list = com.google.gson.JsonParser.parseString(body.get()).getAsJsonObject().getAsJsonObject("data").get("list").toString();
        return JsonParser.getInstance().fromJson(list, new com.google.gson.reflect.TypeToken<List<CommentBean>>() {}.getType());
    }

    @Test
    public void postCommentReplyAndVote() throws Exception {
        // a reply from the seed comment 901's card on the page reaches that comment
        CommentCardImpl card = card(901);
        // Tapping a comment's text opens the reply dialog that send then fills.
        card.holder.contentView.performClick();
        send("同意楼主");
        TestBackend.await(() -> card.holder.replyLayout.getVisibility() == View.VISIBLE);
        // The first entry the backend returns for commentId=901 must be the reply just sent.
        assertEquals("同意楼主", comments("commentId=901").get(0).getContent());

        // its replies open the detail drawer: the reply is in its list
        card.holder.replyLayout.performClick();
        // The drawer container holds the detail layout as its first child.
        CommentDetailLayout layout = (CommentDetailLayout) ((android.view.ViewGroup) activity.findViewById(R.id.comment_detail_layout)).getChildAt(0);
        RecyclerView list = layout.findViewById(R.id.recycler_view);
        // The detail list loads asynchronously, so this waits until a reply card is found anywhere
        // in its view tree.
        TestBackend.await(() -> find(Downloads.layout(list), CommentDetailReplyCardImpl.class) != null);
        assertEquals("同意楼主", find(list, CommentDetailReplyCardImpl.class).holder.contentView.getText().toString());
        CommentDetailHeaderView header = find(list, CommentDetailHeaderView.class);

        // a vote up counts once, a second tap takes it back
        header.holder.upView.performClick();
        // The label updates at once, before the server call completes: the seed count of 3 becomes
        // 4. The awaits below then poll the stored count, which goes back to 3 after the second
        // tap undoes the vote.
        assertEquals("4", header.holder.upView.getText().toString());
        TestBackend.await(() -> comment(901).getUpCount() == 4);
        header.holder.upView.performClick();
        TestBackend.await(() -> comment(901).getUpCount() == 3);
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * match in child order, or null when the tree has none.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private CommentBean comment(long id) {
        try {
            // Looks the comment up in movie 201's list. The checked exception from comments is
            // rethrown unchecked so the await conditions can call this, and null comes back when
            // the id is absent.
            for (CommentBean c : comments("movieId=201")) if (c.getCommentId() == id) return c;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return null;
    }

    @Test
    public void unapprovedRepliesAreSkippedNotLost() throws Exception {
        CommentCardImpl card = card(901);
        // Replaces the replies with one unapproved and one approved entry, parsed by the app's
        // JsonParser.
        card.comment.setReplies(JsonParser.getInstance().fromJson("[{\"approved\":false,\"content\":\"待审\",\"author\":{\"nickname\":\"甲\"}},"
                + "{\"approved\":true,\"content\":\"好看\",\"author\":{\"nickname\":\"乙\"}}]", new com.google.gson.reflect.TypeToken<List<CommentBean>>() {}.getType()));
        // Rebinding applies the new replies to the views.
        card.refreshViews();
        assertEquals(1, card.holder.replyLayout.getChildCount());   // the approved reply after the hidden one
        card.holder.replyLayout.performClick();                      // the detail header counts them
        // The model still holds both replies; only the view drops the unapproved one.
        assertEquals(2, card.comment.getReplies().size());
        card.comment.getAuthor().setDetail(null);
        // Passes as long as the tap does not throw for an author whose detail is null.
        card.holder.avatarView.performClick();                       // an author without detail: nothing to preview
    }

    @Test
    public void inputRules() throws Exception {
        DramaVideosBean video = activity.getCurrentVideo();
        activity.findViewById(R.id.tv_comment_input).performClick();
        // One character is below the two-character minimum.
        send("好");
        assertEquals("不能小于两个字符", ShadowToast.getTextOfLatestToast());
        // Builds a 101-character string: the char array starts as 101 NUL characters, each
        // replaced by the same character, one over the limit of 100.
        send(new String(new char[101]).replace('\0', '好'));
        assertEquals("输入不能大于100个字符", ShadowToast.getTextOfLatestToast());

        // danmu: up to 20 characters, a sent one is kept for the player
        ReplyDialog.openForDrama(activity, 1, video, "漫长的季节", null);
        send(new String(new char[21]).replace('\0', '弹'));
        assertEquals("输入不能大于20个字符", ShadowToast.getTextOfLatestToast());
        video.setCurTime(30);
        // A valid send closes the dialog.
        assertFalse(send("前方高能").isShowing());
        DanmuManagerProvider provider = (DanmuManagerProvider) ServiceLocator.getInstance().getService(IDanmuManagerProvider.class);
        // The newest sent danmu is at the end of the provider's list.
        assertEquals("前方高能", provider.getSentDanmu().get(provider.getSentDanmu().size() - 1).content);
        // right after a send the interval holds the next one back
        ReplyDialog.openForDrama(activity, 1, video, "漫长的季节", null);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_content)).setText("再来一条");
        // Clicks send without the helper, so send_last_time still holds the previous send and the
        // interval check refuses this one.
        ShadowDialog.getLatestDialog().findViewById(R.id.fl_btn_send).performClick();
        assertEquals("您发送频率过快，请稍后再试！", ShadowToast.getTextOfLatestToast());

        // signed out: the dialog does not open
        UserProvider.getInstance().logout();
        // Keeps the latest dialog so the identity check below proves no new dialog was created.
        Dialog last = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.tv_comment_input).performClick();
        assertEquals("登录后再操作吧", ShadowToast.getTextOfLatestToast());
        assertTrue(last == ShadowDialog.getLatestDialog());
    }

    @Test
    public void translateFromLongPress() throws Exception {
        CommentCardImpl card = card(901);
        // A long press on the content opens the pop menu; the second child of its content view
        // opens the translation dialog.
        card.holder.contentView.performLongClick();
        View menu = PopMenuManager.getInstance().getCurrent().getContentView();
        ((android.view.ViewGroup) menu).getChildAt(1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Before any answer arrives, the dialog shows the comment's own text.
        assertEquals(card.comment.getContent(), ((TextView) dialog.findViewById(R.id.translator_text)).getText().toString());
        // Lets the queued translation callback run on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());   // the stand-in engine answers nothing: the dialog closes
    }
}
