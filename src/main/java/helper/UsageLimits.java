/*
 * Caches today's play and download allowances from the signed-in account; the getters return what
 * the last refresh read.
 */
package helper;

import com.galvivo.user.net.UserModel;

/** 今日剩余播放/下载次数（小于 0 为不限）：来自登录用户的账户信息，未登录为 0 */
public class UsageLimits {
    private static int playLimit;
    private static int downloadLimit;

    /**
     * Until this first runs, both getters return 0; later account changes show up only after
     * another call.
     */
    public static void refresh() {
        UserModel.Account account = UserModel.account();
        playLimit = account == null ? 0 : account.playLimit;
        downloadLimit = account == null ? 0 : account.downloadLimit;
    }

    public static int getPlayLimit() {
        return playLimit;
    }

    public static int getDownloadLimit() {
        return downloadLimit;
    }
}
