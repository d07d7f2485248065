/*
 * Loads the saved live channel list from the stored config string, parsing it from JSON.
 */
package app.helper;

import android.text.TextUtils;

import com.galvivo.request.net.data.LiveChannel;
import com.galvivo.request.utils.Constants;

import java.util.List;

import utils.JsonParser;

/**
 * @desc 直播频道管理
 */
public class LiveChannelManager {
  private static LiveChannelManager instance = null;

  public static LiveChannelManager getInstance() {
    if (instance == null) {
      instance = new LiveChannelManager();
    }
    return instance;
  }

  // 从sp中获取数据转为频道对象列表
  public List<LiveChannel> loadSavedList() {
    // 读取保存的频道数据
    String list = r4.ConfigManager.getInstance().getString(Constants.LIVE_CHANNEL, null);
    // 频道存在
    if (!TextUtils.isEmpty(list)) {
      // 解析为频道列表
      return JsonParser.getInstance().fromJsonList(list, LiveChannel.class);
    }
    // With nothing saved the result is null rather than an empty list, so callers must check for
    // it.
    return null;
  }
}
