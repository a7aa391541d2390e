/*
 * Shows one album as a vertical block: an optional promotion badge, the name, an info line of
 * counts, a row of up to goodsNum goods thumbnails and a bottom divider. setRank must be called
 * before setData for the rank prefix to apply. jumpActivityWithDotInfo makes a tap record tracking
 * attributes and open the album page. onInterceptTouchEvent claims every touch, so the whole
 * block, thumbnails included, is one click target.
 */
package com.quanoto.modules.albums.normal;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.albums.AlbumNavigator;
import com.quanoto.modules.albums.normal.model.AlbumListAlbumItem;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.statistics.BaseDotBuilder;

/**
 * 专辑栏目
 */
public class AlbumCoverView extends LinearLayout{
    /**
     * Read once when the class loads; the one-argument setData always uses this stored width.
     */
    private static final int SCREEN_WIDTH = DensityUtils.getScreenWidth();
    // 横向显示4个商品
    private static final int mGoodsNum = 4;

    private TextView mAlbumName;
    private TextView mPromotion;
    private TextView mAlbumInfo;
    private RecyclerView mAlbumGoodsRcv;

    private Context mContext;
    private boolean mIsRank;
    private View mBottomLine;

    public AlbumCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public AlbumCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AlbumCoverView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * 初始化View
     * @param context
     */
    private void initView(Context context){
        // Inflates into this view itself, so the lookups below find the inflated children, and the
        // casts depend on that layout.
        inflate(context, R.layout.e7, this);
        setOrientation(VERTICAL);

        mContext = context;
        mAlbumName = (TextView) findViewById(R.id.a77);
        mPromotion = (TextView) findViewById(R.id.a76);
        mAlbumInfo = (TextView) findViewById(R.id.a78);
        mAlbumGoodsRcv = (RecyclerView) findViewById(R.id.a79);
        mAlbumGoodsRcv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mBottomLine = findViewById(R.id.a7_);
    }

    /**
     * 隐藏底部的线条
     */
    public void hideBottomLine(boolean hide){
        // INVISIBLE keeps the line's space in the layout. setData overwrites this from
        // item.isHideLine whenever the item has goods images, so call this after setData.
        mBottomLine.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Replaces any earlier click listener. On tap it fills the static, shared
     * BaseDotBuilder.jumpAttributeMap before AlbumNavigator.navigate runs; entries are only put
     * here, never removed.
     */
    public void jumpActivityWithDotInfo(final String id, final String btnType, final String nextId, final String zone, final int position, final int location, final String trackID, final int requestCode) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseDotBuilder.jumpAttributeMap.put("nextType", "albumPage");
                BaseDotBuilder.jumpAttributeMap.put("ID", id);
                BaseDotBuilder.jumpAttributeMap.put("nextId", nextId);
                BaseDotBuilder.jumpAttributeMap.put("zone", zone);
                // Zero or negative values are treated as absent and are not written.
                if (position > 0) {
                    BaseDotBuilder.jumpAttributeMap.put("position", String.valueOf(position));
                }
                if (location > 0) {
                    BaseDotBuilder.jumpAttributeMap.put("location", String.valueOf(location));
                }
                if (btnType != null) {
                    // isCoupon1 is stored as isCoupon "1" and isCoupon0 as "0"; any other non-null
                    // btnType goes under status.
                    if ("isCoupon0".equals(btnType) || "isCoupon1".equals(btnType)) {
                        BaseDotBuilder.jumpAttributeMap.put("isCoupon", String.valueOf(btnType.equals("isCoupon1") ? 1 : 0));
                    } else {
                        BaseDotBuilder.jumpAttributeMap.put("status", btnType);
                    }
                }
                if (trackID != null) {
                    BaseDotBuilder.jumpAttributeMap.put("trackid", trackID);
                }
                AlbumNavigator.navigate(mContext, nextId, requestCode, null);
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Always true, so the goods RecyclerView never gets touches. It cannot scroll or take
        // taps, and every tap reaches this view's own click listener.
        return true;
    }

