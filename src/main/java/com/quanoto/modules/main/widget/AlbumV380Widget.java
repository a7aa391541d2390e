/*
 * A card for one album: a promotion tag, a title, a description, an info line, a favourite toggle
 * and a horizontal strip of goods that ends in an extra "more" cell. setData stores the model,
 * fills the statistics attributes and redraws the card. Before any click or long-press, setData
 * must have received a non-null model, because every handler reads mAlbumModel. A tap on the card
 * or on any goods cell opens the album. A long-press on the card or on a goods cell reveals a
 * lazily created cover offering a not-interested action, and the heart toggles the favourite state
 * through AlbumApi. Each user action also records a statistics dot through the shared mDotBuilder
 * maps.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import app.util.AppContextHolder;
import com.quanoto.base.ui.listener.ItemClickListener;
import com.quanoto.base.ui.recyclerview.LinearDividerItemDecoration;
import com.quanoto.base.util.ColorUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import app.util.ViewUtils3;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.albums.AlbumNavigator;
import com.quanoto.modules.albums.normal.AlbumApi;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.model.InterestedEvent;
import com.quanoto.modules.main.model.spring.AlbumV380Model;
import com.quanoto.modules.statistics.BaseDotBuilder;

import java.util.List;

/**
 * The widget listens for its own clicks and long clicks and for those of its children, telling
 * them apart by view identity and id in onClick.
 */
public class AlbumV380Widget extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener, CollectInterestCover {

    private TextView mPromotion;
    private TextView mTitle;
    private TextView mDescription;
    private TextView mInfo;
    private ImageView mCollected;
    private RecyclerView mGoodsList;
    private BaseDotBuilder mDotBuilder;
    private AlbumV380Model mAlbumModel;
    private View mCollectInterestContainer;

    public AlbumV380Widget(Context context) {
        super(context);
        initView(context);
    }

    public AlbumV380Widget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AlbumV380Widget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The dot records the action about to happen, so its label is worked out from the favour state
     * before the toggle.
     */
    private void collected() {
        mDotBuilder.attributeMap.put("Structure", "albumV2-" + mAlbumModel.getAlbumId() + "-蒙层");
        String actionName = mAlbumModel.getHasFavor() ? "取消收藏" : "收藏";
        mDotBuilder.attributeMap.put("actionType", actionName);
        mDotBuilder.clickDot("homePage", null);

        // The model and the target state are captured now, so a late response applies to the album
        // that was tapped, even if the widget has since been rebound to another album.
        final AlbumV380Model model = mAlbumModel;
        final boolean favor = !model.getHasFavor();
        // The request asks for the opposite of the current state; a failure is ignored, so the
        // model and the icon stay as they were.
        AlbumApi.setFollowed(model.getAlbumId(), favor, new RequestCallbacks.RequestCallback2<Object>() {
            @Override
            public final void onFailure(int code, String msg) {
            }

            @Override
            public final void onSuccess(Object result) {
                // Sets the requested state on the model that was tapped; the icon is refreshed
                // only if that model is still bound.
                model.setHasFavor(favor);
                if (model == mAlbumModel) {
                    updateCollectedStatus();
                }
                if (favor) {
                    // A toast is shown only when an album is added to favourites, not when it is
                    // removed.
                    ToastUtils.show(getResources().getString(R.string.lo));
                }
            }
        });
    }

    /**
     * Records the not-interested dot first, then broadcasts the album id through InterestedEvent
     * for other components to act on.
     */
    private void doNotInterested() {
        mDotBuilder.attributeMap.put("Structure", "albumV2-" + mAlbumModel.getAlbumId() + "-蒙层");
        mDotBuilder.attributeMap.put("actionType", "不感兴趣");
        mDotBuilder.clickDot("homePage", null);
        sendNotInterestedMsg();
    }

    /**
     * These common attributes travel with every dot this widget sends, and startAlbumActivity also
     * copies them into the jump map.
     */
    private void initDotBuilderParams() {
        mDotBuilder.commAttributeMap.put("zone", "C");
        mDotBuilder.commAttributeMap.put("resId", mAlbumModel.getBiMark());
    }

