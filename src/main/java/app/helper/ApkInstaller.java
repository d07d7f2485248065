/*
 * Starts the system package installer for a local APK file. On Android O and later, if the app may
 * not request installs, it instead shows a dialog whose action opens the unknown-sources settings
 * page for this package. It then returns without installing, so the caller has to start again once
 * the user grants the right. Paths that are null or do not end in ".apk" are ignored.
 */
package app.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import com.galvivo.utils.R;
import com.galvivo.views.SampleActivityDialog;

import java.io.File;

public class ApkInstaller {
    public static void installApk(Activity activity, String path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && !AppContext.context.getPackageManager().canRequestPackageInstalls()) {
            SampleActivityDialog.Builder tipDialog = new SampleActivityDialog.Builder();
            tipDialog.setTitle(activity.getString(R.string.l));
            tipDialog.setMessage(activity.getString(R.string.k));
            tipDialog.setPositiveText(activity.getString(R.string.i));
            tipDialog.setNegativeText(activity.getString(R.string.j));
            tipDialog.setAction(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
            tipDialog.setData(Uri.parse("package:" + activity.getPackageName()));
            tipDialog.show(activity);
            return;
        }
        if (path != null && path.endsWith(".apk")) {
            // From Android N a file URI may not be handed to another app, so the file is exposed
            // through the FileProvider with authority package name plus ".fileprovider", and read
            // access is granted on the intent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                File file = new File(path);
                Uri apkUri = FileProvider.getUriForFile(AppContext.context, AppContext.context.getPackageName() + ".fileprovider", file);
                Intent installIntent = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK is required because the activity is started from the application
                // context rather than an activity.
                installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                AppContext.context.startActivity(installIntent);
            } else {
                Intent installIntent = new Intent(Intent.ACTION_VIEW);
                installIntent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
                installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppContext.context.startActivity(installIntent);
            }
        }
    }
}
