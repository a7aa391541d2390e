/*
 * Binds one ranked goods row of a ranking album list. It fills the author nickname and avatar, the
 * title with its description, a score clamped to 0–100 with a matching progress bar, a rank badge
 * and number from the adapter position, an image label, the price and an optional benefit line.
 * isEditMode then picks the control. The buy button opens the detail page or starts the SKU
 * purchase flow. The like box calls the collection API and syncs the model. Click handlers capture
 * the bound item and rank, write tracking attributes, then navigate or buy.
 */
package com.quanoto.modules.albums.rank.viewholder;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.modules.albums.normal.model.GoodsDescInfoBean;
import com.quanoto.modules.albums.rank.model.RankGoodsItem;
import com.quanoto.modules.brick.GoodsImageLabelView;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.brick.goods.goodsview.GoodsImageLabelBuilder;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.sku.manager.BuyBuilder;
import com.quanoto.sku.manager.SkuBuyHelper;
import com.quanoto.modules.collection.CollectionApi;
import com.quanoto.goodsdetail.GoodsDetailActivity;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.track.SkipAction;

public class RankGoodsViewHolder extends BaseViewHolder {
    /**
     * Parallel four-entry badge icon and background tables indexed by rank minus one; every rank
     * past the fourth reuses the last entry.
     */
    private int[] firstRankDrawables = {R.drawable.aek, R.drawable.aeo, R.drawable.aem, R.drawable.aeg};
    private int[] secondRankDrawables = {R.drawable.ael, R.drawable.aep, R.drawable.aen, R.drawable.aeh};
    private QuanotoImageView avatarImage;
    private ImageView buyImageView;
    private TextView benefitText;
    CheckBox likeCheckBox;
    private TextView nicknameText;
    private ProgressBar mProgressBar;
    private TextView mPrice;
    private ImageView rankBgView;
    private ImageView rankIconView;
    private TextView rankText;
    private TextView scoreText;
    private TextView titleText;
    private GoodsImageLabelView mGoodsImageLabelView;
    private View mItemView;
    /**
     * Read only inside bindItem, so a change shows up only after the row is bound again.
     */
    public boolean isEditMode;
    /**
     * Dereferenced in the buy and like click callbacks, where it collects attributes and fires
     * clickDot, so it must be assigned before those clicks happen.
     */
    public BaseDotBuilder mDotBuilder;
    /**
     * Sent as the "ID" tracking attribute on every click path and carried into the buy action
     * through SkipAction.buildID.
     */
    public String albumId;

    /**
     * Looks up all child views once so that later binds of this recycled holder skip the view
     * search.
     */
    public RankGoodsViewHolder(View view) {
        super(view);
        this.mItemView = view;
        this.scoreText = (TextView) this.mItemView.findViewById(R.id.a8f);
        this.mProgressBar = (ProgressBar) this.mItemView.findViewById(R.id.a8g);
        this.rankIconView = (ImageView) this.mItemView.findViewById(R.id.a8q);
        this.rankBgView = (ImageView) this.mItemView.findViewById(R.id.a8r);
        this.rankText = (TextView) this.mItemView.findViewById(R.id.a8s);
        this.mGoodsImageLabelView = (GoodsImageLabelView) this.mItemView.findViewById(R.id.a8i);
        this.nicknameText = (TextView) this.mItemView.findViewById(R.id.a8k);
        this.avatarImage = (QuanotoImageView) this.mItemView.findViewById(R.id.a8j);
        this.titleText = (TextView) this.mItemView.findViewById(R.id.a8l);
        this.mPrice = (TextView) this.mItemView.findViewById(R.id.a8m);
        this.benefitText = (TextView) this.mItemView.findViewById(R.id.a8n);
        this.likeCheckBox = (CheckBox) this.mItemView.findViewById(R.id.a8o);
        this.buyImageView = (ImageView) this.mItemView.findViewById(R.id.a8p);
    }

