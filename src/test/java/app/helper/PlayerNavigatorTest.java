/*
 * Robolectric test that calls three PlayerNavigator entry points in turn on one plain activity and
 * checks which screen each starts and the url extra it passes.
 */
package app.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.galvivo.module.download.aria.ActivityDownloadAria;
import com.galvivo.module.download.aria.CacheVideoGroupListActivity;
import com.galvivo.module.player.HorizontalPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testutil.Downloads;

@RunWith(RobolectricTestRunner.class)
public class PlayerNavigatorTest {

    @Test
    public void opensDownloadListPlayerAndDownloads() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlayerNavigator.openDownloadList(activity);
        // getNextStartedActivity removes the intent it returns, so each later check reads only the
        // intent from the call just before it.
        assertEquals(CacheVideoGroupListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        PlayerNavigator.openPlayer(activity, false, "http://h/v.mp4", "第1集");
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(HorizontalPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The url argument reaches HorizontalPlayerActivity unchanged as the "url" extra.
        assertEquals("http://h/v.mp4", play.getStringExtra("url"));

        // playDramaVideo no longer calls itself: it hands the episode's path to the download manager
        PlayerNavigator.playDramaVideo(activity, Downloads.drama(), Downloads.drama().getVideos().get(0), "http://h/201_1.mp4");
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityDownloadAria.class.getName(), download.getComponent().getClassName());
        // The last argument is what ActivityDownloadAria receives as its "url" extra.
        assertEquals("http://h/201_1.mp4", download.getStringExtra("url"));
    }
}
