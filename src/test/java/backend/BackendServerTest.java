/*
 * Checks the test backend through the app's own client code under a plain Application. It covers
 * device-code login, both from the login screen and through UserProvider, and reading served
 * config keys through ConfigManager. It also covers the filtering, paging and ordering of the
 * drama list and category endpoints. Replies arrive asynchronously through callbacks, so each
 * check waits with TestBackend.await.
 */
package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvivo.module.personal.ActivityLoginV2;
import com.galvivo.request.net.data.JsonResponse;
import com.galvivo.request.utils.ApiCallback;
import com.galvivo.request.utils.ApiClient;
import com.galvivo.user.UserProvider;
import com.galvivo.user.net.UserModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;

import r4.ConfigManager;
import testutil.TestBackend;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the stand-in and the client alone, without MaxApplication's start
public class BackendServerTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    @Test
    public void loginScreenSignsInWithDeviceCode() throws Exception {
        // Logging out first makes the login state come from this test rather than from an earlier
        // session.
        UserProvider.getInstance().logout();
        Activity activity = Robolectric.buildActivity(ActivityLoginV2.class).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The third child of the login layout is taken as the device-code sign-in control, and the
        // activity finishing marks the login as done.
        ShadowView.clickOn(layout.getChildAt(2));
        TestBackend.await(activity::isFinishing);
        assertTrue(UserProvider.getInstance().isLogin());
        // The issued token is a 32-character string.
        assertEquals(32, UserProvider.getInstance().getToken().length());
        // The user id is kept to show that a second login with the same device code maps to the
        // same account.
        long id = UserProvider.getInstance().getUserInfo().getUser().getId();

        // the same device code is the same user, with a new token
        String oldToken = UserProvider.getInstance().getToken();
        // A one-element array lets the anonymous callback set a flag that the polling lambda can
        // read.
        boolean[] done = {false};
        UserProvider.getInstance().requestLoginByUncode(UserProvider.getInstance().getUnicodeOrCreate(), true,
                new ApiCallback<UserModel>() { public void onSuccess(UserModel u) { done[0] = true; } });
        TestBackend.await(() -> done[0]);
        assertEquals(id, UserProvider.getInstance().getUserInfo().getUser().getId());
        assertTrue(!oldToken.equals(UserProvider.getInstance().getToken()));
    }

    @Test
    public void configManagerReadsServedKeys() throws Exception {
        ConfigManager.getInstance().refresh();
        // A fresh empty list as the default keeps the wait false until the served ports arrive.
        TestBackend.await(() -> !ConfigManager.getInstance().getList("config.p2p.ports", Short.class, new ArrayList<>()).isEmpty());
        assertEquals(List.of((short) 18001, (short) 18002, (short) 18003),
                ConfigManager.getInstance().getList("config.p2p.ports", Short.class, null));
        // The tracker key is not served, so the given default comes back.
        assertEquals("def", ConfigManager.getInstance().getString("config.p2p.tracker", "def"));
        String[] version = {null};
        // The callback must run at registration with the current config, because the version is
        // asserted right after without waiting.
        ConfigManager.getInstance().addCallback(item -> { version[0] = item.getVersion(); return 0; });
        assertEquals("1", version[0]);
    }

    @Test
    public void dramaListFiltersAndCategories() throws Exception {
        // Category 2 ordered by id yields its three dramas in ascending order.
        assertEquals("[201, 202, 203]", ids(get("/api/v3/drama/list", Map.of("typeId1", "2", "orderBy", "id")), "list"));
        assertEquals("[102]", ids(get("/api/v3/drama/list", Map.of("searchKeys", "姜文")), "list"));
        // Page 2 at 4 items per page: the total stays 10, and the list holds the fifth to eighth
        // entries of the default order, which runs downward by id here.
        JsonObject page2 = get("/api/v3/drama/list", Map.of("page", "2", "pagesize", "4")).getAsJsonObject();
        assertEquals(10, page2.get("total").getAsInt());
        assertEquals("[203, 202, 201, 103]", ids(page2, "list"));
        // The query goes in the url string here, with no params map.
        JsonArray cates = get("/api/v3/drama/getCategory?orderBy=type_id", null).getAsJsonArray();
        assertEquals(6, cates.size());
        assertEquals(2, cates.get(4).getAsJsonObject().get("type").getAsInt());
        assertEquals(0, cates.get(5).getAsJsonObject().get("status").getAsInt());
    }

    /**
     * Issues a GET through ApiClient, waits for the body, asserts that the envelope reports
     * success and returns its data element. Only onSuccess is overridden, so a failed request
     * leaves the body null and the wait unsatisfied.
     */
    private static com.google.gson.JsonElement get(String url, Map<String, String> params) throws Exception {
        String[] body = {null};
        ApiClient.getInstance().get(url, params, null, new ApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                body[0] = data;
            }
        });
        TestBackend.await(() -> body[0] != null);
        JsonResponse response = new JsonResponse(body[0]);
        assertTrue(response.isSuccess());
        return response.getData(com.google.gson.JsonElement.class);
    }

    /**
     * Collects the id of each object in the named array and renders them as a list string such as
     * [201, 202, 203], for one-line comparisons.
     */
    private static String ids(com.google.gson.JsonElement data, String listKey) {
        List<Integer> ids = new ArrayList<>();
        data.getAsJsonObject().getAsJsonArray(listKey).forEach(d -> ids.add(d.getAsJsonObject().get("id").getAsInt()));
        return ids.toString();
    }
}
