/*
 * Base class for the ad views. It reads ad attributes from XML into an AdvAttrsHelper. Once the
 * layout view exists, it takes a presenter from the subclass, attaches it with the context and
 * this view as the AdCallback, and then runs the subclass's setupViews. Window attach and detach
 * are forwarded to the presenter, and clicks go to an optional proxy listener.
 */
package com.galvivo.adv.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galvivo.adv.utils.AdvAttrsHelper;
import com.galvivo.base.BaseLayout;

import adcallback.AdCallback;
import adpresenter.AdPresenter;

public abstract class AbsAdvBaseView extends BaseLayout implements AdCallback, View.OnClickListener {

    protected abstract void setupViews();

    protected abstract AdPresenter getPresenter();

    @Override
    public abstract void setVisible(boolean visible);

    /**
     * Null until parseAttributes runs. getAdvPosition reads it, and AdvFloatLayout copies its own
     * instance into the children it creates in code.
     */
    protected AdvAttrsHelper attrsHelper;
    protected AdPresenter presenter;
    private View.OnClickListener proxyClickListener;

    public AbsAdvBaseView(Context context) {
        super(context);
    }

    public AbsAdvBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsAdvBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void parseAttributes(AttributeSet attrs) {
        super.parseAttributes(attrs);
        attrsHelper = new AdvAttrsHelper(getContext(), attrs);
    }

    @Override
    protected void onViewCreated(View view) {
        // presenter must be set before setupViews, because the subclasses call presenter.loadAds
        // there. The attach and detach callbacks also assume it is non-null.
        presenter = getPresenter();
        presenter.attach(getContext(), this);

        setupViews();
    }

    @Override
    public int getAdvPosition() {
        return this.attrsHelper.getPosition();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        presenter.onViewAttached();

    }

    /**
     * Subclasses call this before notifying the presenter, so the proxy hears about a click first;
     * with no proxy set, the click stops here.
     */
    @Override
    public void onClick(View v) {
        if (this.proxyClickListener != null) this.proxyClickListener.onClick(v);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        presenter.onViewDetached();
    }

    public void setOnProxyClickListener(View.OnClickListener proxyClickListener) {
        this.proxyClickListener = proxyClickListener;
    }
}
