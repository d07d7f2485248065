/*
 * Shows the web home screen: a WebHomeLayout of records and a history button. Tapping a record or
 * a site opens its URL in ActivityWeb, and the history button opens ActivityWebHistory. The
 * layout's data and time labels are reloaded on every resume and on every change of hidden state.
 */
package com.galvivo.module;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dandanaixc.androie.R;
import com.galvivo.base.BaseFragment;
import com.galvivo.card.WebGridCardImpl;
import com.galvivo.module.web.ActivityWeb;
import com.galvivo.module.web.ActivityWebHistory;
import com.galvivo.module.web.WebHomeLayout;
import com.galvivo.request.net.data.RespWebSite;

import entity.FavoriteRecord;

import event.PageEvent;

import events.DanmuEvent;

import app.tab.TabFactory;

import app.display.StatusBarUtils;

import listener.ListEventListener;

import app.helper.AppContext;

public class FragmentWebHome extends BaseFragment implements ListEventListener,
		WebGridCardImpl.OnSiteClickListener, View.OnClickListener{

	private HomeViews views;


	@Override
	protected void initData() {
		// onResume and onHiddenChanged read views directly, so initData must have run before
		// either of them.
		views = new HomeViews(getRootView());
		views.homeLayout.setOnItemClickListener(this::onRecordClick);
		views.historyButton.setOnClickListener(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_web_home;
	}

	@Override
	public void onRecordClick(FavoriteRecord item) {
		ActivityWeb.startWithUrl(getActivity(), item.getUrl());
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void onSiteClick(RespWebSite item) {
		ActivityWeb.startWithUrl(getActivity(), item.getUrl());
	}

	@Override
	public void onDanmuEvent(DanmuEvent event) {
	}

	@Override
	public void onClick(View view) {
		// Only the history button is routed here; any other id leads to no action.
		switch (view.getId()) {
			case R.id.iv_history:
				ActivityWebHistory.start(getActivity());
				break;
		}


	}

	@Override
	public void onPageEvent(PageEvent event) {
	}

	@Override
	public void onResume() {
		// Reloads the records and their time labels each time the fragment resumes.
		super.onResume();
		views.homeLayout.loadData();
		views.homeLayout.refreshTimeViews();
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		view.setPadding(0, StatusBarUtils.getStatusBarHeight(AppContext.getContext()), 0, TabFactory.getActivityTabHeight(getActivity()));
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Runs on both hiding and showing, reloading the layout either time.
		super.onHiddenChanged(hidden);
		views.homeLayout.loadData();
		views.homeLayout.refreshTimeViews();
	}

	/**
	 * Static, so it keeps no reference to the fragment; it caches the two views found in the root.
	 */
	static
	class HomeViews {
		WebHomeLayout homeLayout;
		ImageView historyButton;

		HomeViews(View v) {
			historyButton = v.findViewById(R.id.iv_history);
			homeLayout = v.findViewById(R.id.layout_home);
		}
	}
}
