/*
 * Drives the search screen's tab pager and search box. initViews builds the tabs: one web tab per
 * enabled WebSearchConfig entry, then the "全部" results tab, then the category tabs. It also wires
 * the box and buttons and registers with EventBus. Searches come from the button, the keyboard
 * action or SearchEvent posts. doSearch hides the history overlay, saves the text and pushes the
 * keyword into every results tab and web tab. searchMode 2 marks result-picking for the caller
 * instead of opening the player. Back presses and focus changes share and toggle the visibility of
 * the history overlay.
 */
package com.galvivo.module.search;

import com.dandanaixc.androie.R;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galvivo.module.home.HomePageData;
import com.galvivo.module.home.HomeTitleView;
import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.request.net.data.ConfigCateList;
import com.galvivo.request.net.data.WebSearchConfig;
import com.galvivo.request.utils.AnalyticsHolder;
import com.galvivo.request.utils.ConfigHolder;
import com.galvivo.views.fragment.PagerHostFragment;
import com.galvivo.views.fragment.PagerItem;
import com.galvivo.views.fragment.PagerListFragment;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.fragment.PagerTitleScroller;
import com.galvivo.views.fragment.TitleIndicatorHelper;

import events.SearchEvent;
import events.SearchSwitchEvent;

import store.HistoryStore;

import java.util.ArrayList;
import java.util.List;

import ui.ChannelUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.helper.PlayerNavigator;

public class FragmentSearchHost extends PagerHostFragment<HomeTitleView> implements TitleIndicatorHelper.IndicatorCallback, View.OnClickListener, TextView.OnEditorActionListener, View.OnFocusChangeListener {

    private SearchHostViews views;

    /**
     * This is the same list handed to setFragments. doSearch walks it to reach every tab, so it
     * has to match the pager's pages.
     */
    private List<PagerItem> fragments;

    private TitleIndicatorHelper titleHelper;

    /**
     * Only the value 2 is ever checked. A type-2 SearchEvent sets it, and nothing in this class
     * resets it.
     */
    private int searchMode;

    private PagerTag allTag;

    /**
     * Points at the last enabled web entry that was built. onSearchSwitchEvent jumps to this tab.
     */
    private PagerTag webTag;

    private WebSearchConfig webSearchConfig;

