/*
 * Hosts a horizontally scrolling RecyclerView of SpringSubModule items. Its adapter picks a row
 * layout from each item's spring type: 0 for goods, 10 for brand, 11 for coupon, 12 for image and
 * 36 for a check-all tile. Callers fill it through setData (the list as given), appendData (adds a
 * check-all item built from a given class) or setLimitedData (caps at eight, with the last turned
 * into check-all); each passes the list to the adapter and then calls recyclerView.a(0). Row
 * clicks reach one OnItemClickListener held by the adapter, with hasChecked true only for the
 * check-all tile. Touch dispatch asks the parent not to intercept mostly horizontal drags.
 */
package com.quanoto.framework.ui.kaolawidget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.framework.ui.recyclerview.HorizontalRecyclerView;
import com.quanoto.framework.ui.recyclerview.LoadMoreAdapter;
import com.quanoto.base.util.collections.CollectionUtils;
import app.util.DensityUtils;
import com.quanoto.modules.main.model.spring.SpringSubModule;
import com.quanoto.spring.model.activity.ActivityBrandModule;
import com.quanoto.spring.model.activity.ActivityCouponModule;
import com.quanoto.spring.model.activity.ActivityImageModule;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.spring.ui.goodsdetail.widget.SingleGoodsView;

import java.util.List;

/**
 * 辅助单列表显示的layout.
 */
