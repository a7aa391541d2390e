/*
 * Draws one cell of a filter bar in one of three modes, chosen by which setData overload is
 * called: a text filter name, a toggleable image, or a labelled self-select option. mIsImage and
 * mCurrentIsSelf record the mode, and setInitialView and setText do nothing unless the cell is in
 * text mode. In text mode, setText moves mState between idle and selected, and setInitialView
 * later reads mState to choose the background and arrow icon for the pressed or resting height.
 * Clicks only report through FilterListener; image and self cells repaint when the owner calls
 * onSelectedChanged or onSelfChanged.
 */
package com.quanoto.modules.search.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.StringUtils;
import app.util.DensityUtils;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.search.model.Filter;

public class FilterView extends LinearLayout {
    /**
     * Text-mode states: STATE_SELECTED once setText receives non-blank text, and STATE_IDLE
     * otherwise and at start.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_SELECTED = 1;
    /**
     * True only after the self-select overload of setData runs; it blocks the text-mode methods.
     */
    private boolean mCurrentIsSelf;
    /**
     * Active flag for image mode; a click flips it before the listener sees the new value.
     */
    private boolean mIsActivity;
    private QuanotoImageView mImageView;
    private View mImageContainer;
    private View mImageSelected;
    private TextView mTextView;

    private TextView mSelfView;
    private View mSelfContainer;
    private View mSelfSelected;
    /**
     * Selected flag for self mode, flipped by a click and overwritten by onSelfChanged.
     */
    private boolean mIsSelf;

    private Filter mFilter;
    private FilterListener mListener;
    private Context mContext;
    private int mState;
    /**
     * True after the image overload of setData, even when its URL is blank and nothing was shown.
     */
    private boolean mIsImage;
    /**
     * Starts at 4 and changes only in the self-select overload, where it copies the filter's type.
     */
    private int mType;

