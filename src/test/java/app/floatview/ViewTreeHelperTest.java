/*
 * Tests ViewTreeHelper and ViewAnimUtil under Robolectric. The first test builds a list, a host
 * item and a child, then checks the upward searches from the child and from a bare content frame.
 * It also checks overlap between two laid-out views. The second test hides and shows a view with
 * animation and checks the final visibility.
 */
package app.floatview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.player.ViewAnimUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ViewTreeHelperTest {

    /**
     * Returns no URI and gives itself as the anchor, so only its place in the tree matters to the
     * lookups.
     */
    static class Host extends FrameLayout implements FloatPlayHost {
        Host(Activity a) { super(a); }
        public Uri getFloatPlayUri() { return null; }
        public View getFloatAnchorView() { return this; }
    }

    @Test
    public void findsItemListHostAndOverlapWithOnePercent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        Host item = new Host(activity);
        View child = new View(activity);
        item.addView(child);
        list.addView(item);
        ViewTreeHelper helper = ViewTreeHelper.getInstance();
        // The child sits in item, which sits in list, so the searches climb one level to reach the
        // item and host and two levels to reach the RecyclerView.
        assertSame(item, helper.findRecyclerParent(child, 0));
        assertSame(list, helper.findRecyclerView(child, 0));
        assertSame(item, helper.findFloatHost(child, 0));
        assertTrue(helper.containsChild(list, item));
        activity.setContentView(new View(activity)); // 根视图的父级不是 View
        // Nothing above the content frame is a host or a RecyclerView, so both searches must end
        // in null.
        assertNull(helper.findFloatHost(activity.findViewById(android.R.id.content), 0));
        assertNull(helper.findRecyclerView(activity.findViewById(android.R.id.content), 0));

        View parent = new View(activity);
        parent.layout(0, 0, 1000, 1000);
        View floating = new View(activity);
        floating.layout(0, 0, 200, 200);
        floating.setTranslationY(995); // 5 px inside: under 1 %
        assertFalse(helper.isOverlapping(parent, floating));
        floating.setTranslationY(900);
        // At translation 900 the 200 px view overlaps the 1000 px parent by 100 px of height,
        // which is enough to count.
        assertTrue(helper.isOverlapping(parent, floating));
    }

    @Test
    public void animatedHideEndsGone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        activity.setContentView(view);
        ViewAnimUtil.setVisibleAnimated(view, false);
        // Advancing the paused main looper by a second lets the animation finish before visibility
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, view.getVisibility());
        ViewAnimUtil.setVisibleAnimated(view, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, view.getVisibility());
    }
}
