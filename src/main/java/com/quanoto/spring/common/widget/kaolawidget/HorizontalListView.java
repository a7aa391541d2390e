/*
 * Shows a horizontally scrolling row of cards inside a frame, built from a list of sub-items.
 * setItems or setGoodsItems stores the list and installs a new adapter: goods cards for type 3 and
 * in setGoodsItems, otherwise brand, coupon or image cards for the given type. Both adapters can
 * append one trailing "check all" tile after the data rows. The click listener and the check-all
 * flag are copied into each adapter when it is built. During moves, dispatchTouchEvent tells a
 * registered listener when a step is at least as horizontal as it is vertical.
 */
package com.quanoto.spring.common.widget.kaolawidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.common.utils.Logger;
import com.quanoto.base.util.StringUtils;
import com.quanoto.spring.common.image.QuanotoImageLoader;
import com.quanoto.spring.model.QuanotoSubItem;
import com.quanoto.spring.model.activity.ActivityBrandItem;
import com.quanoto.spring.model.activity.ActivityCouponItem;
import com.quanoto.spring.model.activity.ActivityImageItem;
import com.quanoto.spring.model.goods.SpringGoods;

import java.util.List;

/**
 * Item type T must be the concrete class that the chosen binding casts to: SpringGoods for goods
 * cards, or the brand, coupon or image item class for types 4, 5 and 6.
 */
public class HorizontalListView<T extends QuanotoSubItem> extends FrameLayout {
    private Context context;
    private RecyclerView recyclerView;

    private OnItemClickListener itemClickListener;
    private OnCanGotoBottomListener canGotoBottomListener;
    /**
     * Holds the list last passed to setItems or setGoodsItems; the current adapter reads this same
     * list.
     */
    private List<T> items;

    /**
     * Defaults to true, so a trailing check-all tile is shown unless it is turned off before the
     * items are set.
     */
    private boolean displayCheckAll = true;

    // last touch positions, used to tell horizontal from vertical moves
    private int downY = 0;
    private int currentY = 0;

