/*
 * Renders one refund history entry: the operator with a type icon, a formatted time, an optional
 * title, a list of header and content notes, and up to two image galleries. init caches the
 * inflated children, and setData fills them and may run repeatedly on the same view. A null log
 * clears only the notes container; every other child keeps what an earlier call set.
 */
package com.quanoto.modules.aftersale.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.aftersale.model.RefundLog;
import com.quanoto.spring.model.refund.RefundLogItem;
import com.quanoto.modules.brick.image.ImageGallery;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class RefundLogView extends LinearLayout {
    /**
     * Log type values matched in setData's switch, each selecting one operator icon.
     */
    private static final int SYSTEM = 0;
    private static final int QUANOTO = 1;
    private static final int USER = 2;
    private static final int POP = 3;

    private TextView mOperateView;
    private TextView mDateView;
    private ImageGallery mImageGallery;
    private ImageGallery mImageGalleryMore;

    private Context mContext;
    private LinearLayout mContainer;
    private TextView mRefundTitle;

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

    /**
     * Inflates into this view as root, then forces vertical orientation and sets the background
     * colour before the children are looked up.
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.ac2, this);

        setOrientation(VERTICAL);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.pl));

        mOperateView = (TextView) view.findViewById(R.id.d8z);
        mDateView = (TextView) view.findViewById(R.id.d90);
        mImageGallery = (ImageGallery) view.findViewById(R.id.d93);
        mImageGalleryMore = (ImageGallery) view.findViewById(R.id.d94);
        mRefundTitle = (TextView) view.findViewById(R.id.d91);
        mContainer = (LinearLayout) view.findViewById(R.id.d92);
    }

    public void setData(RefundLog log) {
        // Cleared before the null check, so even a null log drops the previous notes.
        mContainer.removeAllViews();
        if (log != null) {
            mOperateView.setText(log.getOperator());
            List<RefundLogItem> items = log.getNotes();
            if (items != null && items.size() > 0) {
                mContainer.setVisibility(VISIBLE);
                LayoutInflater inflater = LayoutInflater.from(mContext);
                // One row per note is inflated without a parent and then added in list order. A
                // null or empty note list hides the whole container instead.
                for (int i = 0; i < items.size(); ++i) {
                    RefundLogItem item = items.get(i);
                    View logItem = inflater.inflate(R.layout.ac1, null);
                    TextView header = (TextView) logItem.findViewById(R.id.d8x);
                    TextView content = (TextView) logItem.findViewById(R.id.d8y);
                    header.setText(item.getHeader());
                    content.setText(item.getContent());
                    mContainer.addView(logItem);
                }
            } else {
                mContainer.setVisibility(GONE);
            }

            mOperateView.setText(log.getOperator());
            Drawable drawable = null;
            // Any other type leaves drawable null, and the icon is cleared.
            switch (log.getType()) {
                case SYSTEM:
                    drawable = ContextCompat.getDrawable(mContext, R.drawable.ae8);
                    break;
                case QUANOTO:
                    drawable = ContextCompat.getDrawable(mContext, R.drawable.ads);
                    break;
                case USER:
                    drawable = ContextCompat.getDrawable(mContext, R.drawable.ae9);
                    break;
                case POP:
                    drawable = ContextCompat.getDrawable(mContext, R.drawable.adw);
                    break;
            }
            if (drawable != null) {
                // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set
                // to its minimum size first. The else branch clears an icon left by a previous
                // bind.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mOperateView.setCompoundDrawables(drawable, null, null, null);
            } else {
                mOperateView.setCompoundDrawables(null, null, null, null);
            }
            // The log time is epoch milliseconds, shown in the default time zone as year-month-day
            // then 24-hour time to the second. Locale.ENGLISH keeps the digits and separators
            // fixed.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            Calendar time = Calendar.getInstance();
            time.setTimeInMillis(log.getLogTime());
            mDateView.setText(format.format(time.getTime()));
            // The title is shown only when it is non-empty and hidden otherwise, so a rebind does
            // not keep an old title visible.
            if (StringUtils.isNotEmpty(log.getTitle())) {
                mRefundTitle.setText(log.getTitle());
                mRefundTitle.setVisibility(VISIBLE);
            } else {
                mRefundTitle.setVisibility(GONE);
            }

            List<String> images = log.getImages();
            // The first gallery always gets the whole list. With more than five images, the second
            // gallery also gets those from index 5 onward, so seven images give it indices 5 and 6
            // while the first still holds all seven. Both galleries hide delete buttons and get
            // the same default image setting.
            if (images != null && images.size() > 0) {
                mImageGallery.setUrlList(images);
                mImageGallery.setDisplayDeleteBtn(false);
                mImageGallery.setDefaultImageRes(-1);
                mImageGallery.setVisibility(VISIBLE);
                if (images.size() > 5) {
                    mImageGalleryMore.setVisibility(VISIBLE);
                    List<String> subImages = images.subList(5, images.size());
                    mImageGalleryMore.setUrlList(subImages);
                    mImageGalleryMore.setDisplayDeleteBtn(false);
                    mImageGalleryMore.setDefaultImageRes(-1);
                } else {
                    mImageGalleryMore.setVisibility(GONE);
                }
            } else {
                // With no images, both galleries are hidden, even if an earlier bind showed them.
                mImageGallery.setVisibility(GONE);
                mImageGalleryMore.setVisibility(GONE);
            }
        }
    }
}
