/*
 * Immutable pair of a category id and a colourful flag, both read through getters.
 */
package events;

/**
 * 首页分类页的彩色头部开关（如滚过横幅后关闭）
 */
public class ColorfulModeEvent {
    private final int cateId;
    private final boolean colorful;

    public ColorfulModeEvent(int cateId, boolean colorful) {
        this.cateId = cateId;
        this.colorful = colorful;
    }

    public int getCateId() {
        return cateId;
    }

    public boolean isColorful() {
        return colorful;
    }
}
