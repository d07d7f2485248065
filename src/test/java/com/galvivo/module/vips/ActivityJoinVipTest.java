/*
 * Signs in a fresh user through UserProvider, then opens the join-VIP screen and checks that two
 * product cards load with the first one preselected. Tapping the second card moves the selection
 * to it. Submitting opens a ConfirmDialog, and its confirm button creates the order, shows a toast
 * and starts ActivitySuccess. The test then calls the API singletons directly for an order and a
 * rights list, and checks that the order comes back unpaid and that no rights are granted.
 */
package com.galvivo.module.vips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.dandanaixc.androie.R;
import com.galvivo.card.VipsItemCardImpl;
import com.galvivo.module.personal.ActivitySuccess;
import com.galvivo.request.net.data.OrderResult;
import com.galvivo.request.net.data.RightsBean;
import com.galvivo.request.utils.ApiCallback;
import com.galvivo.request.utils.ApiClient;
import com.galvivo.request.utils.FeedbackApi;
import com.galvivo.user.UserProvider;
import com.galvivo.user.net.UserModel;
import com.galvivo.views.ConfirmDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testutil.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class ActivityJoinVipTest {

    @Test
    public void ordersTheSelectedProductAndTheOrderStaysUnpaid() throws Exception {
        TestBackend.start();
        // One-element arrays let the anonymous callbacks, which may only capture effectively final
        // locals, hand results back to the await predicates.
        boolean[] signedIn = {false};
        // System.nanoTime makes the login argument differ on every run, so each run signs in with
        // a value not used before.
        UserProvider.getInstance().requestLoginByUncode("vip-" + System.nanoTime(), true,
                new ApiCallback<UserModel>() { public void onSuccess(UserModel u) { signedIn[0] = true; } });
        TestBackend.await(() -> signedIn[0]);

        ActivityJoinVip activity = Robolectric.buildActivity(ActivityJoinVip.class).setup().get();
        LinearLayout content = activity.findViewById(R.id.layout_content);
        // The cards are added only after the product list arrives, and exactly two are expected,
        // so the indexes 0 and 1 below are valid.
        TestBackend.await(() -> content.getChildCount() == 2);
        VipsItemCardImpl first = (VipsItemCardImpl) content.getChildAt(0);
        VipsItemCardImpl second = (VipsItemCardImpl) content.getChildAt(1);
        assertEquals("年卡会员", ((TextView) second.findViewById(R.id.vip_name)).getText().toString());
        assertTrue(first.isSelected());
        // Selection is exclusive: clicking one card clears the other, as the next two asserts
        // check.
        second.performClick();
        assertFalse(first.isSelected());
        assertTrue(second.isSelected());

        activity.findViewById(R.id.btn_submit).performClick();
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals("支付中", dialog.getViews().title.getText().toString());
        dialog.getViews().confirmButton.performClick();
        // Order creation is asynchronous. Peeking waits for the start without consuming the
        // intent, so getNextStartedActivity below can still read it.
        TestBackend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("创建订单成功,正在跳转支付页面…", ShadowToast.getTextOfLatestToast());
        assertEquals(ActivitySuccess.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // billing is a stand-in: the order comes back unpaid and grants no membership
        OrderResult[] order = {null};
        // These calls bypass the screen. The await needs both callbacks to have fired before
        // either result is read; product id 12 is echoed back on the order.
        ApiClient.getInstance().createOrder(12, new ApiCallback<OrderResult>() { public void onSuccess(OrderResult o) { order[0] = o; } });
        RightsBean[] rights = {null};
        FeedbackApi.getInstance().getPowerList("1", new ApiCallback<RightsBean>() { public void onSuccess(RightsBean r) { rights[0] = r; } });
        TestBackend.await(() -> order[0] != null && rights[0] != null);
        assertEquals(12, order[0].getProductId());
        assertFalse(order[0].isPaid());
        assertTrue(rights[0].getRights().isEmpty());
    }
}
