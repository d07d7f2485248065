/*
 * Static read-outs of the logged-in user's daily sign-in state, sign reward, coin balance, member
 * button label and level name, plus a dp-to-pixel conversion. The account methods read
 * UserModel.account() on every call and fall back to false, zero or the non-member label when it
 * is null.
 */
package app.helper;

import com.galvivo.request.net.data.UserLevel;
import com.galvivo.request.utils.NetConfig;
import com.galvivo.user.UserProvider;
import com.galvivo.user.net.UserModel;

import r4.ConfigManager;

/** 签到与金币：来自登录用户的账户信息（未登录为 0） */
public class SpacingHelper {

    public static int dpToPx(int dp) {
        // Rounds to the nearest pixel: 3 dp at density 2.75 gives 8.25, which becomes 8.
        return Math.round(dp * AppContext.getContext().getResources().getDisplayMetrics().density);
    }

    public static boolean isSignedIn() {
        UserModel.Account account = UserModel.account();
        return account != null && account.signedToday;
    }

    public static int getSignReward() {
        UserModel.Account account = UserModel.account();
        return account == null ? 0 : account.signReward;
    }

    public static long getBalance() {
        UserModel.Account account = UserModel.account();
        return account == null ? 0 : account.balance;
    }

    /** 会员按钮的文字 */
    public static String getVipLabel() {
        UserModel.Account account = UserModel.account();
        // Members get the renew label; everyone else, including logged-out users, gets the
        // open-membership label.
        return account != null && account.member ? "续费会员" : "开通会员";
    }

    /** 登录用户等级的名称（config.user.levels 中找不到为 null） */
    public static String getLevelName() {
        UserModel user = UserProvider.getInstance().getUserInfo();
        if (user == null || user.getUser() == null) return null;
        // Levels come from the config list, with NetConfig's default levels passed as the
        // fallback; the first entry whose level number equals the user's level supplies the name.
        for (UserLevel level : ConfigManager.getInstance().getList("config.user.levels", UserLevel.class, NetConfig.getDefaultUserLevels())) {
            if (level.getLevel() == user.getUser().getLevel()) return level.getName();
        }
        return null;
    }
}
