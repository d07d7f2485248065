/*
 * Turns tab ids from the network tab configuration into the main screen's pieces: a fragment, a
 * button layout and a style resource. It also builds the bottom tab bar inside a LinearLayout and
 * picks the tab to open first. The tab list comes from NetConfig.getTabConfigs for the default
 * choice, the lookup and the bar, and from ConfigManager for the function list. tabHeight is
 * shared static state: it starts at 48dp and is replaced by the container's height each time
 * buildTabs runs, so getTabHeight reflects the last build.
 */
package app.tab;

import com.dandanaixc.androie.R;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.galvivo.MainTabActivity;
import com.galvivo.base.BaseFragment;
import com.galvivo.module.FragmentDiscover;
import com.galvivo.module.FragmentListPlayer;
import com.galvivo.module.FragmentLiveHost;
import com.galvivo.module.FragmentMine;
import com.galvivo.module.FragmentPlanet;
import com.galvivo.module.FragmentPlugin;
import com.galvivo.module.FragmentWebHome;
import com.galvivo.module.download.FragmentThunder;
import com.galvivo.module.home.FragmentHomeHost;
import com.galvivo.module.rank.FragmentRankPagerHost;
import com.galvivo.module.room.center.FragmentRoomHost;
import com.galvivo.plugin.provider.IRepluginProvider;
import com.galvivo.request.net.data.TabConfig;
import com.galvivo.request.utils.NetConfig;
import com.galvivo.views.TabButtonLayout;

import java.util.ArrayList;
import java.util.List;

import app.display.DensityUtils;

import p8.ThemeResolver;

import app.module.ServiceLocator;

import app.helper.AppContext;

import r4.ConfigManager;

public class TabFactory {
    /**
     * Converted to pixels once when the class loads. buildTabs later overwrites it.
     */
    private static int tabHeight = DensityUtils.dp2px(AppContext.getContext(), 48);

    /**
     * 创建主页的Fragment
     *
     * @param tabId           需要加载的Host
     * @param pluginName      插件名
     * @param pluginViewName  插件实现类
     */
    public static BaseFragment createFragment(String tabId, String pluginName, String pluginViewName) {
        // tabId must not be null, because equals is called on it before any empty check.
        if (tabId.equals("f0")) {
            return new FragmentHomeHost();
        } else if (tabId.equals("f1")) {
            return new FragmentMine();
        } else if (tabId.equals("f2")) {
            return new FragmentPlanet();
        } else if (tabId.equals("f4")) {
            return new FragmentWebHome();
        } else if (tabId.equals("f5")) {
            return new FragmentListPlayer();
        } else if (tabId.equals("f7")) {
            return new FragmentRankPagerHost();
        } else if (tabId.equals("f8")) {
            return new FragmentLiveHost();
        } else if (tabId.equals("f10") || tabId.equals("f10_2") || tabId.equals("f10_3") || tabId.equals("f10_4")) {
            FragmentDiscover discover = new FragmentDiscover();
            discover.setTabId(tabId);
            return discover;
        } else if (tabId.equals("f11")) {
            return new FragmentThunder();
        } else if (tabId.equals("f13")) {
            return new FragmentRoomHost();
        } else if(!TextUtils.isEmpty(tabId) && !TextUtils.isEmpty(pluginViewName)){
            FragmentPlugin fragment = new FragmentPlugin();
            Bundle bundle = new Bundle();
            bundle.putString("fragment_plugin_view_name", pluginViewName);
            bundle.putString("fragment_plugin_name", pluginName);
            fragment.setArguments(bundle);
            return fragment;
        }
        // Returned for unknown ids that have no plugin view name, so callers must handle null.
        return null;
    }