    private void initView(Context context) {
        setBackgroundColor(Color.WHITE);
        LayoutInflater.from(context).inflate(R.layout.ek, this, true);
        mPromotion = (TextView) findViewById(R.id.a96);
        mTitle = (TextView) findViewById(R.id.a97);
        mDescription = (TextView) findViewById(R.id.a98);
        mInfo = (TextView) findViewById(R.id.a9c);
        mCollected = (ImageView) findViewById(R.id.a9b);
        mGoodsList = (RecyclerView) findViewById(R.id.a99);
        // Horizontal dividers with 15/10/15dp offsets and a solid colour separate the goods cells.
        LinearDividerItemDecoration dividers = new LinearDividerItemDecoration(context, LinearLayoutManager.HORIZONTAL);
        dividers.setOffsets(DensityUtils.dpToPx(15), DensityUtils.dpToPx(10), DensityUtils.dpToPx(15));
        dividers.setDividerColor(getResources().getColor(R.color.pl));
        dividers.useColorDivider();
        mGoodsList.addItemDecoration(dividers);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        mGoodsList.setLayoutManager(layoutManager);

        // The whole card, the heart icon and long-press all route to this widget's own handlers.
        setOnClickListener(this);
        mCollected.setOnClickListener(this);
        setOnLongClickListener(this);

        mDotBuilder = new BaseDotBuilder();
    }

    private void sendNotInterestedMsg() {
        InterestedEvent.sendAlbumNotInterestedMsg(mAlbumModel.getAlbumId());
    }

    private void showCollectInterestCover() {
        // The cover is resolved once, from the view or its stub, and kept. Its listeners are
        // attached only on that first pass, and the interested option is always hidden.
        if (mCollectInterestContainer == null) {
            mCollectInterestContainer = ViewUtils3.findViewByIdOrStub(this, R.id.a9e, R.id.bzl);
            if (mCollectInterestContainer == null) {
                // If neither the view nor the stub exists, the method returns before any dot is
                // sent, so nothing is logged.
                return;
            }
            View notInterestTxt = mCollectInterestContainer.findViewById(R.id.bzm);
            View interestTxt = mCollectInterestContainer.findViewById(R.id.bzn);
            interestTxt.setVisibility(View.GONE);

            mCollectInterestContainer.setOnClickListener(this);
            notInterestTxt.setOnClickListener(this);
        }

        if (mCollectInterestContainer.getVisibility() != View.VISIBLE) {
            mCollectInterestContainer.setVisibility(View.VISIBLE);
        }

        // An appearance dot is sent on every long-press, even when the cover is already visible.
        mDotBuilder.attributeMap.put("Structure", "albumV2-" + mAlbumModel.getAlbumId() + "-蒙层");
        mDotBuilder.attributeMap.put("actionType", "出现");
        mDotBuilder.responseDot("homePage", null);
    }

    private void startAlbumActivity() {
        // Copies this card's common attributes into the static jump map shared by every
        // BaseDotBuilder, then tags the source as the picture area before navigating.
        BaseDotBuilder.jumpAttributeMap.putAll(mDotBuilder.commAttributeMap);
        BaseDotBuilder.jumpAttributeMap.put("Structure", "albumV2-" + mAlbumModel.getAlbumId() + "-picture");
        AlbumNavigator.navigate(getContext(), mAlbumModel.getAlbumId(), mAlbumModel.getAlbumType(), null);
    }

    /**
     * The icon reflects mAlbumModel only; collected() calls this after a successful toggle if the
     * same model is still bound.
     */
    private void updateCollectedStatus() {
        if (mAlbumModel.getHasFavor()) {
            mCollected.setImageResource(R.drawable.ars);
        } else {
            mCollected.setImageResource(R.drawable.arr);
        }
    }

