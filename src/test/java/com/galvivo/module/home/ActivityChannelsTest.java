/*
 * Runs the channel-category screen in Robolectric against the test backend. The first test waits
 * for the categories to load, lays the list out, checks the card names in order, checks that the
 * state layout shows content, and checks that the back button finishes the screen. The second test
 * points the network layer at a port that no longer listens and checks that the error state
 * appears with its retry text.
 */
package com.galvivo.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dandanaixc.androie.R;
import com.galvivo.request.utils.NetConfig;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.AbsStatefulLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import testutil.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class ActivityChannelsTest {

    @Test
    public void showsCategoriesAsCardsSkippingType2AndStatus0() throws Exception {
        // Started before the activity is built, so the load awaited below has a server to reach.
        TestBackend.start();
        ActivityChannels activity = Robolectric.buildActivity(ActivityChannels.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.recycler_view);
        // The categories arrive asynchronously, so the test polls until the adapter has bound at
        // least one item instead of asserting right after setup.
        TestBackend.await(() -> rv.getAdapter().getItemCount() > 0);
        // Robolectric does not lay out a RecyclerView by itself. Measuring it at exactly 1080x1920
        // and laying it out makes it create child views. Only items that fit in that height become
        // children, so the expected four names all have to fit.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Reads each card's name label in the order the RecyclerView holds its children.
            names.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        // seed: 直播 is type 2, 纪录片 has status 0
        assertEquals(List.of("电影", "电视剧", "综艺", "动漫"), names);
        assertEquals(AbsStatefulLayout.State.CONTENT, ((StatefulLayout) activity.findViewById(R.id.layout_state)).getState());

        activity.findViewById(R.id.layout_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showsErrorWhenBackendIsDown() throws Exception {
        TestBackend.start();
        // Starting a server on port 0 takes a free port, and stopping it at once leaves a base URL
        // where connections are refused.
        BackendServer down = BackendServer.start(0);
        down.stop();
        // Set before the activity is built, so its first request already goes to the dead address.
        NetConfig.setBaseUrl(down.baseUrl());
        ActivityChannels activity = Robolectric.buildActivity(ActivityChannels.class).setup().get();
        StatefulLayout state = activity.findViewById(R.id.layout_state);
        TestBackend.await(() -> state.getState() == AbsStatefulLayout.State.ERROR);
        assertEquals("加载失败，点击重试", state.getStateView().getText().toString());
        // In the error state the swipe-refresh container is hidden, and only the state view with
        // its retry text is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.layout_refresh).getVisibility());
    }
}
