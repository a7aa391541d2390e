/*
 * A ranking cell: a background image, a title, an optional subtitle, and exactly three ranked
 * rows. The constructor works out one row height from the content width and builds an ItemHolder
 * per row. Each ItemHolder sizes its row and image and sets its rank icon and divider.
 * applyDataModel fills the header and then the three rows in order. A tap routes to the model's
 * base URL.
 */
package com.quanoto.modules.main.csection.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.ColorUtils;
import com.quanoto.modules.main.csection.model.HomeCSectionCellBase;
import com.quanoto.modules.main.csection.model.HomeCSectionRankingItem;
import com.bradelor.shape.ShapeTextView;
import com.taobao.codetrack.sdk.util.ReportUtil;

@ItemBinding(model = HomeCSectionRankingItem.class)
public class CSectionHolderRankingItem extends CSectionHolderCell {
    private QuanotoImageView mIvBg;
    private TextView mTvTitle;
    private View mSubTitleWrapper;
    private ShapeTextView mTvSubTitle;
    /**
     * One holder per ranked row. Index 0 is the top row.
     */
    private ItemHolder[] itemHolder;

    static {
        ReportUtil.addClassCallTime(488094054);
    }

    public CSectionHolderRankingItem(View itemView) {
        super(itemView);

        mIvBg = (QuanotoImageView) itemView.findViewById(R.id.c87);
        mTvTitle = (TextView) itemView.findViewById(R.id.am0);
        mSubTitleWrapper = itemView.findViewById(R.id.c88);
        mTvSubTitle = (ShapeTextView) itemView.findViewById(R.id.c89);

        // The content width minus 75dp, split three ways with integer division. For example, 1000
        // px minus 225 px leaves 775, and 775 / 3 = 258.
        int itemHeight = (CSectionDimens.contentWidth - DensityUtils.dp2px(75f)) / 3;
        itemHolder = new ItemHolder[3];
        // The position argument lets each row decide whether to show its divider. Each row gets
        // its own rank icon drawable.
        itemHolder[0] = new ItemHolder(itemView.findViewById(R.id.c8_), R.drawable.ay5, itemHeight, 0);
        itemHolder[1] = new ItemHolder(itemView.findViewById(R.id.c8a), R.drawable.ay6 , itemHeight, 1);
        itemHolder[2] = new ItemHolder(itemView.findViewById(R.id.c8b), R.drawable.ay7 , itemHeight, 2);
    }

    @Override
    protected void applyDataModel(HomeCSectionCellBase model) {
        super.applyDataModel(model);
        if (model instanceof HomeCSectionRankingItem) {
            HomeCSectionRankingItem item = (HomeCSectionRankingItem) model;
            ImageLoader.load(new ImageRequest().load(item.bgImg)
                    .into(mIvBg), CSectionDimens.imageWidth, CSectionDimens.contentWidth);

            mTvTitle.setText(item.title);
            // A missing or invalid color falls back to white for the title and to the other
            // default for the subtitle.
            mTvTitle.setTextColor(ColorUtils.parseColor(item.titleColor, "#FFFFFF"));

            if(StringUtils.isBlank(item.subTitle)) {
                // INVISIBLE keeps the subtitle's space, so the layout does not shift when there is
                // no subtitle.
                mSubTitleWrapper.setVisibility(View.INVISIBLE);
            }else {
                mSubTitleWrapper.setVisibility(View.VISIBLE);
                mTvSubTitle.setText(item.subTitle);
                mTvSubTitle.setTextColor(ColorUtils.parseColor(item.subTitleColor, "#782EBB"));
            }
            // Always reads three entries, so goodsItemList must hold at least three items. Extra
            // items are ignored.
            for(int i = 0; i < 3; i++) {
                HomeCSectionRankingItem.Item items = item.goodsItemList.get(i);
                ItemHolder holder = itemHolder[i];
                // The image is decoded at the square size that the row computed.
                ImageLoader.load(new ImageRequest().load(items.imgUrl).into(holder.itemImage), holder.itemSize, holder.itemSize);
                holder.mTvTitle.setText(items.title);
            }
        }
    }

    @Override
    protected void onViewClick(Context context, View view, int position, HomeCSectionCellBase model) {
        super.onViewClick(context, view, position, model);
        if (model != null) {
            Router.with(getContext()).url(model.getBaseUrl())
                    .putExtra("com_quanoto_modules_track_skip_action", getSkipAction())
                    .start();
        }
    }

    public static class LayoutId implements BaseViewHolder.LayoutIdProvider {

        static {
            ReportUtil.addClassCallTime(-1521591421);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.y3;
        }
    }

    /**
     * Views and sizes for one ranked row, fixed once when the holder is built.
     */
    static final class ItemHolder {

        private View mViewLine;
        QuanotoImageView itemImage;
        TextView mTvTitle;
        private ImageView rankIcon;
        int itemSize;

        static {
            ReportUtil.addClassCallTime(55976842);
        }

        /**
         * Sets the row to imageHeight tall and full width. The image inside is then made square
         * and slightly smaller than the row.
         */
        public ItemHolder(View itemView, int resId, int imageHeight, int position) {
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.height = imageHeight;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setLayoutParams(params);
            itemImage = (QuanotoImageView) itemView.findViewById(R.id.c7s);
            mTvTitle = (TextView) itemView.findViewById(R.id.c7u);
            mViewLine = itemView.findViewById(R.id.c7v);
            rankIcon = (ImageView) itemView.findViewById(R.id.c7t);
            // The rank icon is set as a background drawable, not as the image source.
            rankIcon.setBackgroundResource(resId);

            // For example, a row of 258 px with 10dp equal to 30 px gives a 228 px square image.
            itemSize = imageHeight - DensityUtils.dp2px(10f);
            ViewGroup.LayoutParams imgParams = itemImage.getLayoutParams();
            imgParams.height = itemSize;
            imgParams.width = itemSize;
            itemImage.setLayoutParams(imgParams);

            // The last item has no divider line below it
            if(position == 2) {
                mViewLine.setVisibility(View.GONE);
            }else {
                mViewLine.setVisibility(View.VISIBLE);
            }
        }
    }
}
