package app.helper;

import com.galvivo.user.net.UserModel;

/** 签到与金币：来自登录用户的账户信息（未登录为 0） */
public class SpacingHelper {

    public static int dpToPx(int dp) {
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
        return account != null && account.member ? "续费会员" : "开通会员";
    }
}
