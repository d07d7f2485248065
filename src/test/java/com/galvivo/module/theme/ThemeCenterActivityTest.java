/*
 * Drives the theme center screen under Robolectric against the test backend. It waits for the
 * theme cards to load and checks that the default theme is marked in use. It then taps another
 * theme's use button and verifies that the labels swap and that ThemeManager reports the new id.
 * It also checks the resolved skin colour and the skin background drawable. The two helpers find a
 * card by its tv_name text among the RecyclerView's attached children.
 */
package com.galvivo.module.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dandanaixc.androie.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import p8.ThemeResolver;
import testutil.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class ThemeCenterActivityTest {

    /**
     * Only children currently attached to the list are scanned, so a card that is not laid out yet
     * is treated as absent and null comes back; the first card with matching text wins.
     */
    private static View card(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView nameView = list.getChildAt(i).findViewById(R.id.tv_name);
            if (nameView != null && name.contentEquals(nameView.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Null when the card is not attached, which lets the await predicates below keep polling
     * instead of failing on a missing view.
     */
    private static String useText(RecyclerView list, String name) {
        View card = card(list, name);
        return card == null ? null : ((TextView) card.findViewById(R.id.tv_use)).getText().toString();
    }

    @Test
    public void choosingAThemeAppliesItsSkinAndRefreshesTheList() throws Exception {
        TestBackend.start();
        ThemeCenterActivity activity = Robolectric.buildActivity(ThemeCenterActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The list is filled asynchronously from the backend, so the test polls until this card is
        // attached before it reads any label.
        TestBackend.await(() -> card(list, "樱花粉") != null);
        assertEquals("主题中心", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("使用中", useText(list, "默认"));
        assertEquals("使用", useText(list, "星空蓝"));

        card(list, "星空蓝").findViewById(R.id.tv_use).performClick();
        TestBackend.await(() -> "使用中".equals(useText(list, "星空蓝")));
        assertEquals("使用", useText(list, "默认"));
        // After the tap the manager's current theme id is 1, the id the test expects for the theme
        // just chosen.
        assertEquals(1, ThemeManager.getInstance().getCurrentThemeId());
        int blue = Color.parseColor("#3366FF");
        assertEquals(blue, ThemeResolver.getInstance().getColor(activity, R.color.skin_main_color));
        // The button's text colour matching the resolver's skin colour shows the card was rebound
        // after the skin change, not only relabelled.
        assertEquals(blue, ((TextView) card(list, "星空蓝").findViewById(R.id.tv_use)).getCurrentTextColor());
        assertTrue(ThemeResolver.getInstance().getDrawable(R.drawable.skin_home_page_bg_img) instanceof BitmapDrawable);
    }
}
