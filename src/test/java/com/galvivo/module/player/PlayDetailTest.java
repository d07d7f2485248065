/*
 * Reaches the drama detail page the way a user does: refresh the config, build the main tab, find
 * a card by its visible text, click it, and build the page from the recorded intent. The single
 * test then uses the page's features one after another, and each step waits for backend-driven
 * state before the next. Later steps read the episode, screen mode, favorite and account that
 * earlier steps leave behind.
 */
package com.galvivo.module.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dandanaixc.androie.R;
import com.galvivo.MainTabActivity;
import com.galvivo.card.CommentsTest;
import com.galvivo.cast.CastActivity;
import app.tab.TabFactory;
import com.galvivo.module.MineTest;
import com.galvivo.module.personal.FragmentFavorite;
import com.galvivo.player.ScreenType;
import com.galvivo.user.UserProvider;
import com.galvivo.views.widgets.RatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

import app.helper.PrefsHelper;
import app.state.PlayerScreenManager;
import testutil.Downloads;
import testutil.TestBackend;

/** 影片详情页：首页点一部剧 → 播第一集；选第二集、全屏与返回、收藏、评分、评论（落到这部剧） */
@RunWith(RobolectricTestRunner.class)
public class PlayDetailTest {

    /**
     * Depth-first search that returns the first TextView whose text matches exactly. Each
     * RecyclerView it passes is measured and laid out at 1080x8000, so items further down exist as
     * children. Re-laying out on every call also picks up data that arrived since the last poll.
     */
    static View find(View view, String text) {
        if (view instanceof RecyclerView) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1080, 8000);
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** 首页上点 漫长的季节，打开它的详情页并等到第一集在播 */
    static PlayDetailActvity openFromHome() throws Exception {
        // The main tab is built only after the refreshed config reports the expected default tab
        // id.
        r4.ConfigManager.getInstance().refresh();
        TestBackend.await(() -> TabFactory.getDefaultTabId().equals("f0"));
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        Downloads.awaitLong(() -> find(root, "漫长的季节") != null);
        View card = find(root, "漫长的季节");
        while (!card.hasOnClickListeners()) card = (View) card.getParent();
        card.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        PlayDetailActvity page = Robolectric.buildActivity(PlayDetailActvity.class, next).setup().get();
        // The page starts the first episode on its own. The test waits until it plays before using
        // the page.
        TestBackend.await(() -> page.getPlayerLayout().playerView.isPlaying());
        // Lays out the page's list, so the episode and comment views inside it exist.
        Downloads.layout(page.findViewById(R.id.recycler_view));
        return page;
    }

    @Test
    public void homeDramaPlaysItsEpisodesAndTakesFavouriteRatingAndComments() throws Exception {
        TestBackend.start();
        UserProvider.getInstance().logout();
        UserProvider.getInstance().requestLoginByUncode(UUID.randomUUID().toString(), true, null);
        TestBackend.await(() -> UserProvider.getInstance().isLogin());
        PlayDetailActvity page = openFromHome();
        PlayerDetailLayout layout = page.getPlayerLayout();
        assertTrue(layout.playerView.getUrl().endsWith("/media/201_1.mp4"));   // 后台解析出的地址
        assertEquals("漫长的季节", text(page, R.id.tv_movie_name));

        // 选第二集
        ((ViewGroup) page.findViewById(R.id.layout_episodes)).getChildAt(1).findViewById(R.id.layout_content).performClick();
        // Waits for both the second episode's URL and playback, since the URL can change before
        // playback resumes.
        TestBackend.await(() -> layout.playerView.getUrl().endsWith("/media/201_2.mp4") && layout.playerView.isPlaying());
        assertEquals(2, page.getCurrentVideo().getEpisode());

        // 投屏：投屏界面拿到这一集的片名
        page.findViewById(R.id.tv_cast).performClick();
        // peek does not consume the recorded intent, so the next call reads the same one for its
        // extras.
        assertEquals(CastActivity.class.getName(), shadowOf(page).peekNextStartedActivity().getComponent().getClassName());
        assertTrue(shadowOf(page).getNextStartedActivity().getStringExtra("name").startsWith("漫长的季节 (第02集)"));

        // 全屏键，再返回
        layout.playerView.getNormalController().holder.topLayout.findViewById(R.id.iv_scale).performClick();
        assertEquals(ScreenType.FULL_SCREEN_LANDSCAPE, PlayerScreenManager.getInstance().getScreenType());
        assertEquals(View.GONE, layout.infoView.getVisibility());
        // In full screen, back returns to the small portrait player instead of finishing the page.
        page.onBackPressed();
        assertEquals(ScreenType.MIN_SCREEN_PORTRAIT, PlayerScreenManager.getInstance().getScreenType());
        assertEquals(View.VISIBLE, layout.infoView.getVisibility());
        assertTrue(!page.isFinishing());

        // 收藏，在 我的 → 收藏 里看到
        page.findViewById(R.id.tv_favorite).performClick();
        TestBackend.await(() -> text(page, R.id.tv_favorite).equals("已收藏"));
        RecyclerView favorites = MineTest.open(FragmentFavorite.class).findViewById(R.id.recycler_view);
        // The account is new, so the detail page's favorite is the only entry.
        MineTest.awaitLong(() -> favorites.getAdapter().getItemCount() == 1);

        // 评分
        page.findViewById(R.id.rating_btn).performClick();
        Dialog rating = ShadowDialog.getLatestDialog();
        ((RatingBar) rating.findViewById(R.id.rating_bar)).setRating(4);
        rating.findViewById(R.id.btn_submit).performClick();
        TestBackend.await(() -> text(page, R.id.rating_btn).equals("我的评分 8.0分"));

        // 评论：一个字被拒，两个字以上发到这部剧（201），并出现在页面的评论列表里
        page.findViewById(R.id.tv_comment_input).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        // Resets the stored send time before each attempt, so the earlier attempt's timestamp
        // cannot affect the next send.
        PrefsHelper.getInstance().putLong("send_last_time", 0);
        ((EditText) input.findViewById(R.id.edit_content)).setText("好");
        input.findViewById(R.id.fl_btn_send).performClick();
        assertEquals("不能小于两个字符", ShadowToast.getTextOfLatestToast());
        PrefsHelper.getInstance().putLong("send_last_time", 0);
        ((EditText) input.findViewById(R.id.edit_content)).setText("第二集更精彩");
        input.findViewById(R.id.fl_btn_send).performClick();
        TestBackend.await(() -> "发送成功！".equals(ShadowToast.getTextOfLatestToast()));
        // Reads the comments the backend holds for this drama and checks the first one returned.
        assertEquals("第二集更精彩", CommentsTest.comments("movieId=201").get(0).getContent());
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // The list is laid out again on every poll, so the new comment's row gets created once it
        // arrives.
        TestBackend.await(() -> find(Downloads.layout(list), "第二集更精彩") != null);
    }
}
