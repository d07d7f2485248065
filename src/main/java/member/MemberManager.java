/*
 * Reads membership from the current account on every call, so login changes show at once; no
 * account means not a member.
 */
package member;

import com.galvivo.user.UserProvider;
import com.galvivo.user.net.UserModel;

/** 会员状态：来自登录用户的账户信息 */
public class MemberManager {
    private static final MemberManager instance = new MemberManager();

    public static MemberManager getInstance() {
        return instance;
    }

    public boolean isMember() {
        UserModel.Account account = UserModel.account();
        return account != null && account.member;
    }
}
