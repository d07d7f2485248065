/*
 * Shows a daily sign-in share card built from one randomly picked item of the shared ShareConfig,
 * and finishes at once if the config or its item list is missing or empty. The item fills the
 * title, description, thumbnail and button text, and getDateLabel supplies the date line. The QR
 * code is produced off the main thread: loadShareQr shortens the share URL, encodes the result and
 * posts the bitmap through ShareHandler, which sets it on the QR image. Tapping share asks for
 * write permission, then renders the card to a file, adds it to the media store and opens the
 * share screen with that path. Tapping the thumbnail opens the item's link.
 */
package com.galvivo.views;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import app.helper.LinkOpener;

import app.helper.AppContext;
import app.helper.ImageLoader;
import app.helper.ShareHelper;

import com.galvivo.base.BaseActivity;
import com.galvivo.module.personal.ActivityShare;
import com.galvivo.request.net.data.ShareConfig;
import com.galvivo.request.utils.EpisodeUtils;
import com.galvivo.views.widgets.RoundFrameLayout;
import com.galvivo.views.widgets.TextDrawableView;
import com.galvivo.views.widgets.ToastUtils;
import com.dandanaixc.androie.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import qrcode.QrCodeEncoder;

import utils.DateFormatter2;

public class DialogDailySignShare extends BaseActivity implements View.OnClickListener {

    private ShareConfig shareConfig;
    private SignShareViews views;
    private String qrUrl;
    /**
     * Width and height in pixels given to the QR encoder, so the bitmap is square.
     */
    private int qrSize = 210;
    private permission.PermissionHelper permissions;
    /**
     * Chosen once per open in initData; its text, link and button label drive the whole card, and
     * the share button is reset to its label after each save.
     */
    private ShareConfig.SignItem signItem;
    private ShareHandler handler;


    @Override
    protected int getLayoutId() {
        return com.dandanaixc.androie.R.layout.dialog_daily_sign_share;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        views = new SignShareViews(this);
        views.thumbView.setOnClickListener(this);
        views.closeButton.setOnClickListener(this);
        views.shareButton.setOnClickListener(this);
        permissions = new permission.PermissionHelper(this);
        shareConfig = ShareConfig.getInstance();
        // A missing or empty item list finishes the activity before Random.nextInt is reached,
        // since nextInt throws for a bound of zero.
        if (shareConfig == null || utils.CollectionUtils.isEmpty(shareConfig.getItems())) {
            finish();
            return;
        }
        // nextInt(size) yields 0 to size-1, e.g. 0, 1 or 2 for three items, so each item is
        // equally likely on each open.
        signItem = shareConfig.getItems().get(new Random().nextInt(shareConfig.getItems().size()));

        views.titleView.setText(signItem.getTitle());
        views.mainDesView.setText(signItem.getDescription());
        views.dateView.setText(getDateLabel());
        ImageLoader.load(views.thumbView, signItem.getThumbUrl());
        qrUrl = EpisodeUtils.getShareUrl(-1);
        // Must exist before the executor call below, because loadQrCode sends its bitmap through
        // it from the background task.
        handler = new ShareHandler(this);
        app.executor.BackgroundExecutor.getInstance().execute(this::loadShareQr);
        views.qrText.setText("长按或扫描\n下载" + getString(R.string.app_name));
        views.bottomText.setText("分享来自" + getString(R.string.app_name) + "APP");
        views.shareButton.setText(signItem.getButtonText());
    }

    /**
     * Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes
     * this Sunday-first array; a Wednesday gives 4, hence index 3, appended after the formatted
     * current date.
     */
    private String getDateLabel() {
        String[] weekDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar c = Calendar.getInstance();
        return DateFormatter2.format(new Date().getTime()) + " " + weekDays[c.get(Calendar.DAY_OF_WEEK) - 1];
    }


    private void loadShareQr() {
        loadQrCode(qrUrl);
    }

    /**
     * The encoded bitmap goes through the handler rather than straight to the view, so the
     * ImageView is updated on the handler's looper thread; -1 is the only code handleMessage acts
     * on.
     */
    private void loadQrCode(final String url) {
        ShareHelper.getInstance(getBaseContext()).shortenUrl(url, result -> {
            Bitmap bitmap = QrCodeEncoder.encode(result, 0, 0xff4a4a4a, qrSize, qrSize);
            Message message = new Message();
            message.what = -1;
            message.obj = bitmap;
            handler.sendMessage(message);

        });
    }

