/*
 * Shows one album card on the home feed: a title, an optional promotion badge, an info line, a
 * three-column grid of goods images and a separator. The caller sets the display position, list
 * position and event id, then calls setData, which stores the album and refreshes the texts, a new
 * grid adapter and the separator. A tap on the card or on any grid cell goes through onClick.
 * onClick puts tracking attributes into the shared jump map and then opens the album page.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.image.ImageItem;
import com.quanoto.base.util.ColorUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.albums.AlbumNavigator;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.model.spring.HomeAlbum;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.bradelor.scroll.ShowContentGridView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页专辑Card
 */
public class HomeAlbumWidget extends LinearLayout implements OnClickListener {
    private View mSeparateLine;
    private TextView mTitle;
    private TextView mPromotion;
    private TextView mInfo;
    private ShowContentGridView mGridView;
    private HomeAlbum mAlbum;
    /**
     * Read by displaySeparateLine during setData, so it must be set before setData to take effect;
     * the value 1 selects the thick separator.
     */
    private int mDisplayPosition;
    /**
     * Zero-based list position; onClick reports it plus one as the location.
     */
    private int mPosition;
    private String mEventOpt;

    /**
     * Grid adapter over the album's image list. Every cell is a fixed square sized from the screen
     * width.
     */
    private static final class AlbumGoodsAdapter extends BaseAdapter {
        private Context mContext;
        private List<? extends ImageItem> mImageList;
        private int mImageHeight;
        private int mImageWidth;

        public AlbumGoodsAdapter(Context context, List<? extends ImageItem> imageList) {
            mContext = context;
            mImageList = imageList;
            // Three 10dp gaps are taken off before dividing. On a 1080px screen at density 3 that
            // is (1080 - 90) / 3 = 330px per side.
            mImageWidth = (DensityUtils.getScreenWidth() - 3 * DensityUtils.dpToPx(10)) / 3;
            mImageHeight = mImageWidth;
        }

        @Override
        public final int getCount() {
            // A null list gives an empty grid instead of failing.
            return mImageList != null ? mImageList.size() : 0;
        }

        @Override
        public final Object getItem(int position) {
            return mImageList != null ? mImageList.get(position) : null;
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, final View convertView, ViewGroup parent) {
            View view;
            if (null == convertView) {
                // Only newly inflated cells get the square layout params; recycled cells already
                // carry them from when they were inflated.
                view = LayoutInflater.from(mContext).inflate(R.layout.a3g, parent, false);
                view.setLayoutParams(new AbsListView.LayoutParams(mImageWidth, mImageHeight));
            } else {
                view = convertView;
            }
            final QuanotoImageView imageView = (QuanotoImageView) view;
            final ImageItem image = mImageList.get(position);
            if (image != null) {
                // The request carries the cell size, so the loader gets the exact square the cell
                // shows.
                ImageRequest request = new ImageRequest().setImageSize(mImageWidth, mImageHeight);
                request.mQuanotoImageView = imageView;
                request.mImgUrl = image.getQuanotoImageUrl();
                ImageLoader.load(request);
            }
            return view;
        }
    }

    public HomeAlbumWidget(Context context) {
        this(context, null);
    }

