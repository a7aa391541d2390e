/*
 * Builds the bottom purchase bar of a goods-detail page and routes taps on it back to the host.
 * Callers use setShowStatus or setViewStatus. Both clear the bar with resetStatus, record the
 * factory, deposit and button-type flags, and ask GoodsStatusResolver for a (code, payload) pair.
 * setStatus turns that pair into one layout setter, which also writes mShowStatus, and setOthers
 * then applies the cart-visibility override. One shared ViewClickListener dispatches every tap by
 * view id, and what the buy button does depends on the mShowStatus left by the last layout setter.
 */
package com.quanoto.modules.goodsdetail.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanoto.R;
import app.util.AppContextHolder;
import account.AccountService;
import account.ServiceRegistry;
import com.quanoto.base.ui.image.RoundRectDrawable;
import com.quanoto.base.ui.listener.ViewClickListener;
import com.quanoto.base.util.ColorUtils;
import app.util.PushUtils;
import app.popup.ArrivalNotifyDialog;
import app.util.DialogUtils;
import com.quanoto.common.utils.NetworkUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.goodsdetail.model.Not4SaleGoodsItem;
import com.quanoto.modules.brick.model.MessageAlert;
import app.alert.MessageAlertHelper;
import com.quanoto.sku.datamodel.SkuDataModel;
import com.quanoto.modules.goodsdetail.GoodsStatusResolver;
import goodsdetail.GoodsDetailNetManager;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.modules.goodsdetail.model.SplitWarehouseStoreView;
import com.quanoto.modules.goodsdetail.statistics.GoodsDetailStatistics;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.notification.utils.NotificationUtils;
import com.quanoto.modules.track.SkipAction;

import org.json.JSONObject;

public class BottomBuyButtonView extends FrameLayout {
    /**
     * Equals the mShowType value 0. setStatus and setTimeSaleSecKillStart compare mShowType with
     * the literal 0 before choosing the factory-styled setters for factory goods.
     */
    private static final int SHOW_TYPE_NORMAL = 0;
    private Button mAddCartBtn;
    private ButtonClickListener mOnButtonClickListener;
    private Button mBuyNowBtn;
    /**
     * One instance is attached in initView to the add-cart button, the buy-now button, the
     * no-delivery panel and the member panel. It forwards every tap to onViewClick, which tells
     * them apart by view id.
     */
    private ViewClickListener mClickListener = new ViewClickListener() {
        @Override
        public final void onViewClick(View view) {
            BottomBuyButtonView.this.onViewClick(view);
        }
    };
    private GoodsDetail mGoodsData;
    private BottomBuyView.BackToBuyListener mOnBackToBuyListener;
    private VisibleListener mOnVisibleListener;
    /**
     * Holds the status code written by whichever layout setter ran last. buyNowClick switches on
     * it, both button callbacks pass it to the host, and setOthers reads it. resetStatus does not
     * clear it. The unclickable layouts, unhandled resolver codes and payloads of the wrong type
     * therefore leave the previous value in place.
     */
    private int mShowStatus;
    /**
     * Read from the first attribute of the BottomBuyButtonView styleable, and 0 when the attribute
     * is absent. Only 0 lets factory goods get the factory-styled layouts.
     */
    private int mShowType;
    private SkuDataModel mSkuDataModel;
    String mStatisticPageType;
    /**
     * Copied from goodsDetailBottomButton.type, and 0 when that object is absent. A non-zero value
     * is what lets memberOnlyClick act. setMember maps 1 or 3 to status 11 and 2 to status 12.
     */
    private int mButtonType = 0;
    private boolean isDeposit;
    private boolean isFactory;
    private View mBuyView;
    private TextView mMemberDescTv;
    private TextView mMemberTitleTv;
    private View mMemberView;
    private TextView mNoDeliveryPrefixTv;
    private TextView mNoDeliverySuffixTv;
    private View mNoDeliveryView;

    /**
     * Receives the id of the tapped button (the add-cart or buy-now id bound in initView) and the
     * mShowStatus value at the moment of the tap.
     */
    public interface ButtonClickListener {
        void onClick(int viewId, int showStatus);
    }

    /**
     * Receives a fixed height of 54 dp converted to pixels. It is reported only at the end of
     * setShowStatus, whether or not goods data was given.
     */
    public interface VisibleListener {
        void onShow(int height);
    }

    public BottomBuyButtonView(Context context) {
        this(context, null);
    }

