/*
 * Screen that shows the device code from UserProvider and a button that logs in with it. The code
 * is fetched or created once in onCreate, so the displayed value and the submitted value are the
 * same. The button is disabled while the request runs and is re-enabled, with the error message
 * shown, on failure. The screen closes on success.
 */
package com.galvivo.module.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.dandanaixc.androie.R;
import com.galvivo.request.utils.ApiCallback;
import com.galvivo.user.UserProvider;
import com.galvivo.user.net.UserModel;

/**
 * 登录页的替身：用本机设备码经后台替身登录（UserProvider.requestLoginByUncode），成功后关闭
 */
public class ActivityLoginV2 extends Activity {

    public static void start(Context context, String source) {
        Intent intent = new Intent(context, ActivityLoginV2.class);
        intent.putExtra("source", source);
        // A non-Activity context has no task to join, so the Intent needs FLAG_ACTIVITY_NEW_TASK
        // to start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String uncode = UserProvider.getInstance().getUnicodeOrCreate();
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView title = new TextView(this);
        title.setText(R.string.login_v2_title);
        TextView code = new TextView(this);
        code.setText(getString(R.string.login_v2_code, uncode));
        Button button = new Button(this);
        button.setText(R.string.login_v2_button);
        button.setOnClickListener(v -> {
            // Disabling first stops repeated taps from sending a second request while one is
            // pending.
            v.setEnabled(false);
            UserProvider.getInstance().requestLoginByUncode(uncode, false, new ApiCallback<UserModel>() {
                @Override
                public void onSuccess(UserModel data) {
                    Toast.makeText(ActivityLoginV2.this, R.string.login_v2_success, Toast.LENGTH_SHORT).show();
                    finish();
                }

                @Override
                public void onError(@NonNull Throwable error) {
                    v.setEnabled(true);
                    Toast.makeText(ActivityLoginV2.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        });
        layout.addView(title);
        layout.addView(code);
        layout.addView(button);
        setContentView(layout);
    }
}
