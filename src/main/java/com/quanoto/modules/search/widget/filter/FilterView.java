/*
 * Renders one entry in a filter bar in one of three modes, chosen by which setData overload is
 * called: a text filter that reports clicks on the whole view, an image toggle, or an on/off chip.
 * mIsImage and mCurrentIsSelf record the mode, and setText and setInitialView return early in the
 * image and chip modes. mState tracks whether a text filter shows a chosen value (1) or only its
 * name (0). A click only flips a flag and tells FilterListener; the view is restyled only when
 * onSelectedChanged or onSelfChanged is called.
 */
package com.quanoto.modules.search.widget.filter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.image2.ImageLoaderManager;
import app.util.DensityUtils;
import app.util.StringHelper;

import com.quanoto.R;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.search.model.Filter;

public class FilterView extends LinearLayout {
    private View layout;
    private Context mContext;
    private View mImageContainer;
    private View mImageSelected;
    private QuanotoImageView mImageView;
    private TextView mTextView;
    /**
     * True only in chip mode: the setData taking (boolean, Filter, listener) sets it, and the
     * other two overloads clear it.
     */
    private boolean mCurrentIsSelf;
    private ImageView mSelfSelected;
    /**
     * The chip's on/off value, flipped on each chip click before the listener is told. It is
     * separate from mCurrentIsSelf, which marks the mode.
     */
    private boolean mIsSelf;
    private TextView mSelfView;
    private View mSelfContainer;
    private boolean mIsImage;
    /**
     * On/off value of the image toggle. Each click flips it, and onSelectedChanged overwrites it.
     */
    private boolean mIsActivity;
    /**
     * 0 while a text filter shows only its name with an arrow, and 1 once setText has given it a
     * non-empty value.
     */
    private int mState;
    private Filter mFilter;
    private FilterListener mListener;
    /**
     * Starts at 4 and takes the filter's type only in chip mode.
     */
    private int mType;

    public interface FilterListener {
        void onFilterClick();

        void onImageToggled(boolean isActivity);

