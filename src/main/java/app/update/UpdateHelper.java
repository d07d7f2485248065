/*
 * Checks a server for a newer app build, downloads the package, verifies its md5 and reports
 * through EventBus UpdateEvents. checkUpdate sets the running guard and subscribes this object to
 * the version request; onSuccess stores the response and, if it is enabled and the application
 * agrees, starts a thread executing run. run compares the server version code with the installed
 * one and the saved LocalVersionInfo, then reuses a verified package or calls handleUpdate to
 * delete, download, verify and record a new one. Event codes: 1 progress fraction, 2 verified, 3
 * error, 4 skipped without wifi, 5 ready to install.
 */
package app.update;

import android.util.Log;

import com.galvivo.base.BaseApplication;
import com.galvivo.exception.UpdateException;
import com.galvivo.net.resp.VersionInfoResp;

import app.helper.AppConfig;
import app.helper.AppContext;

import c7.AppLog;
import e7.HashUtils;
import app.file.FileUtils;
import com.galvivo.request.utils.ApiClient;
import model.ApiResponse;
import app.net.BaseObserver;
import app.net.RxSchedulers;
import app.net.UrlUtil;
import app.download.Downloader;
import app.channel.ChannelUtil;

import java.io.File;
import java.net.URLEncoder;

import org.greenrobot.eventbus.EventBus;

public class UpdateHelper extends BaseObserver<ApiResponse<VersionInfoResp>> implements Downloader.DownloadCallback,Runnable{
    /**
     * Blocks a second checkUpdate while set; the callbacks and run clear it as they finish.
     */
    private boolean running = false;
    private VersionInfoResp versionInfo;
    private static UpdateHelper instance;
    private String tag = "UpdateHelper";
    /**
     * When false, handleUpdate refuses to download; checkUpdate copies its manual flag here and
     * startUpdate sets it true.
     */
    private boolean forceUpdate = false;


    /**
     * local apk file's md5 check
     * @return true是合格，其他都是不合格
     */
    private boolean verifyApkMd5(VersionInfoResp serverInfo) {
        AppLog.debug(tag, "checkApkMd5");
        String md5 = HashUtils.getFileMd5(LocalVersionInfo.getApkPath());
        return serverInfo.getMd5().equals(md5);
    }

    /**
     * 本地更新信息versionCode是否小于服务器最新的
     * @return true:有更新，false:无更新
     */
    private boolean isLocalOutdated(VersionInfoResp serverInfo) {
        AppLog.debug(tag, "checkLocalVersion");
        LocalVersionInfo localVerInfo = LocalVersionInfo.load();
        // No stored record counts as outdated. In run this parse only follows a successful parse
        // of the same string in isServerNewer, so it cannot fail there.
        return localVerInfo == null || localVerInfo.getVerCode() < Long.parseLong(serverInfo.getVerCode());
    }

