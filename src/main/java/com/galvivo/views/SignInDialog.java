/*
 * Runs the daily sign-in. A logged-out user is sent to login, a day that is already signed in
 * returns false, and otherwise a sign request is posted. On success a toast shows the reward value
 * from SpacingHelper and the user info is refreshed. A SignEvent is posted on the default EventBus
 * only after that refresh succeeds.
 */
package com.galvivo.views;

import android.app.Activity;

import com.galvivo.request.utils.ApiCallback;
import com.galvivo.request.utils.ApiClient;
import com.galvivo.user.UserProvider;
import com.galvivo.user.net.UserModel;
import com.galvivo.views.widgets.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import app.helper.LoginHelper;
import app.helper.SpacingHelper;
import event.SignEvent;

/**
 * 每日签到：今天没签过就签到（未登录先登录）并提示所得金币；已签过返回 false
 */
public class SignInDialog {

    /**
     * True is returned both when login was started and when the request was sent, so true does not
     * mean the sign-in succeeded.
     */
    public static boolean showIfNeeded(Activity activity) {
        if (!UserProvider.getInstance().isLogin()) {
            LoginHelper.startLogin(activity);
            return true;
        }
        if (SpacingHelper.isSignedIn()) {
            return false;
        }
        ApiClient.getInstance().post("/api/v3/user/sign", null, null, new ApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                ToastUtils.show("签到成功，金币 +" + SpacingHelper.getSignReward());
                UserProvider.getInstance().updateUserInfo(new ApiCallback<UserModel>() {
                    @Override
                    public void onSuccess(UserModel user) {
                        EventBus.getDefault().post(new SignEvent());
                    }
                });
            }
        });
        return true;
    }
}
