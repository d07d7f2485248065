/*
 * Holds one search-history keyword, set once at construction.
 */
package history;

/** 一条搜索历史 */
public class HistoryItem {
    private String keyword;

    public HistoryItem(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }
}
