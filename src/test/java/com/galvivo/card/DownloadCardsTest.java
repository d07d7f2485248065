/*
 * Checks three download-screen views on their own under Robolectric. They are the storage bar
 * driven by ShadowStatFs figures, the Aria task card built for view type 60, and the episode card
 * built for view type 56. The episode card gets a stub list interface that records item events.
 * Only the Aria test starts the test backend, since it needs a real URL that fails.
 */
package com.galvivo.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.inf.IEntity;
import com.dandanaixc.androie.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.base.IBaseListInterface;
import com.galvivo.download.aria.AriaDownloadHandler;
import com.galvivo.request.net.data.DramaVideosBean;
import com.galvivo.views.LayoutStorageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;
import java.util.List;

import app.tab.CardFactories;
import backend.BackendServer;
import testutil.Downloads;
import testutil.TestBackend;
import utils.JsonParser;

@RunWith(RobolectricTestRunner.class)
public class DownloadCardsTest {

    @Test
    public void storageInfoShowsUsageAndWarnsAbove95Percent() {
        // 100 blocks with 50 available means half the storage is used, so the text starts with the
        // usage label rather than the warning.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 50, 50);
        LayoutStorageInfo info = new LayoutStorageInfo(RuntimeEnvironment.getApplication());
        assertTrue(((TextView) info.findViewById(R.id.text_inf)).getText().toString().startsWith("已用"));
        View bar = info.findViewById(R.id.view_inf);
        // Gives the bar a 200 by 10 size so its transform matrix works on real dimensions before
        // the origin is mapped.
        bar.layout(0, 0, 200, 10);
        float[] left = {0, 0};
        bar.getMatrix().mapPoints(left); // 条从左边开始
        assertEquals(0, left[0], 0);
        // With 3 of 100 blocks available, 97% is used, above the 95% threshold, so
        // updateStorageInfo swaps in the warning.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 3, 3);
        info.updateStorageInfo();
        assertEquals("存储空间不足，请清理后再下载", ((TextView) info.findViewById(R.id.text_inf)).getText().toString());
    }

    @Test
    public void ariaCardRestartsAFailedTaskFromItsProgressButton() throws Exception {
        BackendServer backend = TestBackend.start();
        Downloads.clear();
        // The backend has no /missing path, so the task ends in the fail state before the card is
        // bound.
        AriaDownloadHandler.getInstance().addTask(backend.baseUrl() + "/missing", "missing.bin", "");
        Downloads.awaitLong(() -> AriaDownloadHandler.getInstance().getAllEntities().get(0).getState() == IEntity.STATE_FAIL);
        Downloads.idle();
        DownloadEntity entity = AriaDownloadHandler.getInstance().getAllEntities().get(0);
        // The listener is added only after the first failure, so events holds just the statuses of
        // the restart.
        List<AriaDownloadHandler.AriaTaskStatus> events = new ArrayList<>();
        AriaDownloadHandler.TaskStatusListener listener = (status, task) -> events.add(status);
        AriaDownloadHandler.getInstance().addTaskListener(listener);

        // View type 60 builds the card that binds an Aria DownloadEntity.
        AbsCardItemView card = CardFactories.getInstance().createView(RuntimeEnvironment.getApplication(), 60);
        card.bindData(new CardItem(60, entity));
        assertTrue(((TextView) card.findViewById(R.id.tv_info)).getText().toString().startsWith("下载失败"));
        // Tapping the progress view of a failed task restarts it. The info text changes at once,
        // and the restart goes through wait and fails again on the same URL.
        card.findViewById(R.id.progress_view).performClick();
        assertEquals("重新开启任务…", ((TextView) card.findViewById(R.id.tv_info)).getText().toString());
        Downloads.awaitLong(() -> events.contains(AriaDownloadHandler.AriaTaskStatus.onTaskFail));
        assertEquals(AriaDownloadHandler.AriaTaskStatus.onWait, events.get(0));
        // The handler is a shared singleton, so the listener is removed to keep it from hearing
        // later tests.
        AriaDownloadHandler.getInstance().removeTaskListener(listener);
    }

    @Test
    public void episodeCardHandsItsVideoToTheListUnlessItHasNoSource() {
        List<Object> dispatched = new ArrayList<>();
        AbsCardItemView card = CardFactories.getInstance().createView(RuntimeEnvironment.getApplication(), 56);
        // Records each item event as type:data, so the list below shows exactly what the card
        // dispatched.
        card.setBaseListImpl(new IBaseListInterface() {
            public String getRequestUrl() { return ""; }
            public List<CardItem> parseData(String json) { return null; }
            public void onItemEvent(int type, Object data, AbsCardItemView view) { dispatched.add(type + ":" + data); }
        });
        DramaVideosBean video = JsonParser.getInstance().fromJson("{\"title\":\"第1集\",\"titleOld\":\"第01集\",\"sourceCn\":\"蛋蛋云\"}", DramaVideosBean.class);
        card.bindData(new CardItem(56, video));
        assertEquals("蛋蛋云", ((TextView) card.findViewById(R.id.tv_source)).getText().toString());
        // The card shows titleOld rather than title.
        assertEquals("第01集", ((TextView) card.findViewById(R.id.tv_title)).getText().toString());
        card.findViewById(R.id.btn_download).performClick();
        // A download tap hands the bound video to the list with type -1.
        assertEquals(List.of("-1:" + video), dispatched);

        // Rebinds to a video with no sourceCn; its download tap dispatches nothing, so the count
        // stays 1.
        card.bindData(new CardItem(56, JsonParser.getInstance().fromJson("{\"title\":\"暂无播放源\"}", DramaVideosBean.class)));
        card.findViewById(R.id.btn_download).performClick();
        assertEquals(1, dispatched.size());
    }
}
