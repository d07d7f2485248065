/*
 * Lists purchasable VIP products as selectable cards, lets the user pick one and, after a
 * confirmation dialog, creates an order for it and opens the result page. initData wires the back
 * and submit buttons, starts loadProducts and registers with EventBus, and onDestroy unregisters.
 * The chosen product is held only as the selected state of the cards inside contentLayout, so
 * clearSelection, the card click handler and getSelectedProductId all scan that layout's children
 * instead of keeping a separate field. The stateful layout switches between loading, error and
 * content while requests run.
 */
package com.galvivo.module.vips;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.dandanaixc.androie.R;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.base.SwipeActivity;
import com.galvivo.card.VipsItemCardImpl;
import com.galvivo.module.personal.ActivitySuccess;
import com.galvivo.request.net.data.OrderResult;
import com.galvivo.request.net.data.ProductInfo;
import com.galvivo.request.utils.ApiCallback;
import com.galvivo.request.utils.ApiClient;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.ConfirmDialog;
import com.galvivo.views.widgets.ToastUtils;

import events.SuccessCloseEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityJoinVip extends SwipeActivity implements View.OnClickListener {
    /**
     * Created in initData; every helper below dereferences it, so they rely on initData having run
     * first.
     */
    private ViewHolder views;

    /**
     * 清空商品选择状态。
     */
    private void clearSelection() {
        // Only children that are product cards are touched, so any other views in contentLayout
        // keep their state.
        for (int i = 0; i < views.contentLayout.getChildCount(); i++) {
            if (views.contentLayout.getChildAt(i) instanceof VipsItemCardImpl) {
                views.contentLayout.getChildAt(i).setSelected(false);
            }
        }
    }

    /**
     * 创建商品卡片。
     *
     * @param model 商品信息
     * @return 商品卡片视图
     */
    private VipsItemCardImpl createProductCard(ProductInfo model) {
        // Final so the anonymous listener can capture the card and mark it after the others are
        // cleared.
        final VipsItemCardImpl card = new VipsItemCardImpl(this);
        card.bindData(new CardItem(model));
        card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first keeps at most one card selected, which getSelectedProductId
                // depends on because it returns the first selected card it meets.
                clearSelection();
                card.setSelected(true);
            }
        });
        return card;
    }

    /**
     * 获取当前选中的商品 ID。
     *
     * @return 商品 ID；无选中商品时返回 -1
     */
    private long getSelectedProductId() {
        for (int i = 0; i < views.contentLayout.getChildCount(); i++) {
            if (views.contentLayout.getChildAt(i) instanceof VipsItemCardImpl) {
                VipsItemCardImpl card = (VipsItemCardImpl) views.contentLayout.getChildAt(i);
                if (card.isSelected()) {
                    // A selected card without a product model is reported as -1, the same as no
                    // selection, so submitOrder rejects it.
                    return card.getProductModel() != null ? card.getProductModel().getId() : -1;
                }
            }
        }
        return -1;
    }

    /**
     * 加载商品列表。
     */
    private void loadProducts() {
        // Loading stays visible until the callback replaces it with the content or the error view.
        views.stateLayout.showLoading();
        ApiClient.getInstance().getVipProducts(new ApiCallback<List<ProductInfo>>() {
            @Override
            public void onError(@NonNull Throwable throwable) {
                super.onError(throwable);
                ToastUtils.show(throwable.getMessage());
                // The error view's retry action calls loadProducts again, which shows loading and
                // repeats the request.
                views.stateLayout.showError(v -> retry(v));
            }

            @Override
            public void onSuccess(List<ProductInfo> products) {
                super.onSuccess(products);
                views.stateLayout.showContent();
                // showContent runs before the cards are added; showProducts appends to
                // contentLayout without removing existing children.
                showProducts(products);
            }
        });
    }

    /**
     * 重试加载商品列表。
     *
     * @param view 触发重试的视图
     */
    private void retry(View view) {
        loadProducts();
    }

    /**
     * 提交套餐订单。
     */
    private void submitOrder() {
        // Loading is shown before validation, so the no-selection branch must restore the content
        // view itself.
        views.stateLayout.showLoading();
        long selectedId = getSelectedProductId();
        // A negative id means nothing usable is selected; for example an empty product list yields
        // -1, so the toast appears and no request is sent.
        if (selectedId < 0) {
            views.stateLayout.showContent();
            ToastUtils.show("请选择后再试！");
            return;
        }
        ApiClient.getInstance().createOrder(selectedId, new ApiCallback<OrderResult>() {
            @Override
            public void onError(@NonNull Throwable throwable) {
                super.onError(throwable);
                // Restoring the content view lets the user pick and submit again after a failed
                // order.
                views.stateLayout.showContent();
            }

            @Override
            public void onSuccess(OrderResult order) {
                super.onSuccess(order);
                ToastUtils.show("创建订单成功,正在跳转支付页面…");
                // The loading view is left in place on success because the page moves on to the
                // result screen.
                openPaymentPage(order);
            }
        });
    }

    /**
     * 展示商品卡片列表。
     *
     * @param products 商品列表
     */
    private void showProducts(List<ProductInfo> products) {
        for (int i = 0; i < products.size(); i++) {
            VipsItemCardImpl card = createProductCard(products.get(i));
            // The first product starts selected, so submitting without touching a card orders
            // products.get(0); an empty list adds no cards and leaves nothing selected.
            card.setSelected(i == 0);
            views.contentLayout.addView(card);
        }
    }

    /**
     * 下单成功后跳转到结果页。
     *
     * @param order 订单信息
     */
    private void openPaymentPage(OrderResult order) {
        ActivitySuccess.start(this, 2);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_join_vip;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        views = new ViewHolder(this);
        views.backButton.setOnClickListener(this);
        views.submitButton.setOnClickListener(this);
        loadProducts();
        // The matching unregister is in onDestroy, so the bus stops delivering events to this page
        // once it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.layout_back) {
            finish();
        }
        if (view.getId() == R.id.btn_submit) {
            // The order is created only when the user confirms; cancelling just closes the dialog.
            final ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.setTitleText("支付中");
            dialog.setMessage("若无法完成，请手动重启助手后提交");
            dialog.show();
            dialog.setListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onResult(boolean isOk) {
                    if (isOk) {
                        dialog.dismiss();
                        submitOrder();
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN mode delivers the event on the UI thread, so finish runs there; any SuccessCloseEvent
     * posted while this page is registered closes it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuccessCloseEvent(SuccessCloseEvent event) {
        finish();
    }

    /**
     * Looks up the four views once from the layout given by getLayoutId; the casts require those
     * ids to be those widget types.
     */
    static class ViewHolder {
        LinearLayout backButton;
        LinearLayout contentLayout;
        Button submitButton;
        StatefulLayout stateLayout;

        ViewHolder(Activity activity) {
            backButton = (LinearLayout) activity.findViewById(R.id.layout_back);
            contentLayout = (LinearLayout) activity.findViewById(R.id.layout_content);
            submitButton = (Button) activity.findViewById(R.id.btn_submit);
            stateLayout = (StatefulLayout) activity.findViewById(R.id.layout_state);
        }
    }
}
