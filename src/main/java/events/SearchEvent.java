/*
 * Mutable event whose type comes from the constructor, while text and data start null and are
 * filled in afterwards.
 */
package events;

import com.galvivo.request.net.data.DramaBean;

/**
 * 搜索页事件：0 填入并搜索，1 只填入，2 选片模式，3 选中了一部影片（data）
 */
public class SearchEvent {
    public int type;
    public String text;
    public DramaBean data;

    public SearchEvent(int type) {
        this.type = type;
    }
}