    private void updateView() {
        updateCollectedStatus();

        // Hides any cover left showing from the previous model, so a rebound card starts clean.
        hideCollectInterestCover(false);

        mDescription.setText(mAlbumModel.getAlbumDesc());
        // Album type 1 gets a fixed string resource and " | " in front of its title; any other
        // type shows the title unchanged.
        if (mAlbumModel.getAlbumType() == 1) {
            mTitle.setText(getContext().getString(R.string.fv) + " | " + mAlbumModel.getTitle());
        } else {
            mTitle.setText(mAlbumModel.getTitle());
        }

        if (!StringUtils.isEmpty(mAlbumModel.getPromotion4ListText())) {
            mPromotion.setVisibility(VISIBLE);
            mPromotion.setText(mAlbumModel.getPromotion4ListText());
            // The promotion colour falls back to white when ColorUtils cannot parse it.
            mPromotion.setBackgroundColor(ColorUtils.parseColor(mAlbumModel.getPromotion4ListColor(), Color.WHITE));
        } else {
            mPromotion.setVisibility(GONE);
        }

        // Info style 2 shows the goods count and a formatted buyer count; every other style shows
        // the goods count and the follow count.
        if (2 == mAlbumModel.getAlbumInfoShowType()) {
            mInfo.setText(getResources().getString(R.string.g1, mAlbumModel.getGoodsNum(), StringUtils.formatNumber(mAlbumModel.getBuyerNum())));
        } else {
            mInfo.setText(getResources().getString(R.string.g2, mAlbumModel.getGoodsNum(), mAlbumModel.getFollowNum()));
        }

        // A new adapter is built on each bind. Every goods cell, including the trailing "more"
        // cell, opens the album, whatever position it reports.
        GoodsAdapter adapter = new GoodsAdapter(getContext(), new ItemClickListener() {
            @Override
            public final void onItemClick(View view, int position) {
                startAlbumActivity();
            }
        }, mAlbumModel.getAlbumGoodsList());
        // Must be set before setAdapter: attachListeners reads it when each holder is created, so
        // a listener assigned later would not reach cells already built.
        adapter.mItemLongClickListener = this;
        mGoodsList.setAdapter(adapter);
    }

    @Override
    public void hideCollectInterestCover(boolean anim) {
        ViewUtils3.hideView(mCollectInterestContainer, anim);
    }

