/*
 * Routes in-app links and launch intents to the matching screens. routeUri parses a link whose
 * path picks the destination and whose query carries its arguments. Before parsing, it encodes any
 * URL embedded after the first "http" so that URL stays one query value. handleIntent reads
 * download and video parameters from an incoming intent and then reports any attached ad click.
 * Download requests go through downloadWithPrompt, which asks before downloading on a non-Wi-Fi
 * network.
 */
package app.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.galvivo.adv.model.AdvItemModel;
import com.galvivo.module.download.aria.ActivityDownloadAria;
import com.galvivo.module.integral.IntegralCenterActivity;
import com.galvivo.module.personal.ActivityShare;
import com.galvivo.module.personal.FragmentFeedbackHost;
import com.galvivo.module.personal.FragmentRecord;
import com.galvivo.module.personal.MessageCenterActivity;
import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.module.search.ActivitySearch;
import com.galvivo.module.theme.ThemeCenterActivity;
import com.galvivo.third.web.ActivityCommonWeb;
import com.galvivo.user.UserProvider;
import com.galvivo.views.ConfirmDialog;

import java.net.URLEncoder;

import q3.AdTracker;
import app.network.NetworkUtil;
import app.channel.ChannelUtil;

/**
 * 把跳转逻辑归集，业务更整体化
 */
public class LinkOpener {
  public static String encodeEmbeddedUrl(String url) {
    if (!TextUtils.isEmpty(url) && url.contains("http")) {
      String subUrl = url.substring(url.indexOf("http"));
      if (!TextUtils.isEmpty(subUrl)) {
        try {
          url = url.replace(subUrl, URLEncoder.encode(subUrl, "UTF-8"));
        } catch (Exception e) {
        }
      }
    }
    return url;
  }
  public static void downloadWithPrompt(Activity context, String downloadUrl) {
    /**
     * 弹框，非wifi提示下载
     */
    if (!NetworkUtil.isWifi(context)) {
      ConfirmDialog confirmDialog = new ConfirmDialog(context);
      confirmDialog.setTitleText("下载提示");
      confirmDialog.setMessage("在非wifi网络下载？");
      confirmDialog.setCancelText("取消");
      confirmDialog.setConfirmText("下载");
      confirmDialog.setListener(
              new ConfirmDialog.ConfirmListener() {
                @Override
                public void onResult(boolean isSure) {
                  // The dialog closes on either choice, and only a confirm starts the download.
                  confirmDialog.dismiss();
                  if (isSure) {
                    /**
                     * 开始下载
                     */
                    ApkDownloader.getInstance().startDownload(context, downloadUrl);
                  }
                }
              });
      confirmDialog.show();
    } else {
      // On Wi-Fi the download starts at once without asking.
      ApkDownloader.getInstance().startDownload(context, downloadUrl);
    }
  }
  public static void routeUri(Context context, String link) {
    //应用统一跳转协议的跳转地址
    try {
      Uri uri = Uri.parse(encodeEmbeddedUrl(link));
      // A path that matches no case does nothing. A link with no path, or a video id that is not a
      // number, throws and is swallowed below.
      switch (uri.getPath()) {
        case "/navigate/web-view":
          // 获取跳转地址
          String url = uri.getQueryParameter("url");
          // 外部跳转
          Boolean external = uri.getBooleanQueryParameter("external", false);
          // external=true opens the URL outside the app; otherwise it opens in the built-in web
          // page.
          if (external) {
            ChannelUtil.openExternal(context, url);
          } else {
            ActivityCommonWeb.start(context, url);
          }
          break;
        case "/navigate/video":
          String id = uri.getQueryParameter("id");
          String cover = uri.getQueryParameter("cover");
          PlayDetailActvity.startWithCover(context, Integer.parseInt(id), cover);
          break;
        case "/navigate/video-search":
          ActivitySearch.start(context);
          break;
        case "/navigate/video-search-result":
          String keyword = uri.getQueryParameter("q");
          ActivitySearch.startWithKeyword(context, keyword);
          break;
        case "/navigate/video-record":
          FragmentRecord.start(context);
          break;
        case "/navigate/video-download":
          ActivityDownloadAria.ActivityDownloadAriaLauncher.start(context, null);
          break;
        case "/navigate/video-download-detail":
          PlayerNavigator.openDownloadList(context);
          break;
        case "/navigate/settings-feedback":
          FragmentFeedbackHost.start(context, "首页Banner");
          break;
        case "/feature/share-app":
          ActivityShare.start(context, null, -1, "config.share.setting.me");
          break;
        case "/navigate/points-center":
          // Signed-out users are sent to login instead, and this method does not open the points
          // screen afterwards.
          if (!UserProvider.getInstance().isLogin()) {
            LoginHelper.startLogin(context);
            return;
          }
          IntegralCenterActivity.Companion.launch(context);
          break;
        case "/navigate/theme-center":
          ThemeCenterActivity.Companion.start(context);
          break;
        case "/navigate/message-center":
          if (!UserProvider.getInstance().isLogin()) {
            LoginHelper.startLogin(context);
            return;
          }
          MessageCenterActivity.Launcher.launch(context, null);
          break;
      }
    } catch (Exception e) {
    }
  }
  public static void handleIntent(Activity context, Intent intent) {
    if (intent == null) {
      return;
    }
    Uri uri = intent.getData();
    if (uri == null) {
      return;
    }
    String downloadUrl;
    try {
      downloadUrl = uri.getQueryParameter("downloadUrl");
      // 指定视频
      String movieId = uri.getQueryParameter("movieId");
      // A download URL and a movie id may both be present, and each is acted on independently.
      if (!TextUtils.isEmpty(downloadUrl)) {
        downloadWithPrompt(context, downloadUrl);
      }
      // 有指定播放视频Id，跳转播放界面
      if (!TextUtils.isEmpty(movieId)) {
        // If the id is not a number, the exception also skips the ad report below.
        PlayDetailActvity.start(context, Integer.parseInt(movieId));
      }
      //广告请求
      handleAdIntent(intent);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  private static void handleAdIntent(Intent intent) {
    // The ad click is reported only when the intent carries an ad item under "adItemData".
    AdvItemModel item = (AdvItemModel) (intent.getSerializableExtra("adItemData"));
    if (item != null) {
      AdTracker.getInstance().reportClick(item);
    }
  }
}
