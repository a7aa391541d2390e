/*
 * Shows a set of images in a GridView inside a FrameLayout, giving every cell the same width and a
 * height scaled by a width-to-height ratio. The constructor reads the ratio, column count and
 * spacing from style attributes, builds the grid and forwards its item clicks to
 * ImageClickListener. Data reaches the shared ImageGridAdapter either as ImageModel items through
 * setData (mode 1) or as plain URL strings through setUrlList (mode 2), and each of these calls
 * reattaches the adapter so the grid rebuilds. onMeasure derives the cell size from the available
 * width and pushes it into the adapter before the grid lays out its cells.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.quanoto.R;
import com.quanoto.base.ui.image.ImageModel;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;

import app.image2.ImageLoaderManager;
import app.util.DensityUtils;
import app.util2.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 线性布局网格显示多张单列相等宽高图片widget
 */
public class LinearImageWidget extends FrameLayout {

    private GridView mGridView;

    private ImageGridAdapter mAdapter;

    /**
     * Width part of the image ratio, from attributes or setWidthHeight; onMeasure overwrites it
     * with the measured cell width, so later passes use the rounded cell size as the ratio.
     */
    private int mImageWidth;

    /**
     * Height part of the image ratio; like the width, onMeasure replaces it with the computed cell
     * height.
     */
    private int mImageHeight;

    private int mNumColumns;

    private ImageClickListener mImageClickListener;

    /**
     * Gap in pixels used for both row and column spacing, and subtracted once per gap between
     * columns when onMeasure splits the width.
     */
    private int mHorizontalSpace;

    /**
     * Earlier items that setData compares against to skip a reload; setData empties it at the end
     * of every call.
     */
    private List<ImageModel> mCurrentImagesList = new ArrayList<>();

    /**
     * Two data sources, chosen by dataMode: 1 reads imageList and loads each model's image URL, 2
     * reads urlList directly, and any other value gives an empty grid.
     */
    public static class ImageGridAdapter extends BaseAdapter {

        public Context context;

        public List<? extends ImageModel> imageList;

        public List<String> urlList;

        public boolean clickable;

        public int itemWidth;

        public int itemHeight;

        public int dataMode = 1;

        public ImageGridAdapter(Context context, List<? extends ImageModel> imageList) {
            this.context = context;
            this.imageList = imageList;
        }

        /**
         * Size used for the layout params of new cells and as the loader's fixed size; onMeasure
         * sets it on every measure pass.
         */
        public void setItemSize(int itemWidth, int itemHeight) {
            this.itemWidth = itemWidth;
            this.itemHeight = itemHeight;
        }

        @Override
        public int getCount() {
            int count = 0;
            if (1 == dataMode) {
                count = imageList != null ? imageList.size() : 0;
            } else if (2 == dataMode) {
                count = urlList != null ? urlList.size() : 0;
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            Object object = null;
            if (1 == dataMode) {
                object = imageList != null ? imageList.get(position) : null;
            } else if (2 == dataMode) {
                object = urlList != null ? urlList.get(position) : null;
            }
            return object;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            QuanotoImageView imageView;
            // Only freshly inflated cells get the item size; recycled cells keep the size they
            // were created with.
            if (view == null) {
                imageView = (QuanotoImageView) LayoutInflater.from(context).inflate(R.layout.nb, parent, false);
                imageView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
                view = imageView;
            } else {
                imageView = (QuanotoImageView) view;
            }
            imageView.setClickable(clickable);
            String imageUrl = null;
            if (1 == dataMode) {
                // A null model still produces a cell, with a null URL passed to the loader.
                ImageModel image = imageList.get(position);
                imageUrl = image != null ? image.getQuanotoImageUrl() : null;
            } else if (2 == dataMode) {
                imageUrl = urlList.get(position);
            }
            ImageLoaderManager.displayImage(new ImageOptions2()
                    .setFixedSize(itemWidth, itemHeight)
                    .setDraweeView(imageView)
                    .setUrl(imageUrl));
            return view;
        }
    }

    public LinearImageWidget(Context context) {
        this(context, null);
    }

