/*
 * Swaps a fixed set of card layout resources for horizontal variants when NetConfig reports a
 * tablet, and inflates the chosen layout. resolveLayout supplies the device flag and
 * toHorizontalLayout maps the id. Both inflate methods go through resolveLayout, so callers pass
 * the phone layout id.
 */
package app.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dandanaixc.androie.R;

import com.galvivo.request.utils.NetConfig;

/**
 * 布局解析器
 * <p>
 * 根据设备类型选择不同的布局资源
 * 传入原始布局编号，返回适配当前设备的布局编号
 */
public class LayoutResolver {

    /**
     * 获取适配当前设备的布局编号
     * 
     * @param layoutId 要解析的布局编号
     * @return 适配后的布局编号
     */
    public static int resolveLayout(int layoutId) {
        // 根据是否为平板设备
        return toHorizontalLayout(layoutId, NetConfig.isTablet());
    }

    /**
     * 按适配当前设备的布局编号加载View
     * 
     * @param context  当前上下文
     * @param layoutId 要使用的布局编号
     * @return 加载得到的View
     */
    public static View inflateLayout(Context context, int layoutId) {
        // With a null root the view is returned detached, and the layout parameters of its root
        // element are not applied.
        return inflateLayoutIn(context, layoutId, null);
    }

    /**
     * 按适配当前设备的布局编号加载View
     * 
     * @param context  当前上下文
     * @param layoutId 要使用的布局编号
     * @param root     父布局，可为null
     * @return 加载得到的View
     */
    public static View inflateLayoutIn(Context context, int layoutId, ViewGroup root) {
        int resolvedId = resolveLayout(layoutId);
        // When root is non-null, LayoutInflater attaches the view to root and returns root, not
        // the inflated child.
        return LayoutInflater.from(context).inflate(resolvedId, root);
    }

    /**
     * 横屏布局编号转换，卡片类布局会切换为对应的水平布局编号，其他布局编号返回本身
     * 
     * @param origin       源布局编号
     * @param isHorizontal 是否需要转换布局
     * @return 返回目标布局编号
     */
    public static int toHorizontalLayout(int origin, boolean isHorizontal) {
        // Any id not listed below, and every id when isHorizontal is false, comes back unchanged.
        int layout = origin;
        // Each check compares against origin, so only the entry matching the input id replaces it.
        if (isHorizontal) {
            // 处理热门网格卡片布局
            if (origin == R.layout.feed_grid_hits_card_item) {
                layout = R.layout.feed_grid_hits_horiz_card_item;
            }
            // 处理电影卡片布局
            if (origin == R.layout.vips_movie_card_impl) {
                layout = R.layout.vips_movie_card_horiz_impl;
            }
            // 处理网格卡片布局
            if (origin == R.layout.feed_grid_card_item) {
                layout = R.layout.feed_grid_card_horiz_item;
            }
            // 处理水平卡片布局
            if (origin == R.layout.vips_horizontal_card_item) {
                layout = R.layout.vips_horizontal_horiz_card_item;
            }
            // 处理搜索电影卡片布局
            if (origin == R.layout.search_movie_card_impl) {
                layout = R.layout.search_movie_horiz_card_impl;
            }
            // 处理发现页电影卡片布局
            if (origin == R.layout.find_movie_item_card_impl) {
                layout = R.layout.find_movie_item_card_horiz_impl;
            }
            // 处理星球页面电影卡片布局
            if (origin == R.layout.planet_movie_2_impl) {
                layout = R.layout.planet_movie_2_horiz_impl;
            }
        }
        return layout;
    }
}
