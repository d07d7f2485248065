/*
 * Shows a QR share card for one movie, or a general card when the movie id is -1, and shares or
 * saves it as an image. launch passes the movie id, share way and config key as extras; initData
 * reads them, loads a ShareSetting for that key, builds the QR content and intro text, and
 * finishes with a toast if the key or setting is missing. The QR URL is shortened, then encoded or
 * read from a file cache on the background executor, and the bitmap reaches the view through
 * QrcodeHandler. The share button renders the main layout and hands it to shareImage for the
 * chosen platform; a long press saves it to the gallery.
 */
package com.galvivo.views;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import app.helper.AppContext;
import app.helper.ImageLoader;
import app.helper.ShareHelper;

import com.galvivo.base.BaseActivity;
import com.galvivo.module.personal.ActivityShare;
import com.galvivo.module.task.TaskHelper;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.ShareSetting;
import app.analytics.Analytics;
import com.galvivo.request.utils.ApiCallback;
import com.galvivo.request.utils.DramaRepository;
import com.galvivo.request.utils.EpisodeUtils;
import com.galvivo.views.widgets.CustomRoundImageView;
import com.galvivo.views.widgets.ToastUtils;
import com.dandanaixc.androie.R;

import digest.UrlKeyHelper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import qrcode.QrCodeEncoder;

import navigator.ActivityNavigator;

import r4.ConfigManager;

public class DialogQrcode extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {


    private QrcodeViews views;
    /**
     * -1 means no movie: the cover name is hidden, no drama is loaded and getShareUrl receives -1.
     */
    private int movieId = -1;
    private int qrSize = 210;

    private permission.PermissionHelper permissions;

    /**
     * 是否点击了分享按钮
     */
    private static boolean shareClicked = false;


    public QrcodeHandler handler;

    /**
     * Returns whether share was tapped since the last call and clears the flag, so a second call
     * returns false until the button is tapped again.
     */
    public static boolean consumeShareFlag() {
        boolean clicked = shareClicked;
        shareClicked = false;
        return clicked;
    }

