/*
 * Records the version name, code and md5 of the downloaded update package and persists that record
 * through ObjectStore under the fixed key LocalVersionInfo. load reads it back and delete removes
 * it; UpdateHelper treats a null from load as no record.
 */
package app.update;

import app.storage.ObjectStore;

import app.helper.AppContext;

import c7.AppLog;

public class LocalVersionInfo {

    private String versionName;
    private long versionCode;
    private String md5;

    public static synchronized void delete() {
        ObjectStore.remove(AppContext.context, "LocalVersionInfo");
    }

    public static String getApkPath() {
        // The single cache-dir path where the update package is downloaded, hashed and deleted.
        return AppContext.context.getCacheDir() + "/update.apk";
    }

    public static synchronized LocalVersionInfo load() {
        return ObjectStore.load(AppContext.context, "LocalVersionInfo", LocalVersionInfo.class, null);
    }

    public long getVerCode() {
        return versionCode;
    }

    public synchronized void save() {
        ObjectStore.save(AppContext.context, "LocalVersionInfo", this, null);
        AppLog.print(this);
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setVerCode(long verCode) {
        this.versionCode = verCode;
    }

    public void setVerName(String verName) {
        this.versionName = verName;
    }

    @Override
    public String toString() {
        return "LocalVersionInfo{" +
                "verName='" + versionName + '\'' +
                ", verCode=" + versionCode +
                ", md5='" + md5 + '\'' +
                '}';
    }
}
