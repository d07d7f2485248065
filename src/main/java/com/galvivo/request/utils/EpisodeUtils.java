package com.galvivo.request.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.galvivo.request.net.data.DramaBean;

import java.util.HashMap;
import java.util.Map;

/** 影片信息的文字 */
public class EpisodeUtils {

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
        for (int i = s.indexOf(keyword); i >= 0; i = s.indexOf(keyword, i + keyword.length()))
            span.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6A2B")), i, i + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(span);
    }
}
