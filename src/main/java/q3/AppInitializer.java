/*
 * Stores the Application as the app-wide Callback and posts onPostInit with the platform name to
 * the main thread.
 */
package q3;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.galvivo.adv.model.AdvItemModel;

/**
 * 应用初始化：服务准备好后回到主线程回调 onPostInit
 */
public class AppInitializer {
    public static final String PLATFORM = "android";
    private static Callback callback;

    public static void init(Application application) {
        // An Application that does not implement Callback is ignored, and any earlier callback
        // stays as it was.
        if (!(application instanceof Callback)) {
            return;
        }
        callback = (Callback) application;
        // Posting makes onPostInit run in a later main-thread task, not inside init.
        new Handler(Looper.getMainLooper()).post(() -> callback.onPostInit(PLATFORM));
    }

    public static Callback getCallback() {
        // Null until init has seen an Application that implements Callback.
        return callback;
    }

    public interface Callback {
        boolean encrypt(@Nullable String text);

        String decrypt(@Nullable String ciphertext);

        void onAdClicked(AdvItemModel advItemModel);

        String getChannelName();

        void onPostInit(String platformName);
    }
}
