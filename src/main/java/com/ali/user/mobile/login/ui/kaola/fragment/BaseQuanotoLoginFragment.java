/*
 * Shares login state between KaolaLoginActivity and its login fragments. On attach it copies the
 * login parameters, account cache and h5Num from the host and keeps only a weak reference to the
 * host. After the view is created it calls initData, then calls loadAccountCache only for a
 * matching cache. Calls that need the host go through runWithActivityExist, which logs instead of
 * running when the host is gone.
 */
package com.ali.user.mobile.login.ui.kaola.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.log.TLogAdapter;
import com.ali.user.mobile.login.ui.kaola.BaseFragment;
import com.ali.user.mobile.login.ui.kaola.KaolaLoginActivity;
import com.ali.user.mobile.login.ui.quanoto.model.AccountCacheModel;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.ui.widget.CircleImageView;
import com.ali.user.mobile.utils.ImageUtil;
import com.ali.user.mobile.utils.LoadImageTask;
import com.ali.user.mobile.utils.MD5Util;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseQuanotoLoginFragment extends BaseFragment {

	public abstract int getLoginTypeByQuanoto();

	protected LoginParam loginParam;
	protected String h5Num;
	protected AccountCacheModel accountCache;
	protected WeakReference<KaolaLoginActivity> mActivityReference;

	/**
	 * Returns true only when the host exists and has accepted the protocol. If the host exists but
	 * has not accepted it, the protocol dialog is shown and false is returned; with no host it
	 * returns false silently.
	 */
	public boolean checkLoginHasPrivacy() {
		if (mActivityReference != null && mActivityReference.get() != null) {
			KaolaLoginActivity activity = mActivityReference.get();
			if (activity.isProtocolAccept()) {
				return true;
			} else {
				activity.showProtocolDialog(null);
			}
		}
		return false;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Any other host leaves all four fields null, so runWithActivityExist skips every task.
		if (context instanceof KaolaLoginActivity) {
			KaolaLoginActivity activity = (KaolaLoginActivity) context;
			mActivityReference = new WeakReference<KaolaLoginActivity>(activity);
			loginParam = activity.getLoginParam();
			accountCache = activity.getAccountCacheModel();
			h5Num = activity.getH5Num();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initData();
		// initData runs first so views are ready before cached values fill them; this check lets
		// loadAccountCache rely on accountCache being non-null.
		if (accountCache != null && accountCache.loginType == getLoginTypeByQuanoto()) {
			loadAccountCache();
		}
	}

	public void runWithActivityExist(ActivityExistTask task) {
		if (mActivityReference == null || mActivityReference.get() == null) {
			TLogAdapter.e("quanoto_login", "activity is not attached");
		} else {
			task.onActivityExist(mActivityReference.get());
		}
	}

	/**
	 * Sends loginType as a string and adds account only when non-empty, e.g. (6, "") sends just
	 * loginType "6"; nothing is sent when the host is gone.
	 */
	public void setLoginTypeToQuanoto(final int loginType, final String account) {
		final Map data = new HashMap();
		data.put("loginType", String.valueOf(loginType));
		if (!TextUtils.isEmpty(account)) {
			data.put("account", account);
		}
		runWithActivityExist(new ActivityExistTask() {
			@Override
			public void onActivityExist(KaolaLoginActivity activity) {
				activity.setDataToQuanoto(data);
			}
		});
	}

	public interface ActivityExistTask {
		void onActivityExist(KaolaLoginActivity activity);
	}

	public abstract void initData();

	public abstract void loadAccountCache();

	/**
	 * The memory cache is keyed by the URL's MD5; on a miss LoadImageTask loads the image
	 * asynchronously with the application context, and an empty URL leaves the current image
	 * unchanged.
	 */
	public void updateAvatar(CircleImageView avatarIv, String avatarUrl) {
		if (TextUtils.isEmpty(avatarUrl)) {
			return;
		}
		Bitmap bitmap = ImageUtil.getBitmapFromMemoryCache(MD5Util.getMD5(avatarUrl));
		if (bitmap != null) {
			avatarIv.setImageBitmap(bitmap);
		} else {
			LoadImageTask saveImageTask = new LoadImageTask(DataProviderFactory.getApplicationContext(), avatarIv,
					"HeadImages", 160);
			saveImageTask.execute(new String[] { avatarUrl });
		}
	}

}