    private static TabButtonLayout createTabButton(Context context, TabConfig tc) {
        // getTabLayout gives -1 for ids without a dedicated layout, and that value is passed to
        // the button unchanged.
        TabButtonLayout button = new TabButtonLayout(context, getTabLayout(tc.getTabId()));
        button.setGravity(Gravity.CENTER);
        int colorUnchecked = ThemeResolver.getInstance().getColor(context, R.color.tab_text_unchecked);
        int colorChecked = ThemeResolver.getInstance().getColor(context, R.color.colorTabChecked);
        // A value of -1 from ThemeResolver is treated as no themed color, and an app color is used
        // instead.
        if(colorUnchecked == -1){
            colorUnchecked = AppContext.getColor(R.color.tab_text_unchecked);
        }
        if(colorChecked == -1){
            colorChecked = AppContext.getColor(2131099804);
        }
        button.setColorChecked(colorChecked);
        button.setColorUnchecked(colorUnchecked);
        // The tag carries the tab id, and the same name is shown in both the checked and unchecked
        // states.
        button.setTag(tc.getTabId());
        button.setPluginViewClassName(tc.getPluginViewClassName());
        button.setPluginName(tc.getPluginName());
        button.setChecked(false);
        button.setNameChecked(tc.getName());
        button.setNameUnchecked(tc.getName());
        return button;
    }

    /** 获取默认首页 */
    public static String getDefaultTabId() {
        // A null provider counts as "plugin not installed", so a plugin default tab is then
        // replaced.
        IRepluginProvider provider = (IRepluginProvider) ServiceLocator.getInstance().getService(IRepluginProvider.class);
        List<TabConfig> configTabs = NetConfig.getTabConfigs();
        for (int i = 0; i < configTabs.size(); i++) {
            // Only the first config marked default is used. Example: with [f0 default with a
            // plugin view that is not installed, f1 without a plugin view], the inner loop returns
            // f1. If every tab has a plugin view, the inner loop finds nothing and the default's
            // own id is returned at the next return.
            if(!configTabs.get(i).isDefault()){
                continue;
            }
            /* 首页是否有插件 */
            if (!TextUtils.isEmpty(configTabs.get(i).getPluginViewClassName()) && (provider == null || !provider.isPluginInstalled(configTabs.get(i).getPluginName()))) {
                /* 首页没有安装插件或者没有插件, 选择第一个没有插件的选项 */
                for (int n = 0; n < configTabs.size(); n++) {
                    if (TextUtils.isEmpty(configTabs.get(n).getPluginViewClassName())) {
                        return configTabs.get(n).getTabId();
                    }
                }
            }
            return configTabs.get(i).getTabId();
        }
        // With no default tab, the first config's id is used. An empty list gives an empty string.
        if (configTabs.isEmpty()) {
            return "";
        }
        return configTabs.get(0).getTabId();
    }

    public static TabConfig findTabConfig(String hostId) {
        List<TabConfig> configTabs = NetConfig.getTabConfigs();
        for (int i = 0; i < configTabs.size(); i++) {
            // Linear search. TextUtils.equals accepts null on either side, and null is returned
            // when nothing matches.
            if(TextUtils.equals(configTabs.get(i).getTabId(), hostId)){
                return configTabs.get(i);
            }
        }
        return null;
    }

