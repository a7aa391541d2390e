/*
 * Shows one of three panes inside this view: a loading indicator, a no-network message with a
 * refresh button, or an empty-state area. Each show method makes the whole view visible and leaves
 * exactly one pane showing. A tap on the refresh button switches to the loading pane, then asks
 * the registered listener to reload.
 */
package com.quanoto.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;

public class LoadingView extends LinearLayout implements View.OnClickListener{

	private LinearLayout loadingLayout;
	private LinearLayout noNetworkLayout;
	private TextView refreshButton;
	private LinearLayout emptyLayout;
	
	private Context context;
	private NetWrongRefreshListener refreshListener;
	
	public LoadingView(Context context) {
		super(context);
		this.context = context;
		this.initView();
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.initView();
	}

	private void initView(){
		// Inflating with this view as the root attaches the layout's children here, so the lookups
		// below and every show method depend on this running first.
		View v = LayoutInflater.from(context).inflate(R.layout.loading_view_layout,this);
		loadingLayout = (LinearLayout)v.findViewById(R.id.loading_view_layout);
		noNetworkLayout = (LinearLayout)v.findViewById(R.id.no_network_content);
		refreshButton = (TextView)v.findViewById(R.id.load_refresh);
		emptyLayout = (LinearLayout)v.findViewById(R.id.empty_layout);
		// Refresh taps go to onClick, which then hands them to refreshListener.
		refreshButton.setOnClickListener(this);
	}
	
	public void showNoNetwork(){
		this.setVisibility(View.VISIBLE);
		
		noNetworkLayout.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
	}
	
	public void showLoading(){
		this.setVisibility(View.VISIBLE);
		
		noNetworkLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.GONE);
	}
	
	public void showEmpty(){
		this.setVisibility(View.VISIBLE);
		
		noNetworkLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.load_refresh:
			// The loading pane is shown before onRefresh runs, so the listener's work starts with
			// loading already visible. A listener must be registered before the button can be
			// tapped, because it is called without a check.
			showLoading();
			refreshListener.onRefresh();
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * Adds to the empty pane rather than replacing its content, so each call adds one more child.
	 */
	public void setEmptyView(View view){
		emptyLayout.addView(view);
	}
	
	public void setmOnNetWrongRefreshListener(NetWrongRefreshListener refresh){
		this.refreshListener = refresh;
	}
	
	public interface NetWrongRefreshListener{
		public void onRefresh();
	}
}
