/*
 * Shows a horizontally scrolling strip of discount goods inside one list cell, always ending with
 * a look-more cell. The outer holder builds, once, a type registry of its two inner holders, a
 * multi-type adapter and a horizontal RecyclerView with SpaceItemDecoration; bindVM then hands the
 * adapter a fresh item list on every bind. MyHolder1 draws one goods entry and wires two click
 * paths, opening the product page or adding to the cart, each with its own tracking.
 * MyHolderLookMore binds nothing and only reports exposure. Each holder's layout comes from a
 * LayoutIdProvider class nested beside it.
 */
package com.quanoto.modules.personalcenter.viewholder.mycoupon;

import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.personalcenter.PersonalCenterConfigMgr;
import com.quanoto.modules.personalcenter.model.PersonalCenterMyCouponModel;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.ut.UTClickAction;
import com.bradelor.shape.ShapeTextView;

import com.quanoto.modules.track.TrackUtils;
import com.quanoto.modules.track.exposure.ExposureTracker;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry;
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.image.ImageLoader;
import goods.GoodsService;
import lib.shared.module.personal.util.PriceFormatter;
import com.quanoto.core.center.router.RouterBuilder;
import com.quanoto.core.center.router.Router;
import account.ServiceRegistry;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

@ItemBinding(model = PersonalCenterMyCouponModel.class)
public class PCMyCouponHolder extends BaseViewHolder<PersonalCenterMyCouponModel> {
    public RecyclerView mRecyclerView;
    /**
     * Created once per outer holder and reused across binds; only the items passed to it change.
     */
    private MultiTypeAdapter mRvAdapter;
    public PCMyCouponHolder(View itemView) {
        super(itemView);
        // Both inner types are registered so the strip can hold Item entries and the trailing
        // ItemLookMore entry.
        HolderTypeRegistry registry = new HolderTypeRegistry();
        registry.register(MyHolder1.class);
        registry.register(MyHolderLookMore.class);
        mRvAdapter = new MultiTypeAdapter(registry);
        mRecyclerView = (RecyclerView) itemView.findViewById(R.id.title_bottom_line);
        LinearLayoutManager manager= new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);
        // Arguments are in dp: 6 between cells, 12 before the first and 12 after the last.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(6,12,12));
        mRecyclerView.setAdapter(mRvAdapter);
    }

    @Override
    public void bindVM(PersonalCenterMyCouponModel viewModel, int position, AdapterContext adapter) {
        // Raw list because it mixes Item and ItemLookMore objects.
        List items = new ArrayList<>();
        List<PersonalCenterMyCouponModel.Item> dataList = viewModel.items;
        // Null or empty data still yields a strip holding only the look-more cell.
        if(CollectionUtils.isNotEmpty(dataList)) {
            items.addAll(dataList);
        }
        items.add(new PersonalCenterMyCouponModel.ItemLookMore());
        mRvAdapter.setItems(items);
        // Exposure tracking on the strip is attached only when the adapter's item listener is a
        // Fragment; otherwise nothing binds it here.
        if(adapter.getItemListener() instanceof Fragment){
            ExposureTracker.bindRecyclerView((Fragment) adapter.getItemListener(),mRecyclerView);
        }
    }

    @ItemBinding(model = PersonalCenterMyCouponModel.Item.class)
    public static class MyHolder1 extends BaseViewHolder<PersonalCenterMyCouponModel.Item> {
        public QuanotoImageView mIvProductImg;
        public TextView mTvTitle;
        public TextView mTvPrice;
        public ImageView mIvAddcart;
        private String mScmInfo;
        private int productWidth;
        public ShapeTextView mTvPromotion;
        public MyHolder1(View itemView) {
            super(itemView);
            mIvProductImg = (QuanotoImageView) itemView.findViewById(R.id.middle_tag2);
            mTvTitle = (TextView) itemView.findViewById(R.id.dr1);
            mTvPrice = (TextView) itemView.findViewById(R.id.deposit_layout);
            mIvAddcart = (ImageView) itemView.findViewById(R.id.lv_certificated_list);
            mTvPromotion = (ShapeTextView) itemView.findViewById(R.id.deposit_related_button);
            // 99dp side length, used as the decode size for the product image on both axes.
            productWidth=DensityUtils.dp2px(99f);
            mScmInfo = PersonalCenterConfigMgr.getScmInfo();
        }

        @Override
        public ExposureTrack bindExposureTrack(PersonalCenterMyCouponModel.Item item, int position,ExposureTrack parentTrack) {
            // A null item falls back to the base class track.
            if(item==null){
                return super.bindExposureTrack(item, position, parentTrack);
            }
            ExposureTrack track = new ExposureTrack();
            track.setAction("exposure");
            track.setActionType("曝光");
            track.setType("personalPage");
            List<ExposureItem> list=new ArrayList<>();
            ExposureItem item1 = new ExposureItem();
            // Positions are reported 1-based, so adapter position 0 becomes "1".
            item1.position= String.valueOf(position+1);
            item1.Zone="优惠动态";
            item1.scm=item.scm;
            list.add(item1);
            track.setExContent(list);
            return track;
        }

        @Override
        public void bindVM(PersonalCenterMyCouponModel.Item viewModel, final int position, final AdapterContext adapter) {
            if(viewModel==null){
                return;
            }
            // Exposure is reported on every bind with the 1-based position and the item's utScm.
            TrackUtils.exposeTrack(itemView,"discount-dynamic",String.valueOf(position+1),viewModel.utScm);
            ImageRequest brandLogoRequest = new ImageRequest();
            brandLogoRequest.setUrl(viewModel.imageUrl);
            brandLogoRequest.into(mIvProductImg);
            ImageLoader.loadSized(brandLogoRequest, productWidth, productWidth);
            // Empty tags fall back to fixed default texts, here for the recommendation label and
            // below for the title.
            if (StringUtils.isEmpty(viewModel.recTag)) {
                mTvPromotion.setText("为你推荐");
            } else {
                mTvPromotion.setText(viewModel.recTag);
            }
            if(StringUtils.isEmpty(viewModel.promotionTag)){
                mTvTitle.setText("活动中");
            }else{
                mTvTitle.setText(viewModel.promotionTag);
            }
            String s = viewModel.stringPrice;
            // The raw stringPrice goes to PriceFormatter with two integer arguments and the
            // currency sign; no parsing happens in this holder.
            mTvPrice.setText(PriceFormatter.format(10, 14, "¥", s));
            // Row click reports action 1 and opens the product page with goods_id and a
            // skip-action extra carrying the same position, scm and block. It then records a UT
            // click. The position used is the one captured when this bind ran.
            itemView.setOnClickListener(v -> {
                sendAction(adapter, position, 1);
                RouterBuilder request = Router.with(mItemView.getContext()).page("productPage");
                request.putExtra("goods_id", viewModel.goodsId + "");
                request.putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                        .buildPosition(String.valueOf(position+1))
                        .buildScm(viewModel.scm)
                        .buildUTBlock("discount-dynamic")
                        .buildUTScm(viewModel.utScm)
                        .builderUTPosition(String.valueOf(position+1))
                        .buildZone("优惠动态")
                        .commit());
                request.start();

                TrackUtils.track(
                        mItemView.getContext(),
                        new UTClickAction()
                                .startBuild()
                                .buildUTBlock("discount-dynamic")
                                .buildUTScm(viewModel.utScm)
                                .builderUTPosition(String.valueOf(position+1))
                                .commit());
            });
            // The cart button reports action 2 and a click track, then asks GoodsService to add
            // the goods id with no spec; it does not open the product page.
            mIvAddcart.setOnClickListener(v -> {
                sendAction(adapter, position, 2);
                TrackUtils.track(
                        mItemView.getContext(),
                        new ClickAction()
                                .startBuild()
                                .buildActionType("加入购物车")
                                .buildZone("优惠动态")
                                .buildPosition(String.valueOf(position+1))
                                .buildScm(viewModel.scm)
                                .commit());
                // The goods id is sent as a string, together with a skip action carrying just that
                // id.
                ServiceRegistry.getService(GoodsService.class).addSkuToCartWithSpec(mItemView.getContext(), viewModel.goodsId + "", null, 1, false, 20, null, new SkipAction().startBuild().buildID(viewModel.goodsId + "").commit());
            });
        }

        /**
         * Supplies the layout for each goods cell.
         */
        public static class _InnerLayout implements BaseViewHolder.LayoutIdProvider {

            @Override
            public int get() {
                return R.layout.goods_v380_label_item;
            }
        }
    }

    /**
     * First item gets the start padding, the last one the end padding, the others the spacing on their right.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Pixel values converted in the constructor from the dp arguments.
         */
        public int spacing;
        public int startPadding;
        public int endPadding;

        public SpaceItemDecoration(int spacing, int startPadding, int endPadding) {
            this.spacing = DensityUtils.dp2pxInt(spacing);
            this.startPadding = DensityUtils.dp2pxInt(startPadding);
            this.endPadding = DensityUtils.dp2px(endPadding);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Example with 3 goods plus look-more (4 cells): cell 0 gets 12dp left and 6dp right,
            // cells 1 and 2 get 6dp right, and cell 3 gets 12dp right.
            int lastPosition = state.getItemCount() - 1;
            int position = parent.getChildLayoutPosition(view);
            // Views without a layout position, such as one being removed, keep zero offsets.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // A lone cell is both first and last, so it gets the start padding on the left and the
            // end padding on the right.
            if (position == 0) {
                outRect.left = startPadding;
                outRect.right = position == lastPosition ? endPadding : spacing;
            } else if (position == lastPosition) {
                outRect.left = 0;
                outRect.right = endPadding;
            } else {
                outRect.left = 0;
                outRect.right = spacing;
            }

        }
    }

    @ItemBinding(model = PersonalCenterMyCouponModel.ItemLookMore.class)
    public static class MyHolderLookMore extends BaseViewHolder<PersonalCenterMyCouponModel.ItemLookMore> {
        public MyHolderLookMore(View itemView) {
            super(itemView);
        }

        /**
         * Empty: the look-more cell shows only its static layout.
         */
        @Override
        public void bindVM(PersonalCenterMyCouponModel.ItemLookMore viewModel, final int position, final AdapterContext adapter) {

        }

        @Override
        public ExposureTrack bindExposureTrack(PersonalCenterMyCouponModel.ItemLookMore item, int position,ExposureTrack parentTrack) {
            if(item==null){
                return super.bindExposureTrack(item, position, parentTrack);
            }
            ExposureTrack track = new ExposureTrack();
            track.setAction("exposure");
            track.setActionType("曝光");
            track.setType("personalPage");
            List<ExposureItem> list=new ArrayList<>();
            ExposureItem item1 = new ExposureItem();
            item1.position= String.valueOf(position+1);
            item1.Zone="优惠动态";
            // The scm comes from the shared config rather than from the item.
            item1.scm=PersonalCenterConfigMgr.getScmInfo();
            list.add(item1);
            track.setExContent(list);
            return track;
        }

        /**
         * Layout for the trailing look-more cell.
         */
        public static class _InnerLayout implements BaseViewHolder.LayoutIdProvider {

            @Override
            public int get() {
                return R.layout.goods_v380_widget;
            }
        }
    }

    /**
     * Layout provider for the outer holder's item view, the one searched for the RecyclerView.
     */
    public static class LayouyId implements BaseViewHolder.LayoutIdProvider {

        @Override
        public int get() {
            return R.layout.goodsdetail_appoint_rule_view424;
        }
    }
}