    /**
     * A style resource for each tab id, with -1 when none applies. f4 shares its style with f10_4,
     * f5 with f10_2, and f2 with f10.
     */
    public static int getTabStyle(String tabId) {
        if (tabId.equals("f0")) {
            return R.style.Base_Widget_AppCompat_PopupMenu;
        } else if (tabId.equals("f1")) {
            return R.style.Base_Widget_AppCompat_SearchView_ActionBar;
        } else if (tabId.equals("f2")) {
            return R.style.Base_Widget_AppCompat_RatingBar_Small;
        } else if (tabId.equals("f3")) {
            return R.style.Base_Widget_AppCompat_SearchView;
        } else if (tabId.equals("f4") || tabId.equals("f10_4")) {
            return R.style.Base_Widget_AppCompat_SeekBar;
        } else if (tabId.equals("f5") || tabId.equals("f10_2")) {
            return R.style.Base_Widget_AppCompat_SeekBar_Discrete;
        }  else if (tabId.equals("f6")) {
            return R.style.Base_Widget_AppCompat_Spinner;
        }  else if (tabId.equals("f7")) {
            return R.style.Base_Widget_AppCompat_Spinner_Underlined;
        }  else if (tabId.equals("f8")) {
            return R.style.Base_Widget_AppCompat_TextView;
        }  else if (tabId.equals("f9")) {
            return R.style.Base_Widget_AppCompat_PopupMenu_Overflow;
        }  else if (tabId.equals("f10")) {
            return R.style.Base_Widget_AppCompat_RatingBar_Small;
        }  else if (tabId.equals("f11")) {
            return R.style.Base_Widget_AppCompat_ProgressBar;
        }  else if (tabId.equals("f12")) {
            return R.style.Base_Widget_AppCompat_ProgressBar_Horizontal;
        }  else if (tabId.equals("f13")) {
            return R.style.Base_Widget_AppCompat_RatingBar;
        }  else if (tabId.equals("f10_3")) {
            return R.style.Base_Widget_AppCompat_RatingBar_Indicator;
        }
        return -1;
    }

    public static int getTabHeight() {
        return tabHeight;
    }

    public static int getActivityTabHeight(FragmentActivity tabActivity) {
        // Only MainTabActivity shows the tab bar, so any other activity reports 0 height.
        if(tabActivity instanceof MainTabActivity){
            return getTabHeight();
        }
        return 0;
    }

    public static int getTabLayout(String tabId) {
        int layout;
        if (tabId.equals("f0")) {
            layout = com.dandanaixc.androie.R.layout.tab_home_layout;
        } else if (tabId.equals("f1")) {
            layout = com.dandanaixc.androie.R.layout.tab_mine_layout;
        } else if (tabId.equals("f10") || tabId.equals("f10_2") || tabId.equals("f10_3") || tabId.equals("f10_4")) {
            layout = com.dandanaixc.androie.R.layout.tab_discover_layout;
        } else if (tabId.equals("f7")) {
            layout = com.dandanaixc.androie.R.layout.tab_rank_layout;
        } else if (tabId.equals("f13")) {
            layout = com.dandanaixc.androie.R.layout.tab_room_layout;
        } else {
            layout = -1;
        }
        return layout;
    }

    /** 加载功能列表 */
    public static List<TabConfig> loadFunctionList() {
        // Reads the "config.function.list" entry with an empty list as the default, then keeps
        // only entries marked visible. The null check covers a null result from getList.
        List<TabConfig> tabConfigs = ConfigManager.getInstance().getList(
                "config.function.list", TabConfig.class, new ArrayList<>());
        List<TabConfig> visibleConfigs = new ArrayList<>();
        /* 显示过滤 */
        if(tabConfigs != null){
            for (int i = 0; i < tabConfigs.size(); i++) {
                if(tabConfigs.get(i).isVisible()){
                    visibleConfigs.add(tabConfigs.get(i));
                }
            }
        }

        return visibleConfigs;
    }

    /**
     * 构建Host
     *
     * @param tabContainerView  默认的父容器
     */
    public static void buildTabs(LinearLayout tabContainerView) {
        List<TabConfig> configTabs = NetConfig.getTabConfigs();
        //移除原来的tab
        tabContainerView.removeAllViews();
        for (int i = 0; i < configTabs.size(); i++) {
            //构建显示的底部Host项
            if(!configTabs.get(i).isVisible()){
                continue;
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // Weight 1 on every visible tab makes them share the spare width of the bar evenly.
            layoutParams.weight = 1;
            //分别创建底部选项卡的按钮
            TabButtonLayout tabButton = createTabButton(tabContainerView.getContext(), configTabs.get(i));
            if (tabButton != null) {
                tabContainerView.addView(tabButton, layoutParams);
            }
        }
        // The container must already have layout params. If its height is not a fixed size, the
        // stored value is a LayoutParams constant rather than pixels.
        tabHeight = tabContainerView.getLayoutParams().height;
    }
}
