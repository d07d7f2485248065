/*
 * Contract for a card: it exposes its root view, binds a whole item of type P or a payload list,
 * and accepts event and list callbacks.
 */
package com.galvivo.adapter.core;

import android.view.View;

import com.galvivo.base.IBaseListInterface;

import java.util.List;

import event.BaseEventInterface;

public interface CardViewHolder<P> {

    View getView();

    void bindItem(P p);

    void bindPayloads(List payloads);

    void setBaseEventImpl(BaseEventInterface eventImpl);

    void setBaseListImpl(IBaseListInterface listImpl);
}
