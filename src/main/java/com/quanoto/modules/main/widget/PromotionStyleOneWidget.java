/*
 * Renders a single promotion banner from the first goods item of a PromotionBaseModel, above a
 * separator. The banner has a background image, or a rounded colour block when there is no image
 * URL, plus left and right product images, a title, selling-point text and an action widget.
 * initView inflates a fixed layout, and bindView looks up its views and sizes them once from the
 * screen width. Each bind goes from postBindView to setData, which picks item 0 into mGoodsModel;
 * updateView then calls the update helpers in turn. The whole widget is one click target that
 * reports position 0 to the listener installed by cellInited, which passes it to HomeEventHandler.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.listener.ItemClickListener;
import com.quanoto.base.util.ColorUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.dynamic.CellModelParser;
import com.quanoto.modules.main.dynamic.event.HomeEventHandler;
import com.quanoto.modules.main.dynamic.model.DynamicCell;
import com.quanoto.modules.main.manager.SpringManager;
import com.quanoto.modules.main.model.spring.PromotionBaseModel;
import com.quanoto.modules.main.model.spring.PromotionGoodsModel;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

public class PromotionStyleOneWidget extends LinearLayout implements ITangramViewLifeCycle {

    private PromotionActionWidget mAction;
    /**
     * Together with mBackWidth, this is the banner size in pixels, set once in bindView. It sizes
     * the background image and the colour block and is passed to setRoundImage.
     */
    private int mBackHeight;
    private View mBackContent;
    private View mBackView;
    private int mBackWidth;
    private PromotionBaseModel mPromotionModel;
    private TextView mDescription;
    /**
     * Square product image size, also used as the size passed to ImageLoader.
     */
    private int mGoodsHeight;
    private int mGoodsWidth;
    /**
     * The item currently drawn; every update helper reads from it rather than from the list.
     */
    private PromotionGoodsModel mGoodsModel;
    private QuanotoImageView mLeftImage;
    private QuanotoImageView mRightImage;
    private TextView mTitle;
    private QuanotoImageView mBackImage;
    private View mSeparator;
    private int mShowLocation;
    private ItemClickListener mItemClickListener;

    public PromotionStyleOneWidget(Context context) {
        super(context);
        initView(context);
    }

    public PromotionStyleOneWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PromotionStyleOneWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Each id must exist in the layout from getLayoutResId with the view type of the field it is
     * assigned to.
     */
    private void bindView() {
        mSeparator = findViewById(R.id.d5k);
        mBackContent = findViewById(R.id.d5c);
        mBackView = findViewById(R.id.d5e);
        mBackImage = findViewById(R.id.d5d);
        mLeftImage = findViewById(R.id.d5f);
        mRightImage = findViewById(R.id.d5g);
        mTitle = findViewById(R.id.d5h);
        mDescription = findViewById(R.id.d5i);
        mAction = findViewById(R.id.d5j);
        // all sizes scale with the banner width
        mBackWidth = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(20);
        // For example, a 1080px screen at 3x density gives mBackWidth 1080 - 60 = 1020,
        // mBackHeight (int) (1020 * 0.2535211f) = 258, and square goods images of (int) (1020 *
        // 0.23943663f) = 244.
        mBackHeight = (int) (mBackWidth * 0.2535211f);
        mGoodsWidth = (int) (mBackWidth * 0.23943663f);
        mGoodsHeight = mGoodsWidth;
        // Must come after the size fields above are set, since updateGoodsLayoutParam reads
        // mGoodsWidth and mGoodsHeight.
        updateGoodsLayoutParam(mLeftImage);
        updateGoodsLayoutParam(mRightImage);
        // The cast needs mBackContent to sit in a LinearLayout; its size is only changed when it
        // already has params.
        LinearLayout.LayoutParams bl = (LinearLayout.LayoutParams) mBackContent.getLayoutParams();
        if (bl != null) {
            // Adds the 20dp back, so the container spans the screen, e.g. 1020 + 60 = 1080. The
            // 10dp side padding set in updateBackground then fits the 1020px banner exactly.
            bl.width = mBackWidth + DensityUtils.dpToPx(20);
            bl.height = mBackHeight;
        }
        mBackContent.setLayoutParams(bl);
        // These casts need the back image and the back view to sit in a RelativeLayout.
        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) mBackImage.getLayoutParams();
        if (lp1 != null) {
            lp1.width = mBackWidth;
            lp1.height = mBackHeight;
        }
        mBackImage.setLayoutParams(lp1);
        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) mBackView.getLayoutParams();
        if (lp2 != null) {
            lp2.width = mBackWidth;
            lp2.height = mBackHeight;
        }
        mBackView.setLayoutParams(lp2);
        // In the example, the action widget is (int) (1020 * 0.1971831f) = 201 by (int) (1020 *
        // 0.053521127f) = 54 pixels.
        int actionWidth = (int) (mBackWidth * 0.1971831f);
        int actionHeight = (int) (mBackWidth * 0.053521127f);
        mAction.setWidthHeight(actionWidth, actionHeight);
        mAction.setActionTxtSize(11);
        mAction.setShowActionArrow(true);
    }

    private int getLayoutResId() {
        return R.layout.ab0;
    }

    private void initView(Context context) {
        setBackgroundColor(Color.WHITE);
        removeAllViews();
        setOrientation(LinearLayout.VERTICAL);
        // Inflating with this widget as root attaches the layout's views to it, which bindView
        // then looks up; removeAllViews first makes those the only children.
        inflate(context, getLayoutResId(), this);
        bindView();
    }

    private void updateAction() {
        mAction.setData(mGoodsModel);
    }

    private void updateBackground() {
        int imgRadius = mPromotionModel.getBackRoundRadius();
        // Same width and height as mBackWidth and mBackHeight from bindView, computed again here.
        int imgWidth = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(20);
        int imgHeight = (int) (imgWidth * 0.2535211f);
        LinearLayout.LayoutParams bl = (LinearLayout.LayoutParams) mBackContent.getLayoutParams();
        if (bl != null) {
            // The height is reset on each bind to the banner height plus the model's top and
            // bottom distances, so the padding below does not shrink the banner; with 258 and 20 +
            // 20 it becomes 298.
            bl.height = imgHeight + (mPromotionModel.topDistance + mPromotionModel.bottomDistance);
        }
        mBackContent.setLayoutParams(bl);
        mBackContent.setBackgroundColor(ColorUtils.parseColor(mPromotionModel.totalBgColor, R.color.eh));
        // 10dp on each side matches the 20dp subtracted from the screen width; the vertical
        // padding uses the same distances added to the height above.
        mBackContent.setPadding(DensityUtils.dpToPx(10), mPromotionModel.topDistance, DensityUtils.dpToPx(10), mPromotionModel.bottomDistance);
        // without a background image, fall back to a rounded colour background
        if (TextUtils.isEmpty(mGoodsModel.imgUrl)) {
            // Only one of the two stays visible. INVISIBLE rather than GONE keeps both in the
            // layout at their fixed size.
            mBackImage.setVisibility(INVISIBLE);
            mBackView.setVisibility(VISIBLE);
            BackgroundUtil.setRoundBackground(mBackView, mGoodsModel.modelBgColor, imgRadius);
        } else {
            mBackImage.setVisibility(VISIBLE);
            mBackView.setVisibility(INVISIBLE);
            // Uses the size computed in bindView and the model's corner radius.
            BackgroundUtil.setRoundImage(mBackImage, mGoodsModel.imgUrl, mBackWidth, mBackHeight, imgRadius);
        }
    }

    private void updateDescription() {
        mDescription.setTextColor(ColorUtils.parseColor(mGoodsModel.sellPointColor, R.color.x));
        // sellPoint is rendered as HTML; a null value shows empty text instead of keeping the
        // previous text, and the title is handled the same way.
        mDescription.setText(Html.fromHtml(mGoodsModel.sellPoint != null ? mGoodsModel.sellPoint : ""));
    }

    /**
     * Gives the image a square mGoodsWidth by mGoodsHeight size. A null view is skipped, and the
     * cast needs a RelativeLayout parent.
     */
    private void updateGoodsLayoutParam(QuanotoImageView imageView){
        if(imageView != null){
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            if (lp != null) {
                lp.width = mGoodsWidth;
                lp.height = mGoodsHeight;
            }
            imageView.setLayoutParams(lp);
        }
    }

    private void updateImage() {
        // The list check uses the model just bound, while the URLs come from mGoodsModel. Each
        // side hides on its own when its URL is empty, so a banner can show a single product
        // image.
        if (CollectionUtils.isEmpty(mPromotionModel.promotionModelItemList)) {
            mLeftImage.setVisibility(INVISIBLE);
            mRightImage.setVisibility(INVISIBLE);
        } else {
            if (!TextUtils.isEmpty(mGoodsModel.leftGoodsImg)) {
                mLeftImage.setVisibility(VISIBLE);
                // Loads at the square goods size from bindView, e.g. 244 by 244.
                ImageLoader.loadImage(new com.quanoto.modules.brick.image.ImageRequest(mLeftImage, mGoodsModel.leftGoodsImg), mGoodsWidth, mGoodsHeight);
            } else {
                mLeftImage.setVisibility(INVISIBLE);
            }
            if (!TextUtils.isEmpty(mGoodsModel.rightGoodsImg)) {
                mRightImage.setVisibility(VISIBLE);
                ImageLoader.loadImage(new com.quanoto.modules.brick.image.ImageRequest(mRightImage, mGoodsModel.rightGoodsImg), mGoodsWidth, mGoodsHeight);
            } else {
                mRightImage.setVisibility(INVISIBLE);
            }
        }
    }

    private void updateTitle() {
        mTitle.setTextColor(ColorUtils.parseColor(mGoodsModel.titleColor, R.color.x));
        mTitle.setText(Html.fromHtml(mGoodsModel.title != null ? mGoodsModel.title : ""));
    }

    private void updateView() {
        // Nothing is drawn until a bind with a non-empty list sets mGoodsModel; a null model also
        // returns before any view changes.
        if (mPromotionModel == null || mGoodsModel == null) {
            return;
        }
        BannerStyleHelper.updateSeparator(mSeparator, mShowLocation, mPromotionModel.getStyleType());
        updateTitle();
        updateDescription();
        updateAction();
        updateBackground();
        updateImage();
    }

    @Override
    public void cellInited(final BaseCell baseCell) {
        // The whole widget is the only click target, so the listener always gets position 0.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mItemClickListener) {
                    mItemClickListener.onItemClick(PromotionStyleOneWidget.this, 0);
                }
            }
        });
        // The click handler above reads mItemClickListener at click time, so it picks up this
        // listener. It sends the cell, the model current at click time and the cell's position.
        setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                HomeEventHandler.promotionImageClick(baseCell, mPromotionModel, baseCell.position, position);
            }
        });
    }

    @Override
    public void postBindView(BaseCell cell) {
        // Other cell types leave the widget as it was last drawn.
        if (cell instanceof DynamicCell) {
            DynamicCell promotionCell = (DynamicCell) cell;
            if (promotionCell.model instanceof PromotionBaseModel) {
                setData((PromotionBaseModel) promotionCell.model);
            } else {
                // Caching the parsed model on the cell lets the next bind use it directly.
                PromotionBaseModel promotionBaseModel = CellModelParser.parseModel(cell, PromotionBaseModel.class);
                promotionCell.model = promotionBaseModel;
                setData(promotionBaseModel);
            }
            // Type 74 is set on the stored model after drawing; exposure is tracked even when the
            // model is null.
            if (mPromotionModel != null) {
                mPromotionModel.setQuanotoType(74);
            }
            SpringManager.exposureTracker.track(this, mPromotionModel, cell);
        }
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }

    /**
     * A null model is stored as is, and nothing is drawn for it.
     */
    public void setData(PromotionBaseModel promotionModel) {
        mPromotionModel = promotionModel;
        // mGoodsModel is replaced only when the list has at least one entry; otherwise it keeps
        // the item from the previous bind.
        if (promotionModel != null && promotionModel.promotionModelItemList != null && 1 <= promotionModel.promotionModelItemList.size()) {
            mGoodsModel = promotionModel.promotionModelItemList.get(0);
        }
        updateView();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

}
