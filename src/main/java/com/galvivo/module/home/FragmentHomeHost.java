/*
 * Hosts the home screen's tab pager: on setup it asks the category manager for the category list
 * and turns each enabled category into a page, either a category grid or a tag feed, each carrying
 * a HomePageData. If no categories arrive, a loading state is shown and a 10 second timeout falls
 * back to an error view unless a HomeTagDataEvent delivers the list first. Event bus handlers and
 * page selection share the colorfulMode flag and a per-category map to switch the header artwork,
 * tab colors, search bar and status bar between a colorful and a normal look. Bus registration
 * follows the view lifecycle, from onViewCreated to onDestroyView.
 */
package com.galvivo.module.home;

import com.dandanaixc.androie.R;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import app.helper.AppContext;
import app.helper.CategoryHelper;
import app.helper.PlayerNavigator;

import com.galvivo.base.BaseListFragment;
import com.galvivo.card.FeedSearchLayoutCardImpl;
import com.galvivo.engineer.LogUtil;
import com.galvivo.module.FragmentMoviesCategory;
import com.galvivo.module.feed.FragmentRegularTag;
import com.galvivo.module.integral.IntegralTaskManager;
import com.galvivo.module.personal.FragmentRecord;
import com.galvivo.request.net.data.ConfigCateList;
import com.galvivo.request.net.data.NetDataCache;
import com.galvivo.request.utils.AnalyticsHolder;
import com.galvivo.request.utils.CategoryConfigManager;
import com.galvivo.views.ImageColorLayout;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.fragment.PagerFragmentInfo;
import com.galvivo.views.fragment.PagerHostFragmentN;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.fragment.PagerTitleView;
import com.galvivo.views.fragment.TitleIndicatorHelper;
import com.galvivo.views.widgets.AbsStatefulLayout;

import events.BannerSwitchEvent;
import events.ColorfulModeEvent;
import events.HomeTagDataEvent;

import o4.RewardManager;
import utils.BitmapUtils;
import utils.CollectionUtils;

import p8.ThemeResolver;

import listener.ListEventListener;

import playback.PlaybackEvent;

