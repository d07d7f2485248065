/*
 * Drives BaseListHelper with a host that pages the test backend's drama list four at a time. It
 * checks how pages append, when hasMore turns false, and which state the StatefulLayout shows for
 * loading, content, empty and failed loads. Failures come from pointing NetConfig at a backend
 * that was started and then stopped, and TestBackend.start brings the working one back. A last
 * test checks that the adapters show a replaced list in full and treat a null list as empty.
 */
package com.galvivo.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.adapter.RecyclerAdapter;
import com.galvivo.adapter.RecyclerListAdapter;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.adapter.core.EmptyCardImpl;
import com.galvivo.request.utils.NetConfig;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.AbsStatefulLayout.State;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.tab.CardFactories;
import backend.BackendServer;
import testutil.Downloads;
import testutil.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class BaseListHelperTest {

    /** the stand-in's drama list, 4 a page; typeId1 picks a category */
    static class DramaHost implements IBaseListInterface {
        /**
         * Category filter sent as typeId1: 0 yields the full list of 10 and 99 an empty one.
         */
        String typeId = "0";
        /**
         * Counts onLoadError calls so that a failed later page can be checked.
         */
        int errors;

        public String getRequestUrl() {
            return "/api/v3/drama/list";
        }

        public Map<String, String> getRequestParams() {
            return Map.of("typeId1", typeId);
        }

        public int getPageSize() {
            return 4;
        }

        /**
         * Wraps each element of data.list in a CardItem of type 800, giving one card per drama.
         */
        public List<CardItem> parseData(String json) {
            List<CardItem> cards = new ArrayList<>();
            for (JsonElement e : JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("list")) {
                cards.add(new CardItem(800, e));
            }
            return cards;
        }

        public void onLoadError(int page, Throwable error) {
            errors++;
        }
    }

    private final DramaHost host = new DramaHost();
    private StatefulLayout state;

    /**
     * Starts the backend and builds a fresh helper wired to a RecyclerView inside a new
     * StatefulLayout; the state field is replaced on each call, so assertions read the latest
     * helper's layout.
     */
    private BaseListHelper helper() throws Exception {
        TestBackend.start();
        Context ctx = RuntimeEnvironment.getApplication();
        RecyclerView rv = new RecyclerView(ctx);
        state = new StatefulLayout(ctx);
        state.addView(rv);
        BaseListHelper helper = new BaseListHelper(ctx, host);
        helper.setup(rv, new LinearLayoutManager(ctx), CardFactories.getInstance());
        helper.setStateLayout(state);
        return helper;
    }

    @Test
    public void pagesAppendUntilAShortPage() throws Exception {
        BaseListHelper helper = helper();
        helper.loadPage(1, true);
        // The first page shows PROGRESS at once, before the reply arrives.
        assertEquals(State.PROGRESS, state.getState());
        TestBackend.await(() -> !helper.isLoading());
        assertEquals(4, helper.getItems().size());
        // A full page of 4 means more may follow.
        assertTrue(helper.hasMore());
        helper.loadPage(2, false);
        TestBackend.await(() -> !helper.isLoading());
        helper.loadPage(3, false);
        TestBackend.await(() -> !helper.isLoading());
        assertEquals(10, helper.getItems().size());   // the seed's 10 dramas: 4 + 4 + 2
        assertEquals(3, helper.getPage());
        // Page 3 returned 2 items, fewer than the page size of 4, so hasMore is false.
        assertFalse(helper.hasMore());
        assertEquals(State.CONTENT, state.getState());

        helper.loadPage(1, true);                      // refresh replaces
        TestBackend.await(() -> !helper.isLoading());
        assertEquals(4, helper.getItems().size());
    }

    @Test
    public void emptyFirstPageShowsEmptyAndFailuresShowError() throws Exception {
        BaseListHelper helper = helper();
        host.typeId = "99";
        helper.loadPage(1, true);
        TestBackend.await(() -> !helper.isLoading());
        assertEquals(State.EMPTY, state.getState());

        host.typeId = "0";
        helper.loadPage(1, true);
        TestBackend.await(() -> !helper.isLoading());
        // Port 0 takes a free port, and stopping the server at once leaves a base url with nothing
        // listening.
        BackendServer down = BackendServer.start(0);
        down.stop();
        NetConfig.setBaseUrl(down.baseUrl());
        helper.loadPage(2, false);                     // a later page fails: items and page stay
        TestBackend.await(() -> !helper.isLoading());
        // The host is told once about the failed page.
        assertEquals(1, host.errors);
        assertEquals(4, helper.getItems().size());
        assertEquals(1, helper.getPage());
        assertEquals(State.CONTENT, state.getState());

        BaseListHelper fresh = helper();                // the first page of an empty list fails: error, tap retries
        // helper() restarted the working backend, so the url is pointed at the stopped server
        // again.
        NetConfig.setBaseUrl(down.baseUrl());
        fresh.loadData(null, true);
        TestBackend.await(() -> !fresh.isLoading());
        assertEquals(State.ERROR, state.getState());
        // Restarting the backend before the tap lets the retry succeed.
        TestBackend.start();
        // Tapping the error view retries, which shows PROGRESS at once.
        state.getStateView().performClick();
        assertEquals(State.PROGRESS, state.getState());
        TestBackend.await(() -> !fresh.isLoading());
        assertEquals(State.CONTENT, state.getState());
        assertEquals(4, fresh.getItems().size());
    }

    /** a replaced list is shown in full; a null list counts as empty */
    @Test
    public void adaptersReplaceAndTakeNullLists() {
        Context ctx = RuntimeEnvironment.getApplication();
        RecyclerView rv = new RecyclerView(ctx);
        rv.setLayoutManager(new LinearLayoutManager(ctx));
        // Without an item animator, replaced items are laid out at once instead of animating away.
        rv.setItemAnimator(null);
        RecyclerAdapter adapter = new RecyclerAdapter();
        adapter.setCardFactory(CardFactories.getInstance());
        rv.setAdapter(adapter);
        // Three cards and then one checks that shrinking the list leaves no stale children.
        for (int n : new int[]{3, 1}) {
            List<CardItem> cards = new ArrayList<>();
            for (int i = 0; i < n; i++) cards.add(new CardItem(0, null));
            adapter.setItems(cards);
            assertEquals(n, Downloads.layout(rv).getChildCount());
            // Type 0 cards become EmptyCardImpl views that hold their item, so the first child
            // must hold the new list's first item.
            assertSame(cards.get(0), ((EmptyCardImpl) rv.getChildAt(0)).item);
        }
        RecyclerListAdapter list = new RecyclerListAdapter(ctx);
        // Null passed to both set and append must leave the adapter empty instead of failing.
        list.setItems(null);
        list.appendItems(null);
        assertEquals(0, list.getItemCount());
    }
}
