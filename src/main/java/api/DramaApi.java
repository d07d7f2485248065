/*
 * Fetches the whole favourite list on each call, slices one page out of it on the client and hands
 * the result to a DramaCallback.
 */
package api;

import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.FavoriteListResponse;
import com.galvivo.request.utils.ApiCallback;
import com.galvivo.request.utils.ApiClient;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 追剧：登录用户收藏（追）的影片
 */
public class DramaApi {

    /** 第 offset 部起最多 count 部；未登录或出错时为空列表 */
    public static void fetchDramas(int offset, int count, DramaCallback callback) {
        ApiClient.getInstance().request("/api/v3/favorites/getFavorites", null, false,
                new TypeToken<List<FavoriteListResponse.FavoriteItem>>() {}.getType(), new ApiCallback<List<FavoriteListResponse.FavoriteItem>>() {
                    @Override
                    public void onSuccess(List<FavoriteListResponse.FavoriteItem> list) {
                        List<DramaBean> dramas = new ArrayList<>();
                        // Copies from index offset until the list ends or count items are taken,
                        // e.g. offset 2, count 3 and a list of 4 give items 2 and 3; a null list
                        // gives an empty page.
                        for (int i = offset; list != null && i < list.size() && dramas.size() < count; i++) {
                            dramas.add(list.get(i).drama);
                        }
                        callback.showDramas(dramas);
                    }

                    @Override
                    public void onError(Throwable error) {
                        // Errors give an empty list, so the caller cannot tell a failure from
                        // having no favourites.
                        callback.showDramas(new ArrayList<>());
                    }
                });
    }

    public interface DramaCallback {
        void showDramas(List<DramaBean> dramas);
    }
}
