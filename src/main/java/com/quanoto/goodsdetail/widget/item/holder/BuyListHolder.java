/*
 * Binds one buy-list entry to a row showing a title, up to four goods thumbnails, the author's
 * avatar and nickname, and a goods count. The constructor looks up all child views once, and
 * bindVM fills them for each item. bindVM also stores the adapter context, which the click handler
 * later uses to send a Message carrying the bound entry. bindExposureTrack reports one exposure
 * item per row, and _InnerType supplies the row's layout resource.
 */
package com.quanoto.goodsdetail.widget.item.holder;

import android.os.Message;
import androidx.annotation.Keep;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DensityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.goodsdetail.GoodsDetailResources.DrawableRes;
import com.quanoto.goodsdetail.GoodsDetailResources.IdRes;
import com.quanoto.goodsdetail.GoodsDetailResources.LayoutRes;
import com.quanoto.goodsdetail.model.GoodsDetailBuyListModel;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.image.ImageRequestBuilder;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.bradelor.shape.ShapeTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The annotation names Article4BuyListVo as the model type this holder binds.
 */
@ItemBinding(model = GoodsDetailBuyListModel.Article4BuyListVo.class)
public class BuyListHolder extends BaseViewHolder<GoodsDetailBuyListModel.Article4BuyListVo> {
    private QuanotoImageView mIcon;
    private QuanotoImageView mImage1;
    private QuanotoImageView mImage2;
    private QuanotoImageView mImage3;
    private QuanotoImageView mImage4;
    private ShapeTextView mGoodsNum;
    private TextView mNick;
    private TextView mTitleTv;
    private LinearLayout mImageContainer;

    /**
     * Captured in bindVM and read only by onItemClick. It is assigned in the same bind that
     * installs the click listener, so any click through that listener finds it set.
     */
    private AdapterContext mAdapter;

    public BuyListHolder(View itemView) {
        super(itemView);

        mTitleTv = (TextView) itemView.findViewById(IdRes.title);
        mImageContainer = (LinearLayout) itemView.findViewById(IdRes.image_container);
        mImage1 = (QuanotoImageView) itemView.findViewById(IdRes.image1);
        mImage2 = (QuanotoImageView) itemView.findViewById(IdRes.image2);
        mImage3 = (QuanotoImageView) itemView.findViewById(IdRes.image3);
        mImage4 = (QuanotoImageView) itemView.findViewById(IdRes.image4);
        mIcon = (QuanotoImageView) itemView.findViewById(IdRes.user_icon);
        mNick = (TextView) itemView.findViewById(IdRes.user_nick);
        mGoodsNum = (ShapeTextView) itemView.findViewById(IdRes.goods_num);
    }

