/*
 * Three checks on the web home parts, each starting the test backend and building the view on a
 * plain Activity so that only the part under test is involved. The hot-search layout fills its
 * list from the config.web.hotkey list. The add-favourite dialog stores http links and refuses an
 * ftp one. The history layout shows HistoryDao records and ends up empty after the history is
 * cleared and reloaded.
 */
package com.galvivo.module.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.views.FavoriteAddDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import dao.FavoriteDao;
import dao.HistoryDao;
import r4.ConfigManager;
import testutil.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class WebHomePartsTest {

    @Test
    public void hotKeywordsComeFromTheWebConfig() throws Exception {
        TestBackend.start();
        // The config refresh is asynchronous. The await reads the hotkey list with an empty
        // default and waits until it has entries, so the layout is built only after the config has
        // loaded.
        ConfigManager.getInstance().refresh();
        TestBackend.await(() -> !ConfigManager.getInstance().getList("config.web.hotkey", String.class, java.util.Collections.emptyList()).isEmpty());
        Activity activity = Robolectric.setupActivity(Activity.class);
        WebHotSearchLayout layout = new WebHotSearchLayout(activity);
        activity.setContentView(layout);
        RecyclerView list = layout.findViewById(com.dandanaixc.androie.R.id.recycler_view);
        // Measuring and laying out the list makes the RecyclerView bind its rows before the count
        // is read; four items are expected from the backend's hotkey list.
        list.measure(2000, 2000);
        list.layout(0, 0, 2000, 2000);
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    public void addSiteTakesOnlyHttpLinks() throws Exception {
        TestBackend.start();
        Activity activity = Robolectric.setupActivity(Activity.class);
        FavoriteAddDialog dialog = new FavoriteAddDialog(activity);
        dialog.show();
        TextView input = dialog.findViewById(com.dandanaixc.androie.R.id.edit_content);
        input.setText("ftp://a.example/");
        // Submitting an ftp link stores nothing, so the lookup returns null.
        dialog.findViewById(com.dandanaixc.androie.R.id.tv_btn_submit).performClick();
        assertNull(FavoriteDao.find("ftp://a.example/"));
        input.setText("http://a.example/");
        dialog.findViewById(com.dandanaixc.androie.R.id.tv_btn_submit).performClick();
        assertNotNull(FavoriteDao.find("http://a.example/"));
        // The newest favourite comes first in getRecent, so index 0 is the link just added.
        assertEquals("http://a.example/", FavoriteDao.getRecent(200).get(0).getUrl());
    }

    @Test
    public void historyListShowsRecordsAndClears() throws Exception {
        TestBackend.start();
        HistoryDao.add("http://b.example/");
        Activity activity = Robolectric.setupActivity(Activity.class);
        WebHistoryLayout layout = new WebHistoryLayout(activity);
        activity.setContentView(layout);
        RecyclerView list = layout.findViewById(com.dandanaixc.androie.R.id.recycler_view);
        // The layout loads history asynchronously after construction, so the count is polled
        // rather than read once.
        TestBackend.await(() -> list.getAdapter().getItemCount() == 1);
        HistoryDao.clear();
        // After the clear, the layout is asked to reload and then polled until its adapter is
        // empty.
        layout.loadHistory();
        TestBackend.await(() -> list.getAdapter().getItemCount() == 0);
    }
}