    @Override
    protected void initViews() {
        views = new SearchHostViews(this, getRootView());
        titleHelper = new TitleIndicatorHelper();
        views.searchButton.setOnClickListener(this);
        views.searchEdit.setOnEditorActionListener(this);
        views.searchEdit.setOnFocusChangeListener(this);
        views.searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The check uses trimmed text, so input of only spaces keeps the button disabled.
                // The keyboard action skips the button, so submitSearch repeats this check.
                if (TextUtils.isEmpty(views.searchEdit.getText().toString().trim())) {
                    views.searchButton.setEnabled(false);
                    views.searchButton.setTextColor(getResources().getColor(R.color.search_button_disabled));
                } else {
                    views.searchButton.setEnabled(true);
                    views.searchButton.setTextColor(getResources().getColor(R.color.search_button_enabled));
                }
            }
        });
        // The focus listener is attached above, so gaining focus here can show the history
        // overlay.
        views.searchEdit.requestFocus();
        views.downloadIcon.setOnClickListener(this);
        fragments = buildFragments();
        // The tabs are set before selectTag(allTag) because allTag is only assigned inside
        // buildFragments.
        setFragments(fragments);
        selectTag(allTag);
        // Registration comes after the views exist, because onSearchEvent uses them. onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected boolean shouldShowTitleBar() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return com.dandanaixc.androie.R.layout.fragment_search_host;
    }

    /**
     * Tab order is web tabs, then the all-results tab, then categories. For example, two enabled
     * entries A and B plus one non-normal category C give the tabs A, B, 全部, C, with webTag on B.
     */
    private List<PagerItem> buildFragments() {
        List<PagerItem> fragments = new ArrayList<>();
        webSearchConfig = WebSearchConfig.getInstance();
        if (webSearchConfig != null && webSearchConfig.getEntries() != null) {
            for (int i = 0; i < webSearchConfig.getEntries().size(); i++) {
                WebSearchConfig.Entry entry = webSearchConfig.getEntries().get(i);
                if (entry != null && entry.isEnabled()) {
                    PagerItem pagerItem = new FragmentSearchWeb();
                    pagerItem.setPagerTag(new PagerTag(entry.getName(), entry));
                    fragments.add(pagerItem);
                    webTag = pagerItem.getPagerTag();
                }
            }
        }
        PagerItem allFragment = new FragmentSearchPager();
        // An obj of -1 means no category, and FragmentSearchPager then leaves typeId1 out of the
        // request.
        allFragment.setPagerTag(new PagerTag("全部", -1));
        allTag = allFragment.getPagerTag();
        fragments.add(allFragment);
        // 分类
        ConfigCateList catList = loadCateBeans();
        if (catList != null) {
            catList.forEach(cate -> addCateFragment(fragments, cate));
        }
        return fragments;
    }

    private ConfigCateList loadCateBeans() {
        ConfigCateList cateList = ConfigHolder.INSTANCE.getCateList();
        if (cateList != null) {
            // Categories in normal page mode are removed, so only categories in other modes get a
            // results tab.
            cateList.removeIf(cate -> isNormalCate(cate));
        }
        return cateList;
    }

    private static void addCateFragment(List<PagerItem> fragments, ConfigCateList.CateBean cate) {
        PagerListFragment fragment = new FragmentSearchPager();
        fragment.setPagerTag(new PagerTag(cate.getName(), cate.getTypeId()));
        fragments.add(fragment);
    }

    private static boolean isNormalCate(ConfigCateList.CateBean cate) {
        return cate.getMode() == HomePageData.PAGE_TYPE_NORMAL;
    }

    @Override
    public void onScrollerDraw(PagerTitleScroller scroller, Canvas canvas, int checkedPosition, float currentPosition, int offset) {
        // titleHelper is non-null only after initViews. The callback is set again on every draw.
        if (titleHelper != null) {
            titleHelper.drawIndicator(scroller, canvas, checkedPosition, currentPosition);
            titleHelper.setCallback(this);
        }
    }

    /**
     * Returns true when the press is handled. First the current web tab gets to step back in its
     * own history. Next, a hidden history overlay is reopened, except in mode 2. Otherwise false
     * lets the activity close. For example, after a normal search the first back shows the history
     * and the second one closes the screen.
     */
    public boolean onBackPressed() {
        if (getCurrentFragment() instanceof FragmentSearchWeb) {
            if (((FragmentSearchWeb) getCurrentFragment()).onBackPressed()) return true;
        }
        if (views.historyLayout.getVisibility() == View.GONE) {
            if (searchMode != 2) {
                views.historyLayout.setVisibility(View.VISIBLE);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.dandanaixc.androie.R.id.tv_btn_search) {
            submitSearch();
        }
        if (v.getId() == com.dandanaixc.androie.R.id.iv_download) {
            PlayerNavigator.openDownloadList(getActivity());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void drawIndicator(Canvas canvas, int x, int y, int itemWidth, int itemHeight) {

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        submitSearch();
        return true;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus leaves the overlay as it is; doSearch hides it directly.
        if (hasFocus) {
            if (searchMode != 2) {
                views.historyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * MAIN thread mode is used because every branch touches views. Type 0 fills the box and
     * searches, 1 only fills the box and shows history, 2 enters pick mode and runs a search with
     * no keyword, and 3 carries an item the user chose.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchEvent(SearchEvent event) {
        if (event.type == 0) {
            views.historyLayout.setVisibility(View.VISIBLE);
            views.searchEdit.setText(event.text);
            doSearch(event.text);
        }
        if (event.type == 1) {
            views.historyLayout.setVisibility(View.VISIBLE);
            views.searchEdit.setText(event.text);
        }
        if (event.type == 2) {
            searchMode = 2;
            doSearch(null);
        }
        if (event.type == 3) {
            // In pick mode the chosen data goes back to the launching activity as RESULT_OK under
            // "data". Search then closes instead of opening playback.
            if (searchMode == 2) {
                Intent intent = new Intent();
                intent.putExtra("data", event.data);
                requireActivity().setResult(Activity.RESULT_OK, intent);
                requireActivity().finish();
            } else {
                try {
                    PlayDetailActvity.start(getContext(), event.data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Subscribe
    public void onSearchSwitchEvent(SearchSwitchEvent event) {
        if (webTag != null) {
            selectTag(webTag);
        }
    }


    private void submitSearch() {
        if (TextUtils.isEmpty(views.searchEdit.getText().toString().trim())) // 空字符串
            return;
        doSearch(views.searchEdit.getText().toString().trim());
    }

    // 会记录历史的搜索
    private void recordSearch(String text) {
        // The text is saved before refresh so the history card's reload includes it.
        HistoryStore.save(text);
        views.historyFragment.refresh();
    }

    /**
     * Clearing focus and hiding the keyboard come before the overlay is hidden. Null text, from a
     * type-2 event, makes results tabs call startKeywordSearch with their current keyword. Web
     * tabs ignore null because loadSearchUrl returns early on empty input.
     */
    private void doSearch(String text) {
        views.searchEdit.clearFocus();
        ChannelUtil.hideKeyboard(getView());
        views.historyLayout.setVisibility(View.GONE);
        recordSearch(text);
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i) instanceof FragmentSearchPager) {
                if (text == null) {
                    ((FragmentSearchPager) fragments.get(i)).startKeywordSearch();
                } else {
                    ((FragmentSearchPager) fragments.get(i)).searchKeyword(text);
                }
            }
            if (fragments.get(i) instanceof FragmentSearchWeb)
                ((FragmentSearchWeb) fragments.get(i)).loadSearchUrl(text);
        }
        AnalyticsHolder.INSTANCE.logSearch(text);
    }

    /**
     * historyFragment comes from this fragment's child fragment manager, so it is nested in
     * fragment_search_host. The overlay starts hidden.
     */
    static class SearchHostViews {
        ImageView titleIcon;
        RelativeLayout searchLayout;
        TextView searchButton;
        HorizontalScrollView titleScroll;
        ViewPager viewPager;
        FrameLayout historyLayout;
        EditText searchEdit;
        FragmentSearchHistory historyFragment;

        ImageView downloadIcon;

        SearchHostViews(PagerHostFragment fragment, View rootView) {
            this.historyFragment = (FragmentSearchHistory) fragment.getChildFragmentManager().findFragmentById(com.dandanaixc.androie.R.id.fragment_history);
            this.titleIcon = rootView.findViewById(com.dandanaixc.androie.R.id.tv_icon);
            this.searchLayout = rootView.findViewById(com.dandanaixc.androie.R.id.layout_search);
            this.searchButton = rootView.findViewById(com.dandanaixc.androie.R.id.tv_btn_search);
            this.titleScroll = rootView.findViewById(R.id.title_view);
            this.viewPager = rootView.findViewById(com.dandanaixc.androie.R.id.view_pager);
            this.historyLayout = rootView.findViewById(com.dandanaixc.androie.R.id.layout_history);
            this.searchEdit = rootView.findViewById(com.dandanaixc.androie.R.id.edit_search);
            this.downloadIcon = rootView.findViewById(com.dandanaixc.androie.R.id.iv_download);
            this.historyLayout.setVisibility(View.GONE);
        }
    }
}