    public LinearImageWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinearImageWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{R.attr.sg, R.attr.sl, R.attr.sm, R.attr.a33}, defStyleAttr, 0);
        // Indexes are positions in the attribute array above; width and height default to 1, a
        // square ratio, and the column count defaults to 1.
        mImageWidth = a.getInt(2, 1);
        mImageHeight = a.getInt(0, 1);
        mNumColumns = a.getInt(3, 1);
        mHorizontalSpace = a.getDimensionPixelSize(1, 0);
        a.recycle();
        removeAllViews();
        mAdapter = new ImageGridAdapter(context, null);
        mGridView = new GridView(context);
        mGridView.setNumColumns(mNumColumns);
        // The same spacing value is used for both axes.
        mGridView.setVerticalSpacing(mHorizontalSpace);
        mGridView.setHorizontalSpacing(mHorizontalSpace);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        addView(mGridView, lp);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (mImageClickListener != null) {
                    mImageClickListener.onImageClick(view, position);
                }
            }
        });
    }

    /**
     * Both models, nulls included, are wrapped in a new list and passed to setData(List).
     */
    public void setData(ImageModel first, ImageModel second) {
        List<ImageModel> list = new ArrayList<>();
        list.add(first);
        list.add(second);
        setData(list);
    }

    /**
     * Reloads unless the earlier list has the same size and each earlier item equalModel the new
     * one at the same index. Example: earlier [A, B] and new [A, C], where B does not equalModel
     * C, set reload back to true at i = 1. When no reload happens, the adapter keeps its old list.
     */
    public void setData(List<? extends ImageModel> list) {
        List<? extends ImageModel> data = list;
        boolean reload = true;
        if (ListUtils.isNotEmpty(mCurrentImagesList) && list != null
                && mCurrentImagesList.size() == list.size()) {
            reload = false;
            data = new ArrayList<>(list);
            for (int i = 0; i < mCurrentImagesList.size(); i ++) {
                if (mCurrentImagesList.get(i) == null || !mCurrentImagesList.get(i).equalModel(data.get(i))) {
                    reload = true;
                    break;
                }
            }
        }
        if (reload) {
            mAdapter.dataMode = 1;
            mAdapter.imageList = data;
            // Setting the adapter again makes the GridView drop its cells and rebuild them from
            // the new data.
            mGridView.setAdapter(mAdapter);
        }
        mCurrentImagesList.clear();
    }

    /**
     * Only stores the ratio for onMeasure; no new layout is requested here.
     */
    public void setWidthHeight(int width, int height) {
        mImageWidth = width;
        mImageHeight = height;
    }

    /**
     * A width that is not exact becomes the screen width, forced to EXACTLY. Cell width is the
     * content width minus the column gaps, divided by the column count. Example: 1080 px, no
     * padding, 3 columns and a 10 px gap give (1080 - 20) / 3 = 353, and a 1:1 ratio gives a
     * height of 353.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int defaultWidth = MeasureSpec.getSize(widthMeasureSpec);
        if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.UNSPECIFIED) {
            defaultWidth = DensityUtils.getScreenWidth();
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(defaultWidth, MeasureSpec.EXACTLY);
        }
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int childWidth = (defaultWidth - paddingLeft - paddingRight - (mNumColumns - 1) * mHorizontalSpace)
                / mNumColumns;
        // The float cast keeps ratios such as 3:4 from truncating to 0 before scaling.
        int childHeight = (int) ((float) mImageHeight / mImageWidth * childWidth);
        mImageWidth = childWidth;
        mImageHeight = childHeight;
        mAdapter.setItemSize(mImageWidth, mImageHeight);
        // The widget's height covers one cell row plus vertical padding, and keeps the incoming
        // height mode.
        int widthHeight = mImageHeight + paddingTop + paddingBottom;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(widthHeight, heightMode);
        // Children are measured to at most the content width and one cell height.
        int widthSpec = MeasureSpec.makeMeasureSpec(defaultWidth - paddingLeft - paddingRight, MeasureSpec.AT_MOST);
        int heightSpec = MeasureSpec.makeMeasureSpec(mImageHeight, MeasureSpec.AT_MOST);
        int i;
        for (i = 0; i < getChildCount(); i ++) {
            View child = getChildAt(i);
            child.measure(widthSpec, heightSpec);
        }
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Only the grid is updated here; onMeasure uses the new count on the next measure pass.
     */
    public void setNumColumns(int cloumn) {
        mNumColumns = cloumn;
        mGridView.setNumColumns(mNumColumns);
    }

    /**
     * Applies to the grid and, through the adapter, to every cell bound after this call.
     */
    public void setQuanotoClickable(boolean clickable) {
        mGridView.setClickable(clickable);
        mAdapter.clickable = clickable;
    }

    public void setImageClickListener(ImageClickListener listener) {
        mImageClickListener = listener;
    }

    /**
     * Switches the adapter to URL mode; reattaching it rebuilds the grid.
     */
    public void setUrlList(List<String> list) {
        mAdapter.dataMode = 2;
        mAdapter.urlList = list;
        mGridView.setAdapter(mAdapter);
    }

    /**
     * Spacing applies to both axes and also feeds the column-gap calculation in onMeasure.
     */
    public void setVerticalSpace(int space) {
        if (mGridView != null) {
            mGridView.setVerticalSpacing(space);
            mGridView.setHorizontalSpacing(space);
            mHorizontalSpace = space;
        }
    }

    public interface ImageClickListener {
        void onImageClick(View view, int position);
    }
}
