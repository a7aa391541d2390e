/*
 * Builds the delivery section of the goods detail page: the address line, an arrival note, a
 * postage explanation row and a horizontal trace of up to four logistics steps with icons. setData
 * stores the goods, then either uses the delivery already on the goods (when the
 * warehouse-selection config flag is on) or fetches one with
 * GoodsDetailNetManager.requestDelivery; only then does it inflate the views, fill them through
 * setAddress and make the section visible. Clicking the address row opens an address picker or a
 * PostagePopWindow; a picked address flows through sendAddress and ends in GoodsDetailActivity
 * refreshing the page. Views exist only after initViews, so setAddress and onClick depend on
 * setData having succeeded first.
 */
package com.quanoto.modules.goodsdetail.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanoto.R;
import account.AccountService;
import account.ServiceRegistry;
import com.quanoto.base.ui.image.CenterImageSpan;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.base.util.ColorUtils;
import app.util.DialogUtils;
import com.quanoto.common.utils.NetworkUtils;
import com.quanoto.base.util.ObjectUtils;
import app.util.PreferenceUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ViewUtils3;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.address.widget.AddressSelectDialog;
import app.address.AddressPickerCallback;
import config.AppConfig2;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.goodsdetail.utils.GoodsDetailUtils;
import com.quanoto.modules.goodsdetail.GoodsDetailActivity;
import com.quanoto.modules.goodsdetail.fragment.GoodsDetailFragment;
import goodsdetail.GoodsDetailNetManager;
import com.quanoto.goodsdetail.model.GoodsDelivery;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.PostageIllustrate;
import com.quanoto.modules.image.ImageLoader;

import java.util.List;

/**
 * Acts as its own click listener and as the PostagePopWindow action listener. The constructor does
 * no setup: every view field stays null until setData reaches initViews.
 */
