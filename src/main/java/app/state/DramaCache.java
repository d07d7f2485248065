/*
 * Holds app-wide drama data in a lazily created singleton: dramas sit in a 20-entry LRU keyed by
 * id text, alongside the current chat room and playback state. Each id has two slots. The plain id
 * holds live data under a keep-the-richer rule, while "id_cache" is always overwritten. Both slots
 * share the same 20 entries.
 */
package app.state;

import android.util.LruCache;

import com.base.model.proto.ChatRoomProto.ChatRoomVO;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.DramaVideosBean;
import com.galvivo.request.net.data.VideoSourceData;
import com.galvivo.user.UserProvider;

import java.util.ArrayList;
import java.util.Objects;

/**
 * 应用数据缓存类
 */
public class DramaCache {
  // 单例设计模式
  private static volatile DramaCache instance = null;
  // 视频缓存数据,kv结构
  LruCache<String, DramaBean> dramaCache = new LruCache<>(20);
  // 聊天室缓存数据
  LruCache<String, ChatRoomVO> chatRoomCache = new LruCache<>(20);


  // 视频选集缓存
  LruCache<Integer, DramaVideosBean> videosCache = new LruCache<>(20);

  public ChatRoomVO chatRoom;
  // 当前聊天室Id 默认从0开始
  public String roomId = "0";
  public String playToken = null;
  public String lastSource = "0", lastChannel = "0", lastSection = "0";

  private DramaCache() {
    // no instance
  }
  // 单例调用总入口
  public static DramaCache getInstance() {
    // Checked twice so that only the first thread to take the lock creates the instance; volatile
    // makes the result visible to other threads.
    if (Objects.isNull(instance)) {
      synchronized (DramaCache.class) {
        if (Objects.isNull(instance)) instance = new DramaCache();
      }
    }
    return instance;
  }

  public synchronized ChatRoomVO getChatRoom() {
    return chatRoom;
  }

  /**
   * 根据id获取缓存的数据对象
   */
  public synchronized DramaBean getDramaById(int dramaId) {
    return getDramaByKey(String.valueOf(dramaId));
  }

  public synchronized DramaBean getDramaByKey(String key) {
    return dramaCache.get(key);
  }

  public synchronized DramaBean getCachedDrama(int dramaId) {
    return getDramaByKey(dramaId + "_cache");
  }

  /**
   * Reads the field without locking, and no room means the user counts as not the owner.
   */
  public boolean isNotOwner() {
    ChatRoomVO room = chatRoom;
    if (room == null) return true;
    return room.getCreatorId() != UserProvider.getInstance().getUser().getId();
  }

  /**
   * 更新缓存中的数据,force = true 时为强制更新,false = 智能更新
   */
  public synchronized void putDramaById(int id, DramaBean source, boolean force) {
    putDramaByKey(String.valueOf(id), source, force);
  }
  // 通用的缓存数据和网络数据的更新和替换机制
  public synchronized void putDramaByKey(String key, DramaBean source, boolean force) {
    if (!force) {
      //检查cache中是否还有
      DramaBean cache = dramaCache.get(key);
      // Without force, a cached entry is kept when the new one has no sources or fewer sources.
      // For example, 3 cached against 2 new is kept, while 3 against 3 is replaced. With no cached
      // entry, the new one is stored.
      if (cache != null) {
        // 新数据的播放地址列表
        ArrayList<VideoSourceData> newVideoSourceData = source.getVideoSourceData();
        // 新数据没有播放地址时保留缓存
        if (newVideoSourceData == null || newVideoSourceData.isEmpty()) return;
        // 本次获取的播放地址个数 比当前缓存的播放地址 要少的时候 保留旧的缓存
        ArrayList<VideoSourceData> oldVideoSourceData = cache.getVideoSourceData();
        if (oldVideoSourceData != null
                && oldVideoSourceData.size() > newVideoSourceData.size()) return;
      }
    }
    // 最后的强制更新也是put的机制
    dramaCache.put(key, source);
  }

  public synchronized void putCachedDrama(int id, DramaBean source) {
    // 缓存数据进行强制更新
    putDramaByKey(id + "_cache", source, true);
  }

  public synchronized void setChatRoom(ChatRoomVO chatRoom) {
    // roomId is kept as the text of the room id, in step with chatRoom. A null room throws here
    // before either field is changed.
    roomId = String.valueOf(chatRoom.getId());
    this.chatRoom = chatRoom;
  }
}
