/*
 * Tells whether the current process is the app's main one, that is, whether its process name
 * equals the package name.
 */
package o7;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

/**
 * 进程判断
 */
public class ProcessUtils {

    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks up this pid among the running processes and compares that entry's name.
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return context.getPackageName().equals(info.processName);
                }
            }
        }
        // Reached when the service, the list or this pid's entry is missing.
        return context.getPackageName().equals(android.app.Application.getProcessName());
    }
}
