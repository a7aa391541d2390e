/*
 * A home-feed card for a question topic, showing a title, up to four square thumbnails, a switcher
 * fed with the question's user list and an answer-count text. setData fills all of these from a
 * SectionQuestion, sizing each shown thumbnail from the screen width and hiding the unused slots.
 * The switcher is stopped before it is given new data, and again when the view leaves the window.
 * A click anywhere on the card goes to the listener set through setItemClickListener, with index
 * 0.
 */
package com.quanoto.modules.main.widget.homec.albumtab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.listener.ItemClickListener;
import app.util.DensityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.model.csection.SectionQuestion;
import com.quanoto.modules.seeding.idea.widget.HotTopicBroadcastSwitcher;

import java.util.List;

public class HomeCSectionTopicWidget extends FrameLayout {
    // Four images share the screen width left after the margins.
    private static final int IMAGE_SIZE = ((DensityUtils.getScreenWidth() - DensityUtils.floatDpToPx(69.0F)) >> 2);
    private TextView mTitleView;
    private QuanotoImageView[] mImageViews;
    private HotTopicBroadcastSwitcher mBroadcastSwitcher;
    private TextView mAnswerNumberView;
    private ItemClickListener mItemClickListener;
    private SectionQuestion mCSectionQuestion;

    public HomeCSectionTopicWidget(Context context) {
        this(context, null);
    }

    public HomeCSectionTopicWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeCSectionTopicWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setBackgroundColor(getResources().getColor(R.color.dx));
        removeAllViews();
        inflateView();
        bindView();
    }

    private void inflateView() {
        View.inflate(getContext(), R.layout.yg, this);
    }

    private void bindView() {
        mTitleView = (TextView) findViewById(R.id.bze);
        // The image views are stored in layout order, so index i of the image list maps to slot i.
        mImageViews = new QuanotoImageView[4];
        mImageViews[0] = (QuanotoImageView)findViewById(R.id.bzf);
        mImageViews[1] = (QuanotoImageView)findViewById(R.id.bzg);
        mImageViews[2] = (QuanotoImageView)findViewById(R.id.bzh);
        mImageViews[3] = (QuanotoImageView)findViewById(R.id.bzi);
        mBroadcastSwitcher = ((HotTopicBroadcastSwitcher)findViewById(R.id.bzj));
        mAnswerNumberView = ((TextView)findViewById(R.id.bzk));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(v, 0);
                }
            }
        });
    }

    /**
     * Made visible because an earlier setData may have hidden this slot; when the view has no
     * layout params, only the load size below is applied.
     */
    private void displayImage(QuanotoImageView imageView, String imageUrl) {
        imageView.setVisibility(VISIBLE);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = IMAGE_SIZE;
            layoutParams.height = IMAGE_SIZE;
            imageView.setLayoutParams(layoutParams);
        }
        final ImageRequest imageRequest = new ImageRequest(imageView, imageUrl);
        imageRequest.cornerRadius = DensityUtils.floatDpToPx(4.0F);
        ImageLoader.loadImage(imageRequest, IMAGE_SIZE, IMAGE_SIZE);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the switcher so it does not keep switching after the card has left the window.
        mBroadcastSwitcher.stopSwitchView();
        super.onDetachedFromWindow();
    }

    public void setData(SectionQuestion data) {
        // A null argument leaves the previous content and mCSectionQuestion in place.
        if (data != null) {
            mCSectionQuestion = data;
            mTitleView.setText(mCSectionQuestion.getTitle());
            List<String> listImage = mCSectionQuestion.getImageList();
            if (CollectionUtils.isNotEmpty(listImage)) {
                for (int i = 0; i < mImageViews.length; i++) {
                    // Three URLs fill slots 0 to 2 and hide slot 3, and six URLs show only the
                    // first four.
                    if (listImage.size() > i) {
                        displayImage(mImageViews[i], listImage.get(i));
                    } else {
                        mImageViews[i].setVisibility(GONE);
                    }
                }
            } else {
                for (QuanotoImageView imageView : mImageViews) {
                    imageView.setVisibility(GONE);
                }
            }
            // Stopping first halts any switching still running from the previous data before the
            // new list is set.
            mBroadcastSwitcher.stopSwitchView();
            mBroadcastSwitcher.setData(mCSectionQuestion.getSeedingUserList());
            mAnswerNumberView.setText(mCSectionQuestion.getAnswerNumberText());
        }
    }

    /**
     * The listener receives the whole-card click registered in bindView; while it is null, clicks
     * are ignored.
     */
    public void setItemClickListener(final ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }
}
