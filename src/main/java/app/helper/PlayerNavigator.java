/*
 * Static navigation helpers: resume unfinished download tasks through a provider found in
 * ServiceLocator, and open the download list or a player. openPlayer chooses between
 * PlayerController and built-in activities by PlayerSettings.useCustomPlayer, and between the
 * download path and plain playback by its boolean argument.
 */
package app.helper;

import android.content.Context;

import network.NetworkUtils;
import app.executor.BackgroundExecutor;
import app.player.PlayerController;
import app.module.ServiceLocator;
import app.task.TaskInfo;
import com.galvivo.module.download.aria.ActivityDownloadAria;
import com.galvivo.module.download.aria.CacheVideoGroupListActivity;
import com.galvivo.module.player.HorizontalPlayerActivity;
import com.galvivo.plugin.provider.IThunderProvider;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.DramaVideosBean;
import com.galvivo.request.utils.PlayerSettings;

import java.util.List;

public class PlayerNavigator {

    private static void syncPendingTasks() {
        // Nothing happens when no provider is registered.
        IThunderProvider provider = (IThunderProvider) ServiceLocator.getInstance().getService(IThunderProvider.class);
        if (provider != null) {
            List<TaskInfo> tasks = provider.queryTask();
            for (int i = 0; i < tasks.size(); i++) {
                // Every task whose state is not 2 is started again by its id.
                if (tasks.get(i).getState() != 2) {
                    provider.startTask(tasks.get(i).getTaskId());
                }
            }
        }
    }

    public static void scheduleTaskSync() {
        boolean networkAvailable = NetworkUtils.isNetworkAvailable(AppContext.getContext());
        if (networkAvailable) {
            // Runs only when the network is available, one second later on the background
            // executor.
            BackgroundExecutor.getInstance().executeDelayed(() -> {
                syncPendingTasks();
            }, 1000L);
        }
    }

    public static void openDownloadList(Context context) {
        CacheVideoGroupListActivity.CacheVideoGroupListLauncher.start(context);
    }

    public static void playDramaVideo(Context context, DramaBean drama, DramaVideosBean video, String path) {
        // Only the drama name and the given path are used; the video argument is not read.
        openPlayer(context, true, path, drama.getName());
    }

    public static void openPlayer(Context context, boolean isPlaybackMode, String videoUrl, String title) {
        if (isPlaybackMode) {
            if (PlayerSettings.useCustomPlayer) {
                // The URL is passed as both of the first two arguments of download.
                new PlayerController(context).prepare().download(videoUrl, videoUrl, title, null, null);
                return;
            }
            ActivityDownloadAria.ActivityDownloadAriaLauncher.startWithUrl(context, videoUrl);
            return;
        }
        if (PlayerSettings.useCustomPlayer) {
            new PlayerController(context).prepare().play(videoUrl);
            return;
        }
        HorizontalPlayerActivity.start(context, videoUrl, title);
    }
}