    /**
     * 服务器最新版本versionCode是否大于现在的
     * @return true:有更新，false:无更新
     */
    private boolean isServerNewer(VersionInfoResp serverInfo){
        AppLog.debug(tag, "checkServerVersion");
        AppLog.debug(tag,serverInfo);
        try {
            // Example: server code 105 against VERSION_CODE 104 returns true; a non-numeric code
            // such as 1.0.5 is caught and returns false.
            long code = Long.parseLong(serverInfo.getVerCode());
            Log.e(tag,"code="+code);
            Log.e(tag,"VERSION_CODE="+AppConfig.VERSION_CODE);
            if (code > AppConfig.VERSION_CODE) {//当前版本小于服务端版本
                return true;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 删除缓存信息
     */
    private void deleteApkInfo() {
        LocalVersionInfo localVerInfo = LocalVersionInfo.load();
        // Without a stored record the cached package file is left untouched, since the file is
        // only deleted together with its record.
        if (localVerInfo == null) {
            return;
        }
        FileUtils.delete(new File(LocalVersionInfo.getApkPath()));
        LocalVersionInfo.delete();
        AppLog.debug(tag, "deleteApkInfo");
    }

    /**
     * 下载并校验更新包，在后台线程中执行
     */
    private void handleUpdate(VersionInfoResp serverInfo) {
        deleteApkInfo();
        // isWifiAvailable returns false, so a check that is not forced ends here with event 4.
        if (!isWifiAvailable() && !forceUpdate) {
            running = false;
            EventBus.getDefault().post(new UpdateEvent(4, versionInfo));
        } else if (downloadApk(serverInfo)) {
            // The record is saved only after the md5 matches, so a stored record marks a package
            // that passed verification once.
            if (verifyApkMd5(serverInfo)) {
                EventBus.getDefault().post(new UpdateEvent(2, versionInfo));
                saveApkInfo(serverInfo);
                notifyInstall();
            } else {
                postError(new UpdateException(UpdateException.Error.Md5_error));
            }
        } else {
            postError(new UpdateException(UpdateException.Error.Download_error));
        }
    }

    /**
     * 下载apk
     */
    private boolean downloadApk(VersionInfoResp serverInfo) {
        AppLog.debug(tag, "downloading apk");
        try {
            String url = UrlUtil.buildUrl(serverInfo.getDownloadUrl());
            // Returns true whenever download returns without throwing; any exception is printed
            // and gives false, which becomes a download error.
            Downloader.getInstance(AppContext.context).download(url, LocalVersionInfo.getApkPath(), this);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onProgress(String path, long current, long total) {
        // Example: 512 of 2048 bytes logs 25% and posts 0.25 as event 1; a total of 0 makes the
        // fraction infinite or NaN.
        AppLog.debug(tag, "download percent:" + (int) (current / (float) total * 100) + "%");
        EventBus.getDefault().post(new UpdateEvent(1, current / (float) total));
    }


    public static UpdateHelper getInstance(){
        if (instance==null){
            synchronized (UpdateHelper.class){
                if (instance==null){
                    instance= new UpdateHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 检测是否是wifi环境，目前始终返回false
     */
    private boolean isWifiAvailable() {
        AppLog.debug(tag, "isWifiEnabled");
        return false;
    }

    /**
     * 通知安装
     */
    private void notifyInstall() {
        AppLog.debug(tag, "notifyInstall");
        running = false;
        EventBus.getDefault().post(new UpdateEvent(5, versionInfo));
    }

    /**
     * 保存文件信息<md5,verName,verCode>
     */
    private void saveApkInfo(VersionInfoResp serverInfo) {
        AppLog.debug(tag, "saveApkInfo");
        LocalVersionInfo localVerInfo = LocalVersionInfo.load();
        if (localVerInfo == null) {
            localVerInfo = new LocalVersionInfo();
        }
        localVerInfo.setMd5(serverInfo.getMd5());
        localVerInfo.setVerCode(Long.parseLong(serverInfo.getVerCode()));
        localVerInfo.setVerName(serverInfo.getVerName());
        localVerInfo.save();
    }


    @Override
    public boolean onFailure(Throwable e) {
         // The base handler runs first; postError then clears the cache, posts event 3 and resets
         // running.
         super.onFailure(e);
        postError(e);
        return true;
    }

    @Override
    public void onSuccess(ApiResponse<VersionInfoResp> versionInfoRespApiResponse) {
        versionInfo =versionInfoRespApiResponse.getData();
        // A disabled response, or a veto from BaseApplication.shouldUpdate, ends the check here;
        // any other application type skips the veto.
        if (versionInfo.isEnable()){
          if (AppContext.getApplication()!=null&&(AppContext.getApplication() instanceof BaseApplication)){
             boolean shouldUpdate= ((BaseApplication) AppContext.getApplication()).shouldUpdate(versionInfo);
             if (shouldUpdate){
                 new Thread(this).start();
                } else {
                 running = false;
                }
            }else{
                new Thread(this).start();
            }
        } else {
            running = false;
        }
    }

    public void postError(Throwable throwable) {
        AppLog.debug(tag, throwable.getMessage());
        // Deleting first removes a package that failed md5, so the next check downloads afresh.
        deleteApkInfo();
        EventBus.getDefault().post(new UpdateEvent(3, throwable));
        running = false;
    }

    @Override
    public void run() {
        if (versionInfo==null){
            return;
        }
       // A newer server build with a stored record at least as new and a matching file goes
       // straight to install; otherwise the package is fetched again.
       if(isServerNewer(versionInfo)){
           if (isLocalOutdated(versionInfo)) {
               handleUpdate(versionInfo);
           } else {
               if(verifyApkMd5(versionInfo)){
                   notifyInstall();
               } else {
                   handleUpdate(versionInfo);
               }
           }
       }
        running = false;
    }

    public void startUpdate(VersionInfoResp result) {
        // Uses the given response directly, skipping the network request and the running check,
        // and forces the download regardless of wifi.
        versionInfo =result;
        forceUpdate = true;
        if (versionInfo.isEnable()){
              if (AppContext.getApplication()!=null&&(AppContext.getApplication() instanceof BaseApplication)){
                       boolean shouldUpdate= ((BaseApplication) AppContext.getApplication()).shouldUpdate(versionInfo);
                     if (shouldUpdate){
                                    new Thread(this).start();
                         }
                  }else{
                     new Thread(this).start();
                    }
             }
    }

    public void checkUpdate(boolean manual) {
        // Assigned before the running check, so a manual call during a check in progress may still
        // force that check's download.
        this.forceUpdate = manual;
        if (running) {
            AppLog.debug(tag, "update service is running…");
            return;
        }
        running = true;
        String channel = URLEncoder.encode(ChannelUtil.getChannel(AppContext.context));
        String ver = AppConfig.VERSION_NAME;
        ApiClient.getInstance().checkVersion(channel,ver).compose(RxSchedulers.IO_TO_MAIN).subscribe(this);
    }

    @Override
    public boolean onComplete(String path, boolean result) {
        // Completion is not acted on here; handleUpdate relies on downloadApk's result and the md5
        // check.
        return false;
    }
}
