package app.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.galvivo.MainTabActivity;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.card.FeedCarouseImageCardImpl;
import com.galvivo.module.personal.ActivityLoginV2;
import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.module.search.ActivitySearch;
import com.galvivo.module.theme.ThemeCenterActivity;
import com.galvivo.request.net.data.ConfigIndexCarousel;
import com.galvivo.third.web.ActivityCommonWeb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LinkOpenerTest {

    /**
     * Robolectric removes the returned intent from the shadow's queue, so each assertion sees only
     * what the preceding routeUri started. If nothing was started, this throws
     * NullPointerException instead of failing an assertion.
     */
    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void routesEachPathToItsScreenAndPointsCenterAsksForSignIn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinkOpener.routeUri(activity, "app://x/navigate/web-view?url=http://127.0.0.1/a");
        assertEquals(ActivityCommonWeb.class.getName(), next(activity));
        LinkOpener.routeUri(activity, "app://x/navigate/video?id=7&cover=c");
        assertEquals(PlayDetailActvity.class.getName(), next(activity));
        LinkOpener.routeUri(activity, "app://x/navigate/video-search-result?q=地球");
        assertEquals(ActivitySearch.class.getName(), next(activity));
        LinkOpener.routeUri(activity, "app://x/navigate/theme-center");
        assertEquals(ThemeCenterActivity.class.getName(), next(activity));
        // The points-center path is expected to land on ActivityLoginV2, not on a points screen,
        // in this test activity.
        LinkOpener.routeUri(activity, "app://x/navigate/points-center");
        assertEquals(ActivityLoginV2.class.getName(), next(activity));
    }

    /** 主界面处理打开它的链接和之后的新链接：movieId 打开影片页 */
    @Test
    public void mainWindowOpensTheDramaOfAMovieIdLink() throws Exception {
        testutil.TestBackend.start();
        Intent link = new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class).setData(Uri.parse("app://x/open?movieId=9"));
        ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class, link).setup();
        Intent detail = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(PlayDetailActvity.class.getName(), detail.getComponent().getClassName());
        // The movieId query value 9 becomes the int extra "id"; a missing extra would read as the
        // default 0.
        assertEquals(9, detail.getIntExtra("id", 0));
        main.recreate(); // 旋转屏幕：同一个链接不再打开
        // main.get() now returns the recreated instance, whose queue must stay empty.
        assertNull(shadowOf(main.get()).getNextStartedActivity());
        main.newIntent(new Intent().setData(Uri.parse("app://x/open?movieId=12")));
        // A second link, movieId=12, passed to the live instance still opens a detail screen, this
        // time with id 12.
        assertEquals(12, shadowOf(main.get()).getNextStartedActivity().getIntExtra("id", 0));
    }

    @Test
    public void bannerImageOpensItsLink() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FeedCarouseImageCardImpl card = new FeedCarouseImageCardImpl(activity);
        ConfigIndexCarousel.ListBean banner = utils.JsonParser.getInstance().fromJson(
                "{\"title\":\"新片\",\"cover\":\"\",\"link\":\"app://x/navigate/video?id=3\"}", ConfigIndexCarousel.ListBean.class);
        card.bindData(new CardItem(banner));
        // Clicking the thumbnail routes the bound banner link, so the started intent carries id 3
        // from the link's query.
        card.findViewById(com.dandanaixc.androie.R.id.iv_thumb).performClick();
        assertEquals(3, shadowOf(activity).getNextStartedActivity().getIntExtra("id", 0));
    }
}
