/*
 * Checks the offline cache list. Three tasks are added: two carry episode JSON for the same drama
 * and one carries none. The header counts all three tasks, while the list groups completed
 * episodes into one row per drama, and a row click opens that drama. Deleting through the pager's
 * item event and confirming the dialog removes one task and refreshes the row. The second test
 * runs a lifecycle with two stops and a destroy, and checks that the mediation manager's callback
 * list ends at its starting size.
 */
package com.galvivo.module.download.aria;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.arialyy.aria.core.download.DownloadEntity;
import com.dandanaixc.androie.R;
import com.galvivo.download.aria.AriaDownloadHandler;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.views.ConfirmDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import backend.BackendServer;
import m8.MediationManager;
import testutil.Downloads;
import testutil.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class CacheVideoGroupListActivityTest {

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void offlineCacheCountsTasksAndGroupsEpisodesByDrama() throws Exception {
        BackendServer backend = TestBackend.start();
        Downloads.clear();
        AriaDownloadHandler handler = AriaDownloadHandler.getInstance();
        handler.addTask(backend.baseUrl() + "/media/201_1.mp4", "201_1.mp4", Downloads.episodeJson(1));
        handler.addTask(backend.baseUrl() + "/media/201_2.mp4", "201_2.mp4", Downloads.episodeJson(2));
        handler.addTask(backend.baseUrl() + "/media/other.mp4", "other.mp4", "");

        CacheVideoGroupListActivity activity = Robolectric.buildActivity(CacheVideoGroupListActivity.class).setup().get();
        assertEquals("离线缓存", text(activity.getWindow().getDecorView(), R.id.tv_title));
        // The header counts every task, including the one without drama data.
        TestBackend.await(() -> text(activity.getWindow().getDecorView(), R.id.tv_download_task_list).equals("3个任务正在下载"));

        // one row per drama, refreshed when its episodes complete
        RecyclerView rv = activity.findViewById(R.id.recycler_view);
        // One row for three tasks: other.mp4 has no drama, and the two episodes merge into a
        // single row showing two cached episodes.
        TestBackend.await(() -> Downloads.allComplete() && rv.getAdapter().getItemCount() == 1
                && text(Downloads.layout(rv).getChildAt(0), R.id.tv_info).equals("已缓存2集"));
        View row = rv.getChildAt(0);
        assertEquals("漫长的季节", text(row, R.id.tv_name));
        row.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals("漫长的季节", ((DramaBean) open.getSerializableExtra("data")).getName());

        // delete after confirm
        FragmentDownloadGroupPager pager = (FragmentDownloadGroupPager) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_download_group);
        DownloadEntity first = handler.getDownloadEntity(backend.baseUrl() + "/media/201_1.mp4");
        // Sends event 1 for the first episode's entity; after confirmation the handler keeps two
        // tasks and the row shows one cached episode.
        pager.onItemEvent(1, first, null);
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals("确认删除“漫长的季节”?", dialog.getViews().message.getText().toString());
        dialog.getViews().confirmButton.performClick();
        // Advances the main looper by one second so work posted by the delete runs before the
        // wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestBackend.await(() -> handler.getAllEntities().size() == 2
                && text(Downloads.layout(rv).getChildAt(0), R.id.tv_info).equals("已缓存1集"));

        activity.findViewById(R.id.tv_download_task_list).performClick();
        assertEquals(ActivityDownloadAria.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void closingAfterAStopReleasesTheAdCallbacks() throws Exception {
        TestBackend.start();
        // The private callbacks list is read by reflection, and its size before is compared with
        // its size after the lifecycle.
        List<?> callbacks = ReflectionHelpers.getField(MediationManager.getInstance(), "callbacks");
        int before = callbacks.size();
        // Stop, restart and stop again, then destroy: after both stops and the destroy, no
        // callback added during the run may remain.
        Robolectric.buildActivity(CacheVideoGroupListActivity.class).setup().pause().stop().restart().start().resume()
                .pause().stop().destroy();
        assertEquals(before, callbacks.size());
    }
}
