/*
 * Opens the drama detail screen for video 201 against the test backend and taps its download key
 * to open the episode selector dialog. The first test checks the dialog's title, source, button
 * labels, selection and sort order. It then submits two episodes and follows the download through
 * the cache group list and the per-drama episode list into the landscape player, which must play a
 * local .mp4 file. The second test adds episode 1 as a download task beforehand and checks that it
 * cannot be picked, not even by select-all. setUp clears the downloads so that each test starts
 * with none.
 */
package com.galvivo.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dandanaixc.androie.R;
import com.galvivo.adapter.RecyclerListAdapter;
import com.galvivo.download.aria.AriaDownloadHandler;
import com.galvivo.module.download.aria.ActivityDownloadAria;
import com.galvivo.module.download.aria.CacheVideoGroupListActivity;
import com.galvivo.module.player.HorizontalPlayerActivity;
import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.player.BaseVideoPlayerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import testutil.Downloads;
import testutil.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class DialogDownloadEpisodeSelectorTest {
    private BackendServer backend;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        // Clearing the downloads before the screen opens is what lets the later count of 2
        // download entities include only this test's tasks.
        Downloads.clear();
        activity = Robolectric.buildActivity(PlayDetailActvity.class, new Intent(RuntimeEnvironment.getApplication(), PlayDetailActvity.class)
                .putExtra("id", 201)).setup().get();
        // The download key works on the current video, so the test waits until the detail screen
        // has loaded it.
        TestBackend.await(() -> ((PlayDetailActvity) activity).getCurrentVideo() != null);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private Dialog open() throws Exception {
        // The list is passed through Downloads.layout before the download key is looked up in its
        // result.
        Downloads.layout(activity.findViewById(R.id.recycler_view)).findViewById(R.id.tv_download).performClick();   // the drama page's download key
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView rv = dialog.findViewById(R.id.recycler_view);
        // Three episodes arrive asynchronously, and the test waits for all of them before any row
        // is touched.
        TestBackend.await(() -> rv.getAdapter().getItemCount() == 3);
        Downloads.layout(rv);
        return dialog;
    }

    private static boolean checked(Dialog dialog, int position) {
        RecyclerView rv = dialog.findViewById(R.id.recycler_view);
        // Reads the checked flag from the adapter's items rather than from row views, so it also
        // works for rows that are not bound.
        return ((RecyclerListAdapter) rv.getAdapter()).getItems().get(position).isChecked();
    }

    @Test
    public void twoPickedEpisodesDownloadAndShowInTheDownloadList() throws Exception {
        Dialog dialog = open();
        View root = dialog.getWindow().getDecorView();
        assertEquals("下载《漫长的季节》", text(root, R.id.tv_dialog_title));
        assertEquals("蛋蛋云", text(root, R.id.tv_source));
        // With nothing picked, the submit button asks the user to make a choice; after two picks
        // it changes to the add-to-download label.
        assertEquals("请选择后下载", text(root, R.id.btn_submit));
        RecyclerView rv = dialog.findViewById(R.id.recycler_view);
        rv.getChildAt(0).performClick();
        rv.getChildAt(1).performClick();
        assertEquals("加入下载", text(root, R.id.btn_submit));

        dialog.findViewById(R.id.btn_sort).performClick();   // descending: episode 3 first
        assertEquals("降序", text(root, R.id.btn_sort));
        assertEquals("第03集", text(Downloads.layout(rv).getChildAt(0), R.id.tv_name));

        dialog.findViewById(R.id.btn_submit).performClick();
        TestBackend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(CacheVideoGroupListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(dialog.isShowing());
        // Exactly two download entities exist, one for each picked episode.
        assertEquals(2, AriaDownloadHandler.getInstance().getAllEntities().size());

        CacheVideoGroupListActivity list = Robolectric.buildActivity(CacheVideoGroupListActivity.class).setup().get();
        RecyclerView lrv = list.findViewById(R.id.recycler_view);
        // Downloads.awaitLong waits for every download to finish. The list must then group both
        // episodes under one drama row whose info reads as two cached episodes.
        Downloads.awaitLong(() -> Downloads.allComplete() && lrv.getAdapter().getItemCount() == 1
                && text(Downloads.layout(lrv).getChildAt(0), R.id.tv_info).equals("已缓存2集"));
        assertEquals("漫长的季节", text(lrv.getChildAt(0), R.id.tv_name));

        // a finished episode plays in the landscape player
        lrv.getChildAt(0).performClick();
        // The intent the list queued is used to build the episode screen, following the same path
        // a tap would take in the app.
        Activity episodes = Robolectric.buildActivity(ActivityDownloadAria.class, shadowOf(list).getNextStartedActivity()).setup().get();
        RecyclerView erv = episodes.findViewById(R.id.recycler_view);
        TestBackend.await(() -> Downloads.layout(erv).getChildCount() == 2);
        erv.getChildAt(0).performClick();
        HorizontalPlayerActivity player = Robolectric.buildActivity(HorizontalPlayerActivity.class, shadowOf(episodes).getNextStartedActivity()).setup().get();
        BaseVideoPlayerView view = (BaseVideoPlayerView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        TestBackend.await(view::isPlaying);
        // The player's URL must be a local path ending in .mp4 that exists on disk, which shows it
        // plays the downloaded file.
        assertTrue(view.getUrl().endsWith(".mp4") && new java.io.File(view.getUrl()).exists());
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }

    @Test
    public void alreadyDownloadedEpisodeCannotBePicked() throws Exception {
        // Adding the task for episode 1 before the dialog opens makes the dialog treat that
        // episode as already downloaded.
        AriaDownloadHandler.getInstance().addTask(backend.baseUrl() + "/media/201_1.mp4", "201_1.mp4", Downloads.episodeJson(1));
        Dialog dialog = open();
        RecyclerView rv = dialog.findViewById(R.id.recycler_view);
        View first = rv.getChildAt(0);
        // The row's download mark is visible, and clicking the row leaves it unchecked with the
        // submit label unchanged.
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_download).getVisibility());
        first.performClick();
        assertFalse(checked(dialog, 0));
        assertEquals("请选择后下载", text(dialog.getWindow().getDecorView(), R.id.btn_submit));

        // Select-all checks only the rows not downloaded yet, and the button's label then changes
        // to select-none.
        dialog.findViewById(R.id.tv_btn_all).performClick();
        assertFalse(checked(dialog, 0));
        assertTrue(checked(dialog, 1) && checked(dialog, 2));
        assertEquals("全不选", text(dialog.getWindow().getDecorView(), R.id.tv_btn_all));
    }
}
