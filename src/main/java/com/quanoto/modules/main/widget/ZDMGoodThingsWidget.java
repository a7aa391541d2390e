/*
 * Shows a good-things module as a card with an optional label, a title, a description, up to three
 * images and a collect count with a heart, and lets the user toggle collecting it. setData binds a
 * module and fills the views. Clicking the collect area calls AlbumApi.setFollowed with the
 * opposite of the current state. On success it moves the count and flag locally, refreshes the
 * views if the module is still bound, and tells the OnCollectDotListener. While attached to a
 * window the widget is registered on the application event bus, and onEventMainThread applies
 * AlbumEvent changes for the same album id.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import com.quanoto.base.ui.listener.ItemClickListener;
import com.quanoto.base.util.collections.CollectionUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.modules.albums.normal.AlbumApi;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.spring.model.event.AlbumEvent;
import com.quanoto.modules.main.model.spring.DiscoveryGoodThingsModule;

import java.util.List;
import java.util.Locale;

public class ZDMGoodThingsWidget extends RelativeLayout implements View.OnClickListener {
    private TextView mLabel;
    private TextView mTitle;
    private TextView mDescription;
    private TextView mCollectedLabel;
    private ImageView mCollectedHeart;
    private LinearImageWidget mImageWidget;
    private View mSeparator;

    private DiscoveryGoodThingsModule mGoodThingsModule;
    /**
     * Set through setOnCollectDotListener and called only after a successful click-driven toggle.
     */
    OnCollectDotListener mListener;

    public ZDMGoodThingsWidget(Context context) {
        this(context, null);
    }

    public ZDMGoodThingsWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZDMGoodThingsWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.art, this, true);
        mLabel = (TextView) findViewById(R.id.ehx);
        mTitle = (TextView) findViewById(R.id.ehr);
        mDescription = (TextView) findViewById(R.id.ehs);
        mCollectedLabel = (TextView) findViewById(R.id.ehw);
        mCollectedHeart = (ImageView) findViewById(R.id.ehv);
        mImageWidget = (LinearImageWidget) findViewById(R.id.eht);
        mSeparator = findViewById(R.id.ehp);

        mImageWidget.setQuanotoClickable(false);
        // Only the collect area is wired to this listener, so onClick acts on that one id.
        findViewById(R.id.ehu).setOnClickListener(this);
    }

    private void updateCollectedCount() {
        // The module is captured so the callback changes the module that was clicked, even if
        // setData binds another one before the response arrives.
        final DiscoveryGoodThingsModule goodThingsModule = mGoodThingsModule;
        // The module id is sent as a decimal string, together with the opposite of the current
        // follow flag.
        AlbumApi.setFollowed(String.valueOf(goodThingsModule.getId()), !goodThingsModule.getFollower(), new RequestCallbacks.RequestCallback2<Object>() {
            @Override
            public void onFailure(int errCode, String errMsg) {
                if (!TextUtils.isEmpty(errMsg)) {
                    ToastUtils.show(errMsg);
                }
            }

            @Override
            public void onSuccess(Object data) {
                // The count is derived from the old flag before the flag is flipped on the next
                // line. For example, follower true with count 5 gives count 4 and then follower
                // false. Swapping the two lines would move the count the wrong way.
                goodThingsModule.setFollowCount(goodThingsModule.getFollower() ? goodThingsModule.getFollowCount() - 1 : goodThingsModule.getFollowCount() + 1);
                goodThingsModule.setFollower(!goodThingsModule.getFollower());
                // The label is the formatted count followed directly by the tail text, with
                // nothing between them. The views are updated only while the same module is bound.
                if (goodThingsModule == mGoodThingsModule) {
                    mCollectedLabel.setText(String.format(Locale.ENGLISH, "%s%s", StringUtils.formatCount(goodThingsModule.getFollowCount()), goodThingsModule.getFollowTail()));
                    mCollectedHeart.setImageResource(goodThingsModule.getFollower() ? R.drawable.aj1 : R.drawable.aj0);
                }
                // The toast is shown only when the album became collected.
                if (goodThingsModule.getFollower()) {
                    ToastUtils.show(getContext().getString(R.string.lo));
                }
                if (mListener != null) {
                    mListener.onCollectChanged(goodThingsModule.getFollower(), goodThingsModule.getId() + "");
                }
            }
        });
    }

    private void updateView(DiscoveryGoodThingsModule model) {
        // The title gets 13dp of top padding without a label and 23dp with one.
        if (StringUtils.isEmpty(model.getLabel())) {
            mLabel.setVisibility(GONE);
            mTitle.setPadding(0, DensityUtils.dpToPx(13), 0, 0);
        } else {
            mLabel.setVisibility(VISIBLE);
            mLabel.setText(model.getLabel());
            mTitle.setPadding(0, DensityUtils.dpToPx(23), 0, 0);
        }
        mTitle.setText(model.getTitle());
        mDescription.setText(model.getDesc());
        // The label is the formatted count followed directly by the tail text.
        mCollectedLabel.setText(String.format(Locale.ENGLISH, "%s%s", StringUtils.formatCount(model.getFollowCount()), model.getFollowTail()));
        mCollectedHeart.setImageResource(model.getFollower() ? R.drawable.aj1 : R.drawable.aj0);
        List<String> urlList = model.getImageList();
        if (!CollectionUtils.isEmpty(urlList)) {
            mImageWidget.setVisibility(View.VISIBLE);
            // At most the first three URLs are passed. subList is a view of the model's list, not
            // a copy.
            if (urlList.size() >= 3) {
                mImageWidget.setUrlList(urlList.subList(0, 3));
            } else {
                mImageWidget.setUrlList(urlList);
            }
        } else {
            // A null or empty list hides the image row.
            mImageWidget.setVisibility(View.GONE);
        }
    }

    /**
     * The label is read from the bound module, so setData must have bound a non-null module first.
     * When hidden, the separator is 0 high without a label and 3dp with one. When shown, it is
     * 10dp.
     */
    public void hideSeparator(boolean hide) {
        if (hide) {
            if (StringUtils.isEmpty(mGoodThingsModule.getLabel())) {
                mSeparator.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 0));
            } else {
                mSeparator.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(3)));
            }
        } else {
            mSeparator.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(10)));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // The check stops a reattached view from registering twice. Sticky registration also
        // delivers the latest sticky AlbumEvent right away.
        if (!HTApplication.getEventBus().isRegistered(this)) {
            HTApplication.getEventBus().registerSticky(this);
        }
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ehu:
                updateCollectedCount();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (HTApplication.getEventBus().isRegistered(this)) {
            HTApplication.getEventBus().removeStickyEvent(this);
            HTApplication.getEventBus().unregister(this);
        }
        super.onDetachedFromWindow();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(AlbumEvent event) {
        // The event is ignored when no module is bound, the album id is empty, the type is 3, or
        // the id belongs to another album.
        if (event == null
                || mGoodThingsModule == null
                || TextUtils.isEmpty(event.mAlbumID)
                || 3 == event.mMsgType
                || !event.mAlbumID.equals(String.valueOf(mGoodThingsModule.getId()))) {
            return;
        }

        // Type 1 means collected, and any other accepted type means not collected. The count moves
        // by one when the state changes. Unlike a click, this path does not notify the collect listener.
        final boolean isCollected = 1 == event.mMsgType;
        // When the state already matches, nothing changes, so a repeated event cannot move the
        // count twice.
        if (mGoodThingsModule.getFollower() == isCollected) {
            return;
        }
        mGoodThingsModule.setFollowCount(isCollected ? mGoodThingsModule.getFollowCount() + 1 : mGoodThingsModule.getFollowCount() - 1);
        mGoodThingsModule.setFollower(isCollected);

        mCollectedLabel.setText(String.format(Locale.ENGLISH, "%s%s", StringUtils.formatCount(mGoodThingsModule.getFollowCount()), mGoodThingsModule.getFollowTail()));
        mCollectedHeart.setImageResource(mGoodThingsModule.getFollower() ? R.drawable.aj1 : R.drawable.aj0);
    }

    /**
     * A null model is ignored and the previous binding is kept.
     */
    public void setData(DiscoveryGoodThingsModule model) {
        if (model != null) {
            mGoodThingsModule = model;
            updateView(model);
        }
    }

    public void setOnCollectDotListener(OnCollectDotListener listener) {
        this.mListener = listener;
    }

    /**
     * The image widget's callback is adapted to ItemClickListener, passing on the view and
     * position. A null listener is checked at click time.
     */
    public void setOnImageClickListener(final ItemClickListener listener) {
        mImageWidget.setImageClickListener(new LinearImageWidget.ImageClickListener() {
            @Override
            public void onImageClick(View view, int position) {
                if (listener != null) {
                    listener.onItemClick(view, position);
                }
            }
        });
    }

    /**
     * Receives the new collected state and the album id as a decimal string.
     */
    public interface OnCollectDotListener {
        void onCollectChanged(boolean isCollected, String albumId);
    }
}