    private int downX = 0;
    private int currentX = 0;

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        // Inflates the layout with attach set to true, so its views become children of this frame
        // and findViewById below can find the recycler.
        LayoutInflater.from(context).inflate(R.layout.widget_horizontal_list_view_layout, HorizontalListView.this, true);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        // Adds a decoration that puts an equal gap between cards and at both ends of the row.
        recyclerView.addItemDecoration(new SpaceItemDecoration(context));
    }

    /**
     * Builds a new adapter on each call, so the listener and the check-all flag must be set before
     * this call to take effect. For example, calling setDisplayCheckAll(false) after setItems
     * leaves the current tile in place until the next setItems.
     */
    public void setItems(int type, List<T> items) {
        this.items = items;
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = null;
        switch (type) {
            // Type 3 gets goods cards. Any other type is passed on to the mixed adapter, where it
            // picks how each row is bound.
            case 3:
                adapter = new HorizontalGoodsAdapter<T>(context, itemClickListener, this.items);
                ((HorizontalGoodsAdapter<T>) adapter).setDisplayCheckAll3(displayCheckAll);
                break;
            default:
                adapter = new HorizontalMixedAdapter<T>(context, itemClickListener, this.items, type);
                ((HorizontalMixedAdapter<T>) adapter).setDisplayCheckAll2(displayCheckAll);
                break;
        }
        recyclerView.setAdapter(adapter);
        // Asks the new adapter to rebind all rows from the stored list.
        adapter.notifyDataSetChanged();
    }

    /**
     * Always shows the goods with display type 2 (app-only price label); type is not used.
     */
    public void setGoodsItems(int type, List<T> items) {
        this.items = items;
        HorizontalGoodsAdapter<T> adapter = null;
        adapter = new HorizontalGoodsAdapter<T>(context, itemClickListener, this.items);
        adapter.setDisplayCheckAll3(displayCheckAll);
        // Display type 2 hides the struck-through original price and puts the goods' own price
        // label in front of the current price.
        adapter.setDisplayType(2);

        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN and ACTION_MOVE change state. Every event is still passed to super, so
        // the list scrolls as usual.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = (int) ev.getRawY();
                downX = (int) ev.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                currentY = (int) ev.getRawY();
                currentX = (int) ev.getRawX();

                // Distances are measured from the previous event, not from the first touch,
                // because the down position is moved forward below. For example, a move from
                // (100,200) to (110,203) gives moveX 10 and moveY 3.
                int moveY = Math.abs(currentY - downY);
                int moveX = Math.abs(currentX - downX);

                downY = currentY;
                downX = currentX;
                if (null != canGotoBottomListener) {
                    Logger.debug("moveX:" + moveX + "--moveY:" + moveY);
                    // Ties count as horizontal, so a move event with no change at all also calls
                    // onReachBottom. In the example above, 10 >= 3, so the listener is called.
                    if (moveX >= moveY) {
                        canGotoBottomListener.onReachBottom();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setCanGotoBottomListener(OnCanGotoBottomListener canGotoBottomListener) {
        this.canGotoBottomListener = canGotoBottomListener;
    }

    public void setDisplayCheckAll(boolean displayCheckAll) {
        this.displayCheckAll = displayCheckAll;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * itemPosition is the adapter position. displayCheckAll here is true only when the click came
     * from the check-all tile.
     */
    public interface OnItemClickListener {
        void onItemClick(View itemView, int itemPosition, boolean displayCheckAll);
    }

    public interface OnCanGotoBottomListener {
        void onReachBottom();
    }

    /**
     * Adapter for goods cards. Rows 0 to size-1 are goods, and row size is the check-all tile when
     * the flag is set.
     */
    private static class HorizontalGoodsAdapter<T extends QuanotoSubItem> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context context;
        private LayoutInflater inflater;
        private OnItemClickListener itemClickListener;
        private boolean displayCheckAll;
        private List<T> goodsList;
        private int displayType;

        public HorizontalGoodsAdapter(Context context, OnItemClickListener itemClickListener, List<T> goodsList) {
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
            this.itemClickListener = itemClickListener;
            this.goodsList = goodsList;
        }

        @Override
        public int getItemCount() {
            // A null or empty list gives 0 rows, so the check-all tile also needs at least one
            // item. For example, 5 goods with the flag on give 6 rows, and row 5 is the tile.
            int itemCount = 0;
            if (null != goodsList && goodsList.size() > 0) {
                itemCount = displayCheckAll ? (goodsList.size() + 1) : goodsList.size();
            }
            return itemCount;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 16 is the check-all tile and type 3 is a goods card. Any type other than 3
            // makes onCreateViewHolder build a check-all holder.
            int itemType = 16;
            if (displayCheckAll && position == goodsList.size()) {
                itemType = 16;
            } else {
                itemType = 3;
            }
            return itemType;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case 3:
                    View goodsView = inflater.inflate(R.layout.horizontal_goods_item, parent, false);
                    holder = new GoodsViewHolder(goodsView);
                    break;
                default:
                    View checkAllView = inflater.inflate(R.layout.horizontal_check_all_item, parent, false);
                    holder = new CheckAllViewHolder(checkAllView);
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            boolean isCheckAll = false;
            // This is the same test as getItemViewType, so the tile position always gets a
            // CheckAllViewHolder and never reads past the list.
            if (displayCheckAll && (position == goodsList.size())) {
                isCheckAll = true;
            }

            if (holder instanceof GoodsViewHolder) {
                // Casts each data row to SpringGoods, so a goods list holding any other item class
                // fails here.
                SpringGoods springGoods = isCheckAll ? null : (SpringGoods) goodsList.get(position);
                ((GoodsViewHolder) holder).bind(context, springGoods, itemClickListener, position, displayType, isCheckAll);
            } else if (holder instanceof CheckAllViewHolder) {
                ((CheckAllViewHolder) holder).bindCheckAll(context, null, itemClickListener, position, isCheckAll);
            }
        }

        public void setDisplayCheckAll3(boolean displayCheckAll) {
            this.displayCheckAll = displayCheckAll;
        }

        public void setDisplayType(int type) {
            this.displayType = type;
        }
    }

    /**
     * Adapter for brand, coupon and image cards. It uses the same trailing check-all layout as the
     * goods adapter.
     */
    private static class HorizontalMixedAdapter<T extends QuanotoSubItem> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<T> items;
        private Context context;
        private LayoutInflater inflater;
        private OnItemClickListener itemClickListener;
        private boolean displayCheckAll;
        private int type;

        public HorizontalMixedAdapter(Context context, OnItemClickListener itemClickListener, List<T> items, int type) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.itemClickListener = itemClickListener;
            this.items = items;
            this.type = type;
        }

        @Override
        public int getItemCount() {
            int itemCount = 0;
            if (null != items && items.size() > 0) {
                // Counted the same way as the goods adapter: 0 for a null or empty list, otherwise
                // size, plus one when the check-all tile is on.
                itemCount = displayCheckAll ? (items.size() + 1) : items.size();
            }
            return itemCount;
        }

        @Override
        public int getItemViewType(int position) {
            // Data rows are always reported as view type 4, so each one gets an
            // ActivityItemViewHolder. The adapter's own type field, not the view type, then
            // chooses brand, coupon or image binding.
            int itemType = 16;
            if (displayCheckAll && (position == items.size())) {
                itemType = 16;
            } else {
                itemType = 4;
            }
            return itemType;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup container, int viewType) {
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case 4:
                case 5:
                case 6: {
                    View brandCouponImageView = inflater.inflate(R.layout.horizontal_brand_coupon_image_item, container, false);
                    holder = new ActivityItemViewHolder(brandCouponImageView);
                    break;
                }
                default: {
                    View checkAllView = inflater.inflate(R.layout.horizontal_check_all_item, container, false);
                    holder = new CheckAllViewHolder(checkAllView);
                    break;
                }
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            boolean isCheckAll = false;
            if (displayCheckAll && (position == items.size())) {
                isCheckAll = true;
            }

            // The tile position gets a null item, because index size is past the end of the list.
            T item = isCheckAll ? null : items.get(position);
            if (holder instanceof ActivityItemViewHolder) {
                ((ActivityItemViewHolder) holder).bind(context, type, item, itemClickListener, position, isCheckAll);
            } else if (holder instanceof CheckAllViewHolder) {
                ((CheckAllViewHolder) holder).bindCheckAll(context, null, itemClickListener, position, isCheckAll);
            }
        }

        public void setDisplayCheckAll2(boolean displayCheckAll) {
            this.displayCheckAll = displayCheckAll;
        }
    }

    /**
     * Holds one goods card. The constructor sets the strike-through flag on the original price
     * once, so every bind shows it struck through.
     */
    static class GoodsViewHolder extends RecyclerView.ViewHolder {

        QuanotoImageView goodsImage;
        TextView goodsTitle;
        TextView currentPriceLabel;
        TextView originalPriceLabel;
        TextView customActivityLabel;
        ImageView specialPriceImage;
        ImageView soldOutImage;
        RelativeLayout rootLayout;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.root_relative_layout);
            goodsImage = (QuanotoImageView) itemView.findViewById(R.id.goods_image);
            specialPriceImage = (ImageView) itemView.findViewById(R.id.special_price_image);
            soldOutImage = (ImageView) itemView.findViewById(R.id.sold_out_image);
            customActivityLabel = (TextView) itemView.findViewById(R.id.custom_activity_label);
            goodsTitle = (TextView) itemView.findViewById(R.id.goods_title);
            currentPriceLabel = (TextView) itemView.findViewById(R.id.current_price);
            originalPriceLabel = (TextView) itemView.findViewById(R.id.original_price);
            Paint paint = originalPriceLabel.getPaint();
            // Adds the strike-through flag with OR, so the paint's other flags stay in place.
            paint.setFlags(paint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        /**
         * Fills the card from one goods item and sets the click target. A null item returns before
         * any view or listener is set.
         */
        public void bind(final Context context, SpringGoods springGoods, OnItemClickListener itemClickListener, int itemPosition, int displayType, boolean displayCheckAll) {
            if (null == springGoods) {
                return;
            }
            String priceLable = context.getResources().getString(R.string.unit_of_monkey);

            String avgPriceLebel = springGoods.getAveragePriceLable();
            // Without an average price label, the title is plain text and the price is one or two
            // simple strings. With one, the price line is a single styled span string.
            if (TextUtils.isEmpty(avgPriceLebel)) {
                goodsTitle.setText(springGoods.getTitle());
                if (2 == displayType) {
                    originalPriceLabel.setVisibility(View.GONE);
                    currentPriceLabel.setText(springGoods.getPriceLabel() + StringUtils.formatDecimal(springGoods.getCurrentPrice()));
                } else {
                    originalPriceLabel.setVisibility(View.VISIBLE);
                    originalPriceLabel.setText(priceLable + StringUtils.formatDecimal(springGoods.getOriginalPrice()));
                    currentPriceLabel.setText(priceLable + StringUtils.formatDecimal(springGoods.getCurrentPrice()));
                }
            } else {
                // When a count tag is present, it is put into an HTML format string, placed before
                // the title, and parsed by Html.fromHtml into styled text.
                String numTag = springGoods.getGoodsNumLabel();
                if (!TextUtils.isEmpty(numTag)) {
                    String numHtmlTag = String.format(context.getResources().getString(R.string.n_goods_format), numTag);
                    String text = numHtmlTag + springGoods.getTitle();
                    Spanned spanResult = Html.fromHtml(text);
                    goodsTitle.setText(spanResult);
                } else {
                    goodsTitle.setText(springGoods.getTitle());
                }
                int largerTextSize = context.getResources().getDimensionPixelSize(R.dimen.text_size_13sp);
                int smallerTextSize = context.getResources().getDimensionPixelSize(R.dimen.text_size_13sp);
                // Builds "unit + current price | average label". For example, with a one-character
                // unit, a formatted price "59" and average label "x", the text is "¥59 | x" and
                // indexOf('|') is 4.
                String priceLabelText = priceLable + StringUtils.formatDecimal(springGoods.getCurrentPrice()) + " | " + avgPriceLebel;
                SpannableString priceLabel = new SpannableString(priceLabelText);
                int first = 0;
                // Size spans cover [0,1), then [1,'|') and ['|',end). With the example above these
                // are [0,1), [1,4) and [4,7). The first span fits only a one-character unit.
                priceLabel.setSpan(new AbsoluteSizeSpan(smallerTextSize), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                priceLabel.setSpan(new AbsoluteSizeSpan(largerTextSize), 1, priceLabelText.indexOf('|'), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                priceLabel.setSpan(new AbsoluteSizeSpan(smallerTextSize), priceLabelText.indexOf('|'), priceLabelText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                // The first color covers the unit and price, up to the bar. The second color
                // covers the bar and the average label.
                priceLabel.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_color_red_3)), first, priceLabelText.indexOf('|'), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                priceLabel.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.light_red_yellow)), priceLabelText.indexOf('|'), priceLabelText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                // The original price is hidden in this branch, because the styled line replaces
                // both price views.
                originalPriceLabel.setVisibility(View.GONE);
                currentPriceLabel.setText(priceLabel);
            }
            // A storage status of 0 or an online status of 0 shows the sold-out image and hides
            // both promotion views.
            if (springGoods.getActualStorageStatus() == 0 || springGoods.getOnlineStatus() == 0) {
                soldOutImage.setVisibility(View.VISIBLE);
                customActivityLabel.setVisibility(View.GONE);
                specialPriceImage.setVisibility(View.GONE);
            } else {
                soldOutImage.setVisibility(View.GONE);
                // The special-price image shows only when the single-goods activity type is 1.
                specialPriceImage.setVisibility(1 == springGoods.getSingleGoodsActivityType() ? View.VISIBLE : View.GONE);

                // A custom label takes priority over the app-only price label. Only one of them
                // can fill the shared label view.
                if (!TextUtils.isEmpty(springGoods.getCustomLabel())) {
                    customActivityLabel.setVisibility(View.VISIBLE);
                    // Short labels get a larger font. For example, a 3-character label uses 11sp
                    // and a 5-character label uses 9sp.
                    if (springGoods.getCustomLabel().length() <= 4) {
                        int dimen = context.getResources().getDimensionPixelSize(R.dimen.text_size_11sp);
                        customActivityLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen);
                    } else {
                        int dimen = context.getResources().getDimensionPixelSize(R.dimen.text_size_9sp);
                        customActivityLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen);
                    }
                    customActivityLabel.setBackgroundResource(R.drawable.recommend_small);
                    customActivityLabel.setText(springGoods.getCustomLabel());
                } else if (1 == springGoods.getIsAppPriceOnlyLabel()) {
                    customActivityLabel.setVisibility(View.VISIBLE);
                    int dimen = context.getResources().getDimensionPixelSize(R.dimen.text_size_11sp);
                    customActivityLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen);
                    customActivityLabel.setBackgroundResource(R.drawable.phone_only_price_small);
                    customActivityLabel.setText(R.string.phone_price_only_label);
                } else {
                    customActivityLabel.setVisibility(View.GONE);
                }
            }
            List<String> imgUrlList = springGoods.getImgUrlList();
            // Loads the first image URL when the list has one, and otherwise passes an empty URL.
            // Both requests are for a 115x115 thumbnail.
            if (null != imgUrlList && 1 <= imgUrlList.size()) {
                QuanotoImageLoader.displayThumbnail(imgUrlList.get(0), 115, 115, false, goodsImage);
            } else {
                QuanotoImageLoader.displayThumbnail("", 115, 115, false, goodsImage);
            }
            // A new listener is set on every bind, so a recycled view reports its current position
            // and flag.
            rootLayout.setOnClickListener(new ItemClickListener(this, itemClickListener, itemPosition, displayCheckAll));
        }
    }

    /**
     * Holds one brand, coupon or image card. The same title, description and image views are
     * reused for all three kinds.
     */
    static class ActivityItemViewHolder extends RecyclerView.ViewHolder {

        QuanotoImageView image;
        TextView titleView;
        TextView descriptionView;
        LinearLayout rootLayout;

        public ActivityItemViewHolder(View itemView) {
            super(itemView);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.root_linear_layout);
            image = (QuanotoImageView) itemView.findViewById(R.id.image);
            titleView = (TextView) itemView.findViewById(R.id.title);
            descriptionView = (TextView) itemView.findViewById(R.id.description);
        }

        private void bindBrand(Context context, ActivityBrandItem brand) {
            loadImage(brand.getLogoUrl());
            titleView.setText(brand.getName());
            // A brand shows its introduction over two lines. A coupon shows its scope on one line.
            descriptionView.setLines(2);
            descriptionView.setText(brand.getIntroduce());
        }

        private void bindCoupon(Context context, ActivityCouponItem coupon) {
            loadImage(coupon.getImgUrl());
            titleView.setText(coupon.getCondition());
            descriptionView.setLines(1);
            descriptionView.setText(coupon.getScope());
        }

        private void bindImage(Context context, ActivityImageItem image) {
            loadImage(image.getImgUrl());
            // Image items hide the description. Description_1 is used as the title, or the title
            // is cleared when it is empty, so no text is left over from a recycled view.
            descriptionView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(image.getDescription_1())) {
                titleView.setText(image.getDescription_1());
            } else {
                titleView.setText("");
            }
        }

        private void loadImage(String url) {
            QuanotoImageLoader.displayThumbnail(url, 115, 115, false, image);
        }

        /**
         * type must match the item's class, because each case casts the item. A type other than 4,
         * 5 or 6 binds only the click listener.
         */
        public void bind(Context context, int type, QuanotoSubItem springItem, OnItemClickListener itemClickListener, int itemPosition, boolean displayCheckAll) {
            rootLayout.setOnClickListener(new ItemClickListener(this, itemClickListener, itemPosition, displayCheckAll));
            switch (type) {
                case 4: {
                    bindBrand(context, (ActivityBrandItem) springItem);
                    break;
                }
                case 5: {
                    bindCoupon(context, (ActivityCouponItem) springItem);
                    break;
                }
                case 6: {
                    bindImage(context, (ActivityImageItem) springItem);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Holds the trailing check-all tile. Binding only sets its click listener; its labels keep
     * whatever the layout gives them.
     */
    static class CheckAllViewHolder extends RecyclerView.ViewHolder {

        TextView totalNumLabel;
        TextView checkAllLabel;
        FrameLayout rootFrameLayout;

        public CheckAllViewHolder(View itemView) {
            super(itemView);
            rootFrameLayout = (FrameLayout) itemView.findViewById(R.id.root_frame_layout);
            checkAllLabel = (TextView) itemView.findViewById(R.id.check_all_label);
            totalNumLabel = (TextView) itemView.findViewById(R.id.check_total_num);
        }

        public void bindCheckAll(Context context, QuanotoSubItem item, OnItemClickListener itemClickListener, int position, boolean displayCheckAll) {
            // The tile's listener gets displayCheckAll as true from the adapter, so clicks on the
            // tile can be told apart from clicks on cards.
            rootFrameLayout.setOnClickListener(new ItemClickListener(this, itemClickListener, position, displayCheckAll));
        }
    }

    /**
     * Spaces cards in the row. The item decoration draws nothing itself; it only adds offsets.
     */
    private static class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int spaceSize;

        public SpaceItemDecoration(Context context) {
            this.spaceSize = context.getResources().getDimensionPixelSize(R.dimen.horizontal_list_item_space);
        }

        @Override
        public void onDraw(Canvas canvas, RecyclerView parent) {
            super.onDraw(canvas, parent);
        }

        @Override
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            // Only the first card gets a left gap, and every card gets a right gap, so all gaps
            // are the same. For example, with spaceSize 8 the row is 8 | card0 | 8 | card1 | 8.
            if (itemPosition == 0) {
                outRect.left = spaceSize;
                outRect.right = spaceSize;
            } else {
                outRect.left = 0;
                outRect.right = spaceSize;
            }
        }

        @Override
        public void onDrawOver(Canvas canvas, RecyclerView parent) {
            super.onDrawOver(canvas, parent);
        }
    }
}