    public void setData(final AlbumListAlbumItem item) {
        setData(item,SCREEN_WIDTH ,mGoodsNum);
    }

    /**
     * A null item leaves all views unchanged. goodsNum divides the width, so it must be above
     * zero.
     */
    public void setData(final AlbumListAlbumItem item, final int rcvWidth, final int goodsNum) {
        if (item != null) {
            if (!StringUtils.isEmpty(item.getPromotion4ListText())) {
                mPromotion.setVisibility(View.VISIBLE);
                mPromotion.setText(item.getPromotion4ListText());
                try {
                    mPromotion.setBackgroundColor(Color.parseColor(item.getPromotion4ListColor()));
                } catch (RuntimeException e) {
                    // An empty, null or malformed colour value keeps the current background.
                }
            } else {
                mPromotion.setVisibility(View.GONE);
            }
            // The prefix string is added only in rank mode and only for albumType 1, joined to the
            // name with " | ".
            if(mIsRank && item.getAlbumType() == 1) {
                mAlbumName.setText(mContext.getString(R.string.fv) + " | " + item.getName());
            } else {
                mAlbumName.setText(item.getName());
            }
            if(item.getIsShowBuyCountInAlbumTitle()){
                mAlbumInfo.setText(mContext.getString(R.string.g0, item.getProductNum(), StringUtils.formatCount(item.getBuyCount())));
            }else {
                mAlbumInfo.setText(mContext.getString(R.string.g2, item.getProductNum(), item.getFavorNum()));
            }

            // With no URLs the row turns INVISIBLE, keeping its space, and the method returns. So
            // no adapter is set and the bottom line is left as it was.
            if (CollectionUtils.isEmpty(item.getGoodsUrlList())) {
                mAlbumGoodsRcv.setVisibility(View.INVISIBLE);
                return;
            } else {
                mAlbumGoodsRcv.setVisibility(View.VISIBLE);
            }

            final int MARGIN = 5;
            final int PADDING = 20;
            // The width left after a PADDING dp allowance and (goodsNum - 1) MARGIN dp gaps is
            // split evenly. For example, at 1080 px wide, 4 goods and 3 px per dp, dpToPx(35) =
            // 105, so (1080 - 105) / 4 = 243 px, with integer division dropping the remainder.
            final int imageSize = (rcvWidth - DensityUtils.dpToPx(PADDING + MARGIN * (goodsNum - 1))) / goodsNum;

            mAlbumGoodsRcv.setAdapter(new RecyclerView.Adapter() {
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    QuanotoImageView goodsImageView = (QuanotoImageView) View.inflate(mContext, R.layout.e6, null);
                    return new GoodsImageHolder(goodsImageView);
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    GoodsImageHolder goodsImageHolder = (GoodsImageHolder) holder;
                    // Each cell is MARGIN dp wider than the square image, and that extra width
                    // forms the gap between thumbnails. For example, 243 + 15 = 258 px wide by 243
                    // px tall.
                    goodsImageHolder.imageView.setLayoutParams(new ViewGroup.LayoutParams(imageSize + DensityUtils.dpToPx(MARGIN), imageSize));
                    ImageLoader.load(new ImageRequest(goodsImageHolder.imageView, item.getGoodsUrlList().get(position)), imageSize, imageSize);
                }

                @Override
                public int getItemCount() {
                    // Caps the row; for example, six URLs with goodsNum 4 show only the first
                    // four.
                    return Math.min(goodsNum, item.getGoodsUrlList().size());
                }

            });
            mBottomLine.setVisibility(item.isHideLine() ? View.INVISIBLE : View.VISIBLE);
        }
    }

    public void setRank(boolean isRank) {
        this.mIsRank = isRank;
    }

    /**
     * Casts the root view, so the cell layout's root must be a QuanotoImageView.
     */
    private final class GoodsImageHolder extends RecyclerView.ViewHolder{

        public QuanotoImageView imageView;

        GoodsImageHolder(View view) {
            super(view);
            imageView = (QuanotoImageView) view;
        }
    }
}