    @Override
    public void onClick(View v) {
        // A click on the card itself opens the album; a click on a child is matched by its view
        // id.
        if (this == v) {
            startAlbumActivity();
        } else {
            switch (v.getId()) {
                case R.id.a9b:
                    collected();
                    break;
                // Tapping the cover background dismisses it; tapping the not-interested text
                // reports and then dismisses.
                case R.id.bzl:
                    hideCollectInterestCover(false);
                    break;
                case R.id.bzm:
                    doNotInterested();
                    hideCollectInterestCover(false);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returns false for a null view so the event is not consumed; otherwise the cover is shown
        // and the press is consumed.
        if (v == null) {
            return false;
        }
        showCollectInterestCover();
        return true;
    }

    public void setData(AlbumV380Model albumModel) {
        // A null model hides the card and keeps the previously bound model, so handlers still have
        // an album to use.
        if (albumModel == null) {
            setVisibility(GONE);
        } else {
            setVisibility(View.VISIBLE);
            mAlbumModel = albumModel;

            initDotBuilderParams();
            updateView();
        }
    }

    public void setEventOpt(String opt) {
        // An empty or null opt leaves any earlier ID attribute in place.
        if (!TextUtils.isEmpty(opt)) {
            mDotBuilder.commAttributeMap.put("ID", opt);
        }
    }

    public void setPosition(int pos) {
        // Positions are stored 1-based: pos 0 is recorded as "1".
        mDotBuilder.commAttributeMap.put("location", String.valueOf(pos + 1));
    }

    private static final class MoreViewHolder extends RecyclerView.ViewHolder {

        MoreViewHolder(View itemView) {
            super(itemView);
        }
    }

    private static final class GoodsViewHolder extends RecyclerView.ViewHolder {

        QuanotoImageView mImage;
        TextView mPrice;
        int mWidth;
        int mHeight;

        public GoodsViewHolder(View itemView, int width, int height) {
            super(itemView);
            mWidth = width;
            mHeight = height;

            // The image is forced to the square size the adapter computes; if the view has no
            // params, nothing is resized.
            mImage = (QuanotoImageView) itemView.findViewById(R.id.a93);
            mPrice = (TextView) itemView.findViewById(R.id.a94);
            ViewGroup.LayoutParams layoutParams = mImage.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = mWidth;
                layoutParams.height = mHeight;
            }
            mImage.setLayoutParams(layoutParams);
        }
    }

    private static final class GoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context mContext;
        ItemClickListener mItemClickListener;
        View.OnLongClickListener mItemLongClickListener;
        private List<AlbumV380Model.GoodsModel> mGoodsList;
        private int mWidth;
        private int mHeight;

        public GoodsAdapter(Context context, ItemClickListener itemClickListener, List<AlbumV380Model.GoodsModel> goodsList) {
            mContext = context;
            mItemClickListener = itemClickListener;
            mGoodsList = goodsList;
            // A cell is 3/10 of the screen width after two 10dp and two 15dp margins; with
            // dpToPx(10)=30 and dpToPx(15)=45, a 1080px screen gives (1080 - 60 - 90) * 0.3 =
            // 279px, and the height matches it.
            mWidth = (int) ((DensityUtils.getScreenWidth() - DensityUtils.dpToPx(10) * 2 - DensityUtils.dpToPx(15) * 2) * 3 / 10f);
            mHeight = mWidth;
        }

        @Override
        public final int getItemCount() {
            // A non-empty list gets one extra trailing cell, so 5 goods give 6 items; a null or
            // empty list gives 0 and no "more" cell.
            return CollectionUtils.isEmpty(mGoodsList) ? 0 : mGoodsList.size() + 1;
        }

        @Override
        public final int getItemViewType(int position) {
            int goodsCount = CollectionUtils.isEmpty(mGoodsList) ? 0 : mGoodsList.size();
            // Positions below the goods count are goods cells (type 0); the single position after
            // them, 5 in the example, is the "more" cell (type 1).
            return position < goodsCount ? 0 : 1;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof GoodsViewHolder) {
                // Only goods holders are bound; the "more" cell keeps its inflated content.
                if (position < mGoodsList.size()) {
                    GoodsViewHolder goodsHolder = (GoodsViewHolder) holder;

                    AlbumV380Model.GoodsModel model = mGoodsList.get(position);
                    // A negative price hides the price label; zero or above is shown with the
                    // currency symbol in front.
                    if (Float.compare(model.getCurrentPrice(), 0) < 0) {
                        goodsHolder.mPrice.setVisibility(GONE);
                    } else {
                        goodsHolder.mPrice.setVisibility(VISIBLE);
                        String moneySymbol = AppContextHolder.sApplication.getString(R.string.azl);
                        String currentPriceStr = moneySymbol + StringUtils.formatFloat(model.getCurrentPrice());
                        goodsHolder.mPrice.setText(currentPriceStr);
                    }

                    // The image is requested at the holder's own fixed square size.
                    ImageLoader.load(new ImageRequest(goodsHolder.mImage, model.getImageUrl()), goodsHolder.mWidth, goodsHolder.mHeight);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            if (viewType == 0) {
                View itemView = layoutInflater.inflate(R.layout.ej, parent, false);
                itemView.setLayoutParams(new RecyclerView.LayoutParams(mWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                holder = new GoodsViewHolder(itemView, mWidth, mHeight);
                attachListeners(holder);
            } else {
                View itemView = layoutInflater.inflate(R.layout.zh, parent, false);
                // The "more" cell gets the same width and height as a goods image, so the strip
                // stays even.
                itemView.setLayoutParams(new RecyclerView.LayoutParams(mWidth, mHeight));
                holder = new MoreViewHolder(itemView);
                attachListeners(holder);
            }
            return holder;
        }

        private void attachListeners(final RecyclerView.ViewHolder holder) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (mItemClickListener != null) {
                        // The position is read when the click happens, not when the holder is
                        // bound, so it follows any later changes.
                        mItemClickListener.onItemClick(v, holder.getAdapterPosition());
                    }
                }
            });
            // The long-click listener is attached only if it was already set when this holder was
            // created.
            if (mItemLongClickListener != null) {
                holder.itemView.setOnLongClickListener(mItemLongClickListener);
            }
        }
    }
}
