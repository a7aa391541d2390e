/*
 * Renders one goods item as a large card with a square picture, brand row, prices, like and
 * comment counts and stock badges, and turns taps on its areas into navigation, sharing, liking
 * and analytics events. setData stores the SpringGoods model and refresh runs the four binders,
 * which read that one shared object to fill the inflated child views. The same model is read again
 * on every click and is changed in place by toggleLike. Because every click path reads goods,
 * setData must have been called with a non-null model before the user can interact.
 */
package com.quanoto.spring.common.widget.kaolawidget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.StringUtils;
import app.image2.ImageLoaderManager;
import com.quanoto.spring.common.image.QuanotoImageLoader;
import com.quanoto.spring.common.stat.SessionState;
import com.quanoto.spring.model.goods.SpringGoods;
import com.quanoto.spring.service.FavorApi;
import com.quanoto.spring.ui.activity.BrandActivity;
import com.quanoto.modules.comment.detail.CommentListActivity;
import com.quanoto.goodsdetail.GoodsDetailActivity;
import com.quanoto.modules.buy.SkuPopWindowActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsLargeView extends RelativeLayout {
	/**
	 * Kept because the click handlers start activities and open the share window through it.
	 */
	Context context;

	private QuanotoImageView goodsImage;
	private QuanotoImageView brandLogo;
	private TextView brandName;
	private TextView originalPrice;
	private TextView currentPrice;
	private TextView goodsTitle;
	private TextView goodsDescription;
	private QuanotoImageView nationalFlagImage;
	private TextView wareHouseLabel;
	TextView iLikeButton;
	private TextView viewCommentButton;
	private ImageView soldOutImage;
	private ImageView specialPriceImage;
	private TextView customActivityLabel;
	private TextView phoneOnlyLabel;

	private LinearLayout goodsPriceContainer;
	ImageView iLikeImage;
	
	/**
	 * Bound model; setData replaces it and toggleLike mutates its like flag and count directly so
	 * a later refresh shows the toggled state.
	 */
	SpringGoods goods;

	private View brandTitleContainer;
	/**
	 * Held so that detaching the view and the back key can see whether the share window is still
	 * showing.
	 */
	private com.quanoto.share.SharePopWindow shareDialog;



	public GoodsLargeView(Context context) {
		this(context, null);
	}

	public GoodsLargeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Both shorter constructors end here, so every instance inflates its layout and wires its
	 * listeners in init.
	 */
	public GoodsLargeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init(context);
	}
	
	/**
	 * Builds the share payload from the current goods (image URL, title, product page URL and id)
	 * and shows the window centred along the bottom of the parent view, keeping a reference for
	 * later dismissal.
	 */
	private void share(){
        com.quanoto.share.ShareData data = new com.quanoto.share.ShareData();
		data.imageUrl = ImageLoaderManager.buildImageUrl(goods.getImgUrl(), 70, 70, false, 85);
		data.title = goods.getTitle();
        data.description = goods.getTitle() + " 围观猛戳这里:";
        data.url = "http://www.shop.example/product/" + goods.getGoodsId() + ".html";
        data.goodsId = "" + goods.getGoodsId();
        shareDialog = new com.quanoto.share.SharePopWindow(context,data, false, false);
        shareDialog.showAtLocation((View) getParent(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        
	}

	/**
	 * Inflates the layout into this view and looks up each child once; the binders rely on these
	 * fields being non-null after construction.
	 */
	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.widget_goods_large_layout, this, true);
		setBackgroundColor(getResources().getColor(android.R.color.white));
		// One listener instance is shared by the seven clickable containers below; handleClick
		// tells them apart by view id.
		OnClickListener clickListener = new GoodsLargeClickListener(this);

		int screenWidth = app.util.DensityUtils.getScreenWidth();
		goodsImage = (QuanotoImageView) findViewById(R.id.goods_image);
		// Makes the goods picture a square whose side equals the screen width, whatever the
		// image's own size.
		goodsImage.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, screenWidth));
		brandLogo = (QuanotoImageView) findViewById(R.id.brand_logo);
		brandName = (TextView) findViewById(R.id.brand_name);
		originalPrice = (TextView) findViewById(R.id.original_price);
		currentPrice = (TextView) findViewById(R.id.current_price);
		Paint originalPriceTextPaint = originalPrice.getPaint();
		// Strike-through is added to the original price paint once here, so every later setText on
		// that view keeps it.
		originalPriceTextPaint.setFlags(originalPriceTextPaint.getFlags() |
				Paint.STRIKE_THRU_TEXT_FLAG);
		goodsTitle = (TextView) findViewById(R.id.goods_title);
		goodsDescription = (TextView) findViewById(R.id.goods_description);
		nationalFlagImage = (QuanotoImageView) findViewById(R.id.national_flag_image);
		wareHouseLabel = (TextView) findViewById(R.id.ware_house_label);
		iLikeButton = (TextView) findViewById(R.id.i_like_btn);
		iLikeImage = (ImageView) findViewById(R.id.i_like_image);
		soldOutImage = (ImageView) findViewById(R.id.sold_out_image);
		specialPriceImage = (ImageView) findViewById(R.id.special_price_image);
		phoneOnlyLabel = (TextView) findViewById(R.id.phone_only_label);
		customActivityLabel = (TextView) findViewById(R.id.custom_activity_label);
		viewCommentButton = (TextView) findViewById(R.id.view_comment_btn);

		LinearLayout viewCommentContainer = (LinearLayout) findViewById(R.id.view_comment_container);
		viewCommentContainer.setOnClickListener(clickListener);
		
		LinearLayout iLikeContainer = (LinearLayout) findViewById(R.id.i_like_container);
		iLikeContainer.setOnClickListener(clickListener);
		
		LinearLayout shareContainer = (LinearLayout) findViewById(R.id.share_container);
		shareContainer.setOnClickListener(clickListener);
		
		LinearLayout infoLayout = (LinearLayout) findViewById(R.id.goods_info_layout);
		infoLayout.setOnClickListener(clickListener);
		
		FrameLayout goodsImageContainer = (FrameLayout) findViewById(R.id.goods_image_container);
		goodsImageContainer.setOnClickListener(clickListener);
		
		brandTitleContainer = findViewById(R.id.brand_title_container);
		brandTitleContainer.setOnClickListener(clickListener);
		
		goodsPriceContainer=(LinearLayout) findViewById(R.id.goods_price_container);
		goodsPriceContainer.setOnClickListener(clickListener);
	}

	/**
	 * Runs the action for the clicked container, then reports an analytics event whose type label
	 * names that action. Info layout and image container share the detail-page branch. Like sets
	 * the sentinel string "null" so no event is sent here, because toggleLike reports its own add
	 * or remove event.
	 */
	void handleClick(View v) {
		String type = null;
		switch (v.getId()) {
		case R.id.goods_price_container:
				type="购买浮层";
			openSkuPage();
			break;
		case R.id.brand_title_container:
			type="品牌介绍";
			// 跳转到品牌页
			Intent brandIntent = new Intent(context, BrandActivity.class);
			brandIntent.putExtra("brand_id", goods.getBrandId());
			context.startActivity(brandIntent);
			break;
		case R.id.goods_info_layout:
		case R.id.goods_image_container:
			type="点击";
			// 跳转到商品详情页
			Intent intent = new Intent(context, GoodsDetailActivity.class);
			intent.putExtra("goods_id", goods.getGoodsId() + "");
			context.startActivity(intent);
			
			break;
		case R.id.i_like_container:
			type = "null";
			// 切换对商品的喜欢
			toggleLike();
			break;
		case R.id.share_container:
			type="分享";
			share();
			break;
		case R.id.view_comment_container:
			type="评价";
			// 去评论页面
			Intent commentIntent = new Intent(getContext(), CommentListActivity.class);
			commentIntent.putExtra("goodsId", String.valueOf(goods.getGoodsId()));
			context.startActivity(commentIntent);
			break;
		}
		if (!"null".equals(type))
		{
			final Map<String, String> stat = new HashMap<String, String>();
			// The detail-page click stores the goods id under a different key from the other
			// actions, and the brand click also adds the brand id.
			if(!"点击".equals(type))
			{
				stat.put("商品", Long.toString(goods.getGoodsId()));
			}
			else
			{
				stat.put("目标商品",Long.toString(goods.getGoodsId()));
			}
			if("品牌介绍".equals(type))
			{
				stat.put("目标品牌", Long.toString(goods.getBrandId()));
			}
			SessionState.trackEventIfMatched("首页", "商品大图点击",
					type,stat, "首页",null);
		}
	}
	
	
	/**
	 * Sends the new favourite status to the server, then updates the icon, count and model
	 * immediately without waiting for the callback result. A status of 1 adds the like and 0
	 * removes it, chosen from the current flag.
	 */
	private void toggleLike(){
		FavorApi favorApi = new FavorApi();
		
		// 判断当前有没有like过,如果有,就是取消like,反之就是添加
		int status = 1;
		if (goods.getIslike() == 1){
			status = 0;
		}
		
		//请求接口
		favorApi.updateFavorStatus(goods.getGoodsId(), status, new GoodsLikeCallback(this));
		
		long likeCount = goods.getLikeCount();
		long newLikeCount = 0;
		if (1  == goods.getIslike()){
			iLikeImage.setBackgroundResource(R.drawable.i_like_hollow_icon);
			goods.setIslike(0);
			newLikeCount = likeCount - 1;
			// Removing a like never drives the count below zero, even if the model already held 0.
			if (newLikeCount < 0){
				newLikeCount = 0;
			}
		} else {
			iLikeImage.setBackgroundResource(R.drawable.i_like_solid_icon);
			goods.setIslike(1);
			newLikeCount = likeCount + 1;
		} 
		// Counts of 100 or more are capped in the label; liking at 99 gives 100 and shows "99+".
		String likeCountTextStr = newLikeCount >= 100 ? "99+" : String.valueOf(newLikeCount);
		iLikeButton.setText(likeCountTextStr);
		goods.setLikeCount(newLikeCount);
		if(status != 0){
			final Map<String, String> stat = new HashMap<String, String>();
			stat.put("商品", Long.toString(goods.getGoodsId()));
			SessionState.trackEventIfMatched("首页", "商品大图点击",
					"收藏",stat, "首页",null);
		}else{
			final Map<String, String> stat = new HashMap<String, String>();
			stat.put("商品", Long.toString(goods.getGoodsId()));
			SessionState.trackEventIfMatched("首页", "商品大图点击",
					"取消收藏",stat, "首页",null);
		}
	}
	
	/**
	 * Passes the whole goods model to the SKU picker rather than just its id.
	 */
	private void openSkuPage() {
		Intent intent = new Intent(getContext(), SkuPopWindowActivity.class);
		intent.putExtra("sku_spring_goods", goods);
		getContext().startActivity(intent);
	}
	
	/**
	 * Order matters only for readability; each binder reads goods independently and none depends
	 * on another's output.
	 */
	private void refresh() {
		loadImages();
		bindPrice();
		bindBrandInfo();
		bindStorageStatus();
	}
	
	/**
	 * Chooses between two price layouts: without an average-price label it shows original and
	 * current price, with one it shows the current price joined to the label and hides the
	 * original price.
	 */
	private void bindPrice() {
		String unitOfMonkey = getResources().getString(R.string.unit_of_monkey);
		
		String averagePriceLable = goods.getAveragePriceLable();
		if (TextUtils.isEmpty(averagePriceLable)) {
			goodsTitle.setText(goods.getSlug());
			
			float originPriceValue = goods.getOriginalPrice();
			float currentPriceValue = goods.getCurrentPrice();
			// Exact float equality hides the original price; for example 59.9 and 59.9 hide it,
			// while 79.0 and 59.9 show it struck through.
			if (Float.compare(originPriceValue, currentPriceValue) == 0) {
				originalPrice.setVisibility(View.GONE);
			} else {
				originalPrice.setVisibility(View.VISIBLE);
			}
			originalPrice.setText(unitOfMonkey + StringUtils
					.formatFloat(goods.getOriginalPrice()));
			String currentPriceText = unitOfMonkey + StringUtils
					.formatFloat(goods.getCurrentPrice());
			
			int currentDp = getResources().getDimensionPixelSize(R.dimen.text_size_15sp);
			int unitDp = getResources().getDimensionPixelSize(R.dimen.text_size_12sp);
			Spannable goodsItem = new SpannableString(currentPriceText);
			// Assumes the currency unit is a single character: index 0 gets the small 12sp size
			// and the rest of the number the 15sp size, e.g. a unit plus "59.9" renders the unit
			// small and "59.9" large.
			goodsItem.setSpan(new AbsoluteSizeSpan(unitDp),0,1,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			goodsItem.setSpan(new AbsoluteSizeSpan(currentDp),1,currentPriceText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			currentPrice.setText(goodsItem);
			
			// Out of stock or offline disables the price button and greys the text; the same
			// condition drives the sold-out badge in bindStorageStatus and must stay in step with
			// it.
			if(goods.getActualStorageStatus() == 0 || goods.getOnlineStatus() == 0){
				goodsPriceContainer.setEnabled(false);
				goodsPriceContainer.setBackgroundResource(R.drawable.goods_sold_out_bg);
				originalPrice.setTextColor(getResources().getColor(R.color.text_color_gray_3));
				currentPrice.setTextColor(getResources().getColor(R.color.text_color_gray_3));
			}else{
				goodsPriceContainer.setEnabled(true);
				goodsPriceContainer.setBackgroundResource(R.drawable.round_corner_red_border_1);
				originalPrice.setTextColor(getResources().getColor(R.color.text_color_red_5));
				currentPrice.setTextColor(getResources().getColor(R.color.text_color_red_5));
			}
			
		} else {
			// 有均价标签时的商品标题
			String goodsNumLabel = goods.getGoodsNumLabel();
			if (!TextUtils.isEmpty(goodsNumLabel)){
				// The formatted count label is parsed as HTML, so markup in the format string or
				// label becomes styling in the title.
				String titleHtml = String.format(getResources().getString(
						R.string.n_goods_format), goodsNumLabel) + goods.getSlug();
				Spanned title = Html.fromHtml(titleHtml);
				goodsTitle.setText(title);
			} else {
				goodsTitle.setText(goods.getSlug());
			}
			
			// 当前价格
			originalPrice.setVisibility(View.GONE);
			
			int currentDp = getResources().getDimensionPixelSize(R.dimen.text_size_15sp);
			int unitDp = getResources().getDimensionPixelSize(R.dimen.text_size_12sp);
			
			// Text is unit, price, " | ", label; the first '|' splits the large price part from
			// the small label part, so the space before the bar falls in the large span.
			String currentPriceText = unitOfMonkey + StringUtils.formatFloat(goods.getCurrentPrice()) + " | " + averagePriceLable;
			Spannable goodSpann = new SpannableString(currentPriceText);
			goodSpann.setSpan(new AbsoluteSizeSpan(unitDp),0,1,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			goodSpann.setSpan(new AbsoluteSizeSpan(currentDp),1,currentPriceText.indexOf('|'),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			goodSpann.setSpan(new AbsoluteSizeSpan(unitDp), currentPriceText.indexOf('|'),
					currentPriceText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			
			// In the unavailable case no colour spans are added, so the gray text colour of the
			// TextView applies to the whole string.
			if(goods.getActualStorageStatus() == 0 || goods.getOnlineStatus() == 0){
				goodsPriceContainer.setEnabled(false);
				goodsPriceContainer.setBackgroundResource(R.drawable.goods_sold_out_bg);
				originalPrice.setTextColor(getResources().getColor(R.color.text_color_gray_3));
				currentPrice.setTextColor(getResources().getColor(R.color.text_color_gray_3));
				currentPrice.setText(goodSpann);
			}else{
				goodsPriceContainer.setEnabled(true);
				goodsPriceContainer.setBackgroundResource(R.drawable.round_corner_red_border_1);
				// Available items colour the price part with red_3 and the bar plus label with
				// red_5, overriding the TextView colour set earlier in this branch.
				goodSpann.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_red_3)),0,currentPriceText.indexOf('|'),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				goodSpann.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_red_5)),currentPriceText.indexOf('|'),
						currentPriceText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				currentPrice.setText(goodSpann);
			}
		}
	}
	
	/**
	 * Fills brand name, subtitle, warehouse source, like state and comment count; an empty
	 * subtitle collapses its row.
	 */
	private void bindBrandInfo() {
		brandName.setText(goods.getBrandName());
		String goodsDesc = goods.getSubTitle();
		if (TextUtils.isEmpty(goodsDesc)) {
			goodsDescription.setVisibility(View.GONE);
		} else {
			goodsDescription.setVisibility(View.VISIBLE);
			goodsDescription.setText(goods.getSubTitle());
		}
		
		wareHouseLabel.setText(goods.getSource());
		
		int isLike = goods.getIslike();
		int likeImageId = 1 == isLike ? R.drawable.i_like_solid_icon : R.drawable.i_like_hollow_icon;
		iLikeImage.setBackgroundResource(likeImageId);
		// Uses the same 100-and-over cap as toggleLike so both paths show identical labels.
		String likeCountTextStr = goods.getLikeCount() >= 100 ? "99+" : String.valueOf(goods.getLikeCount());
		iLikeButton.setText(likeCountTextStr);
		
		String commentFormat = getResources().getString(R.string.comment_count_format);
		viewCommentButton.setText(String.format(commentFormat, goods.getCommentCount()));
	}
	
	/**
	 * Loads brand logo and flag thumbnails, then picks the main picture from the first app image,
	 * else the first regular image, else passes an empty URL to the loader.
	 */
	private void loadImages() {
		QuanotoImageLoader.displayThumbnail(goods.getBrandLogoUrl(), 40, 40, false, brandLogo);
		QuanotoImageLoader.displayThumbnailWithFresco(goods.getFlagUrl(), 15, 15, false, nationalFlagImage);
		List<String> appImgList = goods.getAppImgUrlList();
		if (appImgList != null && 1 <= appImgList.size()) {
			
			QuanotoImageLoader.displayImage(appImgList.get(0), goodsImage);
		} else {
			List<String> imgList = goods.getImgUrlList();
			if (imgList != null && 1 <= imgList.size()) {
				QuanotoImageLoader.displayImage(imgList.get(0), goodsImage);
			} else {
				QuanotoImageLoader.displayImage("", goodsImage);
			}
		}
	}

	/**
	 * Sold-out or offline items show only the sold-out badge and hide the special-price,
	 * phone-only and activity labels before returning.
	 */
	private void bindStorageStatus() {
		if (goods.getActualStorageStatus() == 0 || goods.getOnlineStatus() == 0) {
			soldOutImage.setVisibility(View.VISIBLE);
			specialPriceImage.setVisibility(View.GONE);
			phoneOnlyLabel.setVisibility(View.GONE);
			customActivityLabel.setVisibility(View.GONE);
			return;
		}
		soldOutImage.setVisibility(View.GONE);
		specialPriceImage.setVisibility(1 == goods.getSingleGoodsActivityType() ?
				View.VISIBLE : View.GONE);
		phoneOnlyLabel.setVisibility(1 == goods.getIsAppPriceOnlyLabel() ? View.VISIBLE : View.GONE);

		// The storage label wins over the custom label; the custom one is used only when the
		// storage label is empty.
		String storageLabel = !TextUtils.isEmpty(goods.getGoodsStorageLabel()) ?
				goods.getGoodsStorageLabel() : goods.getCustomLabel();
		if (TextUtils.isEmpty(storageLabel)) {
			customActivityLabel.setVisibility(View.GONE);
		} else {
			customActivityLabel.setVisibility(View.VISIBLE);
			// Labels of up to two characters use 14sp; longer ones use 13sp and, unless
			// StringUtils.isAlphabetic accepts them, break after the second character, so a
			// four-character label becomes two lines of two.
			if (storageLabel.length() <= 2) {
				customActivityLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						context.getResources().getDimensionPixelSize(R.dimen.text_size_14sp));
			} else {
				if (!StringUtils.isAlphabetic(storageLabel)) {
					storageLabel = storageLabel.substring(0, 2) + "\n" +
							storageLabel.substring(2, storageLabel.length());
				}
				customActivityLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						context.getResources().getDimensionPixelSize(R.dimen.text_size_13sp));
			}
			customActivityLabel.setText(storageLabel);
		}
	}
	
	/**
	 * Dismisses a still-open share window so it does not outlive the view, and drops the
	 * reference.
	 */
	@Override
    protected void onDetachedFromWindow() {
        if(shareDialog != null && shareDialog.isShowing()){
        	shareDialog.dismiss();
        	shareDialog = null;
        }
        super.onDetachedFromWindow();
	
    }
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key while the share window is showing so the key is not passed on.
        if (keyCode == KeyEvent.KEYCODE_BACK &&shareDialog != null && shareDialog.isShowing()) {
            return true;
        }
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * A null argument is ignored and the previously bound goods, if any, stays displayed.
	 */
	public void setData(SpringGoods springGoods){
		if (springGoods == null) {
			return;
		}
		goods = springGoods;
        refresh();
	}
	
	public void setDisplaySeparateLine(boolean display){
		// INVISIBLE rather than GONE keeps the line's space, so the card height does not change.
		findViewById(R.id.separate_line).setVisibility(display ? View.VISIBLE : View.INVISIBLE);
	}
}
