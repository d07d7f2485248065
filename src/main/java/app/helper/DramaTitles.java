package app.helper;

import android.text.TextUtils;

import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.DramaVideosBean;

/**
 * 视频标题格式化工具
 * 
 * 功能：
 * - 组合剧名、集数、来源信息
 */
public class DramaTitles {

    /**
     * 格式化视频标题
     * 
     * 拼接格式：{剧名} ({原集数}) [{来源}]
     * - 剧名：主标题
     * - 括号内：原集数
     * - 方括号内：来源名称
     * 
     * @param drama 剧集信息
     * @param dramaVideos 单集信息
     * @return 格式化后的完整标题字符串
     */
    public static String formatTitle(DramaBean drama, DramaVideosBean dramaVideos) {
        String title = drama.getName();
        // With no video list, only the name is returned. When a list exists, dramaVideos must be
        // non-null; the result looks like "Name (old title) [source]".
        if (drama.getVideos() != null) {
            // 有剧集列表时显示集数
            if (drama.getVideos().size() >= 1) {
                title += " (" + dramaVideos.getTitleOld() + ")";
            }
            // 有来源信息才显示
            if (!TextUtils.isEmpty(dramaVideos.getSourceCn())) {
                title += " [" + dramaVideos.getSourceCn() + "]";
            }
        }
        return title;
    }
}
