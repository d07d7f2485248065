/*
 * Builds string parameter maps for the drama detail, comment posting and comment actions, and
 * hands each one to ApiClient.request with its result type. The detail call passes false as the
 * third argument and both comment calls pass true. The callback receives the typed result.
 */
package com.galvivo.request.utils;

import com.galvivo.request.net.data.DramaBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 影片数据：详情，发评论/回复，评论的赞/踩/举报
 */
public class DramaRepository {
    private static final DramaRepository instance = new DramaRepository();

    public static DramaRepository getInstance() {
        return instance;
    }

    /** 影片详情 */
    public void loadDrama(int movieId, ApiCallback<DramaBean> callback) {
        Map<String, String> params = new HashMap<>();
        // The id is sent as text because request takes a String map.
        params.put("id", String.valueOf(movieId));
        ApiClient.getInstance().request("/api/v3/drama/detail", params, false, DramaBean.class, callback);
    }

    /** 发评论；回复时 title 为所回复评论的 title（后台据此挂到那条评论下）。成功时回调后台的提示（可为空） */
    public void sendComment(int dramaId, String title, int source, String content, long curTime, String movieName,
                            int episode, ApiCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("dramaId", String.valueOf(dramaId));
        // A null title or movie name is sent as an empty string, so these keys never hold null.
        // content is passed as given.
        params.put("title", title == null ? "" : title);
        params.put("source", String.valueOf(source));
        params.put("content", content);
        // curTime goes through unchanged under the key "time".
        params.put("time", String.valueOf(curTime));
        params.put("movieName", movieName == null ? "" : movieName);
        params.put("episode", String.valueOf(episode));
        ApiClient.getInstance().request("/api/comment/sendComment.do", params, true, String.class, callback);
    }

    /** 评论操作：type 0 赞、1 踩、2 举报；state 为 true 时加上，false 时撤销 */
    public void submitCommentOption(int type, long commentId, boolean state, ApiCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        params.put("commentId", String.valueOf(commentId));
        // String.valueOf sends the flag as the text "true" or "false".
        params.put("state", String.valueOf(state));
        ApiClient.getInstance().request("/api/comment/commentOption.do", params, true, String.class, callback);
    }
}
