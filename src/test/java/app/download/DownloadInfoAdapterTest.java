/*
 * Round-trips one DownloadInfo row through DBFlow under Robolectric. Saving assigns a positive id,
 * and a fresh object loaded by that id returns each stored field. A change saved through that copy
 * shows up when the original reloads, and deleting then leaves no row.
 */
package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.raizlabs.android.dbflow.config.FlowManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadInfoAdapterTest {

    @After
    public void tearDown() {
        // Destroys FlowManager after each test so that no database state carries over.
        FlowManager.destroy();
    }

    @Test
    public void savesLoadsUpdatesAndDeletesRows() {
        // FlowManager 由 MaxApplication 初始化
        DownloadInfo info = new DownloadInfo();
        info.setName("第1集");
        info.setDownUrl("http://h/201_1.mp4");
        info.setTotalSize(2048);
        info.setJson("{\"id\":201}");
        assertTrue(info.save());
        assertTrue(info.getId() > 0);

        DownloadInfo loaded = new DownloadInfo();
        loaded.setId(info.getId());
        loaded.load();
        assertEquals("第1集", loaded.getName());
        assertEquals("http://h/201_1.mp4", loaded.getDownUrl());
        assertEquals(2048, loaded.getTotalSize());
        assertEquals("{\"id\":201}", loaded.getJson());

        loaded.setDownSize(1024);
        assertTrue(loaded.save());
        // Both objects share one id, so reloading the original reads the update made through the
        // copy.
        info.load();
        assertEquals(1024, info.getDownSize());
        assertTrue(info.delete());
        assertFalse(info.exists());
    }
}