    public FilterView(Context context) {
        super(context);
        init(context);
    }

    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Pressed look for a text cell: a fixed 40dp height and a distinct background. The cast needs
     * a LinearLayout parent with params already attached, otherwise it throws. An idle cell also
     * gets the b_1 arrow on the right, while a selected one keeps no icon, since setText cleared
     * it.
     */
    private void clickedView() {
        setBackgroundResource(R.drawable.xf);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
        layoutParams.height = DensityUtils.dpToPx(40);
        setLayoutParams(layoutParams);

        switch (mState) {
            case STATE_IDLE:
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.b_1);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTextView.setCompoundDrawables(null, null, drawable, null);
                break;
            case STATE_SELECTED:
                break;
            default:
                break;
        }
    }

    public int getType() {
        return mType;
    }

    /**
     * mType starts at 4, the same value that the self overload of setData treats as one of the two
     * types with a default label.
     */
    private void init(Context context) {
        this.mContext = context;
        View rootView = LayoutInflater.from(this.mContext).inflate(R.layout.s8, this);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.drawable.jo);

        mImageView = (QuanotoImageView) rootView.findViewById(R.id.bfe);
        mTextView = (TextView) rootView.findViewById(R.id.bfi);
        mImageContainer = rootView.findViewById(R.id.bfc);
        mImageSelected = rootView.findViewById(R.id.bfd);
        mSelfView = (TextView) rootView.findViewById(R.id.bfh);
        mSelfContainer = rootView.findViewById(R.id.bff);
        mSelfSelected = rootView.findViewById(R.id.bfg);
        mState = STATE_IDLE;
        mIsImage = false;
        mCurrentIsSelf = false;
        mType = 4;
    }

    /**
     * Returns null until a text or self filter has been set.
     */
    public String getFilterName() {
        return mFilter != null ? mFilter.getName() : null;
    }

    /**
     * Returns -1 when no filter has been set.
     */
    public int getFilterType() {
        return mFilter != null ? mFilter.getFilterType() : -1;
    }

    public boolean getIsImage() {
        return mIsImage;
    }

    public boolean getIsSelf() {
        return mCurrentIsSelf;
    }

    /**
     * Ignored outside image mode. Active shows the check mark and the selected background;
     * inactive hides the check mark and restores the default background.
     */
    public void onSelectedChanged(boolean isActivity) {
        if (!mIsImage) {
            return;
        }

        mIsActivity = isActivity;

        if (mIsActivity) {
            mImageSelected.setVisibility(View.VISIBLE);
            setBackgroundResource(R.drawable.k3);
        } else {
            mImageSelected.setVisibility(View.GONE);
            setBackgroundResource(R.drawable.jo);
        }
    }

    /**
     * Unlike onSelectedChanged, this has no mode check and restyles the cell in any mode, also
     * setting mIsSelf.
     */
    public void onSelfChanged(boolean selected) {
        mIsSelf = selected;
        if (mIsSelf) {
            setBackgroundResource(R.drawable.k3);
            mSelfView.setTextColor(getResources().getColor(R.color.m2));
            mSelfSelected.setVisibility(View.VISIBLE);
        } else {
            setBackgroundResource(R.drawable.jo);
            mSelfView.setTextColor(getResources().getColor(R.color.nv));
            mSelfSelected.setVisibility(View.GONE);
        }
    }

    /**
     * Both mIsImage and mCurrentIsSelf are reset here. A
     * null filter or blank name returns after storing both, leaving the previous visible content
     * and click handler.
     */
    public void setData(Filter item, FilterListener listener) {
        // The listener and filter are stored before the checks, so even an early return replaces
        // them.
        mListener = listener;
        mFilter = item;

        mIsImage = false;
        mCurrentIsSelf = false;
        if (item == null || !StringUtils.isNotBlank(mFilter.getName())) {
            return;
        }

        // Shows only the text part and hides the image and self parts left over from an earlier
        // mode. The click listener covers the whole cell and only reports the click.
        mImageContainer.setVisibility(View.GONE);
        mTextView.setText(mFilter.getName());
        mTextView.setVisibility(View.VISIBLE);
        mSelfContainer.setVisibility(View.GONE);
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onFilterClicked();
                }
            }
        });

    }

    /**
     * Sets image mode and the active flag before checking the URL, so a blank URL still turns
     * setInitialView and setText into no-ops while leaving the old content on screen.
     */
    public void setData(String url, boolean isActivity, FilterListener listener) {
        mListener = listener;
        mIsImage = true;
        mIsActivity = isActivity;
        mCurrentIsSelf = false;

        if (!StringUtils.isNotBlank(url)) {
            return;
        }
        mImageContainer.setVisibility(View.VISIBLE);
        mTextView.setVisibility(View.GONE);
        mSelfContainer.setVisibility(View.GONE);
        ImageRequest imageLoaderBuilder = new ImageRequest();
        imageLoaderBuilder.mImgUrl = url;
        imageLoaderBuilder.mImageView = mImageView;
        // Requests the image at 60 by 30 dp, then applies the active look through
        // onSelectedChanged, which passes its mode check because mIsImage was set above.
        ImageLoader.load(imageLoaderBuilder.dpSize(60, 30));
        onSelectedChanged(mIsActivity);
        // The click flips mIsActivity and reports it but does not repaint; the owner must call
        // onSelectedChanged to update the check mark and background.
        mImageContainer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mIsActivity = !mIsActivity;
                if (mListener != null) {
                    mListener.onImageToggled(mIsActivity);
                }
            }
        });

    }

    /**
     * The filter must be non-null, because its type is read before any check. mFilter is stored,
     * so getFilterName and getFilterType reflect it.
     */
    public void setData(boolean selfSelected, final Filter filter, FilterListener listener) {
        mListener = listener;
        mFilter = filter;
        mType = filter.getFilterType();

        mTextView.setVisibility(View.GONE);
        mImageContainer.setVisibility(View.GONE);
        mSelfContainer.setVisibility(View.VISIBLE);
        // A non-empty name wins. An empty one falls back to a string resource for types 4 and 7,
        // and any other type leaves the label's previous text.
        if (!TextUtils.isEmpty(filter.getName())) {
            mSelfView.setText(filter.getName());
        } else if (filter.getFilterType() == 4) {
            mSelfView.setText(getContext().getString(R.string.ats));
        } else if (filter.getFilterType() == 7) {
            mSelfView.setText(getContext().getString(R.string.ao4));
        }
        // Marks self mode before onSelfChanged applies the selected look from selfSelected.
        mCurrentIsSelf = true;
        onSelfChanged(selfSelected);
        // As with the image cell, the click only flips mIsSelf and reports it together with the
        // bound filter; onSelfChanged must be called to repaint.
        mSelfContainer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mIsSelf = !mIsSelf;
                if (mListener != null) {
                    mListener.onSelfToggled(mIsSelf, filter);
                }
            }
        });

    }

    /**
     * Works in text mode only. Pressed cells take the 40dp look from clickedView, while resting
     * cells drop to 31dp and take a background and arrow based on mState. This has the same
     * LinearLayout params requirement as clickedView.
     */
    public void setInitialView(boolean currentIsClicked) {

        if (mIsImage || mCurrentIsSelf) {
            return;
        }

        if (currentIsClicked) {
            clickedView();
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
            layoutParams.height = DensityUtils.dpToPx(31);
            setLayoutParams(layoutParams);

            // Idle shows the default background with the b9t arrow. Selected sets the selected
            // background and leaves the icon cleared by setText.
            switch (mState) {
                case STATE_IDLE:
                    setBackgroundResource(R.drawable.jo);
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.b9t);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mTextView.setCompoundDrawables(null, null, drawable, null);
                    break;
                case STATE_SELECTED:
                    setBackgroundResource(R.drawable.k3);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Works in text mode only. Non-blank text marks the cell selected, shows that text in the
     * selected colour and removes the arrow; blank or null text returns the cell to idle.
     */
    public void setText(String selectedText) {
        if (mIsImage || mCurrentIsSelf) {
            return;
        }

        if (StringUtils.isNotBlank(selectedText)) {
            mState = STATE_SELECTED;
            setBackgroundResource(R.drawable.k3);
            mTextView.setText(selectedText);
            mTextView.setTextColor(getResources().getColor(R.color.m2));
            mTextView.setCompoundDrawables(null, null, null, null);
        } else {
            // Restores the filter's own name, so mFilter must be non-null here; the text overload
            // of setData sets it.
            mState = STATE_IDLE;
            setBackgroundResource(R.drawable.jo);
            mTextView.setText(mFilter.getName());
            mTextView.setTextColor(getResources().getColor(R.color.nv));

            Drawable drawable = mContext.getResources().getDrawable(R.drawable.b9t);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTextView.setCompoundDrawables(null, null, drawable, null);
        }
    }

    /**
     * Callbacks for the three modes. Each receives the state after the click's flip, so an
     * inactive image cell, for example, reports true.
     */
    public interface FilterListener {
        void onImageToggled(boolean isActivated);

        void onFilterClicked();

        void onSelfToggled(boolean isSelf, Filter filter);

    }
}
