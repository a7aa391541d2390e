/*
 * Routes a signed-in user to a customer-service entry point picked by the server, with this
 * activity acting only as a short-lived launcher. A caller fills a Builder, and Builder.launch
 * checks login, then starts this activity with the Builder serialized under "webviewParam".
 * onCreate reads that Builder back and checks login again. When sendCard is set, it first fetches
 * card info to fill in missing ids and attach product detail. It then requests the server shunt,
 * whose type code (1 to 6) picks one navigation or message, and then finishes. The one Builder
 * instance is the shared state: the card step writes into it before selectServer reads it.
 */
package com.quanoto.modules.customer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import account.AccountService;
import account.ServiceRegistry;

import app.activity2.ActivityResultListener;
import app.aftersale.CardInfoLoader;
import app.customer.CustomerCardBuilder;
import app.util.StrictModeHelper;
import app.util.StringHelper;
import app.util.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.quanoto.modules.brick.component.BasePopupActivity;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.customer.model.CustomerTokenModel;
import com.quanoto.modules.qiyu.model.CardInfo;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackHelper;
import com.qiyukf.unicorn.api.ProductDetail;

import customer.entrance.CustomerEntranceApi;

import product.ProductDetailConverter;

import router.RouterInitializer;

import java.io.Serializable;
import java.util.List;

public class CustomerLauncher extends BasePopupActivity {
    /**
     * Deserialized from the intent in onCreate, and every later step reads and updates this same
     * instance; onCreate finishes before launch when it is null.
     */
    private Builder mBuilder;

    /**
     * The server may send no robot URL, so an empty or null value falls back to the URL held in a
     * string resource.
     */
    private void goToRobotCustomer(String url) {
        if (TextUtils.isEmpty(url)) {
            url = StringHelper.getStringRes(R.string.url_text);
        }
        RouterInitializer.createRouter(this).url(url).start();
    }

    /**
     * Entry is gated on login. When the user is signed out, the account flow runs with request
     * code 1, and the launch goes on only when that code comes back together with RESULT_OK.
     */
    private void launch() {
        AccountService accountService = ServiceRegistry.getService(AccountService.class);
        if (accountService.isLogin()) {
            launchInternal();
        } else {
            accountService.startAccountAction(this, null, 1, new ActivityResultListener() {
                @Override
                public void onActivityResult(int resultCode, int resultData, Intent handleData) {
                    if (resultCode == 1 && resultData == RESULT_OK) {
                        launchInternal();
                    }
                }
            });
        }
    }

    /**
     * Both branches end in selectServer. The card branch only enriches the Builder first, and it
     * does so even when the fetch fails.
     */
    private void launchInternal() {
        if (mBuilder.sendCard()) {
            getCardInfo();
        } else {
            selectServer();
        }
    }

