package stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import app.download.DownloadInfo;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The DBFlow replacement saves, updates, loads and deletes a DownloadInfo row through DownloadInfoAdapter. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DbFlowTest {
    @After
    public void tearDown() {
        FlowManager.destroy();
    }

    @Test
    public void savesLoadsAndDeletesARow() {
        FlowManager.init(RuntimeEnvironment.getApplication());
        DownloadInfo info = new DownloadInfo();
        info.setName("第1集");
        info.setDownUrl("http://127.0.0.1/v.mp4");
        info.setTotalSize(1000);
        assertTrue(info.save());
        assertEquals(1, info.getId());

        info.setDownSize(500);
        assertTrue(info.save());
        DownloadInfo loaded = new DownloadInfo();
        loaded.setId(info.getId());
        loaded.load();
        assertEquals("第1集", loaded.getName());
        assertEquals(500, loaded.getDownSize());
        assertEquals(1, SQLite.select().from(DownloadInfo.class).queryList().size());

        assertTrue(loaded.delete());
        assertFalse(info.exists());
    }
}