import events.DanmuEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentHomeHost extends PagerHostFragmentN<HomeTitleView>
        implements View.OnClickListener, TitleIndicatorHelper.IndicatorCallback, ListEventListener {

    static class HomeViewHolder {
        HorizontalScrollView titleScroll;
        RelativeLayout titleLayout;
        ViewPager viewPager;
        ImageView historyIcon;
        ImageView downloadIcon;
        StatefulLayout contentLayout;
        ImageColorLayout colorfulView;
        FeedSearchLayoutCardImpl searchLayout;

        HomeViewHolder(View rootView) {
            colorfulView = rootView.findViewById(com.dandanaixc.androie.R.id.colorful_view);
            titleScroll = rootView.findViewById(R.id.title_view);
            titleLayout = rootView.findViewById(com.dandanaixc.androie.R.id.layout_title);
            viewPager = rootView.findViewById(com.dandanaixc.androie.R.id.view_pager);
            historyIcon = rootView.findViewById(com.dandanaixc.androie.R.id.iv_history);
            downloadIcon = rootView.findViewById(com.dandanaixc.androie.R.id.iv_download);
            contentLayout = rootView.findViewById(com.dandanaixc.androie.R.id.layout_host_content);
            searchLayout = rootView.findViewById(com.dandanaixc.androie.R.id.search_layout);
        }
    }

    /**
     * Records the last colorful state reported per category id by ColorfulModeEvent;
     * onPageSelected reads it and treats a missing entry as colorful.
     */
    private final HashMap<Integer, Boolean> themeColorMap = new HashMap<>();
    private HomeViewHolder viewHolder;
    /**
     * Indicator image decoded in setupViews and drawn for the selected tab by drawIndicator.
     */
    private Bitmap indicatorBitmap;
    private Paint paint;

    /**
     * Current colorful state; applyColorfulMode compares against it so the bar style is only
     * reapplied when the state flips, and resume or unhide reapply it from here.
     */
    private boolean colorfulMode;

    /**
     * Handler and runnable for the empty-list timeout, kept as fields so onHomeTagDataLoadEvent
     * can cancel the pending check.
     */
    private Handler handler;
    private Runnable timeoutRunnable;

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    private boolean hasThemeColor() {
        return ThemeResolver.getInstance().getBoolean(R.bool.home_dark_text);
    }

    /**
     * Timeout check: does nothing if the views are gone or the pager already has pages, otherwise
     * replaces the loading view with the retryable error state.
     */
    private void reloadIfEmpty() {
        if(viewHolder == null || viewHolder.contentLayout == null || (pagerAdapter != null && pagerAdapter.getCount() > 0)) {
            return;
        }
        showErrorState();
    }

    @Override
    public int getLayoutId() {
        return com.dandanaixc.androie.R.layout.fragment_home_host;
    }

    /**
     * Callback for the category request. With categories present both branches build the tabs;
     * with none, a security error shows the tip and the error state at once, while the normal case
     * shows loading and schedules reloadIfEmpty 10 seconds later, giving HomeTagDataEvent a chance
     * to supply the list. The returned 0 is the same on every path. isSecurityError is unboxed, so
     * the callback must pass a non-null value.
     */
    private Integer onCategoryLoaded(ConfigCateList cateList, Boolean isSecurityError) {
        if (isSecurityError) {
            if (cateList != null && !cateList.isEmpty()) {
                buildPageTabs(cateList);
            } else {
                LogUtil.log("SecurityError", "cateList=showSecurityErrorTip=");
                CategoryConfigManager.instance.showSecurityErrorTip();
                showErrorState();
            }
        } else {
            if (cateList != null && !cateList.isEmpty()) {
                buildPageTabs(cateList);
            } else {
                viewHolder.contentLayout.showLoading();
                handler = new Handler(Looper.getMainLooper());
                timeoutRunnable = () -> reloadIfEmpty();
                handler.postDelayed(timeoutRunnable, 10 * 1000);
            }
        }
        return 0;
    }

    private void openLoginPage() {
        RewardManager.getInstance().show(requireActivity());
    }

    /**
     * Retry shows loading and forces the manager to refresh; the result is expected through
     * HomeTagDataEvent, which only builds tabs while the layout is still in the loading state.
     */
    private void onRetryClicked(View v) {
        viewHolder.contentLayout.showLoading();
        CategoryConfigManager.instance.refresh(true);
    }

    /**
     * Null and disabled entries are skipped without taking a position; enabled entries with a
     * negative id advance the position but add no page. For example, enabled categories with ids
     * 5, -1 and 7 give pages tagged with positions 0 and 2. Non-category pages with theme color
     * enabled get the header drawable for index 0 up front.
     */
    private void buildPageTabs(List<ConfigCateList.CateBean> cateList) {
        if (cateList == null) {
            return;
        }
        List<PagerFragmentInfo> catePages = new ArrayList<>();
        int position = 0;
        for (ConfigCateList.CateBean cate : cateList) {
            if (cate == null || !cate.enable()) {
                continue;
            }
            PagerFragmentInfo pageInfo;
            if(cate.getMode() == HomePageData.PAGE_TYPE_CATEGORY) {
                pageInfo = new PagerFragmentInfo(FragmentMoviesCategory.class);
            } else {
                pageInfo = new PagerFragmentInfo(FragmentRegularTag.class);
            }

            if(cate.getId() >= 0) {
                HomePageData pageData = new HomePageData(cate.getMode(), cate.getTypeId());
                pageData.data = cate;

                if(cate.getMode() != HomePageData.PAGE_TYPE_CATEGORY) {
                    if(cate.enableThemeColor()) {
                        pageData.colorfulHeader = CategoryHelper.getHeaderDrawable(cate, 0);
                    }
                }

                pageInfo.pagerTag = new PagerTag(cate.getName(), position, pageData);
                catePages.add(pageInfo);
            }
            position ++;
        }
        setupPages(catePages);
    }

    private void showErrorState() {
        if (viewHolder == null) {
            return;
        }
        viewHolder.contentLayout.showError((v) -> {
            onRetryClicked(v);
        });
    }

    /**
     * Colorful mode always asks for light bar text; otherwise the theme's home_dark_text flag
     * decides.
     */
    private void updateNavigationBar(boolean isColorful) {
        applyBarStyle(isColorful ? false : hasThemeColor());
    }

    @Override
    public void applyBarStyle(boolean darkText) {
        int color = ThemeResolver.getInstance().getColor(app.helper.AppContext.getApplication(), R.color.home_bar_color);
        super.setBarStyle(darkText, color);
    }

    /**
     * The view holder must exist before the category request, since its callback uses the content
     * layout. The pager keeps one page on each side of the current one alive.
     */
    @Override
    protected void setupViews() {
        indicatorBitmap = BitmapUtils.fromDrawable(com.dandanaixc.androie.R.drawable.xml_index_tab_indicator);
        viewHolder = new HomeViewHolder(getContentView());
        viewHolder.downloadIcon.setOnClickListener(this);
        viewHolder.historyIcon.setOnClickListener(this);
        viewHolder.viewPager.setOffscreenPageLimit(1);

        CategoryConfigManager.instance.requestCateList((cateList, isSecurityError) -> onCategoryLoaded(cateList, isSecurityError));
    }

    /**
     * When the tapped title matches the current page by name, that page is scrolled to the top
     * through whichever method its class supports; the base handling runs in every case.
     */
    @Override
    public void onTitleClicked(HomeTitleView pagerTitleView) {
        for (int i = 0; i < pagerInfos.size(); i++) {
            PagerTag pagerTag = pagerInfos.get(i).pagerTag;
            boolean sameName = pagerTitleView.getPagerTag().name.equals(pagerTag.name);
            // tapping the tab of the current page scrolls it to the top
            if (sameName && (i == viewHolder.viewPager.getCurrentItem())) {
                Object fragment = pagerAdapter.getFragment(i);
                Class fragmentClass = pagerInfos.get(i).fragmentClass;
                if (BaseListFragment.class.isAssignableFrom(fragmentClass)) {
                    ((BaseListFragment) fragment).holder.recyclerView.scrollToPosition(0);
                }
                if (FragmentMoviePager.class.isAssignableFrom(fragmentClass)) { // movie
                    ((FragmentMoviePager) fragment).scrollToTop();
                }
                break;
            }
        }

        super.onTitleClicked(pagerTitleView);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    public View getColorfulView() {
        if (viewHolder == null) {
            return null;
        }
        return viewHolder.colorfulView;
    }

    /**
     * The paint is built on the first draw and reused. The bitmap is placed 14dp left of centerX
     * and 10dp above y; for x 100 and itemWidth 300, centerX is (300 - 100) / 2 + 100 = 200.
     */
    @Override
    public void drawIndicator(Canvas canvas, int x, int y, int itemWidth, int itemHeight) {
        if (paint == null) {
            paint = new Paint();
            paint.setColor(getResources().getColor(R.color.home_indicator));
            paint.setStrokeWidth(4 * dp);
            paint.setAntiAlias(true);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }
        int centerX = (itemWidth - x) / 2 + x;
        if (indicatorBitmap != null) {
            canvas.drawBitmap(indicatorBitmap, centerX - 14 * dp, y - 10 * dp, paint);
        }
    }

    /**
     * Recolors each title child: tabs in colorful mode keep their colorful colors and only
     * refresh, others get the theme's select and unselect colors. Assumes the title scroll's first
     * child is a ViewGroup whose children are all HomeTitleView.
     */
    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        if (titleViews != null && !titleViews.isEmpty()) {
            for (PagerTitleView view : titleViews) {
                view.updateStatus();
            }
        }
        if (viewHolder != null && viewHolder.titleScroll != null) {
            ViewGroup viewGroup = (ViewGroup)viewHolder.titleScroll.getChildAt(0);
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                HomeTitleView childView = (HomeTitleView)viewGroup.getChildAt(i);
                if (!childView.colorfulMode) {
                    childView.setSelectColor(ThemeResolver.getInstance().getColor(getContext(), R.color.home_tab_select), getResColor(R.color.home_tab_unselect));
                }
                childView.updateStatus();
            }
        }
    }

    /**
     * Cancels the pending timeout first, then acts only while the content is still loading, so a
     * list arriving after content or error is shown is ignored. A non-empty list shows content and
     * builds the tabs; an empty one shows the empty view after a security error and the error view
     * otherwise.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeTagDataLoadEvent(HomeTagDataEvent event) {
        if (handler != null && timeoutRunnable != null) {
            handler.removeCallbacks(timeoutRunnable);
        }
        if (viewHolder.contentLayout.getState() == AbsStatefulLayout.State.PROGRESS) {
            List<ConfigCateList.CateBean> cateBeanList = CategoryConfigManager.instance.getCateList();
            if (cateBeanList != null && !cateBeanList.isEmpty()) {
                viewHolder.contentLayout.showContent();
                buildPageTabs(cateBeanList);
            } else {
                if (event.securityError) {
                    if (viewHolder == null) {
                        return;
                    }
                    viewHolder.contentLayout.showEmpty();
                } else {
                    showErrorState();
                }
            }
        }
    }

    /**
     * A banner slide on the current page swaps the header artwork for the drawable at the new
     * banner position and stores it in that page's data, so reselecting the page restores it.
     * Pages without a header drawable are left alone, and any exception is swallowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTagPageBannerSwitchEvent(final BannerSwitchEvent event) {
        try {
            if (CollectionUtils.isEmpty(pagerInfos)) {
                return;
            }
            if (viewHolder == null || viewHolder.viewPager == null) {
                return;
            }
            // slide banner
            PagerTag pagerTag = pagerInfos.get(viewHolder.viewPager.getCurrentItem()).pagerTag;
            HomePageData pageData = (HomePageData) pagerTag.obj;

            if (pageData != null && pageData.colorfulHeader != null) { // category tab don't have header drawable
                ConfigCateList.CateBean cateBean = CategoryHelper.getCateBean(pagerTag);
                if(cateBean == null) {
                    return;
                }
                Drawable colorfulHeader = CategoryHelper.getHeaderDrawable(cateBean, event.getPosition());
                pageData.colorfulHeader = colorfulHeader;
                viewHolder.colorfulView.setImageRes(colorfulHeader);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Applies the mode with theme color enabled and remembers it under the category id for later
     * page selections.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onColorfulModeChangeEvent(final ColorfulModeEvent event) {
        applyColorfulMode(event.isColorful(), true);
        themeColorMap.put(event.getCateId(), event.isColorful());
    }

    /**
     * The navigation bar is only restyled when the mode changes; the field is updated before the
     * view check, so the state is kept even without views. Each tab then gets either the colorful
     * pair or the theme pair of colors.
     */
    public void applyColorfulMode(boolean isFull, boolean enableThemeColor) {
        if (colorfulMode != isFull) {
            updateNavigationBar(isFull);
        }
        colorfulMode = isFull;
        if (viewHolder == null) {
            return;
        }

        ViewGroup tabView = (ViewGroup)viewHolder.titleScroll.getChildAt(0);
        viewHolder.searchLayout.setColorfulMode(isFull, enableThemeColor);

        for (int i = 0; i < tabView.getChildCount(); i++) {
            HomeTitleView titleView = (HomeTitleView) tabView.getChildAt(i);
            titleView.colorfulMode = isFull;

            int select, unSelect;
            if (isFull) {
                select = getResColor(R.color.home_tab_colorful_select);
                unSelect = getResColor(R.color.home_tab_colorful_unselect);
            } else {
                select = ThemeResolver.getInstance().getColor(getContext(), R.color.home_tab_select);
                unSelect = getResColor(R.color.home_tab_unselect);
            }

            titleView.setSelectColor(select, unSelect);
        }
    }

    /**
     * Returning from login checks power through the integral task manager and then shows the
     * reward manager; otherwise the reward manager is prepared and shown right away, as happens
     * each time the fragment is unhidden.
     */
    public void refreshLoginState(boolean isLoginBack) {
        if (isLoginBack) {
            IntegralTaskManager.Companion.obtain().checkPower(() -> {
                openLoginPage();
            });
        } else {
            RewardManager.getInstance().prepare(requireActivity());
            RewardManager.getInstance().show(requireActivity());
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == com.dandanaixc.androie.R.id.iv_history) {
            FragmentRecord.start(getContext());
        }

        if(v.getId() == com.dandanaixc.androie.R.id.iv_download) {
            PlayerNavigator.openDownloadList(getContext());
        }
    }

    @Override
    public void onDanmuEvent(DanmuEvent event) { }

    /**
     * Playback events of type 1 rerun setupViews, which rebuilds the holder and requests the
     * categories again.
     */
    @Override
    public void onPlaybackEvent(PlaybackEvent event) {
        if (event.type == 1) {
            setupViews();
        }
    }

    /**
     * Analytics and page restyling sit in separate try blocks, so a tracking failure does not stop
     * the header and color update. For a page with a header, the stored map value wins and a
     * missing one means colorful, and the colorful view is shown fully or hidden to match. Pages
     * without a header hide the colorful view and leave colorful mode. A header page whose
     * category bean cannot be found returns early without changing mode.
     */
    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);

        try {
            String tagName = titleViews.get(position).mPagerTag.name;
            AnalyticsHolder.instance.trackTab(tagName);
        } catch (Exception e) {
        }

        try {
            if (CollectionUtils.isEmpty(pagerInfos)) {
                return;
            }
            PagerTag pagerTag = pagerInfos.get(position).pagerTag;
            HomePageData pageData = (HomePageData)pagerTag.obj;

            if(pageData != null) {
                viewHolder.searchLayout.setTypeId1(pageData.typeId);
                viewHolder.colorfulView.setImageRes(pageData.colorfulHeader);
                boolean enableThemeColor;
                Boolean enableTheme = false;
                if(pageData.colorfulHeader != null) {
                    ConfigCateList.CateBean cateBean = CategoryHelper.getCateBean(pagerTag);
                    if(cateBean == null) {
                        return;
                    }
                    enableTheme = themeColorMap.get(cateBean.getId());
                    enableThemeColor = cateBean.enableThemeColor();

                    if (enableTheme == null) {
                        enableTheme = true;
                    }
                    if (enableTheme) {
                        viewHolder.colorfulView.setAlpha(1);
                        viewHolder.colorfulView.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.colorfulView.setAlpha(0);
                        viewHolder.colorfulView.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.colorfulView.setVisibility(View.GONE);
                    enableThemeColor = false;
                    enableTheme = false;
                }
                applyColorfulMode(enableTheme, enableThemeColor);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) { }

    /**
     * Marks the title as last when its tag position equals the last index of pagerInfos.
     */
    @Override
    protected HomeTitleView createTitleView(PagerTag pagerTag, Object obj) {
        HomeTitleView titleView = new HomeTitleView(getContext());
        titleView.setPagerTag(pagerTag);
        titleView.setLastItemFlag(pagerTag.position == pagerInfos.size() - 1);
        return titleView;
    }

    @Override
    protected int getHeaderViewId() {
        return com.dandanaixc.androie.R.id.search_layout;
    }

    @Override
    protected boolean hasHeaderView() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateNavigationBar(colorfulMode);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden) {
            updateNavigationBar(colorfulMode);
            refreshLoginState(false);
        }
    }

    /**
     * Pairs with the registration in onViewCreated, so bus events stop once the views are torn
     * down.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Registers for bus events once the views exist and starts preloading the network data cache.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);

        NetDataCache.preload();
    }
}