    @Override
    public void bindVM(final GoodsDetailBuyListModel.Article4BuyListVo item, int position, AdapterContext adapter) {
        // A null item skips the whole bind, so every view keeps whatever an earlier bind set,
        // including the click listener.
        if (item != null) {
            itemView.setOnClickListener(view -> onItemClick(item, view));
            mAdapter = adapter;
            mTitleTv.setText(item.title);

            List<String> imgs = item.goodsImgUrls;
            // A null list counts as zero urls. Slot n is visible when there are at least n urls,
            // and INVISIBLE otherwise, so it keeps its space and the row width does not change.
            // For example, 2 urls show slots 1 and 2 and hide slots 3 and 4. Urls past the fourth
            // are ignored.
            int shown = imgs == null ? 0 : imgs.size();
            mImage1.setVisibility(shown >= 1 ? View.VISIBLE : View.INVISIBLE);
            mImage2.setVisibility(shown >= 2 ? View.VISIBLE : View.INVISIBLE);
            mImage3.setVisibility(shown >= 3 ? View.VISIBLE : View.INVISIBLE);
            mImage4.setVisibility(shown >= 4 ? View.VISIBLE : View.INVISIBLE);
            // Each visible slot loads the url at its own index with 4dp rounded corners, requested
            // at 60x60dp converted to pixels. Hidden slots are not reloaded; they stay INVISIBLE
            // with their old image.
            if(CollectionUtils.isNotEmpty(imgs)) {
                int count = imgs.size();
                if (count > 0) {
                    ImageLoader.loadWithSize(new ImageRequestBuilder().url(imgs.get(0)).into(mImage1).cornerRadius(DensityUtils.dpToPx(4)), DensityUtils.dpToPxFloat(60), DensityUtils.dpToPxFloat(60));
                }

                if (count >= 2) {
                    ImageLoader.loadWithSize(new ImageRequestBuilder().url(imgs.get(1)).into(mImage2).cornerRadius(DensityUtils.dpToPx(4)), DensityUtils.dpToPxFloat(60), DensityUtils.dpToPxFloat(60));
                }

                if (count >= 3) {
                    ImageLoader.loadWithSize(new ImageRequestBuilder().url(imgs.get(2)).into(mImage3).cornerRadius(DensityUtils.dpToPx(4)), DensityUtils.dpToPxFloat(60), DensityUtils.dpToPxFloat(60));
                }

                if (count >= 4) {
                    ImageLoader.loadWithSize(new ImageRequestBuilder().url(imgs.get(3)).into(mImage4).cornerRadius(DensityUtils.dpToPx(4)), DensityUtils.dpToPxFloat(60), DensityUtils.dpToPxFloat(60));
                }
            }


            // Without user info the avatar is hidden and the nickname is cleared, so nothing from
            // an earlier bind stays visible.
            if (item.userInfoSimple != null) {
                mIcon.setVisibility(View.VISIBLE);
                // The avatar is circle-cropped and requested at 16x16dp. The same default head
                // drawable serves as placeholder, error and default image, so a missing or failing
                // photo url still shows it.
                ImageLoader.loadWithSize(new ImageRequestBuilder(mIcon, item.userInfoSimple.getProfilePhoto()).circleCrop(true).placeholder(DrawableRes.seed_user_header).error(DrawableRes.seed_user_header).setDefaultImage(DrawableRes.seed_user_header), DensityUtils.dpToPxFloat(16), DensityUtils.dpToPxFloat(16));
                mNick.setText(item.userInfoSimple.getNickName());
            } else {
                mIcon.setVisibility(View.INVISIBLE);
                mNick.setText("");
            }

            // String concatenation appends the count to a fixed label.
            mGoodsNum.setText("商品 " + item.goodsNum);
        }
    }

    /**
     * Fills the track it is given and returns that same track. It sets the action type, then
     * replaces the track's content with a single ExposureItem holding the one-based position
     * (index 0 reports "1"), a fixed zone label and the entry's scmInfo.
     */
    @Override
    public ExposureTrack bindExposureTrack(GoodsDetailBuyListModel.Article4BuyListVo buyListVo, int position, ExposureTrack track) {
        track.setActionType("清单曝光");
        List<ExposureItem> items = new ArrayList<>();
        ExposureItem item = new ExposureItem();
        item.position = String.valueOf(position + 1);
        item.Zone = "已入选清单";
        item.scm = buyListVo.scmInfo;
        items.add(item);


        track.setExContent(items);

        return track;
    }

    /**
     * Message.obtain takes a pooled Message. Setting what to IdRes.item tags the click kind, and
     * obj carries the clicked entry. sendMessage delivers it through the adapter context that
     * bindVM stored.
     */
    final void onItemClick(GoodsDetailBuyListModel.Article4BuyListVo course, View view) {
        Message msg = Message.obtain();
        msg.what = IdRes.item;
        msg.obj = course;
        sendMessage(mAdapter, msg);
    }

    @Keep
    public static final class _InnerType implements BaseViewHolder.LayoutIdProvider {
        @Override
        public final int get() {
            return LayoutRes.goodsdetail_buy_list_item;
        }
    }
}
