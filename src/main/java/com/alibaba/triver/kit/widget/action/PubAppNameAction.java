/*
 * Shows the mini-app's title in the title bar either as text or as an image icon, never both:
 * setName hides the image, and setTitleIcon hides the text. getView inflates the layout once and
 * fills mTextView and mImageView. Every setter checks for null, so calls made before getView are
 * dropped rather than queued. attatchPage keeps a weak reference to the app so that a tap on the
 * title can send a "titleClick" global event. Whenever both text and image end up hidden,
 * bringAttentionToCenter moves the title's favor action into the centre slot.
 */
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.R;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.ITitleView;
import com.alibaba.triver.kit.api.widget.action.IAppNameAction;
import com.alibaba.triver.kit.api.widget.action.IFavorAction;
import com.alibaba.triver.kit.api.widget.action.IImageTitleAction;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

public class PubAppNameAction extends Action implements IAppNameAction, IImageTitleAction {
    /**
     * Weak so this action does not keep the app alive; the click handler checks both the reference
     * and its referent before using it.
     */
    private WeakReference<TinyApp> mAppRef;
    private TextView mTextView;
    private View mTitleView;
    private ImageView mImageView;
    /**
     * Owning title bar, used only to find and move the favor action when the title becomes empty.
     */
    private ITitleView mTitle;

    static {
        ReportUtil.addClassCallTime(901670754);
        ReportUtil.addClassCallTime(-158634741);
        ReportUtil.addClassCallTime(-256937398);
    }

    public PubAppNameAction(ITitleView title) {
        mTitle = title;
    }

    @Override
    public View getView(Context mContext) {
        // Built once; later calls return the same view, so the listener and layout params are set
        // a single time.
        if (mTitleView == null) {
            mTitleView = View.inflate(mContext, R.layout.triver_pub_title, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, CommonUtils.dip2px(mContext, 48.0F));
            params.setMargins(CommonUtils.dip2px(mContext, 12), 0, 0, 0);
            mTitleView.setLayoutParams(params);
            mTextView = (TextView) mTitleView.findViewById(R.id.tvTitle);
            mImageView = (ImageView) mTitleView.findViewById(R.id.imgTitleBg);
            mImageView.setAdjustViewBounds(true);
            mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                @AutoDataInstrumented
                public void onClick(View v) {
                    ClickTracker.trackClick(v);
                    // Nothing is sent when no page has been attached yet or the app has been
                    // collected.
                    if (mAppRef != null && mAppRef.get() != null) {
                        mAppRef.get().sendGlobalEvent("titleClick", null);
                    }
                }
            });
        }
        return mTitleView;
    }

    @Override
    public void attatchPage(Page page) {
        super.attatchPage(page);

        // A null page, or a page without an app, leaves any earlier reference in place.
        if (page != null && page.getApp() != null) {
            mAppRef = new WeakReference<TinyApp>(page.getApp());
        }
    }

    @Override
    public void setStyle(String style) {
        // Any value other than "light", including null, gives #333333 text.
        if (mTextView != null) {
            mTextView.setTextColor("light".equals(style) ? Color.WHITE : Color.parseColor("#333333"));
        }
    }

    @Override
    public void setName(String name) {
        if (mTextView != null) {
            mTextView.setVisibility(View.VISIBLE);
            mTextView.setText(name);
        }
        // The image is hidden even when the name is empty, so an empty name leaves the slot blank
        // and triggers centring.
        if (mImageView != null) {
            mImageView.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(name) && mTextView != null) {
            mTextView.setVisibility(View.GONE);
            bringAttentionToCenter();
        }
    }

    @Override
    public void resetWith(boolean haveAction) {

    }

    @Override
    public void setAppNameVisible(int visible) {
        if (mTextView != null) {
            mTextView.setVisibility(visible);
            // mImageView is set together with mTextView in getView, so it is non-null here;
            // centring happens only when the image is already gone too.
            if(visible == View.GONE && mImageView.getVisibility() == View.GONE){
                bringAttentionToCenter();
            }
        }
    }

    @Override
    public long getTitleColor() {
        // Reads mTextView without a check, so getView must have run first.
        return mTextView.getCurrentTextColor();
    }

    @Override
    public void setTitleIcon(String iconUrl) {
        if (mImageView != null) {
            mImageView.setVisibility(View.VISIBLE);
            IImageProxy.ImageStrategy imageStrategy = new IImageProxy.ImageStrategy();
            imageStrategy.sizeLimitType = "HEIGHT_LIMIT";
            RVProxy.get(IImageProxy.class).setImageUrl(mImageView, iconUrl, imageStrategy);
        }
        if (mTextView != null) {
            mTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTitleIcon(Drawable icon) {
        if (mImageView != null) {
            mImageView.setVisibility(View.VISIBLE);
            mImageView.setImageDrawable(icon);
        }
        if (mTextView != null) {
            mTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Posted to the text view's queue so the move runs after the current visibility change has
     * been handled. The favor action is removed and re-added as a centre action with the argument
     * 2, and nothing happens if the title has no favor action.
     */
    private void bringAttentionToCenter() {
        mTextView.post(new Runnable() {
            @Override
            public void run() {
                IFavorAction favorAction = mTitle.getAction(IFavorAction.class);
                if (favorAction != null) {
                    mTitle.removeAction((Action) favorAction);
                    mTitle.addCenterAction((Action) favorAction, 2);
                }
            }
        });
    }

    @Override
    public void setTitleIconVisible(int visible) {
        if (mImageView != null) {
            mImageView.setVisibility(visible);
            // Mirror of setAppNameVisible: centring happens only when the text is also gone.
            if (visible == View.GONE && mTextView.getVisibility() == View.GONE) {
                bringAttentionToCenter();
            }
        }
    }
}