    public HomeAlbumWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeAlbumWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void displaySeparateLine(HomeAlbum album) {
        LayoutParams layoutParams = (LayoutParams) mSeparateLine.getLayoutParams();
        // Does nothing without layout params or an album. Both branches make the line visible.
        if (layoutParams != null && album != null) {
            int style = album.getStyleType();
            // Display position 1 gets a 10dp full-width bar. Every other case gets a 1px line
            // inset 10dp on each side.
            if (1 == mDisplayPosition && 3 != style) {// style=3与其他布局不同，不需要显示10dp的灰色横线，以1dp的细线体现
                mSeparateLine.setVisibility(View.VISIBLE);
                layoutParams.height = DensityUtils.dpToPx(10);
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = 0;
                mSeparateLine.setLayoutParams(layoutParams);
                mSeparateLine.setBackgroundResource(R.color.k5);
            } else {
                mSeparateLine.setVisibility(View.VISIBLE);
                layoutParams.height = 1;
                layoutParams.leftMargin = DensityUtils.dpToPx(10);
                layoutParams.rightMargin = DensityUtils.dpToPx(10);
                mSeparateLine.setLayoutParams(layoutParams);
                mSeparateLine.setBackgroundResource(R.color.nj);
            }
        }
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        LayoutInflater.from(context).inflate(R.layout.ao7, this, true);
        mSeparateLine = findViewById(R.id.e8n);
        mTitle = (TextView) findViewById(R.id.e8k);
        mPromotion = (TextView) findViewById(R.id.e8j);
        mInfo = (TextView) findViewById(R.id.e8l);
        mGridView = (ShowContentGridView) findViewById(R.id.e8m);

        // The card and each grid cell go to the same onClick, so tapping a goods image opens the
        // album rather than that item.
        setOnClickListener(this);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Passes the tapped cell, which is non-null, so onClick's guard lets it through.
                HomeAlbumWidget.this.onClick(view);
            }
        });
    }

    private void updateView() {
        if (mAlbum != null) {
            if (!StringUtils.isEmpty(mAlbum.getPromotion4ListText())) {
                mPromotion.setVisibility(View.VISIBLE);
                mPromotion.setText(mAlbum.getPromotion4ListText());
                // White is passed to parseColor as the default colour.
                mPromotion.setBackgroundColor(ColorUtils.parseColor(mAlbum.getPromotion4ListColor(), Color.WHITE));
            } else {
                mPromotion.setVisibility(View.GONE);
            }
            // Album type 1 puts a string resource and a " | " separator before the title.
            if (mAlbum.getAlbumType() == 1) {
                mTitle.setText(getContext().getString(R.string.fv) + " | " + mAlbum.getTitle());
            } else {
                mTitle.setText(mAlbum.getTitle());
            }
            // Show type 2 lists the goods count and the formatted buyer count; any other type
            // lists the goods and follower counts.
            if (2 == mAlbum.getAlbumInfoShowType()) {
                mInfo.setText(getResources().getString(R.string.g1, mAlbum.getGoodsNum(),
                        StringUtils.formatCount(mAlbum.getBuyerNum())));
            } else {
                mInfo.setText(getResources().getString(R.string.g2, mAlbum.getGoodsNum(), mAlbum.getFollowNum()));
            }
            // A new adapter on each setData makes the grid redraw from the new album's list.
            AlbumGoodsAdapter albumGoodsAdapter = new AlbumGoodsAdapter(getContext(), mAlbum.getAlbumGoodsList());
            mGridView.setAdapter(albumGoodsAdapter);

            // Runs last and reads mDisplayPosition, which setDisplayPosition must have set
            // beforehand.
            displaySeparateLine(mAlbum);
        }
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            // Fills the shared static jump map before navigating, so the attributes are in place
            // when the album page opens. The location is one-based, so position 0 is reported as
            // "1".
            Map map = new HashMap<>();
            map.put("Structure", "albumRecArea");
            map.put("zone", "C");
            map.put("location", String.valueOf(mPosition + 1));
            map.put("position", "1");
            map.put("nextType", "albumPage");
            map.put("nextId", mAlbum.getAlbumId());
            map.put("trackid", mAlbum.getRecReason());
            map.put("ID", mEventOpt);
            BaseDotBuilder.jumpAttributeMap.putAll(map);
            AlbumNavigator.navigate(getContext(), String.valueOf(mAlbum.getAlbumId()), mAlbum.getAlbumType(), null);
        }
    }

    public void setData(HomeAlbum album) {
        mAlbum = album;
        updateView();
    }

    public void setDisplayPosition(int displayPosition) {
        mDisplayPosition = displayPosition;
    }

    public void setDisplaySeparateLine(boolean visibility) {
        // Only changes visibility. displaySeparateLine makes the line VISIBLE again on the next
        // setData, so a hidden line needs this call after setData.
        mSeparateLine.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public void setEventOpt(String eventOpt) {
        mEventOpt = eventOpt;
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }
}
