/*
 * Shows one article goods item as a card: setData binds an ArticleDetailGoodsVo to the image,
 * sold-out badge, title, tag chips, current price and a second price line, and sets a click that
 * opens the product page. A boolean style attribute read once in init picks between two layouts,
 * and it also sets the image size, the corner rounding and the add-cart padding. Exposure is
 * reported on a timer: initState hides the view and creates the handler, each attach posts message
 * 1 after 500 ms, and handleMessage then calls onGoodsExposed on TaskExecutor. A detach cancels
 * whatever is still pending. setupView makes the view visible and clickable before it binds the
 * data.
 */
package com.quanoto.modules.seeding.idea.widget;

import task.RunnableTask;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import account.ServiceRegistry;

import app.callbacks.StateListener;
import app.handler.ForwardingHandler;
import app.image2.ImageLoaderManager;
import app.seeding3.SeedingNavigator;
import app.util.DensityUtils;
import app.util.StringHelper;
import app.util2.ListUtils;

import com.facebook.drawee.generic.RoundingParams;
import com.quanoto.R;
import com.quanoto.base.ui.layout.FlowHorizontalLayout;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.seeding.idea.BaseSeedingArticleActivity;
import com.quanoto.modules.seeding.idea.PriceFormatter;
import com.quanoto.modules.seeding.idea.model.IdeaData;
import com.quanoto.modules.seeding.idea.model.novel.ArticleDetailGoodsVo;
import com.quanoto.modules.track.SkipAction;

import goods.GoodsService;

import task.TaskExecutor;
import task.TaskRunnable;


import java.io.Serializable;

/**
 * 文章单商品页面
 */
public class SeedingOneGoodsView extends RelativeLayout implements StateListener, View.OnAttachStateChangeListener, ForwardingHandler.MessageListener {
    /**
     * Receives exposure and click reports; when it is null, nothing is reported.
     */
    private OnGoodsDetailDotListener mOnGoodsDetailDot;
    /**
     * When this is set, add-cart handling goes to it; when it is null, onAddCartClicked falls back
     * to a buy-now call through GoodsService.
     */
    private OnAddCartListener mOnAddCart;
    private FrameLayout mSeedingOneGoodsLayout;
    private QuanotoImageView mSeedingOneGoodsImage;
    private ImageView mSeedingOneGoodsSaleOut;
    private TextView mSeedingOneGoodsTitle;
    private FlowHorizontalLayout mSeedingOneGoodsInfoLayout;
    private TextView mSeedingOneGoodsCurPrice;
    private TextView mSeedingOneGoodsOtherPrice;
    private ImageView mSeedingOneGoodsAddCart;
    private TextView mSeedingOneGoodsHideLayout;

    /**
     * Read once in init and never changed afterwards, so a view keeps one layout and one sizing
     * for its whole life.
     */
    private boolean mIsBillboard;
    /**
     * Created only in initState. The attach listener is also registered only there, so the attach
     * and detach callbacks never run while this is still null.
     */
    protected ForwardingHandler mSafeHandler;

    public SeedingOneGoodsView(Context context) {
        this(context, null);
    }

