/*
 * Share screen built in code: it shows either an image decoded from an image-path extra or intro
 * text read from a config entry, then one button per ShareWay. A tap passes the chosen way to
 * DialogQrcode. In image mode it shares the image directly; otherwise it opens the poster with the
 * item id and config key. Success reporting is fixed, so the free-watch check that depends on it
 * is fixed too.
 */
package com.galvivo.module.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.views.DialogQrcode;

import navigator.ActivityNavigator;

import r4.ConfigManager;

/**
 * 分享：显示配置 configKey 里的分享文字（或要分享的图片）与分享途径；
 * 选途径后打开分享海报 DialogQrcode（图片则直接分享）
 */
public class ActivityShare extends Activity {

    /**
     * Each constant carries the label shown on its button, and buttons follow declaration order.
     */
    public enum ShareWay {
        QQ("QQ"), WECHAT("微信"), WECHAT_FRIEND("朋友圈"), QQ_ZONE("QQ空间"), SINE("微博"), MORE("更多");

        public final String name;

        ShareWay(String name) {
            this.name = name;
        }
    }

    public static void startWithImage(Context context, String path) {
        ActivityNavigator.startActivity(context, new Intent(context, ActivityShare.class).putExtra("imagePath", path));
    }

    public static void start(Context context, String title, int dramaId, String configKey) {
        context.startActivity(new Intent(context, ActivityShare.class).putExtra("title", title)
                .putExtra("id", dramaId).putExtra("configKey", configKey));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no config key or no entry the default null comes back, and the next line turns that
        // into the default text, as it does when intro is missing.
        com.google.gson.JsonObject config = ConfigManager.getInstance().getConfig(getIntent().getStringExtra("configKey"), com.google.gson.JsonObject.class, null);
        TextView view = new TextView(this);
        view.setText(config != null && config.has("intro") ? config.get("intro").getAsString() : "分享");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        String imagePath = getIntent().getStringExtra("imagePath");
        // An image path switches to image mode: the text view is built but never added.
        if (imagePath != null) {
            ImageView image = new ImageView(this);
            image.setImageBitmap(utils.BitmapUtils.decodeFile(imagePath));
            layout.addView(image);
        } else {
            layout.addView(view);
        }
        for (ShareWay way : ShareWay.values()) {
            Button button = new Button(this);
            button.setText(way.name);
            button.setOnClickListener(v -> {
                if (imagePath != null) {
                    DialogQrcode.shareImage(way, null, imagePath);
                } else {
                    // A missing id arrives as -1.
                    DialogQrcode.launch(this, getIntent().getIntExtra("id", -1), way, getIntent().getStringExtra("configKey"));
                }
            });
            layout.addView(button);
        }
        setContentView(layout);
    }

    /** 分享是否成功：分享 SDK 是不回报结果的站位，从不成功 */
    public static boolean isShareSuccess() {
        return false;
    }

    /** 分享成功后可继续免费观看 */
    public static boolean hasFreeWatch() {
        // Because isShareSuccess returns false, this also always returns false.
        return isShareSuccess();
    }
}