    private Uri toShareUri(String path) {
        File file = new File(path);
        if (file.exists()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return FileProvider.getUriForFile(
                        AppContext.context, "com.dandanaixc.androie.fileprovider", file);
            } else {
                return Uri.fromFile(file);
            }
        }
        return null;

    }


    /**
     * The whole save-and-share sequence runs inside onGranted; on denial only a toast is shown and
     * nothing is written.
     */
    private void requestSaveAndShare() {
        permissions.request(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new permission.PermissionCallback() {
            @Override
            public void onDenied(List<String> deniedList) {
                ToastUtils.show("获取保存权限失败！");
            }

            @Override
            public void onGranted() {
                try {
                    // The button is disabled with a progress label while the card is saved; the
                    // finally block restores both whether the save succeeds or throws.
                    views.shareButton.setEnabled(false);
                    views.shareButton.setText("正在分享中…");
                    // Renders contentLayout, the card area, to an image file; the returned path
                    // feeds the media store insert, the scan broadcast and the share screen.
                    String path = utils.BitmapUtils.saveView(views.contentLayout);
                    MediaStore.Images.Media.insertImage(getContentResolver(), path, getString(R.string.app_name), getString(R.string.app_name));
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
                    ToastUtils.show("保存成功！");
                    ActivityShare.startWithImage(getBaseContext(), path);
                } catch (Throwable e) {
                    e.printStackTrace();
                    ToastUtils.show("保存失败！");
                } finally {
                    views.shareButton.setEnabled(true);
                    views.shareButton.setText(signItem.getButtonText());
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        // Only the thumbnail, close and share views register this listener, so the final branch
        // handles thumbnail taps, doing nothing when the link is empty.
        if (view.getId() == com.dandanaixc.androie.R.id.tv_bottom_share) {
            requestSaveAndShare();
        } else if (view.getId() == com.dandanaixc.androie.R.id.iv_close) {
            finish();
        } else {
            if (!TextUtils.isEmpty(signItem.getLink())) {
                LinkOpener.routeUri(this, signItem.getLink());
            }
        }
    }


    /**
     * Results must be forwarded so PermissionHelper can call the onGranted or onDenied callback
     * given to request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (this.permissions != null) {
            this.permissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Holds the activity weakly so a queued QR message does not keep a finished activity in
     * memory; once it is collected, messages are dropped.
     */
    public static class ShareHandler extends Handler {
        public WeakReference<DialogDailySignShare> activityRef;

        public ShareHandler(DialogDailySignShare activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().handleMessage(msg);
            }
        }
    }


    private void handleMessage(Message msg) {
        if (msg.what == -1) {
            views.qrImage.setImageBitmap((Bitmap) msg.obj);
        }
    }

    /**
     * View references looked up once in initData; the layout from getLayoutId must already be set,
     * or findViewById returns null.
     */
    static class SignShareViews {
        TextDrawableView titleView;
        TextView dateView;
        ImageView thumbView;
        RoundFrameLayout coverLayout;
        TextView mainDesView;
        ImageView qrImage;
        TextView qrText;
        RelativeLayout mainLayout;
        TextView bottomText;
        RelativeLayout contentLayout;
        ImageView closeButton;
        TextView shareButton;

        SignShareViews(BaseActivity activity) {
            titleView = activity.findViewById(com.dandanaixc.androie.R.id.tv_title);
            dateView = activity.findViewById(com.dandanaixc.androie.R.id.tv_date);
            thumbView = activity.findViewById(com.dandanaixc.androie.R.id.iv_thumb);
            coverLayout = activity.findViewById(com.dandanaixc.androie.R.id.layout_cover);
            mainDesView = activity.findViewById(com.dandanaixc.androie.R.id.tv_main_des);
            qrImage = activity.findViewById(com.dandanaixc.androie.R.id.iv_main_qr);
            qrText = activity.findViewById(com.dandanaixc.androie.R.id.tv_qr);
            mainLayout = activity.findViewById(com.dandanaixc.androie.R.id.layout_main);
            bottomText = activity.findViewById(com.dandanaixc.androie.R.id.tv_bottom);
            contentLayout = activity.findViewById(com.dandanaixc.androie.R.id.layout_content);
            closeButton = activity.findViewById(com.dandanaixc.androie.R.id.iv_close);
            shareButton = activity.findViewById(com.dandanaixc.androie.R.id.tv_bottom_share);
        }

    }

}
