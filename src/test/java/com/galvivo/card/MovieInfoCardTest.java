package com.galvivo.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dandanaixc.androie.R;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.module.MineTest;
import com.galvivo.module.personal.ActivityShare;
import com.galvivo.module.personal.FragmentFavorite;
import com.galvivo.request.net.data.ConfigRoomPluginInfo;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.utils.ApiCallback;
import com.galvivo.request.utils.DramaRepository;
import com.galvivo.user.UserProvider;
import com.galvivo.views.DialogDownloadEpisodeSelector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

import r4.ConfigManager;
import testutil.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class MovieInfoCardTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** 影片 201 的详情卡（配置已取到） */
    private static MovieInfoCardImpl card(Activity activity) throws Exception {
        ConfigManager.getInstance().refresh();
        TestBackend.await(() -> ConfigManager.getInstance().getConfig("watchTogether", ConfigRoomPluginInfo.class, null) != null);
        DramaBean[] drama = new DramaBean[1];
        DramaRepository.getInstance().loadDrama(201, new ApiCallback<DramaBean>() {
            @Override
            public void onSuccess(DramaBean data) {
                drama[0] = data;
            }
        });
        TestBackend.await(() -> drama[0] != null);
        MovieInfoCardImpl card = new MovieInfoCardImpl(activity);
        activity.setContentView(card);
        card.bindData(new CardItem(drama[0]));
        return card;
    }

    @Test
    public void signedInUserFavouritesTheDramaAndOpensItsActions() throws Exception {
        TestBackend.start();
        UserProvider.getInstance().logout();
        UserProvider.getInstance().requestLoginByUncode(UUID.randomUUID().toString(), true, null);
        TestBackend.await(() -> UserProvider.getInstance().isLogin());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MovieInfoCardImpl card = card(activity);
        assertEquals("漫长的季节", text(card, R.id.tv_movie_name));
        assertEquals("一桩旧案牵出三个家庭的命运。", text(card, R.id.tv_info));
        assertEquals("范伟,秦昊", text(card, R.id.tv_actor));
        assertEquals("本站影片仅供试看，请支持正版", text(card, R.id.tv_des_tips));
        assertEquals(View.VISIBLE, card.findViewById(R.id.tv_room).getVisibility());

        card.findViewById(R.id.tv_favorite).performClick();
        TestBackend.await(() -> text(card, R.id.tv_favorite).equals("已收藏"));
        Activity favorites = MineTest.open(FragmentFavorite.class);
        RecyclerView list = favorites.findViewById(R.id.recycler_view);
        MineTest.awaitLong(() -> list.getAdapter().getItemCount() == 1);

        card.findViewById(R.id.tv_share).performClick();
        assertEquals(ActivityShare.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        card.findViewById(R.id.tv_feedback).performClick();
        assertEquals("漫长的季节", shadowOf(activity).getNextStartedActivity().getStringExtra("movieName"));
        card.findViewById(R.id.tv_download).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogDownloadEpisodeSelector);

        // 再点取消收藏
        card.findViewById(R.id.tv_favorite).performClick();
        TestBackend.await(() -> text(card, R.id.tv_favorite).equals("收藏"));
    }

    @Test
    public void favouriteNeedsSignIn() throws Exception {
        TestBackend.start();
        UserProvider.getInstance().logout();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MovieInfoCardImpl card = card(activity);
        card.findViewById(R.id.tv_favorite).performClick();
        assertEquals("请登录后再操作！", ShadowToast.getTextOfLatestToast());
        assertEquals("收藏", text(card, R.id.tv_favorite));
    }
}