public class HorizontalListView<T extends SpringSubModule> extends FrameLayout {
    public HorizontalRecyclerView recyclerView;
    public Adapter adapter;

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.widget_horizontal_list_view_layout, this, true);
        recyclerView = (HorizontalRecyclerView) findViewById(R.id.recycler_view);
        // The gaps between rows come from SpaceItemDecoration, which reads its width from a
        // dimension resource.
        recyclerView.addItemDecoration(new SpaceItemDecoration(context));
        // createAdapter is called from this constructor, so an override runs before the subclass's
        // own field initializers and cannot rely on them.
        adapter = createAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Subclasses can override this to supply their own Adapter; this default returns the plain
     * Adapter.
     */
    public Adapter createAdapter(Context context) {
        return new Adapter(context);
    }

    /**
     * 在数据末尾追加一个查看全部的item后显示.
     */
    public final void appendData(List<T> data, Class<T> checkAllClass) {
        // A null list leaves the current contents in place. An empty list goes to the adapter
        // without a check-all item.
        if (data != null) {
            // 在数据的后面添加一个显示所有的item
            if (data.size() > 0 && (data.get(data.size() - 1).getSpringType() != 36)) {
                T tt = null;
                try {
                    // newInstance needs an accessible no-argument constructor. If it throws, the
                    // stack trace is printed, tt stays null and the list is shown without the
                    // extra tile.
                    tt = checkAllClass.newInstance();
                    tt.setSpringType(36);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (tt != null) {
                    data.add(tt);
                }
            }
            adapter.setData(data);
            recyclerView.a(0);
        }
    }

    /**
     * lastX and lastY are set only on ACTION_DOWN, so each move is measured from where the touch
     * started, not from the previous move.
     */
    private float lastX;
    private float lastY;

    /**
     * 横向滑动时调用
     * {@link android.view.ViewGroup#requestDisallowInterceptTouchEvent(boolean)}防止父容器截获事件.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float nowX = ev.getX();
                float nowY = ev.getY();
                float deltaX = Math.abs(nowX - lastX);
                float deltaY = Math.abs(nowY - lastY);

                ViewParent viewParent = getParent();
                if (viewParent != null) {
                    // Ties count as horizontal. A move of 30px across and 10px down, or no move at
                    // all, blocks the parent from intercepting. A move of 10 across and 30 down
                    // releases it, so a vertically scrolling parent can take over.
                    if (deltaX >= deltaY) {
                        viewParent.requestDisallowInterceptTouchEvent(true);
                    } else {
                        viewParent.requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
            default:
                break;
        }

        // The event is always passed on to super, so the children still receive every event.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * list中直接放了所有的list,没有额外添加查看全部view.
     */
    public void setData(List<T> data) {
        if (data != null) {
            adapter.setData(data);
            recyclerView.a(0);
        }
    }

    /**
     * 最多显示8个item, 超出时第8个item作为查看全部.
     */
    public final void setLimitedData(List<T> data) {
        // A null or empty list leaves the adapter untouched.
        if (!CollectionUtils.isEmpty(data)) {
            List<T> currentData;
            if (data.size() <= 8) {
                currentData = data;
            } else {
                // For 10 items, the first eight are kept as a subList view of the caller's list
                // and the eighth (index 7) becomes type 36. This changes that module object
                // itself, and it is then rendered as the check-all tile. Exactly 8 items are shown
                // unchanged, with no check-all tile.
                currentData = data.subList(0, 8);
                currentData.get(7).setSpringType(36);
            }
            adapter.setData(currentData);
            recyclerView.a(0);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        // Each bind copies the current listener into its row's click handler, so a listener set
        // later reaches only rows bound after this call.
        adapter.itemClickListener = listener;
    }

    public static class Adapter<T extends SpringSubModule> extends LoadMoreAdapter<T> {
        public Context context;
        public OnItemClickListener itemClickListener;
        private LayoutInflater inflater;
        public int itemWidth;

        public Adapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(this.context);
            itemClickListener = null;
            // Three eighths of the screen width after subtracting three 10dp gaps. On a 1080px
            // screen where 10dp is 30px, 3 * (1080 - 90) / 8 = 371.25, truncated to 371px, so
            // about 2.7 items fit across.
            itemWidth = (int) (3 * (DensityUtils.getScreenWidth() - 3 * DensityUtils.dpToPx(10)) * 1.0f / 8);
        }

        @Override
        public final int getItemViewType(int position) {
            // Out-of-range positions and null modules give -1. Otherwise the module's spring type
            // becomes the view type, so it has to match a case in onCreateViewHolder.
            int type = -1;
            if (position >= 0 && position < getItemCount()) {
                SpringSubModule module = (SpringSubModule) getItem(position);
                if (module == null) {
                    type = -1;
                } else {
                    type = module.getSpringType();
                }
            }
            return type;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case 0:
                    // Goods rows are built in code as a SingleGoodsView at itemWidth instead of
                    // being inflated.
                    SingleGoodsView itemView = new SingleGoodsView(context, itemWidth);
                    holder = new GoodsViewHolder(itemView);
                    break;

                case 10:
                    View brandView = inflater.inflate(R.layout.horizontal_brand_item, parent, false);
                    brandView.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, RecyclerView.LayoutParams.WRAP_CONTENT));
                    holder = new BrandViewHolder(brandView, itemWidth);
                    break;

                case 11:
                // Coupon and image modules share one layout, and onBindViewHolder branches on the
                // spring type again to fill it.
                case 12:
                    View imgView = inflater.inflate(R.layout.horizontal_image_item, parent, false);
                    imgView.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, RecyclerView.LayoutParams.WRAP_CONTENT));
                    holder = new ImageViewHolder(imgView, itemWidth);
                    break;

                case 36:
                    View checkAllView = inflater.inflate(R.layout.horizontal_check_all_item, null);
                    // The check-all tile is a square of itemWidth by itemWidth.
                    checkAllView.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, itemWidth));
                    holder = new CheckAllViewHolder(checkAllView);
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // This cast is unchecked. The holder class chosen from the spring type decides which
            // module subclass is cast to below; for example, a type 10 module must be an
            // ActivityBrandModule.
            final T module = (T) getItem(position);
            if (holder instanceof GoodsViewHolder) {
                final GoodsViewHolder goodsHolder = (GoodsViewHolder) holder;
                final ListSingleGoods goods = (ListSingleGoods) module;
                // The listener and position are captured when the row is bound, and the click
                // handler uses those captured values.
                final OnItemClickListener listener = itemClickListener;
                if (goods != null) {
                    SingleGoodsView goodsView = goodsHolder.goodsView;
                    RelativeLayout.LayoutParams layoutParams =
                            (RelativeLayout.LayoutParams) goodsView.contentLayout.getLayoutParams();
                    // The content layout gets a 5dp top margin, and type 3 is set before the goods
                    // data is applied.
                    layoutParams.setMargins(0, DensityUtils.dpToPx(5), 0, 0);
                    goodsView.contentLayout.setLayoutParams(layoutParams);
                    goodsHolder.goodsView.setSingleGoodsType(3);
                    goodsHolder.goodsView.setData(goods);
                    goodsHolder.goodsView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onItemClick(goods, position, false);
                            }
                        }
                    });
                }
            } else if (holder instanceof BrandViewHolder) {
                final BrandViewHolder brandHolder = (BrandViewHolder) holder;
                final OnItemClickListener listener = itemClickListener;
                brandHolder.rootLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(module, position, false);
                        }
                    }
                });

                ActivityBrandModule brandModule = (ActivityBrandModule) module;
                brandHolder.titleView.setText(brandModule.getName());
                brandHolder.descriptionView.setLines(1);
                brandHolder.descriptionView.setText(brandModule.getIntroduce());

                ImageRequest ir1 = new ImageRequest();
                ir1.url = brandModule.getLogoUrl();
                // The logo URL fills the large square image at the fixed item size, while the icon
                // URL goes to logoView at 40 by 40.
                ImageRequest sizedIr1 = ir1.setFixedSize(brandHolder.itemSize, brandHolder.itemSize);
                sizedIr1.imageView = brandHolder.imageView;
                ImageLoader.load(sizedIr1);

                ImageRequest ir2 = new ImageRequest();
                ir2.url = brandModule.getIconUrl();
                ir2.imageView = brandHolder.logoView;
                ImageLoader.load(ir2.setSize(40, 40));
            } else if (holder instanceof ImageViewHolder) {
                ImageViewHolder imageHolder = (ImageViewHolder) holder;
                Context context = this.context;
                final OnItemClickListener listener = itemClickListener;
                // The click handler is attached before the null check below, so a row with a null
                // module still reports clicks, passing null.
                imageHolder.rootLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(module, position, false);
                        }
                    }
                });

                if (module == null) {
                    return;
                }

                final int springType = module.getSpringType();
                switch (springType) {
                    case 11:
                        // A coupon row shows the condition as its title and the scope as a
                        // one-line, 13sp description.
                        ActivityCouponModule couponModule = (ActivityCouponModule) module;
                        imageHolder.loadImage(couponModule.getImgUrl());
                        imageHolder.titleView.setText(couponModule.getCondition());
                        imageHolder.descriptionView.setLines(1);
                        imageHolder.descriptionView.setText(couponModule.getScope());
                        imageHolder.descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources()
                                .getDimensionPixelSize(R.dimen.text_size_13sp));
                        break;
                    case 12:
                        ActivityImageModule imageModule = (ActivityImageModule) module;
                        imageHolder.loadImage(imageModule.getImgUrl());
                        imageHolder.descriptionView.setSingleLine();
                        imageHolder.descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources()
                                .getDimensionPixelSize(R.dimen.text_size_13sp));
                        // Each text line is hidden when its description is empty, so a type 12
                        // item with only description 2 shows just the lower line.
                        if (!TextUtils.isEmpty(imageModule.getDescription_1())) {
                            imageHolder.titleView.setVisibility(VISIBLE);
                            imageHolder.titleView.setText(imageModule.getDescription_1());
                        } else {
                            imageHolder.titleView.setVisibility(GONE);
                        }
                        if (!TextUtils.isEmpty(imageModule.getDescription_2())) {
                            imageHolder.descriptionView.setVisibility(VISIBLE);
                            imageHolder.descriptionView.setText(imageModule.getDescription_2());
                        } else {
                            imageHolder.descriptionView.setVisibility(GONE);
                        }
                        break;
                }

            } else if (holder instanceof CheckAllViewHolder) {
                CheckAllViewHolder checkAllHolder = (CheckAllViewHolder) holder;
                final OnItemClickListener listener = itemClickListener;
                checkAllHolder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Check-all clicks always pass a null module with hasChecked true, so
                            // listeners can tell this tile apart only by the flag and the
                            // position.
                            listener.onItemClick(null, position, true);
                        }
                    }
                });
            }
        }
    }

    public static final class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpaceItemDecoration(Context context)  {
            spacing = context.getResources().getDimensionPixelSize(R.dimen.horizontal_list_item_space);
        }

        @Override
        public final void a(Rect outRect, int position) {
            // The first item gets spacing on both sides and every later item only on its right, so
            // the gaps between items and at both ends are all one spacing wide. With spacing 10,
            // the first item has 10 on each side and the second has 0 and 10.
            if (position == 0) {
                outRect.left = spacing;
                outRect.right = spacing;
            } else {
                outRect.left = 0;
                outRect.right = spacing;
            }
        }
    }

    static final class CheckAllViewHolder extends RecyclerView.ViewHolder {
         CheckAllViewHolder(View itemView) {
            super(itemView);
        }
    }

    static final class BrandViewHolder extends RecyclerView.ViewHolder {
        int itemSize;
        LinearLayout rootLayout;
        QuanotoImageView imageView;
        QuanotoImageView logoView;
        TextView titleView;
        TextView descriptionView;

         BrandViewHolder(View v, int itemSize) {
            super(v);
            this.itemSize = itemSize;
            rootLayout = (LinearLayout) v.findViewById(R.id.horizontal_brand_root_layout);
            imageView = (QuanotoImageView) v.findViewById(R.id.horizontal_brand_image);
            logoView = (QuanotoImageView) v.findViewById(R.id.horizontal_brand_logo);
            titleView = (TextView) v.findViewById(R.id.horizontal_brand_title);
            descriptionView = (TextView) v.findViewById(R.id.horizontal_brand_description);
            // These are RelativeLayout params, so they apply only while this image's parent in
            // horizontal_brand_item is a RelativeLayout; the image is squared at the item width.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(this.itemSize, this.itemSize);
            imageView.setLayoutParams(lp);
        }
    }

    static final class ImageViewHolder extends RecyclerView.ViewHolder {
        LinearLayout rootLayout;
        QuanotoImageView imageView;
        TextView titleView;
        TextView descriptionView;
        int size;

         ImageViewHolder(View itemView, int size) {
            super(itemView);
            this.size = size;
            rootLayout = (LinearLayout) itemView.findViewById(R.id.root_linear_layout);
            imageView = (QuanotoImageView) itemView.findViewById(R.id.image);
            titleView = (TextView) itemView.findViewById(R.id.title);
            descriptionView = (TextView) itemView.findViewById(R.id.description);
            // The image is squared at the item width using LinearLayout params, which requires its
            // parent in horizontal_image_item to be a LinearLayout.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(this.size, this.size);
            imageView.setLayoutParams(lp);
        }

        /**
         * The image is loaded at the holder's fixed square size, the same size used for its layout
         * params.
         */
        final void loadImage(String url) {
            ImageRequest ir = new ImageRequest();
            ir.url = url;
            ImageRequest sizedIr = ir.setFixedSize(this.size, this.size);
            sizedIr.imageView = imageView;
            ImageLoader.load(sizedIr);
        }
    }

    static final class GoodsViewHolder extends RecyclerView.ViewHolder {
        SingleGoodsView goodsView;

         GoodsViewHolder(View itemView) {
            super(itemView);
            // The item view is the SingleGoodsView created in onCreateViewHolder, cast back for
            // use when binding.
            goodsView = (SingleGoodsView) itemView;
        }
    }

    public interface OnItemClickListener {
        /**
         * hasChecked is true only from the check-all tile, where module is null. Every other row
         * passes its bound module and false.
         */
        void onItemClick(SpringSubModule module, int position, boolean hasChecked);
    }
}
