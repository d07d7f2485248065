/*
 * Records per-drama share times in local storage and checks whether the last share fell on the
 * current local day.
 */
package app.helper;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.galvivo.request.net.data.DramaBean;

import app.storage.LocalStore;

/**
 * 描述： 视频分享的状态保存到sp
 */
public class ShareStatus {
  public static boolean isSharedToday(DramaBean drama) {
    //当前是否分享
    if (drama == null) return false;
    String value = LocalStore.get("share_" + drama.getId());
    //判断当前播放视频是否分享过
    if (!TextUtils.isEmpty(value)) {
      // The stored value is the share time in milliseconds written by markShared, and a
      // non-numeric value throws here.
      long time = Long.parseLong(value);
      //判断上次分享的时间是否为今天
      return DateUtils.isToday(time);
    } else return false;
  }
  //标记视频为已经分享
  public static void markShared(DramaBean drama) {
    if (drama == null) {
      return;
    }
    LocalStore.put("share_" + drama.getId(), String.valueOf(System.currentTimeMillis()));
  }
}
