/*
 * Title-bar loading header that shows the app logo, the app name and a progress indicator. The
 * logo URL and name are cached in fields, so values set before getView are applied when the view
 * is inflated, and values set afterwards update the view directly. Logos are loaded through the
 * image proxy. On API 21 and up, once a bitmap arrives in an Activity, it is also set as the task
 * description together with the cached name. showLoading and hideLoading only toggle the progress
 * view and do nothing until getView has run.
 */
package com.alibaba.triver.kit.widget.action;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.R;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.action.IAppLogoAction;
import com.alibaba.triver.kit.api.widget.action.IAppNameAction;
import com.alibaba.triver.kit.api.widget.action.ILoadingAction;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.features.RoundFeature;

public class SecLoadingAction extends Action implements IAppLogoAction, IAppNameAction, ILoadingAction {
    private TextView mTextView;
    private TUrlImageView mImageView;
    private View mLoadingView;
    private View mProgressView;
    /**
     * Cached URL, compared in setLogo to skip reloading the same address.
     */
    private String mLogo;
    /**
     * Cached name, read both when the view is built and whenever a task description is created.
     */
    private String mName;

    static {
        ReportUtil.addClassCallTime(256189310);
        ReportUtil.addClassCallTime(-881991637);
        ReportUtil.addClassCallTime(-158634741);
        ReportUtil.addClassCallTime(-415929861);
    }

    @Override
    public View getView(Context mContext) {
        if (mLoadingView == null) {
            mLoadingView = View.inflate(mContext, R.layout.triver_sec_loading_view, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(CommonUtils.dip2px(mContext, 11.5f), 0, 0, 0);
            mLoadingView.setLayoutParams(params);
            mProgressView = mLoadingView.findViewById(R.id.progressView);
            mImageView = (TUrlImageView) mLoadingView.findViewById(R.id.logo);
            mImageView.addFeature(new RoundFeature());
            mTextView = (TextView) mLoadingView.findViewById(R.id.navigationBarTitleText);
            mTextView.setTextColor(Color.BLACK);
            // Replays the logo and name values that arrived before the view existed.
            if (!TextUtils.isEmpty(mLogo)) {
                setImage(mImageView, mLogo);
            }
            if (!TextUtils.isEmpty(mName)) {
                mTextView.setText(mName);
            }
        }
        return mLoadingView;
    }

    @Override
    public void setLogo(String logo) {
        // TextUtils.equals treats two nulls as equal, so a repeated null or identical URL causes
        // no load.
        if (!TextUtils.equals(logo, mLogo)) {
            // Remember the logo so getView() can load it when the view is created later
            mLogo = logo;
            if (mImageView != null) {
                setImage(mImageView, logo);
            }
        }
    }

    @Override
    public void setLogo(Drawable icon) {
        // The drawable is not cached, so one passed before getView is lost.
        if (mImageView != null) {
            mImageView.setImageDrawable(icon);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                    && icon instanceof BitmapDrawable && mImageView.getContext() instanceof Activity) {
                // On API 21 and up, for a bitmap in an Activity, also updates the task's label
                // and icon in the recent-apps list.
                ActivityManager.TaskDescription taskDescription = new ActivityManager.TaskDescription(mName, ((BitmapDrawable) icon).getBitmap());
                ((Activity)mImageView.getContext()).setTaskDescription(taskDescription);
            }
        }
    }

    @Override
    public void setAppLogoVisible(int visible) {
        if (mImageView != null) {
            mImageView.setVisibility(visible);
        }
    }

    /**
     * Each call passes mImageView as imageView, so the callback's two context reads refer to the
     * same view.
     */
    private void setImage(final ImageView imageView, String logo) {
        RVProxy.get(IImageProxy.class).loadImage(logo, null,
                new IImageProxy.ImageListener() {
                    @Override
                    public void onImageFinish(Drawable drawable) {
                        // A drawable that is not a BitmapDrawable, or a view outside an Activity,
                        // is ignored entirely, so the previous image stays.
                        if (mImageView.getContext() instanceof Activity && drawable instanceof BitmapDrawable) {
                            mImageView.setImageDrawable(drawable);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                // mName is read when the image finishes loading, so a name set
                                // after the load started still labels the task.
                                ActivityManager.TaskDescription taskDescription = new ActivityManager.TaskDescription(mName, ((BitmapDrawable) drawable).getBitmap());
                                ((Activity)imageView.getContext()).setTaskDescription(taskDescription);
                            }
                        }
                    }
                });
    }

    @Override
    public void setName(String name) {
        // Cached before the view check so getView can apply it later.
        mName = name;
        if (mTextView != null) {
            mTextView.setText(name);
        }
    }

    @Override
    public void resetWith(boolean haveAction) {

    }


    @Override
    public void setAppNameVisible(int visible) {
        if (mTextView != null) {
            mTextView.setVisibility(visible);
        }
    }

    @Override
    public long getTitleColor() {
        // Reads mTextView without a check, so getView must have run first.
        return mTextView.getCurrentTextColor();
    }

    @Override
    public void showLoading() {
        if (mProgressView != null) mProgressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        if (mProgressView != null) mProgressView.setVisibility(View.GONE);
    }
}
