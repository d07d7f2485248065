/*
 * Runs an in-app browser screen: an address and search box above a HiveWebView, back, forward,
 * home, history and favorite buttons, and a pop layer that collects video resources found while
 * pages load. Typed text, or a type-0 WebEvent, goes through search, which either opens the text
 * as an address or fills {keyword} in the chosen engine's URL template. WebView callbacks pass
 * URLs to the WebResourceSniffer singleton, store titles and icons on history and favorite
 * records, and update progress and navigation buttons. A Timer posts message 1 every four seconds
 * so page HTML is fetched again, and sniffer hits return as message 2. initView creates the views,
 * handler and timer, so it must run before the other methods; onDestroy cancels them.
 */
package com.galvivo.module.web;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import app.helper.PrefsHelper;
import app.helper.WeakHandler;

import com.dandanaixc.androie.R;
import com.galvivo.base.BaseFragment;
import com.galvivo.module.download.FragmentThunder;
import com.galvivo.module.web.pop.PopLayout;
import com.galvivo.request.net.data.SearchEngine;
import com.galvivo.request.utils.NetConfig;
import com.galvivo.third.web.HiveWebView;
import com.galvivo.views.SelectDialog;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.ProgressView;
import com.galvivo.views.widgets.ToastUtils;

import entity.FavoriteRecord;

import event.WebEvent;

import dao.FavoriteDao;
import dao.HistoryDao;
import dao.SearchHistoryDao;

import ui.ChannelUtil;

import anim.ViewAnimator;
import r4.ConfigManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import webclient.ChromeClientListener;
import webclient.WebClientListener;
import webclient.WebPageProcessor;

import utils.JsonParser;

/**
 * 打开浏览器的页面
 */