    /**
     * The QR encodes the shortened URL; encoding is then moved to the background executor through
     * generateQrAsync.
     */
    private void loadQr(String url) {
        ShareHelper.getInstance(this).shortenUrl(url, shortUrl -> {
            generateQrAsync(shortUrl);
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
     * One content string always maps to one file name, the key from UrlKeyHelper plus .png. If a
     * file of that name exists in the external cache directory it is decoded; otherwise the QR is
     * encoded and passed to BitmapUtils.saveBitmap under that name. Either way the bitmap is
     * posted with code -1, the only code handleMessage acts on.
     */
    private void saveQrBitmap(String content) {
        String cacheName = UrlKeyHelper.toKey(content) + ".png";
        File cacheFile = new File(getExternalCacheDir(), cacheName);
        Bitmap qrBitmap;
        if (!cacheFile.exists()) {
            qrBitmap = QrCodeEncoder.encode(content, 0, 0xff4a4a4a, qrSize, qrSize);
            utils.BitmapUtils.saveBitmap(qrBitmap, cacheName);
        } else {
            qrBitmap = utils.BitmapUtils.decodeFile(cacheFile.getPath());
        }
        Message message = new Message();
        message.what = -1;
        message.obj = qrBitmap;
        handler.sendMessage(message);
    }


    private void handleMessage(Message msg) {
        if (msg.what == -1) {
            views.qrImage.setImageBitmap((Bitmap) msg.obj);
        }
    }

    private void generateQrAsync(final String content) {
        app.executor.BackgroundExecutor.getInstance().execute(() -> saveQrBitmap(content));
    }

    /**
     * 保存图片
     */
    private void saveQrToGallery() {
        // Saves the rendered main layout, not just the QR, so the gallery copy matches what is
        // shared; any throwable ends in a failure toast.
        try {
            String path = utils.BitmapUtils.saveView(views.mainLayout);
            MediaStore.Images.Media.insertImage(getContentResolver(), path, getString(R.string.app_name), getString(R.string.app_name));
            // On Android N and above toShareUri gives a FileProvider content URI for the scan
            // broadcast, below that a file URI, and null if the file does not exist.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, toShareUri(path)));
            ToastUtils.show("保存成功！");
        } catch (Throwable e) {
            e.printStackTrace();
            ToastUtils.show("保存失败！");
        }
    }

    /**
     * Static and used for every share way: the share task is marked complete and an analytics
     * event with the way's name is logged before dispatch, even for a way no case handles. WECHAT,
     * QQ_ZONE and SINE also receive the url; the others get only the image file, and QQ_ZONE takes
     * the path string instead of a File.
     */
    public static void shareImage(ActivityShare.ShareWay shareWay, String url, String path) {
        TaskHelper.getInstance().complete(TaskHelper.TaskType.SHARE);
        Analytics.getInstance().onEvent("分享图片", java.util.Collections.singletonMap("way", shareWay.name));
        switch (shareWay) {
            case QQ:
                ShareHelper.getInstance(AppContext.getContext()).shareImageToQQ(new File(path));
                break;
            case WECHAT:
                ShareHelper.getInstance(AppContext.getContext()).shareImageToWechat(url, new File(path));
                break;
            case WECHAT_FRIEND:
                ShareHelper.getInstance(AppContext.getContext()).shareImageToMoments(new File(path));
                break;
            case QQ_ZONE:
                ShareHelper.getInstance(AppContext.getContext()).shareToQZone(url, path);
                break;
            case SINE:
                ShareHelper.getInstance(AppContext.getContext()).shareImageToWeibo(url, new File(path));
                break;
            case MORE:
                ShareHelper.getInstance(AppContext.getContext()).shareImageMore(new File(path));
                break;
        }
    }

    /**
     * The extra keys must match those read in initData; shareWay travels as a Serializable enum
     * value, and an empty shareConfigName makes the screen close with a toast.
     */
    public static void launch(Activity activity, int movieId, ActivityShare.ShareWay shareWay, String shareConfigName) {
        Intent intent = new Intent(activity, DialogQrcode.class);
        intent.putExtra("movieId", movieId);
        intent.putExtra("shareWay", shareWay);
        intent.putExtra("shareConfigName", shareConfigName);
        ActivityNavigator.startActivity(activity, intent);
    }

    /**
     * QR text: the setting's URL when one is given, else the movie's share URL; it is also the
     * base for shareLink.
     */
    private String qrContent = "";
    private ActivityShare.ShareWay shareWay;
    private String shareConfigKey;
    /**
     * Set only when the drama load succeeds, so with movieId -1 or before the load finishes
     * shareImage receives null as its url.
     */
    private String shareLink;

    private void updateCoverVisibility() {
        views.coverNameText.setVisibility(movieId == -1 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return com.dandanaixc.androie.R.layout.qrcode_dialog;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        views = new QrcodeViews(this);
        views.closeButton.setOnClickListener(this);
        views.shareButton.setOnClickListener(this);
        views.qrLayout.setBackgroundDrawable(new QrcodeBackgroundDrawable());
        views.mainLayout.setOnLongClickListener(this);
        // Created before loadQr at the end of initData, because saveQrBitmap sends through it from
        // the background.
        handler = new QrcodeHandler(this);
        permissions = new permission.PermissionHelper(this);
        if (getIntent() != null) {
            movieId = getIntent().getIntExtra("movieId", -1);
            shareWay = (ActivityShare.ShareWay) getIntent().getSerializableExtra("shareWay");
            shareConfigKey = getIntent().getStringExtra("shareConfigName");
        }
        updateCoverVisibility();
        // Cleared on each open so a tap from an earlier session is not reported by
        // consumeShareFlag.
        shareClicked = false;
        if (TextUtils.isEmpty(shareConfigKey)) {
            Toast.makeText(this, "分享配置获取失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        ShareSetting shareSetting =
                ConfigManager.getInstance().getConfig(shareConfigKey, ShareSetting.class, null);
        if (shareSetting == null) {
            Toast.makeText(this, "分享配置获取失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        String introText = shareSetting.getIntro();
        if (!TextUtils.isEmpty(introText)) {
            // Config text may hold a visible backslash followed by n; replacing that pair gives a
            // real line break, so such a text shows on two lines.
            introText = introText.replace("\\n", "\n");
        }
        // Only this config key takes its cover from the setting; for other keys the cover comes
        // from the loaded drama, if there is one.
        if ("config.share.setting.me".equals(shareConfigKey)) {
            ImageLoader.load(views.coverImage, shareSetting.getCoverUrl());
        }
        qrContent = shareSetting.getQrUrl();
        // An empty setting URL falls back to the movie's share URL; a given one is passed through
        // formatShareUrl first.
        if (TextUtils.isEmpty(qrContent)) {
            qrContent = EpisodeUtils.getShareUrl(movieId);
        } else {
            qrContent = EpisodeUtils.formatShareUrl(qrContent);
        }
        // With no intro text, a string resource formatted with the app name is shown as HTML.
        views.introText.setText(TextUtils.isEmpty(introText) ?
                Html.fromHtml(String.format(getResources().getString(com.dandanaixc.androie.R.string.share_qr_content), getResources().getString(R.string.app_name))) :
                introText);
        if (movieId != -1) {
            // Runs only for a real movie; on success it fills shareLink, the cover thumbnail and
            // the HTML cover caption from the drama's name.
            DramaRepository.getInstance().loadDrama(movieId, new ApiCallback<DramaBean>() {
                @Override
                public void onSuccess(DramaBean drama) {
                    super.onSuccess(drama);
                    shareLink = EpisodeUtils.buildShareLink(qrContent, drama.getName(), shareConfigKey);
                    ImageLoader.load(views.coverImage, drama.getCoverImage().getThumbnailPath());
                    String text = getResources().getString(com.dandanaixc.androie.R.string.share_qr_content_msg);
                    views.coverNameText.setText(Html.fromHtml(String.format(text, drama.getName())));
                }
            });
        }
        loadQr(qrContent);
    }

    /**
     * View references found once in initData; the layout from getLayoutId must already be set.
     */
    static class QrcodeViews {
        ImageView qrImage;
        ImageView closeButton;
        Button shareButton;
        TextView tipsText;
        CustomRoundImageView coverImage;
        TextView coverNameText;
        TextView introText;
        TextView urlText;
        RelativeLayout coverLayout;
        View dividerLine;
        FrameLayout qrLayout;
        LinearLayout introLayout;
        RelativeLayout mainLayout;
        View maskView;

        QrcodeViews(Activity activity) {
            tipsText = activity.findViewById(com.dandanaixc.androie.R.id.tv_tips);
            coverImage = activity.findViewById(com.dandanaixc.androie.R.id.iv_cover);
            coverLayout = activity.findViewById(com.dandanaixc.androie.R.id.layout_cover);
            coverNameText = activity.findViewById(com.dandanaixc.androie.R.id.tv_cover_name);
            dividerLine = activity.findViewById(com.dandanaixc.androie.R.id.view_line);
            qrImage = activity.findViewById(com.dandanaixc.androie.R.id.iv_qrcode);
            qrLayout = activity.findViewById(com.dandanaixc.androie.R.id.layout_qrcode);
            introText = activity.findViewById(com.dandanaixc.androie.R.id.tv_intro);
            introLayout = activity.findViewById(com.dandanaixc.androie.R.id.layout_intro);
            maskView = activity.findViewById(com.dandanaixc.androie.R.id.view_mask);
            closeButton = activity.findViewById(com.dandanaixc.androie.R.id.iv_close);
            mainLayout = activity.findViewById(com.dandanaixc.androie.R.id.layout_main);
            shareButton = activity.findViewById(com.dandanaixc.androie.R.id.btn_share);
            urlText = activity.findViewById(com.dandanaixc.androie.R.id.tv_url);

        }
    }


    /**
     * Weak reference so a pending QR message cannot keep a finished activity alive; messages
     * arriving after collection are dropped.
     */
    public static class QrcodeHandler extends Handler {
        public WeakReference<DialogQrcode> activityRef;

        public QrcodeHandler(DialogQrcode dialogQrcode) {
            activityRef = new WeakReference<>(dialogQrcode);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().handleMessage(msg);
            }
        }
    }


    /**
     * Calling overridePendingTransition right after super.finish applies the fade animations to
     * this exit, including the early exits in initData.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(com.dandanaixc.androie.R.anim.qrcode_fade_in, com.dandanaixc.androie.R.anim.qrcode_fade_out);
    }

    @Override
    public void onClick(View v) {
        // Reset first so any click other than share leaves the flag false.
        shareClicked = false;
        if (v.getId() == com.dandanaixc.androie.R.id.iv_close) {
            finish();
        }

        if (v.getId() == com.dandanaixc.androie.R.id.btn_share) {
            shareClicked = true;
            // Renders the main layout to a file on the calling thread, then shares that path with
            // shareLink for the way chosen at launch.
            String path = utils.BitmapUtils.saveView(views.mainLayout);
            shareImage(shareWay, shareLink, path);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // API 29 and above save without asking; older versions request write permission and save
        // only from onGranted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveQrToGallery();
        } else {
            permissions.request(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new permission.PermissionCallback() {
                @Override
                public void onDenied(List<String> deniedList) {
                    ToastUtils.show("获取保存权限失败！");
                }

                @Override
                public void onGranted() {
                    saveQrToGallery();
                }
            });
        }
        // Returning true consumes the long press, so no click is delivered after it.
        return true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding lets PermissionHelper run the callback passed from onLongClick.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (this.permissions != null) {
            this.permissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