    /**
     * An empty or null shop id and the literal "kaolakefu" both become "kaolakefu", so a shop id
     * of null is sent as "kaolakefu" while "123" is sent unchanged. The result is final so the
     * callback can reuse it in the case 4 tracking event.
     */
    private void selectServer() {
        boolean isQuanoTo = TextUtils.isEmpty(mBuilder.getShopId()) || "kaolakefu".equals(mBuilder.getShopId());
        final String shopId = isQuanoTo ? "kaolakefu" : mBuilder.getShopId();
        CustomerEntranceApi.requestServerShunt(shopId, mBuilder.getFrom(), mBuilder.getOrderId(),
                mBuilder.getApplyId(), mBuilder.getGoodsId(), new CallbackHolder.Callback2<CustomerTokenModel>() {
                    @Override
                    public void onSuccess(CustomerTokenModel tokenModel) {
                        int type = tokenModel.getType();

                        // Stored before the switch so that case 5, which serializes the whole
                        // Builder to JSON, includes this response.
                        mBuilder.setCustomerTokenModel(tokenModel);

                        switch (type) {
                            case 1:
                                goToRobotCustomer(tokenModel.getCustomerRobotUrl());
                                break;
                            case 2:
                                ToastUtils.showTextToast(tokenModel.getRespValue());
                                break;
                            case 3:
                                RouterInitializer.createRouter(CustomerLauncher.this).url(tokenModel.getActionPreJudgeUrl()).start();
                                break;
                            case 4:
                                // Type 4 navigates nowhere and only sends a monitoring event. Its
                                // extra field is shop id and goods id joined by '#', for example
                                // "kaolakefu#1001" when no shop id was given.
                                TrackHelper.sendMonitorWithExt(null, getStatisticPageType(), "QY_PV", null, null, shopId + "#" + mBuilder.getGoodsId(), null, false);
                                break;
                            case 5:
                                // A failure while serializing or routing is printed and swallowed,
                                // and the activity still finishes below.
                                try {
                                    String param = JSON.toJSONString(mBuilder);
                                    RouterInitializer.createRouter(CustomerLauncher.this).url(tokenModel.getJumpH5Url())
                                            .putExtra("webviewParam", param)
                                            .start();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 6:
                                // The appended text starts with '&', so it extends a query string
                                // that alimeUrl already carries, adding flags that hide the share
                                // and menu controls.
                                RouterInitializer.createRouter(CustomerLauncher.this).url(tokenModel.getAlimeUrl() + "&show_share=false&show_menu=false&module_name=xiaomi").start();
                                break;
                        }

                        // Runs for every type, including codes outside 1 to 6, which therefore
                        // just close the launcher.
                        finish();
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                        // On a failed request the server message is shown as a toast, and the
                        // launcher closes without navigating.
                        ToastUtils.showTextToast(msg);
                        finish();
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing zero for both animations suppresses the transition, so opening this launcher is
        // not visible as a screen change.
        overridePendingTransition(0, 0);
        setContentView(R.layout.customer_launcher);
        // The key must match the one Builder.launchAfterLaunch writes. The Builder's Context field
        // is transient, so it arrives null here.
        mBuilder = (Builder)getIntent().getSerializableExtra("webviewParam");
        if (mBuilder == null) {
            finish();
            return;
        }
        launch();
    }

    @Override
    public String getStatisticPageType() {
        // Also used as the page type of the tracking event in case 4 of selectServer.
        return "ServiceAIPage";
    }

    /**
     * Fetches card info for the entry type and the order and goods ids known so far. The success
     * path copies the comment and images onto the card and sets its type: "normal" when from is 2,
     * otherwise "order". It converts the card to a ProductDetail and fills only those Builder ids
     * that are still empty, so caller values win. The detail is stored as the Builder's data
     * before selectServer runs.
     */
    private void getCardInfo() {
        CardInfoLoader.fetchCardInfo(mBuilder.getFrom(), mBuilder.getGorderId(),mBuilder.getOrderId(), mBuilder.getOrderItemId(),
                mBuilder.getGoodsId(), new CallbackHolder.Callback2<CardInfo>() {
                    @Override
                    public void onSuccess(CardInfo result) {
                        result.commentContent = mBuilder.getComment();
                        result.imageURLs = mBuilder.getImgUrls();
                        if (mBuilder.getFrom() == 2) {
                            result.type = "normal";
                        } else {
                            result.type = "order";
                        }
                        ProductDetail detail = ProductDetailConverter.convert(result);
                        if (TextUtils.isEmpty(mBuilder.getOrderId())) {
                            mBuilder.setOrderId(result.orderId);
                        }
                        if (TextUtils.isEmpty(mBuilder.getGoodsId())) {
                            // The card's goods id is turned into text by concatenating it with an
                            // empty string.
                            mBuilder.setGoodsId(result.goodsId + "");
                        }
                        if (TextUtils.isEmpty(mBuilder.getOrderItemId())) {
                            mBuilder.setOrderItemId(result.orderItemId);
                        }
                        if (TextUtils.isEmpty(mBuilder.getApplyId())) {
                            mBuilder.setApplyId(result.applyId);
                        }
                        mBuilder.setDataObject(detail);
                        selectServer();
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                        // A failed card fetch is not fatal. The shunt request still runs with
                        // whatever ids the caller supplied.
                        selectServer();
                    }
                });
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    /**
     * Serializable configuration carried through the intent extra. Setters from
     * CustomerCardBuilder return the interface type, while same-purpose methods with other names
     * return Builder so chained calls keep the concrete type; setComment delegates to
     * setCommentText in this way.
     */
    public static class Builder implements Serializable, CustomerCardBuilder {
        private static final long serialVersionUID = -7012515012188024856L;
        private String comment;
        private String gorderId;
        private String mShopId;
        private String orderId;
        private String orderItemId;
        private String goodsId;
        private String applyId;
        private int entryType;
        private int groupId = 0;
        private int mMerchantId = 0;
        private String sourceTitle;
        private String tagString;
        private int skipRobot;
        private int operateType;
        private SkipAction skipAction;
        private Serializable mData;
        private List<String> imgUrls;
        private boolean sendCard;
        private CustomerTokenModel mCustomerTokenModel;
        /**
         * Excluded from serialization, so only the caller-side instance has a context to start
         * activities and the login flow from.
         */
        private transient Context mContext;
        private List<String> autoSendTextMsg;

        public String getApplyId() {
            return applyId;
        }

        public List<String> getAutoSendTextMsg() {
            return autoSendTextMsg;
        }

        public String getComment() {
            return comment;
        }

        public Context getContext() {
            return mContext;
        }

        public CustomerTokenModel getCustomerTokenModel() {
            return mCustomerTokenModel;
        }

        public Serializable getData() {
            return mData;
        }

        /**
         * Reads entryType, which both setEntryType and setFrom write.
         */
        public int getFrom() {
            return entryType;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public String getGorderId() {
            return gorderId;
        }

        public int getGroupId() {
            return groupId;
        }

        public List<String> getImgUrls() {
            return imgUrls;
        }

        public int getMerchantId() {
            return mMerchantId;
        }

        public int getOperateType() {
            return operateType;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getOrderItemId() {
            return orderItemId;
        }

        public String getShopId() {
            return mShopId;
        }

        public SkipAction getSkipAction() {
            return skipAction;
        }

        public int getSkipRobot() {
            return skipRobot;
        }

        public String getSourceTitle() {
            return sourceTitle;
        }

        public String getTagString() {
            return tagString;
        }

        public Builder setAutoSendTextMsg(List<String> autoSendTextMsg) {
            this.autoSendTextMsg = autoSendTextMsg;
            return this;
        }

        public void setContext(Context context) {
            this.mContext = context;
        }

        public Builder setCustomerTokenModel(CustomerTokenModel customerTokenModel) {
            mCustomerTokenModel = customerTokenModel;
            return this;
        }

        public Builder setEntryType(int entryType) {
            this.entryType = entryType;
            return this;
        }

        public Builder() {}

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * Android requires a new-task flag when an activity is started from a non-Activity
         * context, so the helper adds it only in that branch.
         */
        private void launchAfterLaunch() {
            Intent intent = new Intent(mContext, CustomerLauncher.class);
            intent.putExtra("webviewParam", this);
            if (mContext instanceof Activity) {
                mContext.startActivity(intent);
            } else {
                StrictModeHelper.addNewTaskFlag(intent);
                mContext.startActivity(intent);
            }
        }

        @Override
        public void launch() {
            AccountService accountService = ServiceRegistry.getService(AccountService.class);
            if (accountService.isLogin()) {
                launchAfterLaunch();
            } else {
                accountService.startAccountAction(mContext, null, 1, new ActivityResultListener() {
                    @Override
                    public void onActivityResult(int resultCode, int resultData, Intent handleData) {
                        if (resultCode == 1 && resultData == RESULT_OK) {
                            launchAfterLaunch();
                        }
                    }
                });
            }
        }

        public CustomerCardBuilder setComment(String comment) {
            return setCommentText(comment);
        }

        public CustomerCardBuilder setData(Serializable charSequence) {
            return setDataObject(charSequence);
        }

        public CustomerCardBuilder setImgUrls(List list) {
            return setImageUrls(list);
        }

        public CustomerCardBuilder setSkipAction(SkipAction action) {
            return setSkipActionValue(action);
        }

        public CustomerCardBuilder setTagString(String string) {
            return setTagText(string);
        }

        /**
         * The no-argument overload reads the flag; sendCard(boolean) sets it, and launchInternal
         * checks it to decide whether to fetch a card.
         */
        public boolean sendCard() {
            return sendCard;
        }

        @Override
        public Builder setApplyId(String applyId) {
            this.applyId = applyId;
            return this;
        }

        public Builder setCommentText(String comment) {
            this.comment = comment;
            return this;
        }

        /**
         * Despite the parameter name, any Serializable is accepted; getCardInfo stores the
         * converted ProductDetail here.
         */
        public Builder setDataObject(Serializable charSequence) {
            this.mData = charSequence;
            return this;
        }

        @Override
        public Builder setFrom(int from) {
            this.entryType = from;
            return this;
        }

        @Override
        public Builder setGoodsId(String goodsId) {
            this.goodsId = goodsId;
            return this;
        }

        @Override
        public Builder setGorderId(String gorderId) {
            this.gorderId = gorderId;
            return this;
        }

        @Override
        public Builder setGroupId(int groupId) {
            this.groupId = groupId;
            return this;
        }

        public Builder setImageUrls(List<String> list) {
            this.imgUrls = list;
            return this;
        }

        @Override
        public Builder setMerchantId(int merchantId) {
            this.mMerchantId = merchantId;
            return this;
        }

        @Override
        public Builder setOperateType(int operateType) {
            this.operateType = operateType;
            return this;
        }

        @Override
        public Builder setOrderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        @Override
        public Builder setOrderItemId(String orderItemId) {
            this.orderItemId = orderItemId;
            return this;
        }

        @Override
        public Builder setShopId(String shopId) {
            this.mShopId = shopId;
            return this;
        }

        public Builder setSkipActionValue(SkipAction skipAction) {
            this.skipAction = skipAction;
            return this;
        }

        @Override
        public Builder setSkipRobot(int skipRobot) {
            this.skipRobot = skipRobot;
            return this;
        }

        @Override
        public Builder setSourceTitle(String sourceTitle) {
            this.sourceTitle = sourceTitle;
            return this;
        }

        public Builder setTagText(String string) {
            this.tagString = string;
            return this;
        }

        @Override
        public Builder sendCard(boolean sendCard) {
            this.sendCard = sendCard;
            return this;
        }
    }
}