public class FragmentWeb extends BaseFragment implements View.OnClickListener, View.OnFocusChangeListener,
        WeakHandler.MessageCallback, WebResourceSniffer.OnResourceListener, TextView.OnEditorActionListener, TextWatcher {

    /**
     * Holds the view references looked up from the root view; it is null until initView runs.
     */
    private Views views;

    /**
     * Set by onPageStarted before the media check. onBackPressed tests it, and the favorite button
     * falls back to it when the box holds a keyword.
     */
    private String currentUrl = "";

    private WeakHandler handler;

    private Timer timer;

    /**
     * Runs on the Timer's own thread, so it only posts message 1 and leaves the WebView to
     * handleMessage. handler is set in initView before scheduling, so it is non-null by the first
     * run.
     */
    private TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            handler.sendEmptyMessage(1);
        }
    };

    /**
     * Engines from config, shown in the engine picker; searchEngine is the current choice, saved
     * by updateSearchEngine.
     */
    private List<SearchEngine> searchEngines;
    private SearchEngine searchEngine;

    /**
     * The saved preference holds an engine's URL template, not its name, so entries are matched by
     * getUrl. If nothing matches, the first entry with defaultFlag 1 wins, and then index 0. For
     * example, a saved URL that matches no entry and no flagged entries gives the first engine.
     * The list must be non-empty, because the last step reads index 0.
     */
    private SearchEngine pickDefaultEngine(List<SearchEngine> configList) {
        String engineName = PrefsHelper.getInstance().getString("web_search_engine", null);
        if (engineName != null) {
            for (int i = 0; i < configList.size(); i++) {
                if (configList.get(i).getUrl().equals(engineName)) {
                    return configList.get(i);
                }
            }
        }
        for (int i = 0; i < configList.size(); i++) {
            if (configList.get(i).getDefaultFlag() == 1) {
                return configList.get(i);
            }
        }
        return configList.get(0);
    }

    private String getInputText() {
        return views.urlEdit.getText().toString();
    }

    /**
     * urlText is visible only while a suggestion or page title is shown in it.
     */
    private boolean isSuggestionVisible() {
        return views.urlText.getVisibility() == View.VISIBLE;
    }

    private boolean isKeyword(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return false;
        }
        return !keyword.startsWith("http") && !keyword.startsWith("https");
    }

    /**
     * The tag holds the query that a tap on urlText copies back into the box. An empty value hides
     * the view and clears the tag, so a later engine switch won't search again.
     */
    private void setSuggestion(String suggestion) {
        if (TextUtils.isEmpty(suggestion)) {
            views.urlText.setVisibility(View.GONE);
            views.urlText.setTag(null);
        } else {
            views.urlText.setVisibility(View.VISIBLE);
            views.urlText.setText(suggestion);
            views.urlText.setTag(suggestion);
        }
    }

    /**
     * Sets only the text and keeps the tag. A page title shown here leaves the earlier search
     * query as the tag for taps and engine switches.
     */
    private void showSuggestion(String suggestion) {
        views.urlText.setVisibility(View.VISIBLE);
        views.urlText.setText(suggestion);
    }

    /**
     * Dims a button to alpha 0.3 when there is no history in that direction; the button stays
     * clickable.
     */
    private void updateNavButtons() {
        if (views.webView.hasBack()) {
            views.backButton.setAlpha(1f);
        } else {
            views.backButton.setAlpha(0.3f);
        }

        if (views.webView.hasForward()) {
            views.nextButton.setAlpha(1f);
        } else {
            views.nextButton.setAlpha(0.3f);
        }
    }

    @Override
    public void initView() {
        // Registration lets onWebEvent receive events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        views = new Views(getRootView());
        handler = new WeakHandler(this);
        timer = new Timer();
        // First run after 1 second, then every 4 seconds.
        timer.schedule(timerTask, 1000, 4000);

        views.leftButton.setOnClickListener(this);
        views.rightButton.setOnClickListener(this);
        views.backButton.setOnClickListener(this);
        views.closeButton.setOnClickListener(this);
        views.nextButton.setOnClickListener(this);
        views.homeButton.setOnClickListener(this);
        views.urlText.setOnClickListener(this);
        views.downloadButton.setOnClickListener(this);
        views.historyButton.setOnClickListener(this);
        views.favoriteButton.setOnClickListener(this);
        views.searchNameLayout.setOnClickListener(this);
        views.urlEdit.setOnFocusChangeListener(this);
        views.urlEdit.setOnEditorActionListener(this);
        views.urlEdit.addTextChangedListener(this);

        // Resources the sniffer detects come back through onResourceFound.
        WebResourceSniffer.getInstance().setListener(this);
        // Reads the engine list from the config key, with NetConfig defaults as the fallback, then
        // picks and saves the current engine.
        searchEngines = ConfigManager.getInstance().getList("config.web.search", SearchEngine.class, NetConfig.defaultSearchEngines());
        searchEngine = pickDefaultEngine(searchEngines);
        updateSearchEngine();

        views.webView.setWebChromeClientListener(new ChromeClientListener() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                // Progress 0 and 100 both hide the bar. For example, 45 shows it at
                // setPercent(0.45).
                if (newProgress == 0 || newProgress == 100) {
                    views.progressView.setVisibility(View.GONE);
                } else {
                    views.progressView.setVisibility(View.VISIBLE);
                    views.progressView.setPercent(newProgress / 100f);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The title goes to the sniffer and to the favorite and history rows keyed by the
                // page URL. It is also shown in urlText without changing the tag.
                WebResourceSniffer.getInstance().setTitle(title);
                FavoriteDao.updateTitle(view.getUrl(), title);
                HistoryDao.updateTitle(view.getUrl(), title);
                showSuggestion(title);
            }
        });

        views.webView.setWebViewClientListener(new WebClientListener() {

            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public void onInterceptRequest(WebView view, String url) {
                super.onInterceptRequest(view, url);
                // Every intercepted request URL is checked by the sniffer for media.
                WebResourceSniffer.getInstance().checkUrl(url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                WebResourceSniffer.getInstance().checkUrl(url);
                // A resource URL containing favicon.ico is stored as the icon of the current
                // page's favorite and history rows.
                if (url.contains("favicon.ico")) {
                    FavoriteDao.updateIcon(view.getUrl(), url);
                    HistoryDao.updateIcon(view.getUrl(), url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                views.progressView.setVisibility(View.GONE);
                updateNavButtons();
                // Fetches the page source once when loading finishes, in addition to the timer's
                // repeated fetches.
                fetchPageSource();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String uri) {
                super.shouldOverrideUrlLoading(view, uri);
                setSuggestion(null);
                // Returns true, so the WebView does not load the URL, whenever MediaUrlMatcher
                // gives a type of 0 or more. The toast and addDownloadUrl run only if the sniffer
                // did not already flag the URL. For example, type 0 with checkUrl false shows the
                // toast, adds the URL and returns true. A negative type returns false and lets the
                // page load.
                boolean isM3u8 = WebResourceSniffer.getInstance().checkUrl(uri);
                int type = MediaUrlMatcher.match(uri);
                if (type >= 0 && !isM3u8) {
                    ToastUtils.show("\u70b9\u51fb\u53f3\u4fa7\u53ef\u4e0b\u8f7d\u64ad\u653e\uff01");
                    views.popLayout.addDownloadUrl(uri);
                }
                return type >= 0;
            }

            @Override
            public boolean onPageStarted(WebView view, final String url, Bitmap img) {
                // currentUrl and the cleared resource list are updated before the check, so even a
                // URL the sniffer flags resets the pop layer. A flagged URL returns early and
                // skips super, the address box, the sniffer's page URL, the favorite state and
                // history.
                currentUrl = url;
                views.popLayout.clearResources();
                boolean isM3u8 = WebResourceSniffer.getInstance().checkUrl(url);
                if (isM3u8) {
                    return true;
                }
                super.onPageStarted(view, url, img);
                views.urlEdit.setText(url);
                WebResourceSniffer.getInstance().setPageUrl(url);
                WebResourceSniffer.getInstance().reset();
                // Runs after setText(url) because updateFavoriteState reads the box.
                updateFavoriteState();
                HistoryDao.add(url);
                return false;
            }
        });
    }

    @Override
    public void onResourceFound(String pageUrl, VideoResource resource) {
        // Packs the page URL and resource as [pageUrl, resource] in message 2 for the handler,
        // instead of updating PopLayout here.
        Message msg = new Message();
        msg.what = 2;
        msg.obj = new Object[]{pageUrl, resource};
        handler.sendMessage(msg);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                fetchPageSource();
                break;
            case 2:
                Object[] result = (Object[]) msg.obj;
                // Indexes are swapped for addResource, which takes the resource first and then the
                // page URL.
                views.popLayout.addResource((VideoResource) result[1], (String) result[0]);
                break;
        }
    }

    /**
     * Returns true when the press is used: it first hides a visible history layout (only once a
     * page has started), then steps the WebView back. It returns false when neither applies.
     */
    public boolean onBackPressed() {
        if (!TextUtils.isEmpty(currentUrl)) {
            if (views.historyLayout.getVisibility() == View.VISIBLE) {
                views.historyLayout.setVisibility(View.GONE);
                return true;
            }
        }
        if (views.webView.canGoBack()) {
            views.webView.back();
            updateNavButtons();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Builds one dialog item per engine, with the SearchEngine as the item's data. After a
        // pick the engine is saved, and the last keyword is searched again only if the suggestion
        // is visible and its tag is non-empty.
        if (v.getId() == R.id.layout_serach_name) {
            SelectDialog selectDialog = new SelectDialog(getContext());
            List<SelectDialog.SelectItem> selectItems = new ArrayList<>();
            for (int i = 0; i < searchEngines.size(); i++) {
                selectItems.add(new SelectDialog.SelectItem(searchEngines.get(i).getName(), searchEngines.get(i)));
            }
            selectDialog.setTitle("\u9009\u62e9\u641c\u7d22\u5f15\u64ce");
            selectDialog.setItems(selectItems);
            selectDialog.show();
            selectDialog.setOnSelectListener(new SelectDialog.SelectListener() {
                @Override
                public void onSelect(SelectDialog.SelectItem item) {
                    searchEngine = (SearchEngine) item.data;
                    updateSearchEngine();
                    String query = (String) views.urlText.getTag();
                    if (!TextUtils.isEmpty(query) && isSuggestionVisible()) {
                        search(query);
                    }
                }
            });
        }
        if (v.getId() == R.id.iv_close) {
            ViewAnimator.animateClick(v);
            getActivity().finish();
        }
        // The right button does two jobs. Without focus it reopens the box's text as a refresh;
        // with focus it clears the text.
        if (v.getId() == R.id.iv_right) {
            if (!views.urlEdit.hasFocus()) {
                views.webView.open(getInputText());
                ViewAnimator.animateRefresh(v);
                views.urlEdit.clearFocus();
            } else {
                views.urlEdit.setText("");
                ViewAnimator.animateClick(v);
            }
        }
        if (v.getId() == R.id.iv_back) {
            ViewAnimator.animateClick(v);
            views.webView.back();
            updateNavButtons();
        }
        if (v.getId() == R.id.iv_next) {
            ViewAnimator.animateClick(v);
            views.webView.forward();
            updateNavButtons();
        }
        // Clears the box and its focus only; the WebView's page is not changed.
        if (v.getId() == R.id.iv_home) {
            ViewAnimator.animateClick(v);
            views.urlEdit.setText("");
            views.urlEdit.clearFocus();
        }
        if (v.getId() == R.id.iv_download) {
            ViewAnimator.animateClick(v);
            FragmentThunder.start(getActivity());
        }
        if (v.getId() == R.id.iv_history) {
            ViewAnimator.animateClick(v);
            views.urlEdit.setText("");
            views.urlEdit.clearFocus();
            ActivityWebHistory.start(getActivity());
        }
        if (v.getId() == R.id.iv_favorite) {
            ViewAnimator.animateClick(v);
            // A keyword in the box is not a URL, so the favorite toggle uses the last started page
            // instead. If the URL is saved it is removed, otherwise it is added, and then the
            // selected state is refreshed.
            String url = getInputText();
            if (isKeyword(url)) {
                url = currentUrl;
            }
            FavoriteRecord favorite = FavoriteDao.find(url);
            if (favorite == null) {
                FavoriteDao.add(url);
            } else {
                FavoriteDao.remove(url);
            }
            updateFavoriteState();
        }
        if (v.getId() == R.id.text_url) {
            // Copies the last searched keyword from the tag back into the box, hides the
            // suggestion and focuses the box for editing.
            if (views.urlText.getTag() != null) {
                views.urlEdit.setText((String) views.urlText.getTag());
            }
            setSuggestion(null);
            views.urlEdit.requestFocus(View.FOCUS_RIGHT);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_web;
    }

    static class Views {

        ImageView closeButton;
        ImageView leftButton;
        TextView searchNameText;
        ImageView searchIcon;
        LinearLayout searchNameLayout;
        EditText urlEdit;
        ImageView rightButton;
        TextView rightLabel;
        LinearLayout headerLayout;
        ImageView favoriteButton;
        ImageView backButton;
        ImageView nextButton;
        TextView urlText;
        ImageView homeButton;
        ImageView historyButton;
        ImageView downloadButton;
        LinearLayout bottomLayout;
        HiveWebView webView;
        ProgressView progressView;
        PopLayout popLayout;
        View divider;
        StatefulLayout stateLayout;
        WebSearchHistoryLayout historyLayout;

        Views(View view) {
            closeButton = view.findViewById(R.id.iv_close);
            leftButton = view.findViewById(R.id.iv_left);
            searchNameText = view.findViewById(R.id.tv_serach_name);
            searchIcon = view.findViewById(R.id.tv_search_icon);
            searchNameLayout = view.findViewById(R.id.layout_serach_name);
            urlEdit = view.findViewById(R.id.edit_url);
            rightButton = view.findViewById(R.id.iv_right);
            rightLabel = view.findViewById(R.id.tv_right_label);
            headerLayout = view.findViewById(R.id.layout_main_header);
            favoriteButton = view.findViewById(R.id.iv_favorite);
            backButton = view.findViewById(R.id.iv_back);
            nextButton = view.findViewById(R.id.iv_next);
            urlText = view.findViewById(R.id.text_url);
            homeButton = view.findViewById(R.id.iv_home);
            historyButton = view.findViewById(R.id.iv_history);
            downloadButton = view.findViewById(R.id.iv_download);
            bottomLayout = view.findViewById(R.id.layout_bottom);
            webView = view.findViewById(R.id.web_view);
            progressView = view.findViewById(R.id.progress_view);
            popLayout = view.findViewById(R.id.pop_layout);
            divider = view.findViewById(R.id.view);
            stateLayout = view.findViewById(R.id.layout_state);
            historyLayout = view.findViewById(R.id.web_history_layout);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer first stops new message-1 posts from reaching the WebView after
        // destroy.
        timer.cancel();
        timerTask.cancel();
        views.webView.destroy();
        EventBus.getDefault().unregister(this);
        WebResourceSniffer.getInstance().reset();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME search action is handled. Empty input shows a toast and still returns true,
        // so the key is consumed without a search.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String query = getInputText();
            if (TextUtils.isEmpty(query)) {
                ToastUtils.show("\u8f93\u5165\u4e0d\u80fd\u4e3a\u7a7a!");
                return true;
            }

            search(query);
            ChannelUtil.hideKeyboard(views.urlEdit);
            return true;
        }
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The icon and label follow the right button's two jobs from onClick. Gaining focus shows
        // the history layout; losing focus does not hide it, which search and onBackPressed do.
        views.rightButton.setImageResource(hasFocus ? 2131689636 : 2131689644);
        views.rightLabel.setText(hasFocus ? "清除" : "刷新");
        if (hasFocus) {
            views.historyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Delivered on the main thread, so search can touch views. Only type 0 is handled; the history
     * and hot-search layouts post this type with a URL or keyword.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebEvent(WebEvent event) {
        if (event.type == 0) {
            search(event.value);
        }
    }

    public void search(String query) {
        views.urlEdit.setText(query);
        if (query.startsWith("www.")) {
            query = "http://" + query;
        } else {
            setSuggestion(null);
        }
        if (isKeyword(query)) {
            SearchHistoryDao.add(query, searchEngine.getUrl());
            setSuggestion(query);
            query = searchEngine.getUrl().replace("{keyword}", Uri.encode(query));
            // Asks the search-history layout to reload after the new keyword is stored.
            views.historyLayout.reload();
        } else {
            setSuggestion(null);
        }
        // Clearing WebView history before opening makes back navigation start from this search,
        // and updateNavButtons then dims the back button.
        views.webView.clearHistory();
        views.webView.open(query);
        updateNavButtons();
        WebResourceSniffer.getInstance().reset();
        views.urlEdit.clearFocus();
        views.historyLayout.setVisibility(View.GONE);
    }


    /**
     * Saves the engine's URL because pickDefaultEngine matches on getUrl.
     */
    private void updateSearchEngine() {
        views.searchNameText.setText(searchEngine.getName());
        PrefsHelper.getInstance().putString("web_search_engine", searchEngine.getUrl());
    }

    private void updateFavoriteState() {
        // Looks up the box text as it is, with no fallback to currentUrl for keywords, unlike the
        // favorite button.
        String url = getInputText();
        FavoriteRecord favorite = FavoriteDao.find(url);
        if (favorite == null) {
            views.favoriteButton.setSelected(false);
        } else {
            views.favoriteButton.setSelected(true);
        }
    }

    public void focusSearchInput() {
        views.urlEdit.requestFocus();
        ChannelUtil.showKeyboard(views.urlEdit);
    }

    private void fetchPageSource() {
        // evaluateJavascript returns results as JSON, so the outerHTML string is decoded with
        // JsonParser before processHTML. The second query passes the first video element's src
        // straight to the sniffer as its callback. WebPageProcessor then processes the same
        // WebView.
        views.webView.evaluateJavascript("document.documentElement.outerHTML",
                html -> WebResourceSniffer.getInstance().processHTML(JsonParser.getInstance().fromJson(html, String.class)));
        views.webView.evaluateJavascript("document.querySelectorAll(\'video\')[0].src",
                WebResourceSniffer.getInstance());
        WebPageProcessor.getInstance().process(views.webView);
    }

}
