/*
 * Robolectric tests of the share posters against the local backend. DialogQrcode shows a drama
 * with a QR code whose text is a short link that redirects to the drama's share page, and opening
 * the poster again must decode to the same link. Its share button completes the SHARE task and
 * opens a chooser for an image. Without share settings the dialog closes with a toast.
 * DialogDailySignShare draws the daily sign poster, saves it and passes its file path to
 * ActivityShare, and an empty permission result counts as a refusal. ShareStatus keeps a shared
 * mark per drama and per day.
 */
package com.galvivo.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.dandanaixc.androie.R;
import com.galvivo.module.personal.ActivityShare;
import com.galvivo.module.task.TaskHelper;
import com.galvivo.request.net.data.DramaBean;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import app.helper.ShareStatus;
import backend.BackendServer;
import r4.ConfigManager;
import testutil.TestBackend;
import utils.JsonParser;

/**
 * Native graphics mode gives the posters real pixels, which QR decoding and the non-empty saved
 * file depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SharePosterTest {
    /**
     * The backend from TestBackend.start; its baseUrl is the prefix that the decoded links and the
     * redirect target are checked against.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        // FileProvider 按 authority 缓存了上一个测试的目录
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it needs setAccessible and is read with a null
        // instance; clearing the map makes FileProvider rebuild its paths for the current test's
        // application.
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        // The posters read their settings from remote config, so the config is refreshed and the
        // test waits until config.share.sign is present before any activity starts.
        ConfigManager.getInstance().refresh();
        TestBackend.await(() -> ConfigManager.getInstance().getConfig("config.share.sign", JsonObject.class, null) != null);
    }

    /**
     * Copies the pixels of the ImageView's bitmap into a ZXing luminance source and returns the
     * decoded text; the drawable must be a BitmapDrawable, or the cast throws ClassCastException.
     */
    private static String decodeQr(ImageView view) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // the app draws its QR with no quiet zone (margin 0): read it as a pure barcode
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
                java.util.Map.of(com.google.zxing.DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    @Test
    public void posterShowsTheDramaAndAShortLinkQrAndShareCompletesTheTask() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DialogQrcode.class).putExtra("movieId", 101)
                .putExtra("shareWay", ActivityShare.ShareWay.MORE).putExtra("shareConfigName", "config.share.setting.detail");
        DialogQrcode activity = Robolectric.buildActivity(DialogQrcode.class, intent).setup().get();
        ImageView qr = activity.findViewById(R.id.iv_qrcode);
        TextView name = activity.findViewById(R.id.tv_cover_name);
        // The QR image and the drama name load asynchronously, so decoding waits until both have
        // arrived.
        TestBackend.await(() -> qr.getDrawable() != null && name.getText().toString().contains("流浪地球"));

        String link = decodeQr(qr);
        // The QR must hold a short link under /s/ on the backend, not the share page itself; the
        // link is passed as the assertion message so a failure shows it.
        assertTrue(link, link.startsWith(backend.baseUrl() + "/s/"));
        HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
        // Redirects are not followed, so the 302 and its Location header can be checked: the short
        // code must lead to the share page for id 101.
        connection.setInstanceFollowRedirects(false);
        assertEquals(302, connection.getResponseCode());
        assertEquals(backend.baseUrl() + "/share?id=101", connection.getHeaderField("Location"));

        // 再开同一张海报：二维码从缓存的 PNG 读回
        ImageView again = Robolectric.buildActivity(DialogQrcode.class, intent).setup().get().findViewById(R.id.iv_qrcode);
        TestBackend.await(() -> again.getDrawable() != null);
        // The second poster must decode to exactly the same text as the first.
        assertEquals(link, decodeQr(again));

        // The share click must, before it returns, mark the SHARE task done, set the flag that
        // consumeShareFlag returns and start a chooser.
        activity.findViewById(R.id.btn_share).performClick();
        assertTrue(TaskHelper.getInstance().isCompleted(TaskHelper.TaskType.SHARE));
        assertTrue(DialogQrcode.consumeShareFlag());
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("image/*", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getType());
    }

    @Test
    public void posterWithoutShareSettingCloses() {
        // Only a config name is given, with no movieId, and the test expects no share settings to
        // exist under that name.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DialogQrcode.class).putExtra("shareConfigName", "config.share.none");
        ActivityController<DialogQrcode> controller = Robolectric.buildActivity(DialogQrcode.class, intent).setup();
        // The activity must already be finishing after setup and must have shown the toast about
        // the failed share config.
        assertTrue(controller.get().isFinishing());
        assertEquals("分享配置获取失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dailySignShowsASignItemAndSavesThePoster() throws Exception {
        // Write permission is granted up front, so the share click saves the poster without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DialogDailySignShare activity = Robolectric.buildActivity(DialogDailySignShare.class).setup().get();
        ImageView qr = activity.findViewById(R.id.iv_main_qr);
        assertEquals("每日一签", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // The date line must contain the weekday word 星期.
        assertTrue(((TextView) activity.findViewById(R.id.tv_date)).getText().toString().contains("星期"));
        TestBackend.await(() -> qr.getDrawable() != null);
        assertTrue(decodeQr(qr).startsWith(backend.baseUrl() + "/s/"));

        // With permission granted, the bottom share click saves the poster, shows the success
        // toast and starts ActivityShare with imagePath pointing at a non-empty file.
        activity.findViewById(R.id.tv_bottom_share).performClick();
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityShare.class.getName(), share.getComponent().getClassName());
        assertTrue(new java.io.File(share.getStringExtra("imagePath")).length() > 0);
    }

    /** 权限申请被打断（结果为空）：不算授予 */
    @Test
    public void dailySignInterruptedPermissionRequestIsNotAGrant() {
        DialogDailySignShare activity = Robolectric.buildActivity(DialogDailySignShare.class).setup().get();
        // No permission has been granted here, so the click requests it; the result below reuses
        // that request's code so it reaches the same handler.
        activity.findViewById(R.id.tv_bottom_share).performClick();
        // Empty permission and result arrays must give the failure toast rather than count as a
        // grant.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, new String[0], new int[0]);
        assertEquals("获取保存权限失败！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareStatusIsPerDramaAndToday() {
        ShadowSystemClock.advanceBy(Duration.ofMillis(System.currentTimeMillis())); // 框架的时钟对到今天
        // Only the id is set, so ShareStatus must tell dramas apart by id: drama 8 stays unshared
        // after drama 7 is marked.
        DramaBean drama = JsonParser.getInstance().fromJson("{\"id\":7}", DramaBean.class);
        assertFalse(ShareStatus.isSharedToday(drama));
        ShareStatus.markShared(drama);
        assertTrue(ShareStatus.isSharedToday(drama));
        assertFalse(ShareStatus.isSharedToday(JsonParser.getInstance().fromJson("{\"id\":8}", DramaBean.class)));
    }
}
