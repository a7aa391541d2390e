/*
 * Routes page URLs through the Nav router. The one-shot open methods build a Nav from the given
 * context and route the URL at once. The builder path begins with navigation(context), which
 * returns a new instance that holds that context and its own Nav. withFragment, addFlags, putExtra
 * and forResult only record settings on that instance, and start(url) applies them before routing.
 */
package com.taobao.taopai;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.taobao.android.nav.Nav;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.common.ITPNavAdapter;

public class TBNavAdapterImpl implements ITPNavAdapter {
	private Nav mNav;
	private static final String HYBRID_UI_CATEGORY = "com.taobao.intent.category.HYBRID_UI";
	private int mRequestCode = -1;
	private Bundle bundle;
	private int mFlags;
	private Context mContext;
	private Fragment mFragment;

	static {
		ReportUtil.addClassCallTime(-746027360);
		ReportUtil.addClassCallTime(-1938066797);
	}

	@Override
	public void openPage(Context context, String pageUrl) {
		Nav.from(context).toUri(pageUrl);
	}

	@Override
	public void openPageForResult(Activity activity, String pageUrl, int requestCode) {
		Nav.from(activity).forResult(requestCode).toUri(pageUrl);
	}

	@Override
	public void openPageForResult(Activity activity, Fragment fragment, String pageUrl, int requestCode) {
		Nav.from(activity).withFragment(fragment).forResult(requestCode).toUri(pageUrl);

	}

	@Override
	public void openPageForResult(Activity activity, String pageUrl, Bundle extras, int requestCode) {
		Nav.from(activity).withExtras(extras).forResult(requestCode).toUri(pageUrl);
	}

	@Override
	public void openH5Page(Context context, String url) {
		Nav.from(context).withCategory(HYBRID_UI_CATEGORY).toUri(url);
	}

	@Override
	public ITPNavAdapter navigation(Context context) {
		return new TBNavAdapterImpl(context);
	}

	@Override
	public ITPNavAdapter withFragment(Fragment fragment) {
		mFragment = fragment;
		return this;
	}

	@Override
	public ITPNavAdapter addFlags(int flags) {
		// Flags accumulate by bitwise OR, so addFlags(0x1) followed by addFlags(0x4) leaves 0x5.
		this.mFlags = mFlags|flags;
		return this;
	}

	@Override
	public ITPNavAdapter putExtra(Bundle bundle) {
		this.bundle = bundle;
		return this;
	}

	@Override
	public void start(String url) {
		if(mNav == null){
			mNav = Nav.from(mContext);
		}
		// The default of -1, or any value of zero or below, opens the page without asking for a
		// result.
		if(mRequestCode>0){
			mNav.forResult(mRequestCode);
		}
		if(bundle != null){
			mNav.withExtras(bundle);
		}
		// Zero means no flags were added, so none are passed to Nav.
		if(mFlags>0){
			mNav.withFlags(mFlags);
		}
		if(mFragment!=null){
			mNav.withFragment(mFragment);
		}
		mNav.toUri(url);

	}

	@Override
	public ITPNavAdapter forResult(int requestCode) {
		mRequestCode = requestCode;
		return this;
	}

	/**
	 * Returns a fresh ACTION_VIEW intent for the caller to fill in; start(Context, Intent, int)
	 * then reads its flags, extras and data.
	 */
	@Override
	public Intent getIntent() {
		return new Intent(Intent.ACTION_VIEW);

	}

	@Override
	public void start(Context context,Intent intent, int requestCode) {
		Nav nav = Nav.from(context);
		if(requestCode>0){
			nav.forResult(requestCode);
		}
		if(intent!=null){
			nav.withFlags(intent.getFlags());
		}
		// The page is routed only when the intent carries a data URI; without one, the flags and
		// request code are set but nothing opens.
		if(intent!=null&&intent.getData()!=null){
			nav.withExtras(intent.getExtras()).toUri(intent.getData());
		}
	}

	public TBNavAdapterImpl() {
	}

	/**
	 * Used only by navigation(context), so builder calls start from a Nav bound to that context.
	 */
	private TBNavAdapterImpl(Context context) {
	  mContext = context;
	  mNav = Nav.from(context);
	}
}
