/*
 * Checks two home-page widgets against the test backend. A section card is fed real drama-list
 * data and must show it three at a time, switch to the next three on refresh, and open the full
 * list on "more". The followed-dramas layout must stay hidden for a brand-new account, then show
 * the three dramas the seeded account follows after that account signs in and the layout reloads.
 */
package com.galvivo.module.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dandanaixc.androie.R;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.card.MovieDynamicCardImpl;
import com.galvivo.module.feed.ActivityMoreMovieList;
import com.galvivo.request.net.data.DramaListResponse;
import com.galvivo.request.net.data.SectionsCardInfo;
import com.galvivo.request.utils.ApiCallback;
import com.galvivo.request.utils.ApiClient;
import com.galvivo.user.UserProvider;
import com.galvivo.user.net.UserModel;
import com.galvivo.views.FollowDramaLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import testutil.TestBackend;
import utils.JsonParser;

@RunWith(RobolectricTestRunner.class)
public class HomeSectionsTest {

    @Test
    public void sectionCardShowsItsDramasAndANewBatch() throws Exception {
        TestBackend.start();
        // A one-element array lets the anonymous callback store the body in a slot that the await
        // lambda can read.
        String[] body = new String[1];
        // Asks for the first page with six dramas, which is exactly two batches of three for the
        // card.
        ApiClient.getInstance().get("/api/v3/drama/list", Map.of("page", "1", "pagesize", "6"), null, new ApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                body[0] = data;
            }
        });
        TestBackend.await(() -> body[0] != null);
        // Builds the section JSON by hand and copies the response's data.list array into vodList.
        // It is then parsed with the app's own JsonParser, so SectionsCardInfo is filled the way a
        // server reply would fill it. With these settings the card shows three dramas per batch,
        // as the asserts below show.
        JsonObject json = new JsonObject();
        json.addProperty("sectionName", "热播推荐");
        json.addProperty("cardStyle", 1);
        json.addProperty("maxRow", 1);
        json.add("vodList", JsonParser.getInstance().fromJson(body[0], JsonObject.class).getAsJsonObject("data").get("list"));
        SectionsCardInfo section = JsonParser.getInstance().fromJson(json.toString(), SectionsCardInfo.class);
        List<String> names = new ArrayList<>();
        // Parses the same body as DramaListResponse to get the expected names in server order.
        JsonParser.getInstance().fromJson(body[0], DramaListResponse.class).getData().getList().forEach(d -> names.add(d.getName()));

        Activity activity = Robolectric.setupActivity(Activity.class);
        MovieDynamicCardImpl card = new MovieDynamicCardImpl(activity);
        activity.setContentView(card);
        card.bindData(new CardItem(section));
        card.onRefresh(); // 放它的页面（FragmentVips 的头部）刷新时调用
        assertEquals("热播推荐", ((TextView) card.findViewById(R.id.tv_title)).getText().toString());
        // The first batch is positions 0 to 2 of the six names.
        assertEquals(names.subList(0, 3), shownNames(card));
        // The refresh button moves to the next batch. With six dramas that is positions 3 to 5,
        // the whole second half.
        card.findViewById(R.id.tv_refresh).performClick();
        assertEquals(names.subList(3, 6), shownNames(card));
        card.findViewById(R.id.tv_more).performClick();
        // The started activity is not launched. The test reads the intent that Robolectric
        // recorded for the host activity.
        assertEquals(ActivityMoreMovieList.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void followedDramasShowAndHideWhenNone() throws Exception {
        TestBackend.start();
        // A random device code creates an account that follows nothing. The callback is null, so
        // the test waits on isLogin instead.
        UserProvider.getInstance().requestLoginByUncode(UUID.randomUUID().toString(), true, null);
        TestBackend.await(() -> UserProvider.getInstance().isLogin());
        Activity activity = Robolectric.setupActivity(Activity.class);
        FollowDramaLayout layout = new FollowDramaLayout(activity, null);
        activity.setContentView(layout);
        RecyclerView list = layout.findViewById(R.id.recycler_view);
        // With nothing followed, the layout hides itself once its asynchronous load returns.
        TestBackend.await(() -> layout.getVisibility() == View.GONE);

        boolean[] signedIn = new boolean[1];
        UserProvider.getInstance().requestLoginByUncode("demo", true, new ApiCallback<UserModel>() { // 种子用户追了三部
            @Override
            public void onSuccess(UserModel user) {
                signedIn[0] = true;
            }
        });
        // The test waits on this callback rather than isLogin, because isLogin is already true
        // from the first sign-in and would not show that the switch finished.
        TestBackend.await(() -> signedIn[0]);
        // Reloads for the newly signed-in account. The await then needs the layout visible and
        // exactly three bound items.
        layout.loadDrama();
        TestBackend.await(() -> layout.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == 3);
    }

    /**
     * Walks the view tree depth-first and collects the text of every view with the tv_name id, in
     * child order, so it works however deeply the card nests its items. A matching view is not
     * searched further.
     */
    private static List<String> shownNames(View view) {
        List<String> names = new ArrayList<>();
        if (view.getId() == R.id.tv_name) {
            names.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                names.addAll(shownNames(((ViewGroup) view).getChildAt(i)));
            }
        }
        return names;
    }
}