    public BottomBuyButtonView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public BottomBuyButtonView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // The styled attributes are read only for mShowType. Index 0 is the first attribute
        // declared in the styleable.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, com.quanoto.R.styleable.BottomBuyButtonView);
        try {
            this.mShowType = obtainStyledAttributes.getInt(0, 0);
        } finally {
            // Recycling happens in finally, so the TypedArray is returned even if getInt throws.
            obtainStyledAttributes.recycle();
        }
        // Inflates the layout and binds every view field. Every other method dereferences these
        // fields without null checks, so this must run in each constructor path.
        initView();
    }

    /**
     * Forwards to the host only while the network is available and otherwise shows a toast. The
     * add-cart click is tracked in both cases. onViewClick has already checked that mGoodsData is
     * non-null, so getGoodsId is safe to call here.
     */
    private void addCartClick() {
        if (NetworkUtils.isNetworkAvailable()) {
            if (this.mOnButtonClickListener != null) {
                this.mOnButtonClickListener.onClick(R.id.ac6, this.mShowStatus);
            }
        } else {
            ToastUtils.show(StringUtils.getString(R.string.a01));
        }
        GoodsDetailStatistics.getInstance().trackAddCartClick(this.mStatisticPageType, this.mGoodsData.getGoodsId());
    }

    /**
     * Each case matches a status written by a layout setter. Cases that return handle the tap
     * locally, and -7, 0, 4 and 8 break out of the switch to hand the tap to the host with the
     * buy-now id.
     */
    private void buyNowClick() {
        switch (this.mShowStatus) {
            // Not-for-sale status from setNoSale. It opens the button URL carried by the goods
            // data, and does nothing if the item or its URL is missing or empty.
            case -6:
                if (this.mGoodsData == null || this.mGoodsData.getNot4SaleGoodsItem() == null || StringUtils.isEmpty(this.mGoodsData.getNot4SaleGoodsItem().getButtonUrl())) {
                    return;
                }
                Router.with(getContext()).url(this.mGoodsData.getNot4SaleGoodsItem().getButtonUrl()).start();
                return;
            // These statuses, and every unlisted one such as -1, 2, 11 and 12, do nothing when the
            // buy button is tapped. For -5 and -4 the buy container is hidden anyway.
            case -5:
            case -4:
            default:
                return;
            // Sold-out status. A logged-out user is sent to login and the tap ends there.
            // Otherwise an arrival-notify dialog opens with the goods id, the selected SKU id (or
            // null when no SKU model was set) and the optional arrival notice from the
            // split-warehouse data.
            case -3:
                if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
                    ServiceRegistry.getService(AccountService.class).login(getContext());
                    return;
                }
                String string = null;
                if (this.mGoodsData != null && this.mGoodsData.getSplitWarehouseStoreView() != null) {
                    string = this.mGoodsData.getSplitWarehouseStoreView().getArrivalNotice();
                }
                DialogUtils.show(new ArrivalNotifyDialog(getContext(), String.valueOf(this.mGoodsData.getGoodsId()), this.mSkuDataModel != null ? this.mSkuDataModel.findSelectedSkuId() : null, string));
                return;
            // Deposit sold-out status. isDeposit is true only when getDepositPreSale was non-null
            // in setBaseStatus, so the short-circuit keeps the description lookup safe. The
            // description is used when it is non-empty; otherwise the generic string is shown.
            case -2:
                ToastUtils.show((this.isDeposit && StringUtils.isNotEmpty(this.mGoodsData.getDepositPreSale().getSoldOutDescription())) ? this.mGoodsData.getDepositPreSale().getSoldOutDescription() : getContext().getString(R.string.py));
                return;
            // Purchasable states: factory normal (-7), normal (0), deposit start (4) and seckill
            // (8). They all leave the switch and reach the host listener.
            case -7:
            case 0:
            case 4:
            case 8:
                break;
            // Sale-notice status. A logged-out user gets loginForResult with request code 1000,
            // and the notice is registered only if the callback sees that code and a logged-in
            // account. The click is tracked on every tap, whether or not the user logs in.
            case 1:
                if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
                    ServiceRegistry.getService(AccountService.class).loginForResult(getContext(), null, 1000, (requestCode, resultCode, intent) -> {
                        if (requestCode == 1000 && ServiceRegistry.getService(AccountService.class).isLogin()) {
                            punctualitySaleNotice();
                        }
                    });
                } else {
                    punctualitySaleNotice();
                }
                GoodsDetailStatistics.getInstance().trackSaleNoticeClick(this.mStatisticPageType);
                return;
            // Time-sale-before status. It only shows a toast and never reaches the host.
            case 6:
                ToastUtils.show(getContext().getString(R.string.a2s));
                return;
        }
        if (this.mOnButtonClickListener != null) {
            this.mOnButtonClickListener.onClick(R.id.ac7, this.mShowStatus);
        }
    }

    /**
     * Inflates layout fs directly into this FrameLayout. Only the four views bound to
     * mClickListener react to taps; the text views and the mBuyView container have no listener.
     */
    private void initView() {
        inflate(getContext(), R.layout.fs, this);
        this.mBuyView = findViewById(R.id.ac5);
        this.mAddCartBtn = (Button) findViewById(R.id.ac6);
        this.mBuyNowBtn = (Button) findViewById(R.id.ac7);
        this.mAddCartBtn.setOnClickListener(this.mClickListener);
        this.mBuyNowBtn.setOnClickListener(this.mClickListener);
        this.mNoDeliveryView = findViewById(R.id.ac9);
        this.mNoDeliverySuffixTv = (TextView) findViewById(R.id.ac_);
        this.mNoDeliveryPrefixTv = (TextView) findViewById(R.id.aca);
        this.mNoDeliveryView.setOnClickListener(this.mClickListener);
        this.mMemberView = findViewById(R.id.acb);
        this.mMemberTitleTv = (TextView) findViewById(R.id.acc);
        this.mMemberDescTv = (TextView) findViewById(R.id.acd);
        this.mMemberView.setOnClickListener(this.mClickListener);
    }

    /**
     * Acts only when mButtonType is non-zero, and requires login first. After login it routes to
     * the bottom button's URL and attaches a SkipAction extra built with that button's scm info.
     */
    private void memberOnlyClick() {
        if (this.mButtonType != 0) {
            if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
                ServiceRegistry.getService(AccountService.class).login(getContext());
            } else {
                Router.with(getContext()).url(this.mGoodsData.goodsDetailBottomButton.url).putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildActionType("\u8df3\u8f6c").buildZone("\u9ed1\u5361\u4e13\u4eab\u5546\u54c1\u5e95\u90e8\u5f00\u901a\u4f1a\u5458").buildScm(this.mGoodsData.goodsDetailBottomButton.scmInfo).commit()).start();
            }
        }
    }

    /**
     * Only deposit goods react to a tap on the no-delivery panel, and the reaction is a toast. For
     * the split-warehouse no-delivery state (-5) the tap has no effect.
     */
    private void noDeliveryClick() {
        if (this.isDeposit) {
            ToastUtils.show(getResources().getString(R.string.pz));
        }
    }

    /**
     * The back-to-buy listener is told on every tap, even before goods data exists. Everything
     * after the null check needs mGoodsData.
     */
    private void onViewClick(View view) {
        if (this.mOnBackToBuyListener != null) {
            this.mOnBackToBuyListener.onBackToBuyViewClosed();
        }
        if (this.mGoodsData == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.ac6:
                addCartClick();
                return;
            case R.id.ac7:
                buyNowClick();
                return;
            case R.id.ac9:
                noDeliveryClick();
                return;
            case R.id.acb:
                memberOnlyClick();
                return;
            default:
                return;
        }
    }

    /**
     * Sends the sale-notice request for the current goods id. Its callback runs later, so the
     * notification check at the end of this method runs before the response arrives.
     */
    private void punctualitySaleNotice() {
        GoodsDetailNetManager.addSaleNotice(String.valueOf(this.mGoodsData.getGoodsId()), new QuanotoRequestEngine.NetCallback2() {
            @Override
            public final void onFailure(int code, String msg, Object data) {
                // Shows the server's failure message and records the failed result.
                ToastUtils.show(msg);
                GoodsDetailStatistics.getInstance().trackSaleNoticeResult(BottomBuyButtonView.this.mStatisticPageType, "\u5931\u8d25");
            }

            @Override
            public final void onSuccess(Object data) {
                String json = (String) data;
                try {
                    // A memberGoodsAlert object in the response takes priority. If
                    // MessageAlertHelper shows it, the method returns before the confirmation
                    // toast and before success is tracked. A JSON parse error is only logged and
                    // falls through to the normal success path.
                    MessageAlert messageAlert = JsonUtils.parseObject(new JSONObject(json).optString("memberGoodsAlert"), MessageAlert.class);
                    if (MessageAlertHelper.showAlert(BottomBuyButtonView.this.getContext(), messageAlert)) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The custom confirmation toast appears only when notifications are enabled.
                // Disabled notifications are handled separately after the request is sent.
                if (PushUtils.isNotificationEnabled()) {
                    View view = LayoutInflater.from(BottomBuyButtonView.this.getContext()).inflate(R.layout.ab_, null);
                    ((LinearLayout) view.findViewById(R.id.d68)).setBackground(new RoundRectDrawable(DensityUtils.dpToPx(10), -872415232, 0, 0));
                    final Toast toast = new Toast(AppContextHolder.sApplication);
                    // Gravity value 17 is Gravity.CENTER, so the toast sits in the middle of the
                    // screen.
                    toast.setGravity(17, 0, 0);
                    toast.setView(view);
                    // Dismiss the custom toast after three seconds
                    BottomBuyButtonView.this.postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            toast.cancel();
                        }
                    }, 3000L);
                    toast.show();
                }
                GoodsDetailStatistics.getInstance().trackSaleNoticeResult(BottomBuyButtonView.this.mStatisticPageType, "\u6210\u529f");
            }
        });
        // When notifications are disabled, a notification prompt is raised right away instead of
        // waiting for the request result.
        if (PushUtils.isNotificationEnabled()) {
            return;
        }
        NotificationUtils.showNotification(getContext(), getContext().getResources().getString(R.string.a04), "GoodsDetail", true);
    }

    /**
     * Returns the bar to a blank baseline before each status update: buy container shown, both
     * buttons and both panels hidden, disabled and emptied, and all flags cleared. Layout setters
     * change only the views they need, so anything they skip keeps these values. For example,
     * setOffline never enables the buy button and never touches the add-cart button. Backgrounds,
     * text colours and mShowStatus are not reset.
     */
    private void resetStatus() {
        this.isFactory = false;
        this.isDeposit = false;
        this.mButtonType = 0;
        this.mBuyView.setVisibility(View.VISIBLE);
        this.mAddCartBtn.setVisibility(View.GONE);
        this.mBuyNowBtn.setVisibility(View.GONE);
        this.mNoDeliveryView.setVisibility(View.GONE);
        this.mNoDeliverySuffixTv.setVisibility(View.GONE);
        this.mNoDeliveryPrefixTv.setVisibility(View.GONE);
        this.mMemberView.setVisibility(View.GONE);
        this.mAddCartBtn.setEnabled(false);
        this.mAddCartBtn.setText("");
        this.mBuyNowBtn.setEnabled(false);
        this.mBuyNowBtn.setText("");
        this.mNoDeliveryView.setEnabled(false);
        this.mNoDeliverySuffixTv.setText("");
        this.mNoDeliveryPrefixTv.setText("");
        this.mMemberView.setEnabled(false);
    }

    /**
     * Derives the flags from which sub-objects the goods data carries. It must run before
     * setStatus, which reads isFactory, and before setMember, which reads mButtonType.
     */
    private void setBaseStatus(GoodsDetail springGoods) {
        this.isFactory = springGoods.getFactoryStoreGoods() != null;
        this.isDeposit = springGoods.getDepositPreSale() != null;
        if (springGoods.goodsDetailBottomButton != null) {
            this.mButtonType = springGoods.goodsDetailBottomButton.type;
        } else {
            this.mButtonType = 0;
        }
    }

    /**
     * Replaces the buy container with the no-delivery panel showing only the prefix text. The
     * panel is enabled so that a tap reaches noDeliveryClick, which shows the deposit toast.
     */
    private void setDepositNoDelivery() {
        this.mBuyView.setVisibility(View.GONE);
        this.mNoDeliveryView.setVisibility(View.VISIBLE);
        this.mNoDeliveryView.setEnabled(true);
        this.mNoDeliveryPrefixTv.setVisibility(View.VISIBLE);
        this.mNoDeliveryPrefixTv.setText(getResources().getString(R.string.q1));
        this.mShowStatus = -4;
    }

    private void setDepositSaleStart() {
        this.mBuyNowBtn.setVisibility(View.VISIBLE);
        this.mAddCartBtn.setVisibility(View.GONE);
        this.mBuyNowBtn.setBackgroundColor(ColorUtils.getColor(R.color.om));
        this.mBuyNowBtn.setTextColor(ColorUtils.getColor(R.color.pl));
        this.mBuyNowBtn.setText(getContext().getString(R.string.q1));
        this.mBuyNowBtn.setEnabled(true);
        this.mShowStatus = 4;
    }

    /**
     * Stays enabled with status -2, so a tap reaches buyNowClick and shows the sold-out toast. It
     * sets only the buy button, so the add-cart button stays hidden from resetStatus.
     */
    private void setDepositSoldOut(String text) {
        this.mBuyNowBtn.setVisibility(View.VISIBLE);
        this.mBuyNowBtn.setText(text);
        this.mBuyNowBtn.setTextColor(ColorUtils.getColor(R.color.pl));
        this.mBuyNowBtn.setBackgroundColor(ColorUtils.getColor(R.color.nj));
        this.mBuyNowBtn.setEnabled(true);
        this.mShowStatus = -2;
    }

    private void setFactoryDepositSaleStart() {
        this.mBuyNowBtn.setVisibility(View.VISIBLE);
        this.mAddCartBtn.setVisibility(View.GONE);
        this.mBuyNowBtn.setBackgroundColor(ColorUtils.getColor(R.color.hj));
        this.mBuyNowBtn.setTextColor(ColorUtils.getColor(R.color.pl));
        this.mBuyNowBtn.setText(getContext().getString(R.string.q1));
        this.mBuyNowBtn.setEnabled(true);
        this.mShowStatus = 4;
    }

    /**
     * Factory counterpart of setNormalSale. It uses status -7, which buyNowClick and setOthers
     * treat the same way as 0.
     */
    private void setFactoryNormalSale() {
        this.mBuyNowBtn.setVisibility(View.VISIBLE);
        this.mAddCartBtn.setVisibility(View.VISIBLE);
        this.mBuyNowBtn.setBackgroundColor(ColorUtils.getColor(R.color.hj));
        this.mBuyNowBtn.setTextColor(ColorUtils.getColor(R.color.pl));
        this.mBuyNowBtn.setText(getContext().getString(R.string.j6));
        this.mBuyNowBtn.setEnabled(true);
        this.mAddCartBtn.setBackgroundColor(ColorUtils.getColor(R.color.he));
        this.mAddCartBtn.setTextColor(ColorUtils.getColor(R.color.pl));
        this.mAddCartBtn.setText(getContext().getString(R.string.df));
        this.mAddCartBtn.setEnabled(true);
        this.mShowStatus = -7;
    }

    private void setFactoryPunctualitySaleNotice() {
        this.mBuyNowBtn.setVisibility(View.VISIBLE);
        this.mAddCartBtn.setVisibility(View.VISIBLE);
        this.mAddCartBtn.setBackgroundColor(ColorUtils.getColor(R.color.b5));
        this.mAddCartBtn.setTextColor(ColorUtils.getColor(R.color.pl));
        this.mAddCartBtn.setText(getContext().getString(R.string.akc));
        this.mAddCartBtn.setEnabled(true);
        this.mBuyNowBtn.setBackgroundColor(ColorUtils.getColor(R.color.hj));
        this.mBuyNowBtn.setTextColor(ColorUtils.getColor(R.color.pl));
        this.mBuyNowBtn.setText(getContext().getString(R.string.aky));
        this.mBuyNowBtn.setEnabled(true);
        this.mShowStatus = 1;
    }

    /**
     * Unlike setPunctualitySalePre, this version disables the buy button. In both versions status
     * 2 makes buyNowClick do nothing.
     */
    private void setFactoryPunctualitySalePre() {
        this.mBuyNowBtn.setVisibility(View.VISIBLE);
        this.mAddCartBtn.setVisibility(View.VISIBLE);
        this.mAddCartBtn.setBackgroundColor(ColorUtils.getColor(R.color.b5));
        this.mAddCartBtn.setTextColor(ColorUtils.getColor(R.color.pl));
        this.mAddCartBtn.setText(getContext().getString(R.string.akc));
        this.mAddCartBtn.setEnabled(true);
        this.mBuyNowBtn.setBackgroundColor(ColorUtils.getColor(R.color.hj));
        this.mBuyNowBtn.setTextColor(ColorUtils.getColor(R.color.og));
        this.mBuyNowBtn.setText(getContext().getString(R.string.akz));
        this.mBuyNowBtn.setEnabled(false);
        this.mShowStatus = 2;
    }

    /**
     * Disabled placeholder used when no goods data is available. Like setUnclickableNormalSale, it
     * leaves mShowStatus untouched.
     */
    private void setFactoryUnclickableNormalSale() {
        this.mBuyNowBtn.setVisibility(View.VISIBLE);
        this.mAddCartBtn.setVisibility(View.VISIBLE);
        this.mBuyNowBtn.setBackgroundColor(ColorUtils.getColor(R.color.ho));
        this.mBuyNowBtn.setTextColor(ColorUtils.getColor(R.color.ay));
        this.mBuyNowBtn.setText(getContext().getString(R.string.j6));
        this.mBuyNowBtn.setEnabled(false);
        this.mAddCartBtn.setBackgroundColor(ColorUtils.getColor(R.color.hn));
        this.mAddCartBtn.setTextColor(ColorUtils.getColor(R.color.ay));
        this.mAddCartBtn.setText(getContext().getString(R.string.df));
        this.mAddCartBtn.setEnabled(false);
    }

    /**
     * Swaps the buy container for the member panel. A button type other than 1, 2 or 3 leaves
     * mShowStatus at its previous value. The title and description are set only when the
     * bottom-button object exists.
     */
    private void setMember() {
        this.mBuyView.setVisibility(View.GONE);
        this.mMemberView.setVisibility(View.VISIBLE);
        this.mMemberView.setEnabled(true);
        switch (this.mButtonType) {
            case 1:
            case 3:
                this.mShowStatus = 11;
                break;
            case 2:
                this.mShowStatus = 12;
                break;
        }
        if (this.mGoodsData.goodsDetailBottomButton != null) {
            this.mMemberTitleTv.setText(this.mGoodsData.goodsDetailBottomButton.title);
            this.mMemberDescTv.setText(this.mGoodsData.goodsDetailBottomButton.content);
        }
    }

    /**
     * Shows both prefix and suffix in the no-delivery panel with status -5. The panel stays
     * disabled, as resetStatus left it.
     */
    private void setNoDelivery(String prefix, String suffix) {
        this.mBuyView.setVisibility(View.GONE);
        this.mNoDeliveryView.setVisibility(View.VISIBLE);
        this.mNoDeliverySuffixTv.setVisibility(View.VISIBLE);
        this.mNoDeliveryPrefixTv.setVisibility(View.VISIBLE);
        this.mNoDeliveryPrefixTv.setText(prefix);
        this.mNoDeliverySuffixTv.setText(suffix);
        this.mShowStatus = -5;
    }

    /**
     * Colours come from server strings, with a colour resource passed alongside as a fallback. The
     * button is enabled so that buyNowClick can open the not-for-sale URL.
     */
    private void setNoSale(String content, String backColor, String contentColor) {
        this.mBuyNowBtn.setVisibility(View.VISIBLE);
        this.mAddCartBtn.setVisibility(View.GONE);
        this.mBuyNowBtn.setTextColor(ColorUtils.parseColor(contentColor, R.color.pl));
        this.mBuyNowBtn.setBackgroundColor(ColorUtils.parseColor(backColor, R.color.nj));
        this.mBuyNowBtn.setText(content);
        this.mBuyNowBtn.setEnabled(true);
        this.mShowStatus = -6;
    }

    /**
     * Standard two-button sale layout with status 0. setOthers may hide the cart button
     * afterwards, and setTimeSaleSecKillStart reuses this layout.
     */
    private void setNormalSale() {
        this.mBuyNowBtn.setVisibility(View.VISIBLE);
        this.mAddCartBtn.setVisibility(View.VISIBLE);
        final int gradientStartColor = -3628727;
        final int gradientEndColor = -4683980;
        // Main-picture button types 3 to 5 get a gradient buy button
        boolean useGradient = false;
        if (this.mGoodsData.mainPictureBottomLeftButton != null) {
            switch (this.mGoodsData.mainPictureBottomLeftButton.buttonType) {
                case 3:
                case 4:
                case 5:
                    useGradient = true;
                    break;
            }
        }
        if (useGradient) {
            this.mBuyNowBtn.setBackground(ColorUtils.createGradient(new int[]{gradientStartColor, gradientEndColor}, 0.0f));
        } else {
            this.mBuyNowBtn.setBackgroundColor(ColorUtils.getColor(R.color.om));
        }
        this.mBuyNowBtn.setTextColor(ColorUtils.getColor(R.color.pl));
        this.mBuyNowBtn.setText(getContext().getString(R.string.j6));
        this.mBuyNowBtn.setEnabled(true);
        this.mAddCartBtn.setBackgroundColor(ColorUtils.getColor(R.color.b5));
        this.mAddCartBtn.setTextColor(ColorUtils.getColor(R.color.pl));
        this.mAddCartBtn.setText(getContext().getString(R.string.df));
        this.mAddCartBtn.setEnabled(true);
        this.mShowStatus = 0;
    }

    /**
     * The buy button is never enabled here, so it stays disabled from resetStatus, and the
     * add-cart button stays hidden.
     */
    private void setOffline() {
        this.mBuyNowBtn.setVisibility(View.VISIBLE);
        this.mBuyNowBtn.setText(getContext().getString(R.string.k5));
        this.mBuyNowBtn.setTextColor(ColorUtils.getColor(R.color.pl));
        this.mBuyNowBtn.setBackgroundColor(ColorUtils.getColor(R.color.nj));
        this.mShowStatus = -1;
    }

    /**
     * Only the two normal-sale statuses honour isShowCart: 0 hides the cart button and any other
     * value shows it. Seckill (8) is excluded, so its cart button stays hidden.
     */
    private void setOthers(GoodsDetail springGoods) {
        if (this.mShowStatus == -7 || this.mShowStatus == 0) {
            if (springGoods.isShowCart == 0) {
                this.mAddCartBtn.setVisibility(View.GONE);
            } else {
                this.mAddCartBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setPunctualitySaleNotice() {
        this.mBuyNowBtn.setVisibility(View.VISIBLE);
        this.mAddCartBtn.setVisibility(View.VISIBLE);
        this.mAddCartBtn.setBackgroundColor(ColorUtils.getColor(R.color.b5));
        this.mAddCartBtn.setTextColor(ColorUtils.getColor(R.color.pl));
        this.mAddCartBtn.setText(getContext().getString(R.string.akc));
        this.mAddCartBtn.setEnabled(true);
        this.mBuyNowBtn.setBackgroundColor(ColorUtils.getColor(R.color.om));
        this.mBuyNowBtn.setTextColor(ColorUtils.getColor(R.color.pl));
        this.mBuyNowBtn.setText(getContext().getString(R.string.aky));
        this.mBuyNowBtn.setEnabled(true);
        this.mShowStatus = 1;
    }

    private void setPunctualitySalePre() {
        this.mBuyNowBtn.setVisibility(View.VISIBLE);
        this.mAddCartBtn.setVisibility(View.VISIBLE);
        this.mAddCartBtn.setBackgroundColor(ColorUtils.getColor(R.color.b5));
        this.mAddCartBtn.setTextColor(ColorUtils.getColor(R.color.pl));
        this.mAddCartBtn.setText(getContext().getString(R.string.akc));
        this.mAddCartBtn.setEnabled(true);
        this.mBuyNowBtn.setBackgroundColor(ColorUtils.getColor(R.color.om));
        this.mBuyNowBtn.setTextColor(ColorUtils.getColor(R.color.og));
        this.mBuyNowBtn.setText(getContext().getString(R.string.akz));
        this.mBuyNowBtn.setEnabled(true);
        this.mShowStatus = 2;
    }

    private void setSoldOut() {
        this.mBuyNowBtn.setVisibility(View.VISIBLE);
        this.mBuyNowBtn.setBackgroundColor(ColorUtils.getColor(R.color.b5));
        this.mBuyNowBtn.setTextColor(ColorUtils.getColor(R.color.pl));
        this.mBuyNowBtn.setText(getContext().getString(R.string.h7));
        this.mBuyNowBtn.setEnabled(true);
        this.mShowStatus = -3;
    }

    /**
     * The pair holds a status code and a payload whose type depends on the code. For example, (-2,
     * "text") leads to setDepositSoldOut("text") and status -2. If the pair is null, a payload has
     * the wrong type, or the code is not listed (such as 3, 5 or 7), the bar keeps the blank reset
     * layout. For codes 0, 1, 2 and 4, factory goods with mShowType 0 get the factory-styled
     * variant.
     */
    private void setStatus(Pair<Integer, Object> pair) {
        if (pair != null) {
            switch (pair.first.intValue()) {
                case -6:
                    if (pair.second instanceof Not4SaleGoodsItem) {
                        Not4SaleGoodsItem not4SaleGoodsItem = (Not4SaleGoodsItem) pair.second;
                        setNoSale(not4SaleGoodsItem.getButtonContent(), not4SaleGoodsItem.getButtonBackColor(), not4SaleGoodsItem.getButtonContentColor());
                        return;
                    }
                    return;
                case -5:
                    if (pair.second instanceof SplitWarehouseStoreView) {
                        SplitWarehouseStoreView splitWarehouseStoreView = (SplitWarehouseStoreView) pair.second;
                        setNoDelivery(splitWarehouseStoreView.getButtonContentPrefix(), splitWarehouseStoreView.getButtonContentSuffix());
                        return;
                    }
                    return;
                case -4:
                    setDepositNoDelivery();
                    return;
                case -3:
                    setSoldOut();
                    return;
                case -2:
                    if (pair.second instanceof String) {
                        setDepositSoldOut((String) pair.second);
                        return;
                    }
                    return;
                case -1:
                    setOffline();
                    return;
                case 0:
                    if (this.isFactory && this.mShowType == 0) {
                        setFactoryNormalSale();
                        return;
                    } else {
                        setNormalSale();
                        return;
                    }
                case 1:
                    if (this.isFactory && this.mShowType == 0) {
                        setFactoryPunctualitySaleNotice();
                        return;
                    } else {
                        setPunctualitySaleNotice();
                        return;
                    }
                case 2:
                    if (this.isFactory && this.mShowType == 0) {
                        setFactoryPunctualitySalePre();
                        return;
                    } else {
                        setPunctualitySalePre();
                        return;
                    }
                case 4:
                    if (this.isFactory && this.mShowType == 0) {
                        setFactoryDepositSaleStart();
                        return;
                    } else {
                        setDepositSaleStart();
                        return;
                    }
                case 6:
                    setTimeSaleBefore();
                    return;
                case 8:
                    setTimeSaleSecKillStart();
                    return;
                case 10:
                    setMember();
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Uses a drawable background instead of a colour. Status 6 makes a tap show a toast only.
     */
    private void setTimeSaleBefore() {
        this.mBuyNowBtn.setVisibility(View.VISIBLE);
        this.mAddCartBtn.setVisibility(View.GONE);
        this.mBuyNowBtn.setTextColor(ColorUtils.getColor(R.color.pl));
        this.mBuyNowBtn.setBackgroundResource(R.drawable.eh);
        this.mBuyNowBtn.setText(getContext().getString(R.string.akd));
        this.mBuyNowBtn.setEnabled(true);
        this.mShowStatus = 6;
    }

    /**
     * Reuses the normal or factory sale layout, then hides the cart button and overwrites the
     * status with 8. The overwrite must come after the reused setter, which writes 0 or -7 itself.
     */
    private void setTimeSaleSecKillStart() {
        if (this.isFactory && this.mShowType == 0) {
            setFactoryNormalSale();
        } else {
            setNormalSale();
        }
        this.mAddCartBtn.setVisibility(View.GONE);
        this.mShowStatus = 8;
    }

    /**
     * Only -7 and 0 have disabled placeholders. Any other status leaves the blank reset layout.
     */
    private void setUnClickableStatus(int status) {
        switch (status) {
            case -7:
                setFactoryUnclickableNormalSale();
                return;
            case 0:
                setUnclickableNormalSale();
                return;
            default:
                return;
        }
    }

    private void setUnclickableNormalSale() {
        this.mBuyNowBtn.setVisibility(View.VISIBLE);
        this.mAddCartBtn.setVisibility(View.VISIBLE);
        this.mBuyNowBtn.setBackgroundColor(ColorUtils.getColor(R.color.p8));
        this.mBuyNowBtn.setTextColor(ColorUtils.getColor(R.color.ay));
        this.mBuyNowBtn.setText(getContext().getString(R.string.j6));
        this.mBuyNowBtn.setEnabled(false);
        this.mAddCartBtn.setBackgroundColor(ColorUtils.getColor(R.color.p9));
        this.mAddCartBtn.setTextColor(ColorUtils.getColor(R.color.ay));
        this.mAddCartBtn.setText(getContext().getString(R.string.df));
        this.mAddCartBtn.setEnabled(false);
    }

    /**
     * The reported height is always 54 dp converted to pixels; the actual measured size is not
     * used.
     */
    private void setVisible() {
        int dpToPx = DensityUtils.dpToPx(54);
        if (this.mOnVisibleListener != null) {
            this.mOnVisibleListener.onShow(dpToPx);
        }
    }

    public void setOnBackToBuyListener(BottomBuyView.BackToBuyListener backToBuyListener) {
        this.mOnBackToBuyListener = backToBuyListener;
    }

    public void setOnButtonClickListener(ButtonClickListener buttonClickListener) {
        this.mOnButtonClickListener = buttonClickListener;
    }

    public void setOnVisibleListener(VisibleListener visibleListener) {
        this.mOnVisibleListener = visibleListener;
    }

    /**
     * When goodsDetail is null, a disabled placeholder for the given status is shown. mGoodsData
     * keeps any earlier value, and resetStatus has cleared the flags. Otherwise the order matters:
     * setBaseStatus feeds setStatus, and setOthers reads the mShowStatus that setStatus wrote.
     */
    public void setShowStatus(GoodsDetail goodsDetail, int status) {
        resetStatus();
        if (goodsDetail == null) {
            setUnClickableStatus(status);
            setVisible();
            return;
        }
        this.mGoodsData = goodsDetail;
        setBaseStatus(this.mGoodsData);
        setStatus(GoodsStatusResolver.getInstance().resolve(this.mGoodsData, null, status));
        setOthers(this.mGoodsData);
        setVisible();
    }

    /**
     * Stored only so the sold-out dialog can pass the selected SKU id. setViewStatus also replaces
     * it.
     */
    public void setSkuDataModel(SkuDataModel skuDataModel) {
        this.mSkuDataModel = skuDataModel;
    }

    public void setStatisticPageType(String pageType) {
        this.mStatisticPageType = pageType;
    }

    /**
     * Same pipeline as setShowStatus, but the resolver gets the SKU model with status 0. A null
     * model or a model without goods data leaves the blank reset layout. This path never reports
     * height to the visible listener.
     */
    public void setViewStatus(SkuDataModel skuDataModel) {
        resetStatus();
        if (skuDataModel == null || skuDataModel.goodsDetail == null) {
            return;
        }
        this.mSkuDataModel = skuDataModel;
        this.mGoodsData = this.mSkuDataModel.goodsDetail;
        setBaseStatus(this.mGoodsData);
        setStatus(GoodsStatusResolver.getInstance().resolve(this.mGoodsData, skuDataModel, 0));
        setOthers(this.mGoodsData);
    }
}
