/*
 * Shows a horizontally scrolling strip of goods, brand and image tiles, where each item's quanoto
 * type picks its tile kind, optionally ending with a check-all tile. The view builds its divider
 * decoration and adapter during construction. Callers then pass data through one of the setData
 * overloads, which may append or relabel a check-all item before handing the list to the adapter
 * and scrolling back to the start. The adapter creates a holder per view type and binds content
 * and click handlers. It also attaches exposure and track info using the parent position, biz name
 * and track zone set on the view. Long clicks go through a per-holder listener that reads the
 * holder's current adapter position.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.base.ui.event.MotionEventConflictHandler;
import com.quanoto.base.ui.listener.OnItemLongClickListener;
import com.quanoto.base.ui.recyclerview.BaseMultiViewTypeRecyclerAdapter;
import com.quanoto.base.ui.recyclerview.HorizontalRecyclerView;
import com.quanoto.base.ui.recyclerview.LinearDividerItemDecoration;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.res.AppResources;
import com.quanoto.spring.model.activity.ActivityBrandModule;
import com.quanoto.modules.activity.model.ActivityImageModule;
import com.quanoto.modules.brick.goods.goodsview.SingleGoodsView;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.brick.image.ImageRequestBuilder;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.dynamic.DynamicBindHelper;
import com.quanoto.modules.main.model.spring.SpringItem;
import com.quanoto.modules.main.model.spring.SpringModule;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.quanoto.modules.track.click.ClickTracker;
import com.quanoto.modules.track.exposure.ExposureTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HorizontalListView<T extends SpringItem> extends HorizontalRecyclerView {
    /**
     * View-type codes compared against each item's getQuanotoType(); an item only gets a tile when
     * its type equals one of the codes handled in createDataViewHolder.
     */
    protected static final int TYPE_GOODS = 0;
    protected static final int TYPE_BRAND = 10;
    protected static final int TYPE_IMAGE = 12;
    protected static final int TYPE_CHECK_ALL = 37;
    protected static final int TYPE_RED_PACKET = 36;
    /**
     * Created in init; the data, listener and tracking setters on this view all forward into it.
     */
    protected HorizontalListAdapter mAdapter;
    protected RecyclerView.ItemDecoration mDefaultItemDecoration;
    /**
     * Sees every touch event before normal dispatch, see dispatchTouchEvent.
     */
    protected MotionEventConflictHandler mMotionEventConflict;

    static {
        ReportUtil.addClassCallTime(1598950163);
    }

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Runs from the three-argument constructor, so overrides of buildItemDecoration and getAdapter
     * execute before any subclass field initializers have run and must not rely on subclass
     * fields. The decoration is kept so getDefaultItemDecoration can return it, for example to
     * remove it.
     */
    protected void init(final Context context) {
        mMotionEventConflict = new MotionEventConflictHandler();
        mDefaultItemDecoration = buildItemDecoration();
        addItemDecoration(mDefaultItemDecoration);
        mAdapter = getAdapter(context);
        setAdapter(mAdapter);
    }

    public RecyclerView.ItemDecoration getDefaultItemDecoration() {
        return mDefaultItemDecoration;
    }

    protected RecyclerView.ItemDecoration buildItemDecoration() {
        return LinearDividerItemDecoration.createDefault(getContext(), 0);
    }

    /**
     * Subclasses may return their own adapter, but it must be a HorizontalListAdapter because the
     * setters below write its fields directly.
     */
    protected HorizontalListAdapter getAdapter(Context context) {
        return new HorizontalListAdapter<T>(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // The conflict handler receives each event first; the return value still comes from the
        // normal RecyclerView dispatch.
        mMotionEventConflict.handleTouchEvent(this, e);
        return super.dispatchTouchEvent(e);
    }

    /**
     * Appends a check-all item built by reflection, so clazz needs an accessible no-argument
     * constructor; if construction fails the exception is printed and the list is shown without
     * the tile. The caller's list itself is changed. Because the last item is checked first,
     * calling again with the same list adds no second tile. An empty list gets no tile, and a null
     * list is ignored, leaving the current data in place.
     */
    public void setData(List<T> list, Class<T> clazz) {
        if (list != null) {
            if (list.size() > 0 && list.get(list.size() - 1).getQuanotoType() != TYPE_CHECK_ALL) {//添加查看全部类型
                T checkAllItem = null;
                try {
                    checkAllItem = clazz.newInstance();
                    checkAllItem.setQuanotoType(TYPE_CHECK_ALL);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (checkAllItem != null) {
                    list.add(checkAllItem);
                }
            }
            mAdapter.setData(list);
            scrollToPosition(0);
        }
    }

    /**
     * Shows the list as given with no check-all handling; a null list is ignored.
     */
    public void setData(List<T> list) {
        if (list != null) {
            mAdapter.setData(list);
            scrollToPosition(0);
        }
    }

    /**
     * Caps the strip at num entries by keeping the first num items and retyping the last kept one
     * as check-all, so that item shows the check-all tile instead of its own content. Example: 8
     * items with num 5 show items 0 to 3 plus a check-all tile at index 4; exactly 5 items also
     * get their last one retyped; 3 items are shown unchanged. The type change is made on the item
     * object itself. Null or empty lists are ignored.
     */
    public void setData(List<T> list, int num) {
        if (!CollectionUtils.isEmpty(list)) {
            //设置最多显示num个子坑位
            if (list.size() >= num) {
                list = list.subList(0, num);
                list.get(num - 1).setQuanotoType(TYPE_CHECK_ALL);
            }
            mAdapter.setData(list);
            scrollToPosition(0);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mAdapter.setOnItemClickListener(listener);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener longClickListener) {
        mAdapter.setOnItemLongClickListener(longClickListener);
    }

    /**
     * Read at bind time for the nth_floor exposure value and for track info, so it only affects
     * rows bound after this call.
     */
    public void setParentPosition(int parentPosition) {
        mAdapter.parentPosition = parentPosition;
    }

    /**
     * Used as the exposure zone for every row, and as the track-info zone when trackZone is blank;
     * like the other tracking setters it only reaches rows bound afterwards.
     */
    public void setBizName(String bizName) {
        mAdapter.bizName = bizName;
    }

    /**
     * Takes precedence over bizName for track info only; exposure records still use bizName.
     */
    public void setTrackZone(String trackZone) {
        mAdapter.trackZone = trackZone;
    }

    /**
     * Maps each item's quanoto type to a view type, builds one holder kind per type and binds
     * content, clicks and tracking; goods, brand and image tiles share the width mWidth.
     */
    protected static class HorizontalListAdapter<T extends SpringItem> extends BaseMultiViewTypeRecyclerAdapter<T> {

        protected Context mContext;
        protected LayoutInflater mInflater;
        protected OnItemClickListener clickListener;
        protected int mWidth;
        int parentPosition;
        protected String bizName;
        protected String trackZone;
        OnItemLongClickListener longClickListener;

        static {
            ReportUtil.addClassCallTime(-1832398052);
        }

        public HorizontalListAdapter(Context context) {
            super();
            mContext = context;
            mInflater = LayoutInflater.from(mContext);
            clickListener = null;
            // Tile width is three tenths of the screen width after subtracting four 10dp gaps.
            // Example: a 1080px screen where 10dp is 30px gives (1080 - 4 * 30) * 3 / 10 = 288px.
            mWidth = (int) ((DensityUtils.getScreenWidth() - DensityUtils.dpToPx(10) * 4) * 3.0f / 10);
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            clickListener = listener;
        }

        public void setOnItemLongClickListener(OnItemLongClickListener longClickListener) {
            this.longClickListener = longClickListener;
        }

        @Override
        public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case TYPE_GOODS:
                    SingleGoodsView view1 = new SingleGoodsView(mContext, mWidth);
                    holder = new GoodsViewHolder2(view1);
                    attachLongClickListener(holder);
                    break;
                case TYPE_BRAND:
                    View v = mInflater.inflate(AppResources.LayoutRes.horizontal_brand_item, parent, false);
                    v.setLayoutParams(new RecyclerView.LayoutParams(mWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                    holder = new BrandViewHolder(v, mWidth);
                    attachLongClickListener(holder);
                    break;
                case TYPE_IMAGE:
                    View view = mInflater.inflate(AppResources.LayoutRes.horizontal_image_item, parent, false);
                    view.setLayoutParams(new RecyclerView.LayoutParams(mWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                    holder = new ImageViewHolder(view, mWidth);
                    attachLongClickListener(holder);
                    break;
                case TYPE_CHECK_ALL:
                    // Inflated without a parent, so the layout root's own layout attributes are
                    // not applied; the square params set next are the only ones it has.
                    View checkAllView = mInflater.inflate(AppResources.LayoutRes.horizontal_check_all_item, null);
                    checkAllView.setLayoutParams(new RecyclerView.LayoutParams(mWidth, mWidth));
                    holder = new CheckAllViewHolder(checkAllView);
                    attachLongClickListener(holder);
                    break;
                default:
                    break;
            }
            return holder;
        }

        @Override
        public void bindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
            final T item = getItem(position);
            if (item != null) {
                if (holder instanceof GoodsViewHolder2) {
                    final GoodsViewHolder2 goodsHolder = (GoodsViewHolder2) holder;
                    final OnItemClickListener clickListener = this.clickListener;
                    final ListSingleGoods goods = (ListSingleGoods) item;
                    if (goods != null) {
                        goodsHolder.goodsView.setSingleGoodsType(3);
                        goodsHolder.goodsView.setUpLeftHasTag(true);
                        goodsHolder.goodsView.setData(goods);
                        goodsHolder.goodsView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @AutoDataInstrumented
                            public void onClick(View v) {
                                ClickTracker.trackViewClick(v);
                                if (clickListener != null) {
                                    // Goods clicks report the goods view itself and its width from
                                    // getSingleGoodsViewWidth, with the flag false.
                                    clickListener.onItemClick(goodsHolder.goodsView, goods, position, false,
                                        goodsHolder.goodsView.getSingleGoodsViewWidth());
                                }
                            }
                        });
                    }
                } else if (holder instanceof BrandViewHolder) {
                    final BrandViewHolder brandHolder = (BrandViewHolder) holder;
                    final OnItemClickListener clickListener = this.clickListener;
                    brandHolder.mRootLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @AutoDataInstrumented
                        public void onClick(View v) {
                            ClickTracker.trackViewClick(v);
                            if (clickListener != null) {
                                clickListener.onItemClick(v, item, position, false, brandHolder.mItemWidth);
                            }
                        }
                    });
                    ActivityBrandModule brandModule = (ActivityBrandModule) item;
                    brandHolder.mTitle.setText(brandModule.getName());
                    brandHolder.mDescription.setLines(1);
                    brandHolder.mDescription.setText(brandModule.getIntroduce());
                    // The main image is requested at the square tile size, while the icon below
                    // uses a fixed 40 by 40 display size.
                    ImageLoader.load(new ImageRequestBuilder().setImageUrl(brandModule.getLogoUrl()).setWidthHeight(brandHolder.mItemWidth, brandHolder.mItemWidth).setImageView(brandHolder.mImageView));
                    ImageLoader.load(new ImageRequestBuilder().setImageUrl(brandModule.getIconUrl()).setImageView(brandHolder.mLogoView).setDisplaySize(40, 40));
                } else if (holder instanceof ImageViewHolder) {
                    final ImageViewHolder imageHolder = (ImageViewHolder) holder;
                    final OnItemClickListener clickListener = this.clickListener;
                    Context context = this.mContext;
                    imageHolder.mRootLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @AutoDataInstrumented
                        public void onClick(View v) {
                            ClickTracker.trackViewClick(v);
                            if (clickListener != null) {
                                clickListener.onItemClick(v, item, position, false, imageHolder.mItemWidth);
                            }
                        }
                    });
                    if (item != null) {
                        switch (item.getQuanotoType()) {
                            case TYPE_IMAGE:
                                ActivityImageModule imageModule = (ActivityImageModule) item;
                                String url = imageModule.getImgUrl();
                                ImageLoader.load(new ImageRequestBuilder().setImageUrl(url).setWidthHeight(imageHolder.mItemWidth, imageHolder.mItemWidth).setImageView(imageHolder.mImageView));
                                imageHolder.mDescription.setMaxLines(1);
                                // The dimension resource is already converted to pixels, so
                                // COMPLEX_UNIT_PX keeps it from being scaled a second time.
                                imageHolder.mDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(AppResources.DimenRes.text_size_13sp));
                                // Visibility is set on both branches because holders are recycled;
                                // a title hidden by an earlier item would otherwise stay hidden
                                // for this one.
                                if (!TextUtils.isEmpty(imageModule.getDescription_1())) {
                                    imageHolder.mTitle.setVisibility(View.VISIBLE);
                                    imageHolder.mTitle.setText(imageModule.getDescription_1());
                                } else {
                                    imageHolder.mTitle.setVisibility(View.GONE);
                                }
                                if (!TextUtils.isEmpty(imageModule.getDescription_2())) {
                                    imageHolder.mDescription.setVisibility(View.VISIBLE);
                                    imageHolder.mDescription.setText(imageModule.getDescription_2());
                                } else {
                                    imageHolder.mDescription.setVisibility(View.GONE);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                } else if (holder instanceof CheckAllViewHolder) {
                    final CheckAllViewHolder checkAllHolder = (CheckAllViewHolder) holder;
                    final OnItemClickListener clickListener = this.clickListener;
                    checkAllHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @AutoDataInstrumented
                        public void onClick(View v) {
                            ClickTracker.trackViewClick(v);
                            if (clickListener != null) {
                                // Check-all clicks pass a null item, the flag true and width 0,
                                // which lets the listener tell them apart from content tiles.
                                clickListener.onItemClick(v, null, position, true, 0);
                            }
                        }
                    });
                }
                // Every non-null item, whatever its holder, gets an exposure track and track info
                // bound to its row view.
                ExposureTrack exposureTrack = buildExposureTrack(item, position);
                ExposureTracker exposureTracker = ExposureTracker.INSTANCE;
                ExposureTracker.bindExposure(holder.itemView, exposureTrack);
                DynamicBindHelper.bindTrackInfo(holder.itemView, item, position, parentPosition, StringUtils.isNotBlank(trackZone) ? trackZone : bizName);
            }
        }

        /**
         * Builds a single-entry exposure record: zone from bizName, nth_floor from parentPosition,
         * resource id from the item's bi mark, and scm only for goods or spring-module items. The
         * position is 1-based, so adapter position 0 is reported as "1". Action type and id are
         * fixed strings, and a null item gives null.
         */
        final ExposureTrack buildExposureTrack(SpringItem item, int position) {
            if (item == null) {
                return null;
            }
            ExposureTrack track = new ExposureTrack();
            ExposureItem exposureItem = new ExposureItem();
            exposureItem.Zone = bizName;
            exposureItem.extraMap = new HashMap<>();
            exposureItem.extraMap.put("nth_floor", parentPosition + "");
            exposureItem.resId = item.getBiMark();
            if (item instanceof ListSingleGoods) {
                exposureItem.scm = ((ListSingleGoods) item).scmInfo;
            } else if (item instanceof SpringModule) {
                exposureItem.scm = ((SpringModule) item).getScmInfo();
            }
            exposureItem.position = "" + (position + 1);

            List<ExposureItem> bannerItems = new ArrayList<>();
            bannerItems.add(exposureItem);
            track.setActionType("精选活动横滑坑位曝光");
            track.setId("tab1-推荐");
            track.setExContent(bannerItems);
            return track;
        }

        /**
         * Each holder gets its own listener object bound to this adapter and holder, so nothing is
         * set up again on each bind.
         */
        private void attachLongClickListener(final RecyclerView.ViewHolder holder) {
            if (holder.itemView != null) {
                holder.itemView.setOnLongClickListener(new HorizontalListLongClickListener(this, holder));
            }
        }

        @Override
        public int getDataItemType(final int position) {
            int result = -1;
            if (position >= 0 && position < getDataSize()) {
                final T item = getItem(position);
                result = item == null ? -1 : item.getQuanotoType();
            }
            return result;
        }

    }

    public static interface OnItemClickListener {
        /**
         * In this adapter flag is true only for the check-all tile, which also passes a null item
         * and width 0; for the other tiles size_width is the tile width.
         */
        void onItemClick(View view, SpringItem item, int position, boolean flag, int size_width);
    }

    private static final class GoodsViewHolder2 extends RecyclerView.ViewHolder {
        SingleGoodsView goodsView;

        static {
            ReportUtil.addClassCallTime(-1647712143);
        }

        GoodsViewHolder2(View itemView) {
            super(itemView);
            // The holder's root view is the goods view itself, as created in createDataViewHolder.
            goodsView = (SingleGoodsView) itemView;
        }
    }

    private static final class BrandViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mRootLayout;
        QuanotoImageView mImageView;
        QuanotoImageView mLogoView;
        TextView mTitle;
        TextView mDescription;
        int mItemWidth;

        static {
            ReportUtil.addClassCallTime(-2110672685);
        }

        BrandViewHolder(View v, int width) {
            super(v);
            mItemWidth = width;
            mRootLayout = (LinearLayout) v.findViewById(AppResources.IdRes.horizontal_brand_root_layout);
            mImageView = (QuanotoImageView) v.findViewById(AppResources.IdRes.horizontal_brand_image);
            mLogoView = (QuanotoImageView) v.findViewById(AppResources.IdRes.horizontal_brand_logo);
            mTitle = (TextView) v.findViewById(AppResources.IdRes.horizontal_brand_title);
            mDescription = (TextView) v.findViewById(AppResources.IdRes.horizontal_brand_description);
            // The image is made a square of the tile width, matching the square size requested
            // when the brand image loads at bind time.
            mImageView.setLayoutParams(new RelativeLayout.LayoutParams(mItemWidth, mItemWidth));
        }
    }

    private static final class ImageViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mRootLayout;
        QuanotoImageView mImageView;
        TextView mTitle;
        TextView mDescription;
        int mItemWidth;

        static {
            ReportUtil.addClassCallTime(374252214);
        }

        ImageViewHolder(View v, int width) {
            super(v);
            mItemWidth = width;
            mRootLayout = (LinearLayout) v.findViewById(AppResources.IdRes.root_linear_layout);
            mImageView = (QuanotoImageView) v.findViewById(AppResources.IdRes.image);
            mTitle = (TextView) v.findViewById(AppResources.IdRes.title);
            mDescription = (TextView) v.findViewById(AppResources.IdRes.description);
            // The image is made a square of the tile width, matching the square size requested for
            // TYPE_IMAGE items at bind time.
            mImageView.setLayoutParams(new LinearLayout.LayoutParams(mItemWidth, mItemWidth));
        }
    }

    /** A tile's long click: hands the tile's adapter position to the strip's long-click listener, if any. */
    static final class HorizontalListLongClickListener implements View.OnLongClickListener {
        private final HorizontalListAdapter mAdapter;
        private final RecyclerView.ViewHolder mHolder;

        HorizontalListLongClickListener(HorizontalListAdapter adapter, RecyclerView.ViewHolder holder) {
            mAdapter = adapter;
            mHolder = holder;
        }

        @Override
        public boolean onLongClick(View v) {
            // Returns false when no listener is set, so the long press is not treated as consumed.
            // The position is read at click time rather than at bind time and can be
            // RecyclerView.NO_POSITION while the holder has no bound position.
            return mAdapter.longClickListener != null && mAdapter.longClickListener.onItemLongClick(v, mHolder.getAdapterPosition());
        }
    }

    static final class CheckAllViewHolder extends RecyclerView.ViewHolder {
        static {
            ReportUtil.addClassCallTime(-1813883301);
        }

        CheckAllViewHolder(View itemView) {
            super(itemView);
        }
    }

}