        void onSelfToggled(boolean isSelf, Filter filter);
    }

    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public FilterView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        this.layout = LayoutInflater.from(context).inflate(R.layout.bzi, this);
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.t4);
        this.mImageView = (QuanotoImageView) this.layout.findViewById(R.id.z_);
        this.mTextView = (TextView) this.layout.findViewById(R.id.zf);
        this.mImageContainer = this.layout.findViewById(R.id.za);
        this.mImageSelected = this.layout.findViewById(R.id.zb);
        this.mSelfView = (TextView) this.layout.findViewById(R.id.zc);
        this.mSelfContainer = this.layout.findViewById(R.id.zd);
        this.mSelfSelected = (ImageView) this.layout.findViewById(R.id.ze);
        this.mState = 0;
        this.mIsImage = false;
        this.mCurrentIsSelf = false;
        // Before any setData call the view is in text mode, with state 0 and type 4.
        this.mType = 4;
    }

    public void setInitialView(boolean isFirst) {
        if (this.mIsImage || this.mCurrentIsSelf) {
            return;
        }
        // isFirst gives this filter the open look through clickedView. Otherwise the height is set
        // to 28 scaled units and the background follows mState. The cast requires the view to sit
        // in a LinearLayout.
        if (isFirst) {
            clickedView();
            return;
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
        layoutParams.height = DensityUtils.scaleInt(28);
        setLayoutParams(layoutParams);
        switch (this.mState) {
            case 0:
                setBackgroundResource(R.drawable.t4);
                Drawable rightDrawable2 = this.mContext.getResources().getDrawable(R.drawable.b5z);
                rightDrawable2.setBounds(0, 0, rightDrawable2.getMinimumWidth(), rightDrawable2.getMinimumHeight());
                this.mTextView.setCompoundDrawables(null, null, rightDrawable2, null);
                return;
            case 1:
                // The arrow is not touched here, because setText already removed the compound
                // drawables when it moved to state 1.
                setBackgroundResource(R.drawable.t9);
                return;
            default:
                return;
        }
    }

    private void clickedView() {
        // The open look sets its own background. For a filter with no value it also swaps the
        // arrow for another drawable, while a filter with a value keeps its text as it was.
        setBackgroundResource(R.drawable.b_4);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
        layoutParams.height = DensityUtils.scaleInt(28);
        setLayoutParams(layoutParams);
        if (this.mState == 0) {
            Drawable rightDrawable2 = this.mContext.getResources().getDrawable(R.drawable.b6a);
            rightDrawable2.setBounds(0, 0, rightDrawable2.getMinimumWidth(), rightDrawable2.getMinimumHeight());
            this.mTextView.setCompoundDrawables(null, null, rightDrawable2, null);
        }
    }

    public void setText(String text) {
        if (this.mIsImage || this.mCurrentIsSelf) {
            return;
        }
        // A non-empty value moves to state 1, showing the value with no arrow. Null or empty text
        // returns to state 0, showing the filter's name and the arrow, which needs mFilter to have
        // been set by setData.
        if (StringHelper.isNotEmpty(text)) {
            this.mState = 1;
            setBackgroundResource(R.drawable.t9);
            this.mTextView.setText(text);
            this.mTextView.setTextColor(getResources().getColor(R.color.nf));
            this.mTextView.setCompoundDrawables(null, null, null, null);
            return;
        }
        this.mState = 0;
        setBackgroundResource(R.drawable.t4);
        this.mTextView.setText(this.mFilter.getName());
        this.mTextView.setTextColor(getResources().getColor(R.color.r7));
        Drawable rightDrawable2 = this.mContext.getResources().getDrawable(R.drawable.b5z);
        rightDrawable2.setBounds(0, 0, rightDrawable2.getMinimumWidth(), rightDrawable2.getMinimumHeight());
        this.mTextView.setCompoundDrawables(null, null, rightDrawable2, null);
    }

    public void onSelectedChanged(boolean isSelected) {
        // Ignored outside image mode. It overwrites mIsActivity, so the host's value replaces any
        // flip made by a click.
        if (!this.mIsImage) {
            return;
        }
        this.mIsActivity = isSelected;
        if (isSelected) {
            this.mImageSelected.setVisibility(View.VISIBLE);
            setBackgroundResource(R.drawable.t9);
            return;
        }
        this.mImageSelected.setVisibility(View.GONE);
        setBackgroundResource(R.drawable.t4);
    }

    public void onSelfChanged(boolean isSelected) {
        this.mIsSelf = isSelected;
        // There are three looks by filter type: type 7 and type 4 swap the chip's own background,
        // and any other type recolors the chip text and shows or hides the tick image. mFilter
        // must be set.
        if (isSelected) {
            if (this.mFilter.getFilterType() == 7) {
                this.mSelfView.setBackgroundResource(R.drawable.b_5);
                setBackgroundResource(R.drawable.hf);
                return;
            } else if (this.mFilter.getFilterType() == 4) {
                this.mSelfView.setBackgroundResource(R.drawable.bmo);
                setBackgroundResource(R.drawable.ti);
                this.mSelfSelected.setVisibility(View.GONE);
                return;
            } else {
                setBackgroundResource(R.drawable.t9);
                this.mSelfView.setTextColor(getResources().getColor(R.color.nf));
                this.mSelfSelected.setVisibility(View.VISIBLE);
                return;
            }
        }
        if (this.mFilter.getFilterType() == 7) {
            this.mSelfView.setBackgroundResource(R.drawable.b_6);
            setBackgroundResource(R.drawable.t5);
            return;
        } else if (this.mFilter.getFilterType() == 4) {
            this.mSelfView.setBackgroundResource(R.drawable.bmp);
            setBackgroundResource(R.drawable.t5);
        } else {
            setBackgroundResource(R.drawable.t5);
            this.mSelfView.setTextColor(getResources().getColor(R.color.r7));
        }
        // Only type 4 and other types reach this when turning off; type 7 returns earlier, so its
        // tick image is left as it was.
        this.mSelfSelected.setVisibility(View.GONE);
    }

    public String getFilterName() {
        if (this.mFilter != null) {
            return this.mFilter.getName();
        }
        return null;
    }

    public int getFilterType() {
        if (this.mFilter != null) {
            return this.mFilter.getFilterType();
        }
        // -1 when no filter has been set.
        return -1;
    }

    public boolean getIsImage() {
        return this.mIsImage;
    }

    public boolean getIsSelf() {
        return this.mCurrentIsSelf;
    }

    /**
     * mFilter may be null. When the name is empty, nothing is shown and no click listener is set.
     * mCurrentIsSelf is reset here, as mIsImage is.
     */
    public void setData(Filter filter, FilterListener listener) {
        this.mListener = listener;
        this.mFilter = filter;
        this.mIsImage = false;
        this.mCurrentIsSelf = false;
        if (filter != null && StringHelper.isNotEmpty(filter.getName())) {
            this.mImageContainer.setVisibility(GONE);
            this.mTextView.setText(filter.getName());
            this.mTextView.setVisibility(VISIBLE);
            this.mSelfContainer.setVisibility(GONE);
            // Here the whole view is the click target, while the image and chip modes listen on
            // their inner containers.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FilterView.this.mListener != null) {
                        FilterView.this.mListener.onFilterClick();
                    }
                }
            });
        }
    }

    /**
     * mFilter keeps its earlier value, so getFilterName and getFilterType still describe any
     * filter set before.
     */
    public void setData(String filePath, boolean isSelected, FilterListener listener) {
        this.mListener = listener;
        this.mIsImage = true;
        this.mIsActivity = isSelected;
        this.mCurrentIsSelf = false;
        if (StringHelper.isNotEmpty(filePath)) {
            this.mImageContainer.setVisibility(VISIBLE);
            this.mTextView.setVisibility(GONE);
            this.mSelfContainer.setVisibility(GONE);
            // The image is loaded at 60 by 30 into the drawee view. onSelectedChanged then applies
            // isSelected, which works only because mIsImage was set above.
            ImageLoaderManager.displayImage(new ImageOptions2().setUrl(filePath).setDraweeView(this.mImageView).setSize(60, 30));
            onSelectedChanged(this.mIsActivity);
            this.mImageContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the flag flips here; the image look changes when the host calls
                    // onSelectedChanged.
                    FilterView.this.mIsActivity = !FilterView.this.mIsActivity;
                    if (FilterView.this.mListener != null) {
                        FilterView.this.mListener.onImageToggled(FilterView.this.mIsActivity);
                    }
                }
            });
        }
    }

    public void setData(boolean isSelected, final Filter filter, FilterListener listener) {
        this.mListener = listener;
        this.mFilter = filter;
        // filter must be non-null. Type 7 and type 4 use background images on the chip, and type 4
        // also fixes the chip at 46 by 12.5 dp. Other types show the filter's name as chip text
        // when it is non-empty.
        this.mType = filter.getFilterType();
        this.mTextView.setVisibility(GONE);
        this.mImageContainer.setVisibility(GONE);
        this.mSelfContainer.setVisibility(VISIBLE);
        if (filter.getFilterType() == 7) {
            this.mSelfView.setBackgroundResource(R.drawable.b_6);
        } else if (filter.getFilterType() == 4) {
            this.mSelfView.setBackgroundResource(R.drawable.bmp);
            this.mSelfView.getLayoutParams().height = DensityUtils.dpToPx(12.5f);
            this.mSelfView.getLayoutParams().width = DensityUtils.dpToPx(46.0f);
            setBackgroundResource(R.drawable.t5);
        } else if (!TextUtils.isEmpty(filter.getName())) {
            this.mSelfView.setText(filter.getName());
        }
        // From here on, setText and setInitialView leave this view alone, and onSelfChanged
        // applies the starting on/off look.
        this.mCurrentIsSelf = true;
        onSelfChanged(isSelected);
        this.mSelfContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips mIsSelf and reports it with the filter held by this listener; the chip is
                // restyled only when onSelfChanged is called.
                FilterView.this.mIsSelf = !FilterView.this.mIsSelf;
                if (FilterView.this.mListener != null) {
                    FilterView.this.mListener.onSelfToggled(FilterView.this.mIsSelf, filter);
                }
            }
        });
    }

    public int getType() {
        // 4 unless chip mode has set it from the filter.
        return this.mType;
    }
}
