/*
 * Opens the drama page for id 201 while signed out and checks its cards against the seed drama. It
 * covers the synopsis and cast text, and the synopsis drawer opening and closing. It checks that
 * favourite and rating taps only raise a sign-in toast, and follows share and feedback taps
 * through the activities they start.
 */
package com.galvivo.card;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dandanaixc.androie.R;
import com.galvivo.module.personal.ActivityShare;
import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.user.UserProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testutil.Downloads;
import testutil.TestBackend;

/** The drama page's cards signed out: favourite and rating ask for sign-in first; the synopsis drawer; share and feedback. */
@RunWith(RobolectricTestRunner.class)
public class DramaCardsTest {

    /**
     * Reads the text of a TextView found under root by id.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void cardsOfTheDramaPage() throws Exception {
        TestBackend.start();
        UserProvider.getInstance().logout();
        PlayDetailActvity page = Robolectric.buildActivity(PlayDetailActvity.class, new Intent(RuntimeEnvironment.getApplication(), PlayDetailActvity.class)
                .putExtra("id", 201)).setup().get();
        TestBackend.await(() -> page.getCurrentVideo() != null);
        // The drama cards live in the recycler view, which goes through Downloads.layout before
        // its rows are searched.
        View root = Downloads.layout(page.findViewById(R.id.recycler_view));
        assertEquals("一桩旧案牵出三个家庭的命运。", text(root, R.id.tv_info));
        assertEquals("范伟,秦昊", text(root, R.id.tv_actor));

        root.findViewById(R.id.tv_favorite).performClick();
        assertEquals("请登录后再操作！", ShadowToast.getTextOfLatestToast());
        // Signed out, the tap leaves the button on its unfavourited label.
        assertEquals("收藏", text(root, R.id.tv_favorite));

        // the synopsis drawer opens from the info card and closes from its own key
        root.findViewById(R.id.tv_more).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_drawer).getVisibility());
        assertEquals("辛爽", text(page.findViewById(R.id.drawer_view), R.id.tv_director));
        assertEquals("9.4分", text(page.findViewById(R.id.drawer_view), R.id.tv_movie_rating));
        page.findViewById(R.id.drawer_view).findViewById(R.id.iv_close).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.layout_drawer).getVisibility());

        root.findViewById(R.id.tv_share).performClick();
        // getNextStartedActivity consumes each intent, so the feedback tap below reads its own
        // intent, whose movieName extra carries the drama's name.
        assertEquals(ActivityShare.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        root.findViewById(R.id.tv_feedback).performClick();
        assertEquals("漫长的季节", shadowOf(page).getNextStartedActivity().getStringExtra("movieName"));

        // The rating button has its own sign-in toast, worded apart from the favourite one.
        root.findViewById(R.id.rating_btn).performClick();
        assertEquals("请登录后再试！", ShadowToast.getTextOfLatestToast());
    }
}