    @Override
    public final void bindItem(int position) {
        // Starts true and is cleared only when the item's like flag is anything other than 1.
        boolean checked = true;
        // Rows whose item is null or has another layout type are left untouched, so their views
        // keep whatever an earlier bind put there.
        if (this.item != null && this.item.getItemType() == R.layout.eg) {
            final RankGoodsItem obj = (RankGoodsItem) this.item;
            if (obj.getGoodsDescInfo() != null) {
                this.nicknameText.setText(obj.getGoodsDescInfo().getNickname());
                GoodsDescInfoBean goodsDescInfo = obj.getGoodsDescInfo();
                // The span covers only the title, so the joining space and the description keep
                // the default colour. For title "Tea" and desc "Green", the text is "Tea Green"
                // and the span covers characters 0–3.
                int length = StringUtils.isNotEmpty(goodsDescInfo.getTitle()) ? goodsDescInfo.getTitle().length() : 0;
                SpannableString spannableString = new SpannableString(StringUtils.nullToEmpty(goodsDescInfo.getTitle()) + " " + StringUtils.nullToEmpty(goodsDescInfo.getDesc()));
                // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge
                // does not take on the span.
                spannableString.setSpan(new ForegroundColorSpan(-13421773), 0, length, 33);
                this.titleText.setText(spannableString);

                ImageLoader.load(new ImageRequest(this.avatarImage, obj.getGoodsDescInfo().getAvatar()), DensityUtils.dpToPx(32), DensityUtils.dpToPx(32));
                // Clamps the score so the label and the progress bar agree. A score of 130 shows
                // as 100, and -5 shows as 0.
                final int min = Math.min(100, Math.max(0, obj.getGoodsDescInfo().getScore()));
                spannableString = new SpannableString(this.context.getString(R.string.fr, Integer.valueOf(min)) + " ");
                // Size 16 is in dip because the second argument is true, and style 3 is
                // Typeface.BOLD_ITALIC. Both run from character 5 to the end, including the
                // appended space.
                spannableString.setSpan(new AbsoluteSizeSpan(16, true), 5, spannableString.length(), 33);
                spannableString.setSpan(new StyleSpan(3), 5, spannableString.length(), 33);
                this.scoreText.setText(spannableString);
                this.mProgressBar.setProgress(min);
            }
            // Adapter position minus one becomes a zero-based rank. Position 1 uses index 0, and
            // position 6 gives min(5, 3), which is index 3.
            this.rankIconView.setImageResource(this.firstRankDrawables[Math.min(getAdapterPosition() - 1, this.firstRankDrawables.length - 1)]);
            this.rankBgView.setImageResource(this.secondRankDrawables[Math.min(getAdapterPosition() - 1, this.secondRankDrawables.length - 1)]);
            // Overwrites the unused parameter with the live adapter position, which is shown as
            // the rank number.
            position = getAdapterPosition();
            SpannableString spannableString2 = new SpannableString(this.context.getString(R.string.fx, Integer.valueOf(position)));
            // Enlarges everything except the first and last characters of the formatted rank
            // string to 18dip.
            spannableString2.setSpan(new AbsoluteSizeSpan(18, true), 1, spannableString2.length() - 1, 33);
            this.rankText.setText(spannableString2);

            // Requests a 120dp square image with the SKU-benefit label and no extra label. Its
            // size matches the 120×120 passed when the detail page is preloaded.
            GoodsImageLabelBuilder goodsImageLabelBuilder = new GoodsImageLabelBuilder(obj, DensityUtils.dpToPx(120), DensityUtils.dpToPx(120));
            goodsImageLabelBuilder.showLabel = true;
            goodsImageLabelBuilder.labelType = GoodsImageLabelView.LabelType.IMAGE_SKU_BENEFIT;
            goodsImageLabelBuilder.showExtraLabel = false;
            this.mGoodsImageLabelView.setData(goodsImageLabelBuilder);
            spannableString2 = new SpannableString(this.context.getString(R.string.a9i, StringUtils.formatFloat(obj.getCurrentPrice())));
            // Renders only the first character of the formatted price at 13dip with normal style
            // (0), so it stays smaller than the digits.
            spannableString2.setSpan(new AbsoluteSizeSpan(13, true), 0, 1, 33);
            spannableString2.setSpan(new StyleSpan(0), 0, 1, 33);
            this.mPrice.setText(spannableString2);
            // Hides the benefit view when there is no text so no empty line is left in the row.
            if (StringUtils.isEmpty(obj.getBenefitPoint())) {
                this.benefitText.setVisibility(View.GONE);
            } else {
                this.benefitText.setVisibility(View.VISIBLE);
                this.benefitText.setText(obj.getBenefitPoint());
            }
            final Context context = this.context;
            // Values captured at bind time for the listeners. position2 is the zero-based rank and
            // is reported as position2 + 1, so tracking gets the 1-based rank shown on screen.
            final int position2 = getAdapterPosition() - 1;
            final long goodsId = obj.getGoodsId();
            this.mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // jumpAttributeMap is static and shared, so each click overwrites these keys
                    // just before the detail page is launched and reads them.
                    BaseDotBuilder.jumpAttributeMap.put("ID", RankGoodsViewHolder.this.albumId);
                    BaseDotBuilder.jumpAttributeMap.put("nextType", "productPage");
                    BaseDotBuilder.jumpAttributeMap.put("nextId", String.valueOf(goodsId));
                    BaseDotBuilder.jumpAttributeMap.put("zone", "商品");
                    BaseDotBuilder.jumpAttributeMap.put("position", String.valueOf(position2 + 1));
                    BaseDotBuilder.jumpAttributeMap.put("trackid", obj.getRecReason());
                    GoodsDetailActivity.preloadLaunchGoodsActivity(context, obj.getSpecialGoodsType(), String.valueOf(goodsId), "", obj.getImgUrl(), obj.getTitle(), "" + obj.getCurrentPrice(), 120, 120, false);
                }
            });

            if (this.isEditMode) {
                this.likeCheckBox.setVisibility(View.GONE);
                this.buyImageView.setVisibility(View.VISIBLE);

                // If either the actual storage status or the online status is 0, the button gets a
                // different icon and only opens the detail page, like a tap on the row.
                if (obj.getActualStorageStatus() == 0 || obj.getOnlineStatus() == 0) {
                    this.buyImageView.setImageResource(R.drawable.aef);
                    this.buyImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            BaseDotBuilder.jumpAttributeMap.put("ID", RankGoodsViewHolder.this.albumId);
                            BaseDotBuilder.jumpAttributeMap.put("nextType", "productPage");
                            BaseDotBuilder.jumpAttributeMap.put("nextId", String.valueOf(goodsId));
                            BaseDotBuilder.jumpAttributeMap.put("zone", "商品");
                            BaseDotBuilder.jumpAttributeMap.put("position", String.valueOf(position2 + 1));
                            BaseDotBuilder.jumpAttributeMap.put("trackid", obj.getRecReason());
                            GoodsDetailActivity.preloadLaunchGoodsActivity(context, obj.getSpecialGoodsType(), String.valueOf(goodsId), "", obj.getImgUrl(), obj.getTitle(), "" + obj.getCurrentPrice(), 120, 120, false);
                        }
                    });
                } else {
                    this.buyImageView.setImageResource(R.drawable.aee);
                    this.buyImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            // Logs the click on the instance builder's map, then starts the SKU
                            // purchase flow with scene 7 and a skip action tagged with the album
                            // id.
                            RankGoodsViewHolder.this.mDotBuilder.attributeMap.put("ID", RankGoodsViewHolder.this.albumId);
                            RankGoodsViewHolder.this.mDotBuilder.attributeMap.put("nextType", "product");
                            RankGoodsViewHolder.this.mDotBuilder.attributeMap.put("zone", "商品");
                            RankGoodsViewHolder.this.mDotBuilder.attributeMap.put("position", String.valueOf(position2 + 1));
                            RankGoodsViewHolder.this.mDotBuilder.attributeMap.put("nextId", String.valueOf(goodsId));
                            RankGoodsViewHolder.this.mDotBuilder.clickDot("rankingalbumPage");

                            BuyBuilder buyBuilder = new BuyBuilder();
                            buyBuilder.context = RankGoodsViewHolder.this.context;
                            buyBuilder.goodsId = String.valueOf(goodsId);
                            buyBuilder.scene = 7;
                            buyBuilder.action = new SkipAction().startBuild().buildID(RankGoodsViewHolder.this.albumId).commit();
                            SkuBuyHelper.prepareAndBuy(buyBuilder);
                        }
                    });
                }
            } else {
                this.buyImageView.setVisibility(View.GONE);
                this.likeCheckBox.setVisibility(View.VISIBLE);
                CheckBox checkBox = this.likeCheckBox;
                // Only an exact value of 1 shows the box as checked.
                if (obj.getIslike() != 1) {
                    checked = false;
                }
                checkBox.setChecked(checked);
                this.likeCheckBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // CompoundButton toggles itself before calling this listener, so flipping
                        // it back here leaves the box unchanged until the server answers.
                        RankGoodsViewHolder.this.likeCheckBox.setChecked(!RankGoodsViewHolder.this.likeCheckBox.isChecked());
                        // Inverts a 0/1 flag, so 1 gives 0 and 0 gives 1.
                        final int target = Math.abs(obj.getIslike() - 1);
                        CollectionApi.changeCollectStatus(goodsId, target, new RequestCallbacks.Callback<Object>() {
                            @Override
                            public final void onSuccess(Object response) {
                                // A toast appears only when liking. Unliking succeeds silently and
                                // only logs the "取消收藏" action.
                                if (target == 1) {
                                    ToastUtils.show(context.getString(R.string.lo));
                                    RankGoodsViewHolder.this.mDotBuilder.attributeMap.put("actionType", "收藏");
                                    // The identity check skips the box update when the holder has
                                    // been recycled to another item while the request was in
                                    // flight.
                                    if (RankGoodsViewHolder.this.item == obj) RankGoodsViewHolder.this.likeCheckBox.setChecked(!RankGoodsViewHolder.this.likeCheckBox.isChecked());
                                } else {
                                    RankGoodsViewHolder.this.mDotBuilder.attributeMap.put("actionType", "取消收藏");
                                }
                                RankGoodsViewHolder.this.mDotBuilder.attributeMap.put("ID", RankGoodsViewHolder.this.albumId);
                                RankGoodsViewHolder.this.mDotBuilder.attributeMap.put("nextType", "product");
                                RankGoodsViewHolder.this.mDotBuilder.attributeMap.put("position", String.valueOf(position2 + 1));
                                RankGoodsViewHolder.this.mDotBuilder.attributeMap.put("nextId", String.valueOf(goodsId));
                                RankGoodsViewHolder.this.mDotBuilder.attributeMap.put("zone", "商品");
                                RankGoodsViewHolder.this.mDotBuilder.clickDot("rankingalbumPage");
                                // Set the model to the requested state after tracking, then derive
                                // the box state from it. Whatever the toggles above did, the box
                                // ends up matching the model.
                                obj.setIslike(target);
                                if (RankGoodsViewHolder.this.item == obj) RankGoodsViewHolder.this.likeCheckBox.setChecked(obj.getIslike() == 1);
                            }

                            @Override
                            public final void onFailure(int i, String str) {
                                // Shows the server message and leaves the model flag unchanged, so
                                // the box keeps the state restored on click.
                                ToastUtils.show(str);
                            }
                        });
                    }
                });
            }
        }
    }
}