    public SeedingOneGoodsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeedingOneGoodsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs, int defStyleAttr) {
        // The attribute array has a single entry, so index 0 below is R.attr.tc, and it defaults
        // to false when the attribute is absent. The TypedArray is recycled straight after it is
        // read.
        TypedArray attrArray = getContext().obtainStyledAttributes(attrs, new int[]{R.attr.tc}, defStyleAttr, 0);
        mIsBillboard = attrArray.getBoolean(0, false);
        attrArray.recycle();
        // Both layouts must contain every id looked up below, because setData uses those fields
        // without null checks.
        if (!mIsBillboard)
            inflate(getContext(), R.layout.seeding_one_goods_view_3, this);
        else {
            inflate(getContext(), R.layout.seeding_one_goods_view_4, this);
        }

        mSeedingOneGoodsLayout = findViewById(R.id.seeding_one_goods_layout);
        mSeedingOneGoodsImage = findViewById(R.id.seeding_one_goods_image);
        mSeedingOneGoodsSaleOut = findViewById(R.id.seeding_one_goods_sale_out);
        mSeedingOneGoodsTitle = findViewById(R.id.seeding_one_goods_title);
        mSeedingOneGoodsInfoLayout = findViewById(R.id.seeding_one_goods_info_layout);
        mSeedingOneGoodsCurPrice = findViewById(R.id.seeding_one_goods_cur_price);
        mSeedingOneGoodsOtherPrice = findViewById(R.id.seeding_one_goods_other_price);
        mSeedingOneGoodsAddCart = findViewById(R.id.seeding_one_goods_add_cart);
        mSeedingOneGoodsHideLayout = findViewById(R.id.seeding_one_goods_hide_layout);
    }

    /**
     * Without a listener, the buy position is the goods id's index in ideaData.idDotList plus one.
     * For example, list ["7","9"] with id 9 gives "2", an id that is not in the list gives indexOf
     * -1 and so "0", and a null ideaData or an empty list gives "1". pageId and ideaData stay null
     * when the context is not a BaseSeedingArticleActivity.
     */
    private void onAddCartClicked(final ArticleDetailGoodsVo goodsVo, View v) {
        if (mOnAddCart != null) {
            mOnAddCart.onAddCartClick(goodsVo);
        } else {
            String pageId = null;
            IdeaData ideaData = null;
            if (getContext() instanceof BaseSeedingArticleActivity) {
                pageId = ((BaseSeedingArticleActivity) getContext()).getStatisticPageID();
                ideaData = ((BaseSeedingArticleActivity) getContext()).getIdeaData();
            }
            // This one string form of the id is used both for the buy call and for the position
            // lookup in idDotList.
            String goodsId = String.valueOf(goodsVo.getId());
            ServiceRegistry.getService(GoodsService.class).buyNowWithAction(getContext(), goodsId, 12, new SkipAction().startBuild().buildID(pageId)
                    .buildZone("文中商品")
                    .buildPosition(ideaData == null || !ListUtils.isNotEmpty(ideaData.idDotList) ? "1" : String.valueOf(ideaData.idDotList.indexOf(goodsId) + 1))
                    .commit());
        }
    }

    /**
     * Acts only on message 1, and only once the handler exists. The callback runs on TaskExecutor
     * rather than on the handler's thread, and afterwards any other queued message 1 is dropped.
     */
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1 && mSafeHandler != null) {
            TaskExecutor.getInstance().execute(new RunnableTask(new TaskRunnable() {
                @Override
                public void run() {
                    if (mOnGoodsDetailDot != null) {
                        mOnGoodsDetailDot.onGoodsExposed();
                    }
                    mSafeHandler.removeMessages(1);

                }
            }, null));
        }
    }

    @Override
    public void initState(int initState) {
        setClickable(false);
        setVisibility(INVISIBLE);
        mSafeHandler = new ForwardingHandler(this);
        removeOnAttachStateChangeListener(this);
        addOnAttachStateChangeListener(this);
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // The exposure fires only if the view stays attached for 500 ms, because a detach before
        // then clears the message.
        mSafeHandler.sendEmptyMessageDelayed(1, 500);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // A null token removes every pending message and callback on this handler.
        mSafeHandler.removeCallbacksAndMessages(null);
    }

    /**
     * The height argument is not passed on; setData receives 0.
     */
    public void setupView(int measuredHeight, Serializable... objects) {
        setClickable(true);
        setVisibility(VISIBLE);
        setData(0, objects);
    }

    public void setData(int measuredHeight, Serializable... objects) {
        // Only the first vararg is read, and an empty array throws ArrayIndexOutOfBoundsException.
        // A value that is not goods returns at once and leaves the earlier content showing.
        Serializable obj = objects[0];
        if (!(obj instanceof ArticleDetailGoodsVo)) {
            return;
        }
        final ArticleDetailGoodsVo goodsVo = (ArticleDetailGoodsVo) obj;

        // State 2 shows the hide layout and returns early, so the image, title, prices and click
        // listener stay as they were from the last bind.
        if (goodsVo.getStateCode() == 2) {
            //下架 商品
            mSeedingOneGoodsHideLayout.setVisibility(VISIBLE);
            return;
        } else {
            mSeedingOneGoodsHideLayout.setVisibility(GONE);
        }

        RoundingParams roundingParams;
        int imgLength;
        // fromCornersRadii takes its radii in the order topLeft, topRight, bottomRight,
        // bottomLeft, so (4,0,0,4) rounds only the left corners. The billboard style rounds all
        // four corners. The image is requested as an imgLength square.
        if (!mIsBillboard) {
            roundingParams = RoundingParams.fromCornersRadii(DensityUtils.dpToPx(4), 0, 0, DensityUtils.dpToPx(4));
            imgLength = DensityUtils.scaleInt(120);
        } else {
            roundingParams = RoundingParams.fromCornersRadius(DensityUtils.dpToPx(4));
            imgLength = DensityUtils.scaleInt(85);
        }
        ImageOptions2 options = new ImageOptions2(mSeedingOneGoodsImage, goodsVo.getImgUrl()).setRoundingParams(roundingParams)
                .setPlaceholderImageResId(R.color.tv)
                .setFailureImageResId(R.color.tv);
        ImageLoaderManager.displayImageSized(options, imgLength, imgLength);


        // 售罄商品
        if (goodsVo.getStateCode() == 1) {
            // State 1 puts the sold-out badge over the image. Every other state hides it, which
            // clears a badge left from an earlier bind.
            mSeedingOneGoodsSaleOut.setVisibility(VISIBLE);
        } else {
            mSeedingOneGoodsSaleOut.setVisibility(GONE);
        }

        //商品标题
        mSeedingOneGoodsTitle.setText(goodsVo.getTitle());

        //商品标签
        mSeedingOneGoodsInfoLayout.removeAllViews();
        // The chips were cleared first so that they don't build up across rebinds. The two
        // activity tags are joined into one chip: "A" and "B" give "A | B", an empty first tag
        // leaves the second tag alone, and two empty tags add no chip.
        String leftFirstActivityTag = goodsVo.getLeftFirstActivityTag();
        if (StringHelper.isEmptyChars(leftFirstActivityTag)) {
            leftFirstActivityTag = goodsVo.getLeftSecondActivityTag();
        } else {
            if (!StringHelper.isEmptyChars(goodsVo.getLeftSecondActivityTag())) {
                leftFirstActivityTag = leftFirstActivityTag + " | " + goodsVo.getLeftSecondActivityTag();
            }
        }
        if (!StringHelper.isEmptyChars(leftFirstActivityTag)) {
            // Inflating with a null root returns the inflated view itself, so this layout's root
            // has to be a TextView for the cast to work.
            TextView tag = (TextView) inflate(getContext(), R.layout.seeding_one_goods_view, null);
            tag.setText(leftFirstActivityTag);
            mSeedingOneGoodsInfoLayout.addView(tag);
        }
        // The colour description comes after the activity chip and uses its own layout.
        if (!StringHelper.isEmptyChars(goodsVo.getColorDescV2())) {
            TextView tag = (TextView) inflate(getContext(), R.layout.seeding_one_goods_view_2, null);
            tag.setText(goodsVo.getColorDescV2());
            mSeedingOneGoodsInfoLayout.addView(tag);
        }

        mSeedingOneGoodsCurPrice.setText(goodsVo.currentPriceFormat);
        // A non-negative member price shows the member text in one colour with a trailing icon. A
        // negative one shows the original price struck through. Both branches set the colour and
        // the compound drawables, because the view may be rebound from the other branch.
        if (goodsVo.getMemberCurrentPrice() >= 0) {
            mSeedingOneGoodsOtherPrice.setTextColor(getContext().getResources().getColor(R.color.r7));
            mSeedingOneGoodsOtherPrice.setText(getContext().getString(R.string.price_text, PriceFormatter.getMemberPriceText(goodsVo)));
            mSeedingOneGoodsOtherPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.seeding_big_goods_view_img_1, 0);
        } else {
            mSeedingOneGoodsOtherPrice.setTextColor(getContext().getResources().getColor(R.color.rb));
            SpannableString spannableString = new SpannableString(getContext().getString(R.string.price_text, PriceFormatter.getOriginalPriceText(goodsVo)));
            // The strike-through span covers the whole formatted text.
            spannableString.setSpan(new StrikethroughSpan(), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mSeedingOneGoodsOtherPrice.setText(spannableString);
            mSeedingOneGoodsOtherPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        //加入购物车按钮
        mSeedingOneGoodsAddCart.setEnabled(false);
        // The padding is a multiple of dpToPx(1). For example, if that returns 3 px, the padding
        // becomes 45, 30, 45 and 39 px.
        if (!mIsBillboard) {
            int dp0pt5 = DensityUtils.dpToPx(1);
            mSeedingOneGoodsAddCart.setPadding(15 * dp0pt5, 10 * dp0pt5, 15 * dp0pt5, 13 * dp0pt5);
        }
        mSeedingOneGoodsAddCart.setImageResource(R.drawable.content_match_goods_view_holder_img_4);
        // Each bind replaces the click listener, so a click uses the goodsVo from the latest bind.
        // It opens the product preload with a 120-unit scaled preview and then reports the click
        // with this view.
        setOnClickListener(v -> {
            SeedingNavigator.openProductPreload(getContext(), 0, String.valueOf(goodsVo.getId()), "", goodsVo.getImgUrl(), goodsVo.getTitle(), "" + goodsVo.getCurrentPrice(), DensityUtils.scaleInt(120), DensityUtils.scaleInt(120));
            if (mOnGoodsDetailDot != null) {
                mOnGoodsDetailDot.onGoodsClick(SeedingOneGoodsView.this);
            }
        });
    }

    public void setOnAddCart(OnAddCartListener onAddCart) {
        mOnAddCart = onAddCart;
    }

    public void setOnGoodsDetailDot(OnGoodsDetailDotListener onGoodsDetailDot) {
        mOnGoodsDetailDot = onGoodsDetailDot;
    }

    /**
     * Takes over add-cart handling from the default buy-now path.
     */
    public interface OnAddCartListener {
        void onAddCartClick(ArticleDetailGoodsVo goodsVo);
    }

    /**
     * Tells the host about exposure, which fires after the attach delay, and about clicks on the
     * card.
     */
    public interface OnGoodsDetailDotListener {

        void onGoodsExposed();

        void onGoodsClick(View view);
    }
}
