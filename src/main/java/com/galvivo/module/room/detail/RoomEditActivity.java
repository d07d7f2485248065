/*
 * Shows one form that either creates a room or enters an existing one with a password, as the
 * create extra decides. In create mode, the name field is shown, and the name, optional password
 * and drama id are posted to the create endpoint, whose returned id is then entered. Otherwise the
 * password is checked and the given room id is entered. Both paths end in enter, which opens
 * RoomLoadingActivity with the password and closes this page.
 */
package com.galvivo.module.room.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dandanaixc.androie.R;
import com.galvivo.base.BaseActivity;
import com.galvivo.module.room.loading.RoomLoadingActivity;
import com.galvivo.request.net.data.JsonResponse;
import com.galvivo.request.utils.ApiCallback;
import com.galvivo.request.utils.ApiClient;
import com.galvivo.views.widgets.ToastUtils;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import app.room.InputValidator;

/**
 * 房间编辑页：create = true 时建房（房间名、可空的密码），否则输入有密码房间的密码后进入
 */
public class RoomEditActivity extends BaseActivity {
    /**
     * Drama id, which is sent as dramaId when creating and passed on to RoomLoadingActivity.
     */
    private int videoId;
    private long roomId;
    private boolean create;

    public static void start(Context context, int videoId, long roomId, boolean create) {
        Intent intent = new Intent(context, RoomEditActivity.class);
        intent.putExtra("videoId", videoId);
        intent.putExtra("roomId", roomId);
        intent.putExtra("create", create);
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_room_edit;
    }

    @Override
    protected void initData(Bundle bundle) {
        videoId = getIntent().getIntExtra("videoId", 0);
        // Missing extras default to room 0 and create set to false.
        roomId = getIntent().getLongExtra("roomId", 0);
        create = getIntent().getBooleanExtra("create", false);
        findViewById(R.id.et_room_name).setVisibility(create ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_confirm).setOnClickListener(v -> confirm());
    }

    private void confirm() {
        String pwd = ((EditText) findViewById(R.id.et_room_pwd)).getText().toString().trim();
        if (!create) {
            // An invalid password returns with nothing sent, and InputValidator decides what
            // counts as valid.
            if (InputValidator.getInstance().isValidPassword(pwd)) enter(roomId, pwd);
            return;
        }
        // An empty password skips the length check and is sent as an empty string.
        if (!pwd.isEmpty() && !InputValidator.getInstance().isValidPasswordLength(pwd)) return;
        Map<String, String> params = new HashMap<>();
        params.put("name", ((EditText) findViewById(R.id.et_room_name)).getText().toString().trim());
        params.put("password", pwd);
        params.put("dramaId", String.valueOf(videoId));
        ApiClient.getInstance().post("/api/v3/room/create", params, null, new ApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                JsonResponse response = new JsonResponse(data);
                if (response.isSuccess()) {
                    // The new room's id is read as a long from the response data's "id", and the
                    // same password is used to enter it.
                    enter(response.getData(JsonObject.class).get("id").getAsLong(), pwd);
                } else {
                    ToastUtils.show(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable error) {
                ToastUtils.show("建房失败");
            }
        });
    }

    private void enter(long id, String pwd) {
        // RoomLoadingActivity is a Kotlin class, so its start helper is reached through Companion.
        RoomLoadingActivity.Companion.start(this, videoId, id, pwd);
        // The form is finished, so going back from the loading page does not return to it.
        finish();
    }
}
