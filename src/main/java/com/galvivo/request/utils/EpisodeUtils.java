/*
 * Static helpers that turn drama, episode and download data into display text, links and request
 * values. The text helpers read DramaBean fields and accept a null year or remark. getEpisodePath
 * and getEpisodeList choose the episode data that download and playback code work with. None keep
 * state, though toDramaBean writes into the bean it receives.
 */
package com.galvivo.request.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.inf.IEntity;
import com.galvivo.request.net.data.CashConfig;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.DramaVideosBean;
import com.galvivo.request.net.data.VideoSourceData;
import com.galvivo.views.widgets.RatingBar;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** 影片信息的文字 */
public class EpisodeUtils {

    /** 列表请求的缓存时长（秒） */
    public static int getCacheMaxAge() {
        return 60;
    }

    /** 星（满分 10 分对应 5 颗）与“x.x分” */
    public static void bindRating(RatingBar ratingBar, TextView ratingText, double stars) {
        // A score out of 10 maps to half as many stars; e.g. 7.6 gives 3.8 stars and the text
        // "7.6分".
        if (ratingBar != null) ratingBar.setRating((float) stars / 2);
        if (ratingText != null) ratingText.setText(String.format("%.1f分", stars));
    }

    /** 详情：年份 / 更新说明 */
    public static String getDetailInfo(DramaBean drama) {
        // Unlike buildInfo, a null year with remark R gives " / R", and empty strings are kept as
        // they are.
        return (drama.getYear() == null ? "" : drama.getYear()) + (drama.getRemark() == null ? "" : " / " + drama.getRemark());
    }

    /** 列表请求共用的请求头 */
    public static Map<String, String> getCommonHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("platform", "android");
        return headers;
    }

    /** 年份 / 备注 */
    public static String buildInfo(DramaBean drama) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(drama.getYear())) sb.append(drama.getYear());
        // The separator appears only when a year came first; e.g. year "2020" and remark "HD" give
        // "2020 / HD", while a remark alone gives "HD".
        if (!TextUtils.isEmpty(drama.getRemark())) sb.append(sb.length() > 0 ? " / " : "").append(drama.getRemark());
        return sb.toString();
    }

    /** 更新到哪（备注） */
    public static String getUpdateInfo(DramaBean drama) {
        return drama.getRemark() == null ? "" : drama.getRemark();
    }

    /** 把文字里的每处关键字标成高亮色 */
    public static void highlight(TextView view, String keyword) {
        CharSequence text = view.getText();
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(text)) return;
        SpannableString span = new SpannableString(text);
        String s = text.toString();
        // Each search resumes after the previous match, so matches never overlap; e.g. "aa" in
        // "aaaa" is marked at 0 and 2, and matching is case-sensitive.
        for (int i = s.indexOf(keyword); i >= 0; i = s.indexOf(keyword, i + keyword.length()))
            span.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6A2B")), i, i + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // SpannableString copies spans already on the text, so earlier styling is kept alongside
        // the highlights.
        view.setText(span);
    }

    /** 收藏：带上收藏编号与时间的影片 */
    public static DramaBean toDramaBean(com.galvivo.request.net.data.FavoriteListResponse.FavoriteItem item) {
        // With no drama in the item, an empty bean is made so the favorite id and time are still
        // carried; otherwise the item's own bean is changed.
        DramaBean drama = item.drama != null ? item.drama : new DramaBean();
        drama.setFavoriteId(item.id);
        drama.setFavoriteAddTime(item.addTime);
        return drama;
    }

    /** 影片信息行：年份 / 备注 */
    public static String getDramaInfo(DramaBean drama) {
        return buildInfo(drama);
    }

    public static void highlightKeyword(TextView view, String keyword) {
        highlight(view, keyword);
    }

    /** 下载任务的状态行：已下载/总大小，运行中加速度 */
    public static String getDownloadInfo(DownloadEntity entity) {
        // Progress is formatted from the current byte count, while the total comes from the
        // entity's converted size string.
        String size = DownloadEntity.formatSize(entity.getCurrentProgress()) + "/" + entity.getConvertFileSize();
        switch (entity.getState()) {
            // A completed task shows only the total; any state not listed here shows as "等待中".
            case IEntity.STATE_COMPLETE: return "已完成 " + entity.getConvertFileSize();
            case IEntity.STATE_RUNNING: return size + "  " + entity.getConvertSpeed();
            case IEntity.STATE_FAIL: return "下载失败 " + size;
            case IEntity.STATE_STOP: return "已暂停 " + size;
            default: return "等待中 " + size;
        }
    }

    /** 分享页地址：movieId 为 -1 时是应用的下载页 */
    public static String getShareUrl(int movieId) {
        // E.g. id 42 gives base + "/share?id=42", and -1 gives base + "/share".
        return NetConfig.getBaseUrl() + "/share" + (movieId == -1 ? "" : "?id=" + movieId);
    }

    /** 配置里的分享地址：{channel} 换成渠道 */
    public static String formatShareUrl(String url) {
        // String.replace swaps every "{channel}" in the URL, not just the first.
        return url.replace("{channel}", String.valueOf(app.helper.AppContext.getChannel()));
    }

    /** 带影片名与分享来源的分享链接 */
    public static String buildShareLink(String url, String name, String from) {
        // Joins with & when the URL already has a query and with ? otherwise; name and from are
        // percent-encoded.
        return url + (url.contains("?") ? "&" : "?") + "name=" + android.net.Uri.encode(name) + "&from=" + android.net.Uri.encode(from);
    }

    /** 金币折合的现金（元）：CashConfig 的比率为多少金币换 1 元 */
    public static String toCash(int points) {
        int rate = CashConfig.getInstance().getCashRate();
        // A rate of 0 or below gives "0.00" instead of dividing by zero; e.g. 250 points at rate
        // 100 give "2.50".
        return String.format(Locale.US, "%.2f", rate <= 0 ? 0f : points / (float) rate);
    }

    /** 下载任务附带的数据：只含这一集的影片 json（下载列表按它归组，选集时按它认出已下载的集） */
    public static String getEpisodePath(DramaBean drama, DramaVideosBean video) {
        // Serializes the whole drama, drops the per-source lists and puts in a one-element videos
        // array, so the string names exactly one episode.
        JsonObject json = new Gson().toJsonTree(drama).getAsJsonObject();
        json.remove("videoSourceData");
        JsonArray videos = new JsonArray();
        videos.add(new Gson().toJsonTree(video));
        json.add("videos", videos);
        return json.toString();
    }

    /** 这一集的播放地址（没有选集时为空） */
    public static String getVideoPath(DramaBean drama, DramaVideosBean video) {
        // A null episode or a null path gives an empty string.
        return video == null || video.getPath() == null ? "" : video.getPath();
    }

    /** 影片在播放源 sourceName 下的剧集；没有这个源时为全部剧集 */
    public static List<DramaVideosBean> getEpisodeList(DramaBean drama, String sourceName) {
        // Returns null for a null drama, so callers must check the result.
        if (drama == null) return null;
        if (drama.getVideoSourceData() != null) {
            for (VideoSourceData data : drama.getVideoSourceData()) {
                // The first source with an equal name wins; TextUtils.equals treats two nulls as
                // equal, so a null sourceName matches a source with a null name.
                if (TextUtils.equals(data.getSourceName(), sourceName)) return data.getVideoList();
            }
        }
        // Used when there are no per-source lists or no source name matches.
        return drama.getVideos();
    }
}
