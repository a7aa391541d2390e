/*
 * Renders one refund log entry: the operator with a type icon, the formatted log time, an optional
 * title, one row per note and two image galleries. init inflates item_refundlog into this vertical
 * layout and caches its child views once, so setData can be called again on a reused view. setData
 * clears the note rows first and sets each section's visibility from the entry, so rows and
 * sections from an earlier entry do not carry over. Images are split so the second gallery holds
 * only the sixth image onward.
 */
package com.quanoto.aftersale.widgit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.aftersale.model.RefundLog;
import com.quanoto.spring.model.refund.RefundLogItem;
import com.quanoto.modules.brick.image.ImageGallery;

import app.util.StringHelper;
import res.ResourceUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class RefundLogView extends LinearLayout {

    /**
     * Kept for inflating note rows and loading drawables in setData.
     */
    private Context mContext;
    private TextView mOperateView;
    private TextView mDateView;
    //展示前5张图片
    private ImageGallery mImageGallery;
    //展示剩余图片(6及以后的图片)
    private ImageGallery mImageGalleryMore;
    private TextView mRefundTitle;

    /**
     * Holds one inflated row per note; emptied at the start of each setData call.
     */
    private LinearLayout mContainer;

    public RefundLogView(Context context) {
        super(context);
        init(context);
    }

    public RefundLogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RefundLogView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Inflates with this as the parent and attaches, so the layout's views become children of
        // this LinearLayout and can be found through view.
        View view = LayoutInflater.from(context).inflate(R.layout.item_refundlog, this);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(ResourceUtils.getColor(getContext(), R.color.tv));
        mOperateView = (TextView) view.findViewById(R.id.refundlog_operator);
        mDateView = (TextView) view.findViewById(R.id.refundlog_date);
        mImageGallery = (ImageGallery) view.findViewById(R.id.image_gallery);
        mImageGalleryMore = (ImageGallery) view.findViewById(R.id.image_gallery_more);
        mRefundTitle = (TextView) view.findViewById(R.id.refundlog_title);
        mContainer = (LinearLayout) view.findViewById(R.id.refundlog_content_container);
    }

    public void setData(RefundLog refundlog) {
        // Cleared before the null check, so a null entry leaves no note rows while the other views
        // keep their previous content.
        mContainer.removeAllViews();
        if (refundlog != null) {
            mOperateView.setText(refundlog.getOperator());
            List<RefundLogItem> list = refundlog.getNotes();
            if (list != null && list.size() > 0) {
                mContainer.setVisibility(View.VISIBLE);
                LayoutInflater inflater = LayoutInflater.from(mContext);
                for (int i = 0; i < list.size(); i++) {
                    RefundLogItem item = list.get(i);
                    // Inflated without a parent; the row is attached by addView at the end of the
                    // loop.
                    View view = inflater.inflate(R.layout.item_refundlog_detail, null);
                    TextView key = (TextView) view.findViewById(R.id.refunglog_content_key);
                    TextView value = (TextView) view.findViewById(R.id.refunglog_content_value);
                    key.setText(item.getHeader());
                    value.setText(item.getContent());
                    mContainer.addView(view);
                }
            } else {
                mContainer.setVisibility(View.GONE);
            }
            mOperateView.setText(refundlog.getOperator());
            Drawable drawable = null;
            // Types 0 to 3 each pick an icon. Any other type sets none, so the operator text shows
            // no icon.
            switch (refundlog.getType()) {
                case 0:
                    drawable = ResourceUtils.getDrawable(mContext, R.drawable.os);
                    break;
                case 1:
                    drawable = ResourceUtils.getDrawable(mContext, R.drawable.ok);
                    break;
                case 2:
                    drawable = ResourceUtils.getDrawable(mContext, R.drawable.ou);
                    break;
                case 3:
                    drawable =ResourceUtils.getDrawable(mContext, R.drawable.ol);
                    break;
                default:
                    break;
            }

            if (drawable != null) {
                // setCompoundDrawables draws with the drawable's own bounds, so they are set
                // first; without them the icon would have zero size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mOperateView.setCompoundDrawables(drawable, null, null, null);
            } else {
                // Clears any icon left from a previous entry on a reused view.
                mOperateView.setCompoundDrawables(null, null, null, null);
            }
            // Formats the epoch-millisecond log time in the device's default time zone; the fixed
            // locale keeps the output independent of the device language, e.g. 0 in a UTC zone
            // gives 1970-01-01 00:00:00.
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(refundlog.getLogTime());
            mDateView.setText(format.format(calendar.getTime()));

            if (StringHelper.isNotEmpty(refundlog.getTitle())) {
                mRefundTitle.setText(refundlog.getTitle());
                mRefundTitle.setVisibility(View.VISIBLE);
            } else {
                // This hides the title. The branch above shows it again.
                mRefundTitle.setVisibility(View.GONE);
            }

            List<String> mediaList = refundlog.getImages();
            // The main gallery is given the whole list; how many of them it shows is left to that
            // gallery.
            if (mediaList != null && mediaList.size() > 0) {
                mImageGallery.setUrlList(mediaList);
                mImageGallery.setDisplayDeleteBtn(false);
                mImageGallery.setDefaultImageRes(-1);
                mImageGallery.setVisibility(View.VISIBLE);
                // Example: 8 images give subList(5, 8), the sixth to eighth images, to the second
                // gallery; with exactly 5 images the second gallery is hidden.
                if (mediaList.size() > 5) {
                    mImageGalleryMore.setVisibility(View.VISIBLE);
                    // subList returns a view backed by mediaList rather than a separate copy.
                    List<String> mediaMoreList = mediaList.subList(5, mediaList.size());
                    mImageGalleryMore.setUrlList(mediaMoreList);
                    mImageGalleryMore.setDisplayDeleteBtn(false);
                    mImageGalleryMore.setDefaultImageRes(-1);
                } else {
                    mImageGalleryMore.setVisibility(View.GONE);
                }
            } else {
                mImageGallery.setVisibility(View.GONE);
                mImageGalleryMore.setVisibility(View.GONE);
            }
        }
    }
}
