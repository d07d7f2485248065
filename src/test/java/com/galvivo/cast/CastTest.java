/*
 * Tests three cast pieces: the local media server run by the app's cast provider, the device list
 * of the cast activity, and the cast dialog's handling of a share result. The server resolves the
 * id in a path through a ContentProvider registered under the media authority. That provider
 * answers from a temporary file and records each cursor, so the test can check the server closed
 * it. The device test binds a real Cling UPnP service into the activity, then adds a renderer
 * device to its registry to watch the list grow and a tap connect.
 */
package com.galvivo.cast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.galvivo.plugin.provider.ICastProvider;
import com.galvivo.views.EmptyDialog;
import com.galvivo.views.ScreenCastDialog;
import com.dandanaixc.androie.R;

import org.fourthline.cling.android.AndroidUpnpService;
import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.fourthline.cling.model.meta.DeviceDetails;
import org.fourthline.cling.model.meta.DeviceIdentity;
import org.fourthline.cling.model.meta.LocalDevice;
import org.fourthline.cling.model.types.UDADeviceType;
import org.fourthline.cling.model.types.UDN;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import app.module.ServiceLocator;
import testutil.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class CastTest {
    /**
     * The temporary file that the provider's one row points to.
     */
    static File video;
    static Cursor last;   // the cursor the server was handed last

    /** MediaStore stand-in: only id 5 exists. */
    public static class Media extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Returns a one-column cursor holding the DATA path: one row for id 5, and no rows for any
         * other id.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Video.Media.DATA});
            if (uri.getLastPathSegment().equals("5")) c.addRow(new Object[]{video.getPath()});
            return last = c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void mediaServerServesVideoByMediaStoreIdAnd404ForUnknown() throws Exception {
        video = File.createTempFile("cast", ".mp4");
        Files.write(video.toPath(), new byte[]{1, 2, 3, 4});
        // Registers the provider under the media authority, the one MediaStore content URIs use,
        // so the server's queries reach it.
        Robolectric.setupContentProvider(Media.class, "media");
        // MaxApplication registered the cast provider, which started the server on its port
        ICastProvider provider = (ICastProvider) ServiceLocator.getInstance().getService(ICastProvider.class);
        assertTrue(provider instanceof CastProvider);
        TestBackend.awaitAppInit(); // the app's init thread sets its port too
        provider.setPort(0); // a free port: the package's port may be taken by another run on this machine
        // Fetches id 5 from the server; the body must be the four bytes written to the file.
        HttpURLConnection ok = (HttpURLConnection) new URL("http://127.0.0.1:" + CastProvider.getPort() + "/video/5").openConnection();
        assertEquals(200, ok.getResponseCode());
        try (InputStream in = ok.getInputStream()) {
            assertArrayEquals(new byte[]{1, 2, 3, 4}, in.readAllBytes());
        }
        // The server must close the cursor it was handed once the request is served.
        assertTrue(last.isClosed());
        // The audio path is served through the same provider lookup and closes its cursor too.
        assertEquals(200, ((HttpURLConnection) new URL("http://127.0.0.1:" + CastProvider.getPort() + "/audio/5").openConnection()).getResponseCode());
        assertTrue(last.isClosed());
        HttpURLConnection missing = (HttpURLConnection) new URL("http://127.0.0.1:" + CastProvider.getPort() + "/video/77").openConnection();
        // Id 77 finds no row, so the server answers 404.
        assertEquals(404, missing.getResponseCode());
    }

    @Test
    public void deviceListShowsLocalDeviceAndTapReportsResult() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AndroidUpnpService upnp = (AndroidUpnpService) Robolectric.setupService(AndroidUpnpServiceImpl.class).onBind(null);
        // Hands the bound service's binder to any bindService call for AndroidUpnpServiceImpl, so
        // the activity gets this upnp instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AndroidUpnpServiceImpl.class),
                (android.os.IBinder) upnp);
        Intent intent = new Intent(app, CastActivity.class).putExtra("url", "http://example.org/a.m3u8").putExtra("name", "片");
        CastActivity activity = Robolectric.buildActivity(CastActivity.class, intent).setup().get();
        // The rows sit in a LinearLayout that is the first child of the content view.
        LinearLayout rows = (LinearLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Rows are filled asynchronously, so this waits until the one local device row appears.
        TestBackend.await(() -> rows.getChildCount() == 1);
        TextView local = rows.getChildAt(0).findViewById(R.id.n);
        // The local device label ends with a parenthesised part.
        assertTrue(local.getText().toString().endsWith(")"));

        // the local media server is no renderer: connecting fails with the message
        local.performClick();
        TestBackend.await(() -> "该设备不支持投屏".equals(ShadowToast.getTextOfLatestToast()));

        // a renderer appears, a tap connects and closes the list
        upnp.getRegistry().addDevice(new LocalDevice(new DeviceIdentity(new UDN("tv")), new UDADeviceType("MediaRenderer", 1),
                new DeviceDetails("客厅电视")));
        TestBackend.await(() -> rows.getChildCount() == 2);
        TextView tv = rows.getChildAt(1).findViewById(R.id.n);
        assertEquals("客厅电视", tv.getText().toString());
        tv.performClick();
        // A successful connection finishes the activity, shows the success toast and marks the row
        // selected.
        TestBackend.await(activity::isFinishing);
        assertEquals("投屏成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(tv.isSelected());
    }

    /** the cast dialog (after a share) is built on its activity and hears the share's result */
    @Test
    public void screenCastDialogHearsTheShareResult() throws Exception {
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        new EmptyDialog(activity) {};
        ScreenCastDialog dialog = new ScreenCastDialog(activity, null) {};
        // Triggers the share result handler that the dialog listens to; the await then polls until
        // the failure toast appears.
        ScreenCastDialog.onActivityShare(activity);
        TestBackend.await(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));   // the share stand-in never succeeds
        dialog.dismiss();
    }
}
