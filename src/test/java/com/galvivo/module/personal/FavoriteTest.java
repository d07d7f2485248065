/*
 * Tests the favorites and watch-record pages, opened through MineTest. The first test adds three
 * favorites through the API, deletes two in edit mode, and confirms that both the list and the
 * backend keep only the third. The second signs in as the seeded account, pulls its remote watch
 * history into HistoryRepository, and checks the first record card's title and last position.
 */
package com.galvivo.module.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.dandanaixc.androie.R;
import com.galvivo.card.FavoriteMovieCardImpl;
import com.galvivo.card.FavoriteVideoCardImpl;
import com.galvivo.card.RecordMovieCardImpl;
import com.galvivo.module.MineTest;
import com.galvivo.request.utils.ApiCallback;
import com.galvivo.request.utils.ApiClient;
import com.galvivo.user.UserProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.UUID;

import common.BaseObserver;
import testutil.TestBackend;
import watchhistory.HistoryRepository;

@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {

    /**
     * Posts one form field and returns only after the success callback has set the flag.
     */
    private static void call(String url, String name, String value) throws Exception {
        boolean[] done = {false};
        ApiClient.getInstance().post(url, Collections.singletonMap(name, value), null, new ApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                done[0] = true;
            }
        });
        TestBackend.await(() -> done[0]);
    }

    @Test
    public void deleteTwoOfThreeLeavesOne() throws Exception {
        TestBackend.start();
        // Logging out first means the isLogin wait below reflects this login, not a session left
        // by another test.
        UserProvider.getInstance().logout();
        UserProvider.getInstance().requestLoginByUncode(UUID.randomUUID().toString(), true, null);
        TestBackend.await(() -> UserProvider.getInstance().isLogin());
        for (String id : new String[]{"101", "201", "301"}) call("/api/v3/favorites/addFavorite", "dramaId", id);

        Activity activity = MineTest.open(FragmentFavorite.class);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        MineTest.awaitLong(() -> list.getAdapter().getItemCount() == 3);
        // measure(0, 0) uses UNSPECIFIED specs. The 5000 px layout is tall enough for all three
        // rows to become child views.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        assertTrue(list.getChildAt(0) instanceof FavoriteMovieCardImpl);  // cateType2 1
        assertTrue(list.getChildAt(2) instanceof FavoriteVideoCardImpl);  // cateType2 3

        activity.findViewById(R.id.iv_edit).performClick();
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.drawer_view).getVisibility());
        // In edit mode a click selects the row instead of opening it. Selecting the first two rows
        // (101 and 201) leaves 301.
        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();
        activity.findViewById(R.id.tv_btn_delete).performClick();
        // Deletion goes through the backend, so the test polls until the adapter drops to one
        // item.
        MineTest.awaitLong(() -> list.getAdapter().getItemCount() == 1);

        // 后台也只剩一条
        String[] body = {null};
        ApiClient.getInstance().get("/api/v3/favorites/getFavorites", null, null, new ApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                body[0] = data;
            }
        });
        TestBackend.await(() -> body[0] != null);
        // Each favorite carries an addTime key, and splitting on it yields one more piece than
        // there are matches. One favorite gives 2 pieces, so the expression gives 1.
        assertEquals(1, body[0].split("\"addTime\"").length - 1);
        assertTrue(body[0].contains("\"id\":301"));
    }

    @Test
    public void watchRecordsSyncedAndShown() throws Exception {
        TestBackend.start();
        UserProvider.getInstance().logout();
        UserProvider.getInstance().requestLoginByUncode("demo", true, null);
        TestBackend.await(() -> UserProvider.getInstance().isLogin());
        boolean[] done = {false};
        // Syncs the seeded account's remote history before the page opens, so the record list has
        // entries to show.
        HistoryRepository.syncRemote(UserProvider.getInstance().getUsername(), new BaseObserver() {
            @Override
            public void onSuccess(Object res) {
                done[0] = true;
            }
        });
        TestBackend.await(() -> done[0]);

        Activity activity = MineTest.open(FragmentRecord.class);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        MineTest.awaitLong(() -> list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        RecordMovieCardImpl first = (RecordMovieCardImpl) list.getChildAt(0);
        assertEquals("让子弹飞", ((android.widget.TextView) first.findViewById(R.id.tv_name)).getText().toString());
        // Checks only the end of the info line, where the stored position is shown.
        assertTrue(((android.widget.TextView) first.findViewById(R.id.tv_info)).getText().toString().endsWith("上次看到  1:00:00"));
    }
}
