package com.galvivo.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.dandanaixc.androie.R;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.DramaVideosBean;
import com.galvivo.user.UserProvider;
import com.galvivo.views.widgets.RatingBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.room.RoomSocketManager;
import events.CloseEvent;
import events.EpisodeSelectEvent;
import testutil.TestBackend;
import utils.JsonParser;

/** The drama page's cards: rating (sign-in first, kept per drama), episode buttons, the detail card. */
@RunWith(RobolectricTestRunner.class)
public class DramaCardsTest {
    private final List<Object> events = new ArrayList<>();
    private Activity activity;
    private DramaBean drama;

    @Subscribe
    public void onEvent(EpisodeSelectEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onEvent(CloseEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        UserProvider.getInstance().logout();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        drama = JsonParser.getInstance().fromJson("{\"id\":201,\"name\":\"漫长的季节\",\"director\":\"辛爽\",\"brief\":\"东北小城的往事\",\"coverImage\":{\"thumbnailPath\":\"\"},\"stars\":9.4,\"starsCount\":120,"
                + "\"videos\":[{\"episode\":1,\"title\":\"第1集\",\"titleOld\":\"01\"},{\"episode\":2,\"title\":\"第2集\",\"titleOld\":\"02\"}]}", DramaBean.class);
    }

    @Test
    public void ratingNeedsSignInAndIsKept() throws Exception {
        MovieRatingCardImpl card = new MovieRatingCardImpl(activity);
        card.bindData(new CardItem(drama));
        TextView button = card.findViewById(R.id.rating_btn);
        assertEquals("我要去评分", button.getText().toString());
        button.performClick();
        assertEquals("请登录后再试！", ShadowToast.getTextOfLatestToast());
        TestBackend.await(() -> UserProvider.getInstance().isLogin());   // the click signed in in the background

        button.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.rating_bar)).setRating(4);
        dialog.findViewById(R.id.btn_submit).performClick();
        TestBackend.await(() -> !dialog.isShowing());
        assertEquals("我的评分 8.0分", button.getText().toString());
        assertEquals("121人已评", ((TextView) card.findViewById(R.id.rating_count)).getText().toString());
    }

    @Test
    public void episodeButtonMarksAndSelects() {
        EventBus.getDefault().register(this);
        try {
            EpisodeSelectorCardImpl card = new EpisodeSelectorCardImpl(activity, 2);
            CardItem item = new CardItem(0, drama.getVideos().get(1), drama);
            item.setEditable(true);
            card.bindData(item);
            assertEquals("02", ((TextView) card.findViewById(R.id.tv_name)).getText().toString());
            card.findViewById(R.id.layout_content).performClick();
            assertTrue(item.isSelected() && card.findViewById(R.id.layout_content).isSelected());
            assertEquals("2", RoomSocketManager.getInstance().videoNum);
            assertEquals("1", ((EpisodeSelectEvent) events.get(0)).episode);

            MovieDetailCardImpl detail = new MovieDetailCardImpl(activity);
            detail.bindData(new CardItem(drama));
            assertEquals("辛爽", ((TextView) detail.findViewById(R.id.tv_director)).getText().toString());
            assertEquals("9.4分", ((TextView) detail.findViewById(R.id.tv_movie_rating)).getText().toString());
            detail.findViewById(R.id.iv_close).performClick();
            assertTrue(events.get(1) instanceof CloseEvent);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
