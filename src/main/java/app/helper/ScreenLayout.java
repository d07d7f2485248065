/*
 * Returns column counts for different list types and tells whether the system dark theme is on.
 * Every span method calls isWideLayoutEnabled again on each call, which needs both the
 * LayoutConfig flag and a large screen. The results therefore follow the current configuration
 * rather than being cached.
 */
package app.helper;

import android.content.res.Configuration;

import app.device.DeviceUtils;
import com.galvivo.request.net.data.LayoutConfig;
import com.galvivo.request.utils.NetConfig;

/**
 * 屏幕适配布局辅助类
 * 
 * 功能：
 * - 判断是否启用宽屏布局
 * - 获取不同布局类型的列数（宽屏布局时列数更多）
 * - 检测深色模式
 * 
 * 使用方式：
 * ScreenLayout layout = ScreenLayout.getInstance();
 * if (layout.isWideLayoutEnabled()) {
 *     // 宽屏布局：使用更多列
 * }
 */
public class ScreenLayout {

    private static ScreenLayout instance;

    /**
     * Lazily created; the object holds no fields, so any instance gives the same answers.
     */
    public static ScreenLayout getInstance() {
        if (instance == null) {
            instance = new ScreenLayout();
        }
        return instance;
    }

    /**
     * 检测系统是否开启深色模式
     * 
     * @return true 表示深色模式
     */
    public static boolean isDarkMode() {
        int nightModeFlags = AppContext.getContext().getResources().getConfiguration().uiMode & 
            Configuration.UI_MODE_NIGHT_MASK;
        // Masks out the night bits of uiMode, so the other mode bits do not affect the result.
        return nightModeFlags == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * 获取Feed列表布局的列数
     * 
     * @return Feed列数
     */
    public int getFeedSpan() {
        if (isWideLayoutEnabled()) {
            return 2;
        }
        return 1;
    }

    /**
     * 获取网格布局的列数
     * 
     * @return 网格列数
     */
    public int getGridSpan() {
        if (isWideLayoutEnabled()) {
            return 2;
        }
        return 1;
    }

    /**
     * 获取历史记录布局的列数
     * 
     * @return 历史列数
     */
    public int getHistorySpan() {
        if (isWideLayoutEnabled()) {
            return 2;
        }
        return 1;
    }

    /**
     * 根据类型获取列数，类型0使用海报列数
     * 
     * @param spanType 布局类型
     * @return 列数
     */
    public int getSpanForType(int spanType) {
        if (spanType == 0) {
            // Type 0 uses the poster count; any other type gets 2 in wide layout and 1 otherwise.
            return getInstance().getPosterSpan();
        }
        if (isWideLayoutEnabled()) return 2;
        return 1;
    }

    /**
     * Tablets get one column fewer than phones: 2 or 3 on a tablet, 3 or 4 on a phone, the larger
     * value in wide layout.
     */
    public int getPosterSpan() {
        if (NetConfig.isTablet()) {
            if (isWideLayoutEnabled()) return 3;
            return 2;
        }
        if (isWideLayoutEnabled()) return 4;
        return 3;
    }

    /**
     * 2 or 4 on a tablet, 3 or 5 on a phone, the larger value in wide layout.
     */
    public int getRankSpan() {
        if (NetConfig.isTablet()) {
            if (isWideLayoutEnabled()) return 4;
            return 2;
        }
        if (isWideLayoutEnabled()) return 5;
        return 3;
    }

    public int getSearchSpan() {
        if (isWideLayoutEnabled()) return 2;
        return 1;
    }

    public int getTopicSpan() {
        if (isWideLayoutEnabled()) return 2;
        return 1;
    }

    public int getTabletSpan() {
        if (isWideLayoutEnabled()) return 4;
        return 2;
    }

    public int getWideSpan() {
        if (isWideLayoutEnabled()) return 5;
        return 3;
    }

    /**
     * 宽屏布局时将2列调整为4列、3列调整为5列
     * 
     * @param originalSpan 原始列数
     * @return 调整后的列数
     */
    public int adjustSpan(int originalSpan) {
        // Only 2 and 3 are widened; e.g. 1 or 4 come back unchanged, and nothing changes outside
        // wide layout.
        if (isWideLayoutEnabled()) {
            if (originalSpan == 2) {
                return 4;
            } else if (originalSpan == 3) {
                return 5;
            }
        }
        return originalSpan;
    }

    /**
     * 判断是否启用宽屏布局
     * 
     * @return true 表示宽屏布局
     */
    public boolean isWideLayoutEnabled() {
        // The config flag is checked first, so the screen test is skipped when the flag is off.
        if (!LayoutConfig.getInstance().isWideLayoutSupported()) {
            return false;
        }
        return DeviceUtils.isLargeScreen(AppContext.getContext());
    }
}
