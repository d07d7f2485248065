package com.galvivo.module.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import r4.ConfigManager;

/**
 * 分享（本部分之外的界面）：显示配置 configKey 里的分享文字
 */
public class ActivityShare extends Activity {

    public static void start(Context context, String title, int dramaId, String configKey) {
        context.startActivity(new Intent(context, ActivityShare.class).putExtra("title", title)
                .putExtra("id", dramaId).putExtra("configKey", configKey));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.google.gson.JsonObject config = ConfigManager.getInstance().getConfig(getIntent().getStringExtra("configKey"), com.google.gson.JsonObject.class, null);
        TextView view = new TextView(this);
        view.setText(config != null && config.has("intro") ? config.get("intro").getAsString() : "分享");
        setContentView(view);
    }
}