public class GoodsDetailPostageViewNew extends LinearLayout
                                  implements View.OnClickListener, PostagePopWindow.PostageActionListener {

    /**
     * Address row (id bq0); tapping it starts the address-change flow in onClick.
     */
    private View mContainer;
    private AddressSelectDialog mSelectDialog;
    /**
     * Receives loading-state changes forwarded by loading(); may be null, and every use checks it.
     */
    private GoodsDetailFragment.GoodsDetailListener mListener;
    private GoodsDetail mGoodsDetail;
    /**
     * String form of the goods id, passed with every delivery request made from sendAddress and
     * setData.
     */
    private String mGoodsId;
    /**
     * Warehouse text taken from the goods in setData and placed in front of the delivery address
     * in setAddress.
     */
    private String mWarehouse;


    /**
     * The postage explanation row and the divider above it are shown or hidden together by
     * setFreightage.
     */
    private View mFreightageContainer;
    private View mMiddleLine;
    private TextView mFreightageTitle;
    private TextView mFreightageContent;
    /**
     * mNextDayArrive shows the delivery description with its optional tag image;
     * mPostageRulesContainer shows the warehouse plus the address text.
     */
    private TextView mNextDayArrive, mPostageRulesContainer;

    /**
     * The icon row and the text row of the logistics trace; the text row is a FrameLayout, so
     * label slots 2 and 3 are placed with translationX rather than by stacking.
     */
    private LinearLayout mLogisticsIvContainer;
    private FrameLayout mLogisticsTvContainer;
    private LinearLayout mLogisticsTvContainer1;
    private LinearLayout mLogisticsTvContainer2;
    private LinearLayout mLogisticsTvContainer3;
    private LinearLayout mLogisticsTvContainer4;

    private TextView mLogisticsTv1;
    private TextView mLogisticsTv2;
    private TextView mLogisticsTv3;
    private TextView mLogisticsTv4;
    private TextView mLogisticsSuffixTv1;
    private TextView mLogisticsSuffixTv2;
    private TextView mLogisticsSuffixTv3;
    private TextView mLogisticsSuffixTv4;
    private QuanotoImageView mLogisticsIv1;
    private QuanotoImageView mLogisticsIv2;
    private QuanotoImageView mLogisticsIv3;
    private QuanotoImageView mLogisticsIv4;
    /**
     * Connectors between icons; only the third is toggled here, hidden together with slot 3 when
     * the trace has exactly three steps.
     */
    private View mLogisticsLine1;
    private View mLogisticsLine2;
    private View mLogisticsLine3;


    /**
     * Created on an address-row click by a logged-in user, shown by showAddressPopWindow and
     * dismissed once an address is picked from the dialog.
     */
    private PostagePopWindow mGoodsDetailPostagePopWindow;

    public GoodsDetailPostageViewNew(Context context) {
        super(context);
    }

    /**
     * Returns the date alone when the tag is blank. Otherwise it builds "tag  date" and covers the
     * first tag.length() characters with a centred image span of a bitmap drawn from the tag text.
     * A two-character tag, for example, has characters 0 to 2 replaced by the image, and the two
     * spaces remain as a gap before the date.
     */
    private CharSequence getArriveStr(String arriveDateTag, String arriveDate) {
        CharSequence finalText = arriveDate;
        if (!StringUtils.isBlank(arriveDateTag)) {
            int length = arriveDateTag.length();
            SpannableString stringBuilder = new SpannableString(arriveDateTag + "  " + arriveDate);

            Bitmap bitmap = ViewUtils3.createTextBitmapWithPadding(getContext(), R.drawable.a0m, arriveDateTag, 11, R.color.l6, 12);
            stringBuilder.setSpan(new CenterImageSpan(bitmap), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            finalText = stringBuilder;
        }
        return finalText;
    }


    /**
     * Inflates the layout into this view and binds every child. It runs from setData only after
     * delivery data is available, so the section is built once there is something to show.
     */
    private void initViews() {
        // Starts hidden; setData sets VISIBLE only after setAddress has filled the views.
        setVisibility(GONE);
        setOrientation(LinearLayout.VERTICAL);
        inflate(getContext(), R.layout.vq, this);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));


        mContainer = findViewById(R.id.bq0);
        mPostageRulesContainer = (TextView) findViewById(R.id.bq1);
        mNextDayArrive = (TextView) findViewById(R.id.bq3);
        mFreightageTitle = (TextView) findViewById(R.id.bqc);
        mFreightageContent = (TextView) findViewById(R.id.bqd);
        mLogisticsIvContainer = (LinearLayout) findViewById(R.id.bqe);
        mLogisticsTvContainer = (FrameLayout) findViewById(R.id.bqj);
        mLogisticsTvContainer1 = (LinearLayout) findViewById(R.id.bqk);
        mLogisticsTvContainer2 = (LinearLayout) findViewById(R.id.bqm);
        mLogisticsTvContainer3 = (LinearLayout) findViewById(R.id.bqo);
        mLogisticsTvContainer4 = (LinearLayout) findViewById(R.id.bqq);

        mLogisticsTv1 = (TextView) findViewById(R.id.bq6);
        mLogisticsTv2 = (TextView) findViewById(R.id.bq8);
        mLogisticsTv3 = (TextView) findViewById(R.id.bq_);
        mLogisticsTv4 = (TextView) findViewById(R.id.bqr);
        mLogisticsSuffixTv1 = (TextView) findViewById(R.id.bql);
        mLogisticsSuffixTv2 = (TextView) findViewById(R.id.bqn);
        mLogisticsSuffixTv3 = (TextView) findViewById(R.id.bqp);
        mLogisticsSuffixTv4 = (TextView) findViewById(R.id.bqs);
        mLogisticsIv1 = (QuanotoImageView) findViewById(R.id.bq5);
        mLogisticsIv2 = (QuanotoImageView) findViewById(R.id.bq7);
        mLogisticsIv3 = (QuanotoImageView) findViewById(R.id.bq9);
        mLogisticsIv4 = (QuanotoImageView) findViewById(R.id.bqi);
        mLogisticsLine1 = findViewById(R.id.bqf);
        mLogisticsLine2 = findViewById(R.id.bqg);
        mLogisticsLine3 = findViewById(R.id.bqh);
        mFreightageContainer = findViewById(R.id.bqb);
        mMiddleLine = findViewById(R.id.bqa);


        // Only the postage row and the address row react to clicks; both route to onClick.
        mFreightageContainer.setOnClickListener(this);
        mContainer.setOnClickListener(this);

    }

    /**
     * Hides the postage row and its divider when there is no explanation, when its content list is
     * empty, or when the first content entry is blank. Otherwise it shows the title and only the
     * first content entry; later entries are not displayed here.
     */
    private void setFreightage(PostageIllustrate postageIllustrate) {
        if (postageIllustrate == null || CollectionUtils.isEmpty(postageIllustrate.getContent())
                || StringUtils.isBlank(postageIllustrate.getContent().get(0))) {
            mMiddleLine.setVisibility(GONE);
            mFreightageContainer.setVisibility(GONE);
        } else {
            mMiddleLine.setVisibility(VISIBLE);
            mFreightageContainer.setVisibility(VISIBLE);
            mFreightageTitle.setText(postageIllustrate.getTitle());
            mFreightageContent.setText((CharSequence) postageIllustrate.getContent().get(0));
        }
    }


    /**
     * Trace item types 4 and 5 get colour jb and every other type gets nv; a null view is ignored.
     */
    private void setLogisticsTextColor(TextView textView, int type) {
        if (textView != null) {
            if (type == 4 || type == 5) {
                textView.setTextColor(ColorUtils.getColor(R.color.jb));
            } else {
                textView.setTextColor(ColorUtils.getColor(R.color.nv));
            }
        }
    }


    /**
     * Called by PostagePopWindow through the action listener interface; it only passes the flag on
     * to the fragment listener when one is set.
     */
    @Override
    public void loading(boolean showLoading) {
        if (mListener != null) {
            mListener.loading(showLoading);
        }
    }


    // View.OnClickListener
    @Override
    public void onClick(View v) {
        // Dispatches on view id; clicks from any other id fall through to default and do nothing.
        switch (v.getId()) {
            case R.id.bq0:
                // With no network the tap is silently ignored.
                if (NetworkUtils.isNetworkAvailable()) {
                    if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
                        showAddressDialog();
                    } else {
                        // A logged-out user gets the plain address picker; a logged-in user gets a
                        // new PostagePopWindow, which this branch creates but does not show.
                        // Showing goes through showAddressPopWindow.
                        mGoodsDetailPostagePopWindow =
                                new PostagePopWindow(getContext(), mGoodsDetail, GoodsDetailPostageViewNew.this);
                    }
                }
                break;
            // The postage explanation dialog opens only when the goods, its delivery and that
            // delivery's postage explanation are all present.
            case R.id.bqb:
                if (!ObjectUtils.isNull(mGoodsDetail)
                        && !ObjectUtils.isNull(mGoodsDetail.getDelivery())
                        && !ObjectUtils.isNull(mGoodsDetail.getDelivery().getPostageIllustrate())) {
                    PostageIllustrateDialog popWindow = new PostageIllustrateDialog(getContext(),
                            mGoodsDetail.getDelivery().getPostageIllustrate());
                    popWindow.showAtLocation(getRootView(), Gravity.BOTTOM, 0, 0);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void sendAddress(final String warehouse, final String contactId, final String contactName) {
        if (contactId != null) {
            ((GoodsDetailActivity) getContext()).mContactId = contactId;
        }

        boolean isAbroadSelectWarehouse = AppConfig2.getInstance().isAbroadSelectWarehouse();
        if (isAbroadSelectWarehouse) {
            updateGoodsData(warehouse, 1, contactId, contactName);
        } else {
            GoodsDetailNetManager.requestDelivery(mGoodsId,
                    warehouse, 1,
                    contactId,
                    contactName,
                    new RequestCallbacks.RequestCallback2() {
                        @Override
                        public void onSuccess(Object object) {
                            // The callback can arrive after the screen has closed; the liveness
                            // check keeps it from refreshing or toasting on a dead activity. The
                            // returned delivery object is not read here, because the page refresh
                            // reloads the data.
                            if (ActivityUtils.isActivityAlive(getContext())) {
                                updateGoodsData(warehouse, 1, contactId, contactName);
                            }
                        }

                        @Override
                        public void onError(int code, String errMsg) {
                            if (ActivityUtils.isActivityAlive(getContext())) {
                                // Shows the server message, or a fixed fallback text when that
                                // message is blank.
                                Toast.makeText(getContext(), StringUtils.isBlank(errMsg) ? "获取配送信息失败" : errMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

            );
        }

    }


    /**
     * Fills every section from one delivery and silently does nothing for null. It needs initViews
     * to have run, because all view fields are null before that.
     */
    public void setAddress(GoodsDelivery delivery) {
        if (delivery != null) {
            setFreightage(delivery.getPostageIllustrate());
            String address = StringUtils.isEmpty(delivery.getAddress()) ? "" : delivery.getAddress();
            String present = StringUtils.isEmpty(mWarehouse) ? "" : mWarehouse;
            //收货区域
            address = present + "" + address;
            mPostageRulesContainer.setText(address);

            // The arrival line is shown only for a non-blank description, with its tag rendered as
            // an image by getArriveStr.
            if (StringUtils.isNotBlank(delivery.getDesc())) {
                mNextDayArrive.setVisibility(VISIBLE);
                mNextDayArrive.setText(getArriveStr(delivery.getDescTag(), delivery.getDesc()));
            } else {
                mNextDayArrive.setVisibility(GONE);
            }


            //物流轨迹
            if (!CollectionUtils.isEmpty(delivery.newTraceList) && delivery.newTraceList.size() > 2) {
                mLogisticsIvContainer.setVisibility(VISIBLE);
                mLogisticsTvContainer.setVisibility(VISIBLE);
                List<GoodsDelivery.TraceItem> newTraceList = delivery.newTraceList;
                int size = newTraceList.size();
                // Slot 1 always shows step 0. Each slot loads a 24 by 24 icon, sets the prefix,
                // shows the suffix only when it is not blank, and builds prefix+suffix as the
                // string later measured to size the slot.
                GoodsDelivery.TraceItem traceItem1 = newTraceList.get(0);
                ImageRequest imageRequest1 = new ImageRequest();
                imageRequest1.imageView = mLogisticsIv1;
                imageRequest1.mImgUrl = traceItem1.icon;
                ImageRequest sizedRequest1 = imageRequest1.resize(24, 24);
                sizedRequest1.strictSize = true;
                ImageLoader.load(sizedRequest1);
                mLogisticsTv1.setText(traceItem1.contentPrefix);
                String logisticsString1 = traceItem1.contentPrefix;
                if (StringUtils.isNotBlank(traceItem1.contentSuffix)) {
                    mLogisticsSuffixTv1.setVisibility(VISIBLE);
                    mLogisticsSuffixTv1.setText(traceItem1.contentSuffix);
                    logisticsString1 += traceItem1.contentSuffix;

                } else {
                    mLogisticsSuffixTv1.setVisibility(GONE);
                }
                setLogisticsTextColor(mLogisticsTv1, traceItem1.type);
                setLogisticsTextColor(mLogisticsSuffixTv1, traceItem1.type);

                // Slot 2 always shows step 1.
                GoodsDelivery.TraceItem traceItem2 = newTraceList.get(1);
                ImageRequest imageRequest2 = new ImageRequest();
                imageRequest2.imageView = mLogisticsIv2;
                imageRequest2.mImgUrl = traceItem2.icon;
                ImageRequest sizedRequest2 = imageRequest2.resize(24, 24);
                sizedRequest2.strictSize = true;
                ImageLoader.load(sizedRequest2);
                mLogisticsTv2.setText(traceItem2.contentPrefix);
                String logisticsString2 = traceItem2.contentPrefix;
                if (StringUtils.isNotBlank(traceItem2.contentSuffix)) {
                    mLogisticsSuffixTv2.setVisibility(VISIBLE);
                    mLogisticsSuffixTv2.setText(traceItem2.contentSuffix);
                    logisticsString2 += traceItem2.contentSuffix;

                } else {
                    mLogisticsSuffixTv2.setVisibility(GONE);
                }
                setLogisticsTextColor(mLogisticsTv2, traceItem2.type);
                setLogisticsTextColor(mLogisticsSuffixTv2, traceItem2.type);

                // Slot mapping: with exactly three steps, slot 3 and its connector are hidden and
                // step 2 goes to slot 4. With four or more, steps 2 and 3 fill slots 3 and 4, and
                // steps beyond index 3 are not shown.
                GoodsDelivery.TraceItem traceItem3;
                // Stays null when slot 3 is hidden; the width code further down relies on that.
                String logisticsString3 = null;
                if (size < 4) {
                    mLogisticsIv3.setVisibility(GONE);
                    mLogisticsLine3.setVisibility(GONE);
                    mLogisticsTvContainer3.setVisibility(GONE);
                    traceItem3 = newTraceList.get(2);
                } else {
                    mLogisticsIv3.setVisibility(VISIBLE);
                    mLogisticsLine3.setVisibility(VISIBLE);
                    mLogisticsTvContainer3.setVisibility(VISIBLE);
                    traceItem3 = newTraceList.get(2);
                    ImageRequest imageRequest3 = new ImageRequest();
                    imageRequest3.imageView = mLogisticsIv3;
                    imageRequest3.mImgUrl = traceItem3.icon;
                    ImageRequest sizedRequest3 = imageRequest3.resize(24, 24);
                    sizedRequest3.strictSize = true;
                    ImageLoader.load(sizedRequest3);
                    mLogisticsTv3.setText(traceItem3.contentPrefix);
                    logisticsString3 = traceItem3.contentPrefix;
                    if (StringUtils.isNotBlank(traceItem3.contentSuffix)) {
                        mLogisticsSuffixTv3.setVisibility(VISIBLE);
                        mLogisticsSuffixTv3.setText(traceItem3.contentSuffix);
                        logisticsString3 += traceItem3.contentSuffix;

                    } else {
                        mLogisticsSuffixTv3.setVisibility(GONE);
                    }
                    setLogisticsTextColor(mLogisticsTv3, traceItem3.type);
                    setLogisticsTextColor(mLogisticsSuffixTv3, traceItem3.type);

                    // Reuses the variable so the shared slot 4 code below picks up step 3 instead
                    // of step 2.
                    traceItem3 = newTraceList.get(3);

                }


                // Slot 4 is the last step shown, whichever branch above chose it.
                GoodsDelivery.TraceItem traceItem4 = traceItem3;
                ImageRequest imageRequest4 = new ImageRequest();
                imageRequest4.imageView = mLogisticsIv4;
                imageRequest4.mImgUrl = traceItem4.icon;
                ImageRequest sizedRequest4 = imageRequest4.resize(24, 24);
                sizedRequest4.strictSize = true;
                ImageLoader.load(sizedRequest4);
                mLogisticsTv4.setText(traceItem4.contentPrefix);
                String logisticsString4 = traceItem4.contentPrefix;
                if (StringUtils.isNotBlank(traceItem4.contentSuffix)) {
                    mLogisticsSuffixTv4.setVisibility(VISIBLE);
                    mLogisticsSuffixTv4.setText(traceItem4.contentSuffix);
                    logisticsString4 += traceItem4.contentSuffix;

                } else {
                    mLogisticsSuffixTv4.setVisibility(GONE);
                }
                setLogisticsTextColor(mLogisticsTv4, traceItem4.type);
                setLogisticsTextColor(mLogisticsSuffixTv4, traceItem4.type);




                //最大可占据的空间
                int maxWidth;
                //最小的间距
                int minMargin = DensityUtils.dpToPx(15);
                //文字容器的左间距
                int spaceLeft;

                // The text row's left inset and the widest any label may be. With three steps the
                // inset is 65dp and the width is split three ways; with four, it is 15dp and split
                // four ways. At 1080px wide and 3px per dp with four steps: inset 45, max label
                // 258.
                if (size < 4) {
                    spaceLeft = DensityUtils.dpToPx(65);
                    maxWidth = (DensityUtils.getScreenWidth() - spaceLeft) / 3;
                } else {
                    spaceLeft = DensityUtils.dpToPx(15);
                    maxWidth = (DensityUtils.getScreenWidth() - spaceLeft) / 4;
                }

                // The text row starts at the same inset used to derive maxWidth.
                LayoutParams lastViewLayoutParams = (LayoutParams) mLogisticsTvContainer.getLayoutParams();
                lastViewLayoutParams.leftMargin = spaceLeft;
                mLogisticsTvContainer.setLayoutParams(lastViewLayoutParams);


                //设置第一个的宽度，保证中心和图标对齐
                float textWidth1 = mLogisticsTv1.getPaint().measureText(logisticsString1);
                // Slot 1 width is its measured text width, capped at maxWidth, so the slot's
                // centre sits under the first icon.
                float textWidth1Final = Math.min(maxWidth, textWidth1);
                ViewGroup.LayoutParams layoutParams = mLogisticsTvContainer1.getLayoutParams();
                layoutParams.width = (int) textWidth1Final;
                mLogisticsTvContainer1.setLayoutParams(layoutParams);


                //设置最后一个的宽度，保证中心和图标对齐
                float textWidth4 = mLogisticsTv4.getPaint().measureText(logisticsString4);
                // Slot 4 is sized the same way; its centre sets where the icon row must end.
                float textWidth4Final = Math.min(maxWidth, textWidth4);
                ViewGroup.LayoutParams layoutParams4 = mLogisticsTvContainer4.getLayoutParams();
                layoutParams4.width = (int) textWidth4Final;
                mLogisticsTvContainer4.setLayoutParams(layoutParams4);


                //图标需要补上的宽度计算一下
                int iconContainerWidth = (int) (DensityUtils.getScreenWidth() - spaceLeft - minMargin
                        - textWidth1Final / 2 - textWidth4Final / 2 + DensityUtils.dpToPx(24));

                // The icon row spans from the centre of label 1 to the centre of label 4. It
                // starts at inset + w1/2 - 12dp (half of a 24dp icon), and its width is screen -
                // inset - 15dp - w1/2 - w4/2 + 24dp. Example at 1080px, 3px per dp, w1 120, w4
                // capped at 258: width 873 and left margin 45+60-36 = 69.
                LinearLayout.LayoutParams iconContainerParams = (LinearLayout.LayoutParams) mLogisticsIvContainer.getLayoutParams();
                float startMargin = spaceLeft + textWidth1Final / 2;
                iconContainerParams.leftMargin = (int) (startMargin - DensityUtils.dpToPx(12));
                iconContainerParams.width = iconContainerWidth;
                mLogisticsIvContainer.setLayoutParams(iconContainerParams);

                // The gap between icon centres is the icon row width minus one icon, divided by
                // the number of gaps: 2 for three steps, 3 for four. Slot 2 is translated so its
                // centre lands one gap to the right of label 1's centre.
                if (size < 4) {
                    //图标需要补上的宽度计算一下
                    int tempLogisticsIvWidth = (iconContainerWidth - DensityUtils.dpToPx(24)) / 2;
                    //第二个居中的话需要补齐的宽度
                    float tempLeftCenterGap = textWidth1Final / 2;
                    //第二个居中
                    float textWidth2 = mLogisticsTv2.getPaint().measureText(logisticsString2);
                    float textWidth2Final = Math.min(maxWidth, textWidth2);
                    ViewGroup.LayoutParams layoutParams2 = mLogisticsTvContainer2.getLayoutParams();
                    layoutParams2.width = (int) textWidth2Final;
                    mLogisticsTvContainer2.setLayoutParams(layoutParams2);
                    // Example (three steps): with gap g, label 1 width w1 and label 2 width w2,
                    // label 2 moves right by g + w1/2 - w2/2, which puts its centre at w1/2 + g.
                    float translationX2 = tempLogisticsIvWidth + tempLeftCenterGap - textWidth2Final / 2;
                    mLogisticsTvContainer2.setTranslationX(translationX2);
                } else {
                    //图标需要补上的宽度计算一下
                    int tempLogisticsIvWidth = (iconContainerWidth - DensityUtils.dpToPx(24)) / 3;
                    //第二个居中的话需要补齐的宽度
                    float tempLeftCenterGap = textWidth1Final / 2;
                    //第二个居中
                    float textWidth2 = mLogisticsTv2.getPaint().measureText(logisticsString2);
                    float textWidth2Final = Math.min(maxWidth, textWidth2);
                    ViewGroup.LayoutParams layoutParams2 = mLogisticsTvContainer2.getLayoutParams();
                    layoutParams2.width = (int) textWidth2Final;
                    mLogisticsTvContainer2.setLayoutParams(layoutParams2);
                    // Continuing the four-step example: gap (873-72)/3 = 267, so a 150px label 2
                    // shifts 267 + 60 - 75 = 252.
                    float translationX2 = tempLogisticsIvWidth + tempLeftCenterGap - textWidth2Final / 2;
                    mLogisticsTvContainer2.setTranslationX(translationX2);


                    // logisticsString3 was set only in the branch that showed slot 3; this check
                    // skips positioning when it is null.
                    if (logisticsString3 != null) {
                        //第三个居中
                        float textWidth3 = mLogisticsTv3.getPaint().measureText(logisticsString3);
                        float textWidth3Final = Math.min(maxWidth, textWidth3);
                        ViewGroup.LayoutParams layoutParams3 = mLogisticsTvContainer3.getLayoutParams();
                        layoutParams3.width = (int) textWidth3Final;
                        mLogisticsTvContainer3.setLayoutParams(layoutParams3);
                        // Slot 3 sits two gaps right of label 1's centre; slot 4 needs no shift
                        // because the icon row was sized to end at its centre.
                        float translationX3 = tempLogisticsIvWidth * 2 + tempLeftCenterGap - textWidth3Final / 2;
                        mLogisticsTvContainer3.setTranslationX(translationX3);
                    }

                }


            } else {
                mLogisticsIvContainer.setVisibility(GONE);
                mLogisticsTvContainer.setVisibility(GONE);
            }


            // A delivery status of 0 colours the postage text with colour x; any other status uses
            // nv.
            if (delivery.getDeliveryStatus() == 0) {
                mFreightageContent.setTextColor(getResources().getColor(R.color.x));
            } else {
                mFreightageContent.setTextColor(getResources().getColor(R.color.nv));
            }

        }
    }

    /**
     * Entry point. The detail must be non-null because its id is read at once. The section stays
     * hidden until delivery data is in hand: either taken from the goods (config flag on) or
     * fetched for the region code currently selected, with type 0 and empty contact fields.
     */
    public void setData(GoodsDetail detail, GoodsDetailFragment.GoodsDetailListener listener) {
        mGoodsDetail = detail;
        mGoodsId = String.valueOf(mGoodsDetail.getGoodsId());

        mWarehouse = mGoodsDetail.getWarehouse();
        mListener = listener;
        boolean isAbroadSelectWarehouse = AppConfig2.getInstance().isAbroadSelectWarehouse();
        if (isAbroadSelectWarehouse) {
            initViews();
            setAddress(mGoodsDetail.getDelivery());
            setVisibility(VISIBLE);

        } else {
            GoodsDetailNetManager.requestDelivery(mGoodsId,
                    GoodsDetailUtils.getSelectedRegionCode(), 0,
                    "", "", new RequestCallbacks.RequestCallback2() {
                        @Override
                        public void onSuccess(Object object) {
                            // The fetched delivery is also stored on the goods, so the later
                            // postage-dialog click in onClick can find it.
                            GoodsDelivery delivery = (GoodsDelivery) object;
                            mGoodsDetail.setDelivery(delivery);
                            initViews();
                            setAddress(delivery);
                            setVisibility(VISIBLE);
                        }

                        @Override
                        public void onError(int code, String errMsg) {
                            // When the fetch fails, the whole section stays hidden.
                            setVisibility(GONE);
                        }
                    });
        }

    }


    @Override
    public void showAddressDialog() {
        if (ActivityUtils.isActivityAlive(getContext())) {
            mSelectDialog = new AddressSelectDialog(getContext(), R.style.sm);
            mSelectDialog.setAddress(null);
            mSelectDialog.setOnSelectListener(new AddressPickerCallback() {
                @Override
                public void onDismiss() {

                }

                @Override
                public void onAddressPicked(String oneAddress, String twoAddress, String threeAddress,
                                            String fourAddress, String fiveAddress, String mAddressCode,
                                            String streetName, String streetCode) {
                    // Saves the picked code under "selected_address_code", which
                    // GoodsDetailUtils.getSelectedRegionCode presumably reads for later requests,
                    // and resets "defaultDistrict" to 0.
                    PreferenceUtils.saveInt("defaultDistrict", 0);
                    PreferenceUtils.saveString("selected_address_code", mAddressCode);
                    // Contact id and name are empty for an address picked here, so sendAddress
                    // leaves the activity's stored contact id unchanged.
                    sendAddress(mAddressCode, "", "");
                    if (mGoodsDetailPostagePopWindow != null) {
                        mGoodsDetailPostagePopWindow.dismiss();
                    }
                    // Both the pop window (if it exists) and the dialog are closed after the pick
                    // has been sent.
                    DialogUtils.dismiss((DialogInterface) mSelectDialog);
                }
            });
            DialogUtils.show(mSelectDialog);
        }
    }

    @Override
    public void showAddressPopWindow() {
        if (ActivityUtils.isActivityAlive(getContext())) {
            if (mGoodsDetailPostagePopWindow != null) {
                mGoodsDetailPostagePopWindow.showAtLocation(getRootView(), Gravity.BOTTOM, 0, 0);
            }
        }

    }

    /**
     * Hands the refresh to the hosting GoodsDetailActivity; the view's context must be that
     * activity, or the cast fails.
     */
    public void updateGoodsData(String warehouse, int imgTag, String contactId, String contactName) {
        ((GoodsDetailActivity) getContext()).refreshGoodsDetailPageBywarehouse(warehouse, imgTag, contactId, contactName);
    }
}
