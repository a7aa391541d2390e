/*
 * Opens app pages with plain Android intents instead of a router. Each URL becomes an ACTION_VIEW
 * intent confined to the app's own package, so only this app's activities can match it. A static
 * map registers page URLs against activity classes, and putToPageUrlMap adds more entries. As in
 * the router-based adapter, navigation(context) creates an instance holding a context; the builder
 * setters record state, and start(url) turns it into one launch.
 */
package com.taobao.taopai.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.ShareVideoCoverActivity;
import com.taobao.taopai.business.ShareVideoTagsActivity;
import com.taobao.drabelor.business.TPQNAActivity;
import com.taobao.taopai.business.degrade.edit.DegradeImageEditActivity;
import com.taobao.taopai.business.record.videopicker.ClipLocalVideoActivity;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.business.view.crop.MainCropActivity;
import com.taobao.taopai.common.ITPNavAdapter;

import java.util.HashMap;
import java.util.Map;

public class TPNavAdapter implements ITPNavAdapter{
	private int mRequestCode = -1;
	private Context mContext;
	private int mFlags;
	private Fragment mFragment;
	private Bundle bundle;
	private static Map<String,Class<?>> pageUrlMap = new HashMap<>();
	static {
		ReportUtil.addClassCallTime(-991148114);
		ReportUtil.addClassCallTime(-1938066797);
		pageUrlMap.put(PageUrlConstants.CROP_PAGE_URL, MainCropActivity.class);
		pageUrlMap.put(PageUrlConstants.VIDEO_CLIP_PAGE_URL, ClipLocalVideoActivity.class);
		pageUrlMap.put(PageUrlConstants.VIDEO_RECORD_PAGE_URL, ClipLocalVideoActivity.class);
		pageUrlMap.put(PageUrlConstants.IMAGE_EDIT_PAGE_URL, DegradeImageEditActivity.class);
		pageUrlMap.put(PageUrlConstants.SHARE_VIDEO_COVER_PAGE_URL, ShareVideoCoverActivity.class);
		pageUrlMap.put(PageUrlConstants.SHARE_VIDEO_TAG_PAGE_URL, ShareVideoTagsActivity.class);
		pageUrlMap.put(PageUrlConstants.LIVE_PREVIEW_PAGE_URL, ClipLocalVideoActivity.class);
		pageUrlMap.put(PageUrlConstants.QNA_PAGE_URL, TPQNAActivity.class);
	}

	/**
	 * The argument is not stored and mContext stays null, so start(url) works only on an instance
	 * made by navigation(context).
	 */
	public TPNavAdapter(String s) {
	}

	public void putToPageUrlMap(String key,Class<?> clazz){
		if(pageUrlMap!=null){
			pageUrlMap.put(key,clazz);
		}
	}

	@Override
	public void openPage(Context context, String pageUrl) {
		context.startActivity(createIntent(context,pageUrl,null));
	}

	@Override
	public void openPageForResult(Activity activity, String pageUrl, int requestCode) {
		openPageForResult(activity,pageUrl,null,requestCode);
	}

	@Override
	public void openPageForResult(Activity activity, Fragment fragment,String pageUrl, int requestCode) {
		fragment.startActivityForResult(createIntent(activity,pageUrl,null),requestCode);
	}

	@Override
	public void openH5Page(Context context, String url) {
		Uri.Builder uriB = new Uri.Builder();
		// The target URL is not opened directly; it travels as the "url" extra on a fixed plugin
		// URI, and the package restriction keeps resolution inside this app.
		uriB.scheme("http").authority("app.example").path("/h5_plugin");
		Intent intent = new Intent(Intent.ACTION_VIEW, uriB.build());
		intent.putExtra("url",url);
		intent.setPackage(context.getPackageName());
		context.startActivity(intent);
	}

	@Override
	public ITPNavAdapter navigation(Context context) {
		return new TPNavAdapter(context);
	}

	@Override
	public ITPNavAdapter withFragment(Fragment fragment) {
		mFragment = fragment;
		return this;
	}

	@Override
	public ITPNavAdapter addFlags(int flags) {
		mFlags = mFlags|flags;
		return this;
	}

	@Override
	public ITPNavAdapter putExtra(Bundle bundle) {
		this.bundle = bundle;
		return this;
	}

	@Override
	public void start(String url) {
		pageUrlMap.get(url);
		Intent intent = null;
		try {
			intent = createIntent((mContext),
                    url, bundle);
			// addFlags keeps every flag createIntent set, including FLAG_ACTIVITY_NEW_TASK
			// added for a non-Activity context.
			if(mFlags>0){
				intent.addFlags(mFlags);
			}
			// A fragment takes the result only when a positive request code was also set;
			// otherwise the launch falls through to the context.
			if(mFragment!=null&mRequestCode>0){
				mFragment.startActivityForResult(intent,mRequestCode);
			} else {
				// A positive code with a non-Activity context, such as code 5 with an application
				// context, still starts the page, just without a result.
				if (mRequestCode > 0&& mContext instanceof Activity) {
					((Activity) (mContext)).startActivityForResult(intent, mRequestCode);
				} else {
					mContext.startActivity(intent);
				}
			}
		}catch (Exception e){
			// Any failure in building or launching, for example an ActivityNotFoundException when
			// no activity matches, is reported as a short toast instead of propagating.
			Toast.makeText(mContext,"Url 错误！！",Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public ITPNavAdapter forResult(int requestCode) {
		mRequestCode = requestCode;
		return this;
	}
	@Override
	public Intent getIntent() {
		return new Intent(Intent.ACTION_VIEW);
	}

	@Override
	public void start(Context context,Intent intent, int requestCode) {
		// A result is only requested from an Activity with a positive code; every other case is a
		// plain start.
		if((requestCode>0&&context instanceof Activity )){
			((Activity)context).startActivityForResult(intent,requestCode);
		}else {
			context.startActivity(intent);
		}
	}

	public TPNavAdapter() {
	}

	@Override
	public void openPageForResult(Activity activity, String pageUrl, Bundle options, int requestCode) {
		activity.startActivityForResult(createIntent(activity,pageUrl,options),requestCode);
	}

	/**
	 * Builds the intent that every URL-based method here shares: the URL is parsed into the data
	 * URI, the package is set to the caller's, and options become extras when present.
	 */
	public static Intent createIntent(Context from, String url, Bundle options){
		Uri uri = Uri.parse(url);
		Intent i = new Intent(Intent.ACTION_VIEW, uri);
		i.setPackage(from.getPackageName());
		i.setData(uri);
		if(options != null){
			i.putExtras(options);
		}
		// Starting an activity from a context that is not an Activity needs
		// FLAG_ACTIVITY_NEW_TASK, so services and application contexts get it here.
		if(!(from instanceof Activity)) {
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return i;
	}


	private TPNavAdapter(Context context) {
		this.mContext = context;
	}
}
