/*
 * Runs ApkDownloader against a local TestBackend. With unknown-source installs blocked, the
 * download completes, a dialog appears, and its positive button opens the per-package settings
 * screen. With installs allowed, the file already on disk is installed through a content URI. A
 * missing.apk download must end in the failure toast.
 */
package app.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import testutil.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class ApkDownloaderTest {

    @Test
    public void downloadsThenInstallsThroughFileProviderOrAsksForUnknownSources() throws Exception {
        String url = TestBackend.start().baseUrl() + "/download/game.apk";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Removes any file left from a prior run so that the first call has to download.
        new File(ApkDownloader.getApkPath(url)).delete();

        // 未允许安装未知来源：提示去设置页
        ApkDownloader.getInstance().startDownload(activity, url);
        // The download runs off the main thread; waiting for the dialog lets the test check the
        // toast and the written file afterwards.
        TestBackend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(ApkDownloader.getApkPath(url)).exists());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the click handler start the settings activity before the
        // test reads it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());

        // 允许后：已下载的包直接经 FileProvider 安装
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        ApkDownloader.getInstance().startDownload(activity, url);
        // The install is started through the application context, so the test reads the
        // application's shadow, not the activity's.
        TestBackend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.dandanaixc.androie.fileprovider", install.getData().getAuthority());
    }

    @Test
    public void failedDownloadToasts() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ApkDownloader.getInstance().startDownload(activity, TestBackend.start().baseUrl() + "/download/missing.apk");
        TestBackend.await(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
