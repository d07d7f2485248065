/*
 * Runs the update flow of the UpdateHelper singleton against the test backend and records the
 * UpdateEvents it posts on the default EventBus, judging outcomes only by their what codes. The
 * cases are a manual check that downloads, verifies the apk md5 and offers install, and an
 * automatic check from the main screen that offers the update without downloading. Further cases
 * are an md5 mismatch reported as an error, a disabled version that does not block later checks,
 * and a server version no newer than the app that posts nothing. The channel and version code in
 * AppConfig select which answer the backend gives.
 */
package app.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galvivo.MainTabActivity;
import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.exception.UpdateException;
import com.galvivo.module.FragmentSetting;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.helper.AppConfig;
import app.helper.AppContext;
import e7.HashUtils;
import testutil.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class UpdateHelperTest {
    /**
     * Events may be posted on another thread while the test thread reads the list, hence a
     * copy-on-write list.
     */
    private final List<UpdateEvent> events = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onEvent(UpdateEvent event) {
        events.add(event);
    }

    /**
     * True once any recorded event has the given what code; the codes are only compared here, and
     * their meaning comes from the assertions that use them.
     */
    private boolean has(int what) {
        return events.stream().anyMatch(e -> e.what == what);
    }

    /**
     * Waits roughly one second by draining the main looper fifty times with 20 ms pauses, for
     * tests that assert nothing happened and so have no condition to await.
     */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        EventBus.getDefault().register(this);
        // Version 100 on channel 10000 is the baseline that individual tests change before
        // checking.
        AppConfig.VERSION_CODE = 100;
        AppConfig.channel = "10000";
        // 先前测试里主界面启动时的检查可能没等到应答就结束了
        java.lang.reflect.Field running = UpdateHelper.class.getDeclaredField("running");
        // The flag is private, so it is reset on the singleton by reflection.
        running.setAccessible(true);
        running.set(UpdateHelper.getInstance(), false);
        // 前台 Activity 由应用的生命周期回调记下（回调在后台初始化里注册）
        TestBackend.await(() -> AppContext.getCurrentActivity() != null
                || Robolectric.buildActivity(Activity.class).setup().get() == null);
    }

    @After
    public void tearDown() {
        // Unregistering keeps this test instance from collecting events posted during later tests.
        EventBus.getDefault().unregister(this);
    }

    /** 设置 → 检查更新 */
    @Test
    public void manualCheckDownloadsVerifiesAndOffersInstall() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonFragmentActivity.class).putExtra("fragment_class", FragmentSetting.class.getName());
        FragmentActivity settings = Robolectric.buildActivity(CommonFragmentActivity.class, intent).setup().get();
        // The update row is taken to be the second child of the settings fragment's root view.
        TextView row = (TextView) ((ViewGroup) settings.getSupportFragmentManager().getFragments().get(0).getView()).getChildAt(1);
        assertEquals("检查更新", row.getText().toString());
        row.performClick();
        // Code 5 is awaited as the end of this flow, and codes 1 and 2 must have been seen on the
        // way.
        TestBackend.await(() -> has(5));
        assertTrue(has(1) && has(2));
        // The downloaded apk must match the expected md5, and the saved version info must carry
        // the server's version code 200.
        assertEquals("db6bcab254753a9917c7bc9df598afd2", HashUtils.getFileMd5(LocalVersionInfo.getApkPath()));
        assertEquals(200, LocalVersionInfo.load().getVerCode());
        TestBackend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("安装", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        // 已下载且 md5 相符：直接提示安装，不再下载
        events.clear();
        UpdateHelper.getInstance().checkUpdate(true);
        TestBackend.await(() -> has(5));
        assertFalse(has(1));
    }

    /** 主界面启动时自动检查 */
    @Test
    public void automaticCheckDoesNotDownloadOffWifi() throws Exception {
        // Starting the main tab screen triggers the automatic check, and code 4 is awaited as its
        // outcome.
        Robolectric.buildActivity(MainTabActivity.class).setup();
        TestBackend.await(() -> has(4));
        assertFalse(has(1));
        // No apk on disk confirms that nothing was fetched.
        assertFalse(new File(LocalVersionInfo.getApkPath()).exists());
        TestBackend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The dialog offers 更新 rather than 安装 because nothing has been downloaded yet.
        assertEquals("更新", ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void wrongMd5ReportsErrorAndDropsTheFile() throws Exception {
        // This channel makes the backend answer with an md5 that does not match the served apk.
        AppConfig.channel = "md5test";
        UpdateHelper.getInstance().checkUpdate(true);
        TestBackend.await(() -> has(3));
        // The error event carries an UpdateException as its payload.
        UpdateException error = (UpdateException) events.stream().filter(e -> e.what == 3).findFirst().get().obj;
        assertEquals(UpdateException.Error.Md5_error, error.getError());
        assertFalse(has(5));
    }

    /** 后台停用了版本：之后的检查照常进行 */
    @Test
    public void disabledVersionDoesNotBlockLaterChecks() throws Exception {
        AppConfig.channel = "off";
        UpdateHelper.getInstance().checkUpdate(true);
        AppConfig.channel = "10000";
        // Each poll issues a new check until one completes, so the wait holds until the disabled
        // answer stops holding checks back.
        TestBackend.await(() -> {
            UpdateHelper.getInstance().checkUpdate(true);
            return has(5);
        });
    }

    @Test
    public void sameOrOlderServerVersionIsNotOffered() throws Exception {
        // The server offers version 200, so an app at 200 and then at 300 must receive no events
        // at all.
        AppConfig.VERSION_CODE = 200;
        UpdateHelper.getInstance().checkUpdate(true);
        settle();
        AppConfig.VERSION_CODE = 300;
        UpdateHelper.getInstance().checkUpdate(true);
        settle();
        assertTrue(events.isEmpty());
        assertNotNull(UpdateHelper.getInstance());
    }
}
