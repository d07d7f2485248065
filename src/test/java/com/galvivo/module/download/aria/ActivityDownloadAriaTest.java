/*
 * Tests the Aria download manager screen against files served by the test backend. setUp starts
 * the backend and clears earlier downloads, so each test begins with no tasks; rows reads the
 * items of whichever page the host fragment currently shows. One test adds a URL through the
 * dialog, hands the resulting intent back to the open activity, waits for the download to finish,
 * plays the file and deletes it in edit mode. Another opens the screen with a drama and sees only
 * that drama's episodes. The third checks that start-all does nothing until it is confirmed.
 */
package com.galvivo.module.download.aria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.inf.IEntity;
import com.dandanaixc.androie.R;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.download.aria.AriaDownloadHandler;
import com.galvivo.views.ConfirmDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import testutil.Downloads;
import testutil.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class ActivityDownloadAriaTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        Downloads.clear();
    }

    private static List<CardItem> rows(ActivityDownloadAria activity) {
        // The host fragment is found by its container id, and its current page must be a
        // FragmentDownloadPager.
        FragmentDownloadHost host = (FragmentDownloadHost) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_download_host);
        return ((FragmentDownloadPager) host.getCurrentPage()).getItems();
    }

    private static ConfirmDialog confirm(String message) {
        // Asserts the message before confirming, so a different dialog fails the test instead of
        // being accepted.
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, dialog.getViews().message.getText().toString());
        dialog.getViews().confirmButton.performClick();
        return dialog;
    }

    @Test
    public void addedUrlDownloadsToCompletionAndEditModeDeletesIt() throws Exception {
        ActivityController<ActivityDownloadAria> controller = Robolectric.buildActivity(ActivityDownloadAria.class).setup();
        ActivityDownloadAria activity = controller.get();
        activity.findViewById(R.id.j).performClick();
        // The latest dialog shown, read through the shadow, is the add dialog opened by the click
        // above.
        ConfirmDialog add = (ConfirmDialog) ShadowDialog.getLatestDialog();
        ((EditText) add.getViews().container.getChildAt(0)).setText(backend.baseUrl() + "/media/sample.mp4");
        add.getViews().confirmButton.performClick();
        // Confirming starts an intent instead of adding the task in place; newIntent hands it to
        // this same activity instance.
        Intent next = shadowOf(activity).getNextStartedActivity();
        controller.newIntent(next);   // singleTop: the url reaches the open manager

        // Waits for exactly one row whose entity reports complete.
        TestBackend.await(() -> rows(activity).size() == 1 && ((DownloadEntity) rows(activity).get(0).data).isComplete());
        DownloadEntity entity = (DownloadEntity) rows(activity).get(0).data;
        // 200 * 1024 = 204800 bytes, the full size of the served sample, so the file on disk is
        // complete.
        assertEquals(200 * 1024, new File(entity.getFilePath()).length());
        // The card's info text updates after completion, so the test waits for it rather than
        // reading it at once.
        TestBackend.await(() -> ((TextView) Downloads.layout(activity.findViewById(R.id.recycler_view)).getChildAt(0)
                .findViewById(R.id.tv_info)).getText().toString().startsWith("已完成"));
        View card = Downloads.layout(activity.findViewById(R.id.recycler_view)).getChildAt(0);
        assertEquals("sample.mp4", ((TextView) card.findViewById(R.id.tv_name)).getText().toString());
        card.performClick();   // a finished file plays from disk
        // The started intent's url extra is the local file path, not the server URL.
        assertEquals(entity.getFilePath(), shadowOf(activity).getNextStartedActivity().getStringExtra("url"));

        activity.findViewById(R.id.g).performClick();
        assertEquals("完成", ((TextView) activity.findViewById(R.id.g)).getText().toString());
        // These two clicks lead to the delete confirmation checked below.
        activity.findViewById(R.id.z).performClick();
        activity.findViewById(R.id.B).performClick();
        confirm("确认删除选中项?");
        // Deletion is checked in both places, the handler's entities and the list, and then on
        // disk.
        TestBackend.await(() -> AriaDownloadHandler.getInstance().getAllEntities().isEmpty() && rows(activity).isEmpty());
        assertFalse(new File(entity.getFilePath()).exists());
    }

    @Test
    public void dramaPassedAsDataShowsItsDownloadedEpisodes() throws Exception {
        // Two tasks: only the first carries episode JSON for the drama, while the second has empty
        // extra data.
        AriaDownloadHandler.getInstance().addTask(backend.baseUrl() + "/media/201_1.mp4", "201_1.mp4", Downloads.episodeJson(1));
        AriaDownloadHandler.getInstance().addTask(backend.baseUrl() + "/media/other.mp4", "other.mp4", "");
        Intent intent = new Intent().putExtra("data", Downloads.drama());
        ActivityDownloadAria activity = Robolectric.buildActivity(ActivityDownloadAria.class, intent).setup().get();
        assertEquals("漫长的季节", ((TextView) activity.findViewById(R.id.H)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.j).getVisibility());
        // Only one row remains, because the task without episode data does not belong to the
        // drama.
        TestBackend.await(() -> rows(activity).size() == 1);
        assertEquals("201_1.mp4", ((DownloadEntity) rows(activity).get(0).data).getFileName());
    }

    @Test
    public void startAllAsksFirstThenRetriesFailedTasks() throws Exception {
        // The backend has nothing at this path, so the task ends in STATE_FAIL before the screen
        // opens.
        AriaDownloadHandler.getInstance().addTask(backend.baseUrl() + "/missing", "missing.bin", "");
        TestBackend.await(() -> AriaDownloadHandler.getInstance().getAllEntities().get(0).getState() == IEntity.STATE_FAIL);
        Downloads.idle();
        List<AriaDownloadHandler.AriaTaskStatus> events = new ArrayList<>();
        // The listener is added after the failure, so only events caused by start-all are
        // recorded.
        AriaDownloadHandler.TaskStatusListener listener = (status, task) -> events.add(status);
        AriaDownloadHandler.getInstance().addTaskListener(listener);
        ActivityDownloadAria activity = Robolectric.buildActivity(ActivityDownloadAria.class).setup().get();
        activity.findViewById(R.id.e).performClick();
        Downloads.idle();
        // Clicking alone starts nothing; events appear only after the confirmation.
        assertTrue(events.isEmpty());
        confirm("开始全部下载任务?");
        TestBackend.await(() -> events.contains(AriaDownloadHandler.AriaTaskStatus.onTaskFail));
        // The retried task reports onWait first, and then fails again.
        assertEquals(AriaDownloadHandler.AriaTaskStatus.onWait, events.get(0));
        // The handler is a single shared instance, so the listener is removed to keep it out of
        // later tests.
        AriaDownloadHandler.getInstance().removeTaskListener(listener);
    }
}
