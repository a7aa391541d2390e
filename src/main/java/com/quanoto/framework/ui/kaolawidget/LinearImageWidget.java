/*
 * Shows a list of image models as a grid of equal cells. The constructor reads ratio, column count
 * and spacing attributes and adds one GridView bound to a private adapter. onMeasure splits the
 * width into columns, derives each cell's height from the ratio and pushes both sizes into the
 * adapter before measuring the grid. setData swaps the adapter's list, and grid clicks reach the
 * OnImageClickListener as data positions.
 */
package com.quanoto.framework.ui.kaolawidget;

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
import com.quanoto.res.AttrStyleables;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.image.ImageRequest;
import app.util.DensityUtils;
import com.quanoto.spring.model.image.ImageModel;

import java.util.List;

public class LinearImageWidget extends FrameLayout {

    private ImageAdapter imageAdapter;

    /**
     * 组件的宽度必须大于0
     */
    private int itemWidth;

    /**
     * 组件的高度必须大于0
     */
    private int itemHeight;

    /**
     * 显示的列数
     */
    private int columnCount;

    /**
     * Gap in pixels, used both between rows and between columns, and subtracted once per column
     * gap when the cell width is computed.
     */
    private int spacing;

    // 点击图片监听器
    private OnImageClickListener imageClickListener;

    public interface OnImageClickListener {

        /**
         * @param pos 数据位置
         */
        void onImageClick(int pos);
    }

    public LinearImageWidget(Context context) {
        this(context, null);
    }

    public LinearImageWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinearImageWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The attributes are read by index: 1 and 2 are the width and height ratio and 3 the
        // column count, each defaulting to 1; 0 is the spacing in pixels, defaulting to 0. Width
        // and height are used only as a ratio, never as sizes.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrStyleables.LinearImageWidget, defStyle, 0);
        // 设置image宽高
        itemWidth = typedArray.getInt(1, 1);
        itemHeight = typedArray.getInt(2, 1);
        columnCount = typedArray.getInt(3, 1);
        spacing = typedArray.getDimensionPixelSize(0, 0);
        typedArray.recycle();

        removeAllViews();

        imageAdapter = new ImageAdapter(context);

        GridView gridView = new GridView(context);
        gridView.setNumColumns(columnCount);
        gridView.setVerticalSpacing(spacing);
        gridView.setHorizontalSpacing(spacing);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(gridView, layoutParams);

        gridView.setAdapter(imageAdapter);

        // The grid position is the index into the list given to setData, since the adapter maps
        // positions one to one; a click with no listener set is dropped.
        gridView.setOnItemClickListener(new GridView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (null != imageClickListener) {
                    imageClickListener.onImageClick(position);
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        // An unbounded or at-most width is replaced by the screen width from DensityUtils as an
        // exact size, so the column split below always has a concrete width to divide.
        switch (widthMode) {
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.AT_MOST:
                widthSize = DensityUtils.getScreenWidth();
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
                break;
            default:
                break;
        }

        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        // The width left after padding and column gaps is divided evenly with integer division:
        // 1080 wide, 16+16 padding, spacing 10 and 3 columns gives (1080-32-20)/3 = 342, and the
        // remainder is dropped.
        int itemWidth = (widthSize - paddingLeft - paddingRight - spacing * (columnCount - 1)) / columnCount;
        // Keeps the configured aspect ratio; with 1:1, a width of 353 gives a height of 353.
        int itemHeight = (int) (((float) this.itemHeight / (float) this.itemWidth) * itemWidth);

        // These are stored before the children are measured because the grid asks the adapter for
        // item views while it measures and lays out, and new cells take their size from these
        // fields.
        imageAdapter.itemWidth = itemWidth;
        imageAdapter.itemHeight = itemHeight;

        /**
         * 根据图片高度，计算自身的高度
         */
        int widthModeFinal = MeasureSpec.AT_MOST;
        int heightModeFinal = MeasureSpec.getMode(heightMeasureSpec);
        // The widget's own height covers one row of cells plus vertical padding, and it keeps the
        // mode the parent gave.
        int heightSizeFinal = itemHeight + paddingTop + paddingBottom;

        heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSizeFinal, heightModeFinal);

        /**
         * 测量子组件宽度和高度
         */
        int childWidthSpec = MeasureSpec.makeMeasureSpec(widthSize - paddingLeft - paddingRight, widthModeFinal);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(itemHeight, widthModeFinal);

        int childCount = getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View view = getChildAt(i);
            view.measure(childWidthSpec, childHeightSpec);
        }

        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The caller's list is kept by reference, not copied, and a null list empties the grid through
     * getCount.
     */
    public void setData(List<? extends ImageModel> data) {
        imageAdapter.images = data;
        imageAdapter.notifyDataSetChanged();
    }

    public void setImageClickListener(OnImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    /**
     * The cell sizes here are written by the outer onMeasure; images stays null until setData is
     * first called.
     */
    private static final class ImageAdapter extends BaseAdapter {

        private Context context;

        List<? extends ImageModel> images;
        int itemWidth;
        int itemHeight;

        public ImageAdapter(Context context) {
            this.context = context;
            this.images = null;
        }

        @Override
        public final int getCount() {
            return images != null ? images.size() : 0;
        }

        @Override
        public final Object getItem(int position) {
            return images != null ? images.get(position) : null;
        }

        @Override
        public final long getItemId(int position) {
            return 0;
        }

        /**
         * Layout params with the current cell size are set only when a new cell is inflated, so a
         * recycled convertView keeps its earlier size. A null model still issues a load request,
         * with a null url.
         */
        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            QuanotoImageView imageView;

            if (null == convertView) {
                convertView = LayoutInflater.from(context).inflate(R.layout.quanoto_image_layout, parent, false);
                imageView = (QuanotoImageView) convertView;

                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(itemWidth, itemHeight);
                imageView.setLayoutParams(layoutParams);
            } else {
                imageView = (QuanotoImageView) convertView;
            }

            ImageModel model = images.get(position);

            // 设置图片url
            String imageUrl = null != model ? model.getQuanotoImageUrl() : null;

            ImageRequest request = new ImageRequest()
                    .setSize(itemWidth, itemHeight);
            request.view = imageView;
            request.url = imageUrl;
            ImageLoader.load(request);

            return convertView;
        }
    }
}
