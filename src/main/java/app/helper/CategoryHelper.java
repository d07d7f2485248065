/*
 * Picks header colors for home category pages and pulls the category bean out of a pager tag.
 */
package app.helper;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.galvivo.module.home.HomePageData;
import com.galvivo.request.net.data.ConfigCateList;
import com.galvivo.views.fragment.PagerTag;

import java.util.List;

/**
 * 首页分类的彩色头部
 */
public class CategoryHelper {

    /** 横幅第 position 页的头部颜色；分类没配颜色则为 null */
    public static Drawable getHeaderDrawable(ConfigCateList.CateBean cate, int position) {
        List<String> colors = cate.getHeaderColors();
        if (colors == null || colors.isEmpty()) {
            return null;
        }
        // Colors cycle by page, e.g. with 3 colors position 4 uses index 1; parseColor throws on a
        // malformed color string.
        return new ColorDrawable(Color.parseColor(colors.get(position % colors.size())));
    }

    public static ConfigCateList.CateBean getCateBean(PagerTag pagerTag) {
        // Returns null unless the tag holds HomePageData whose data is a CateBean.
        if (pagerTag == null || !(pagerTag.obj instanceof HomePageData)) {
            return null;
        }
        Object data = ((HomePageData) pagerTag.obj).data;
        return data instanceof ConfigCateList.CateBean ? (ConfigCateList.CateBean) data : null;
    }
}
