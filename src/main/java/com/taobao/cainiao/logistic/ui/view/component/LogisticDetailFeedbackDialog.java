/*
 * Shows a bottom-anchored rating dialog for one package. It displays a star rating, then builds
 * feedback sections from a list of template models: mood tags per star level, single-choice vote
 * questions and a free-text entry. setData must run before the user interacts, because it supplies
 * the package, its service config (scene, order, rated codes) and the templates that
 * changeRatingContent reads on every rating change. Vote answers collect in mSelectedVoteTagMap,
 * star tags in the flow layout and text in the common label. saveFeedback merges all three into
 * one request. On success the page is refreshed, an ad is fetched and a result dialog replaces
 * this one; on failure the submit button is re-enabled.
 */
package com.taobao.cainiao.logistic.ui.view.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.cainiao.logistic.business.LogisticDetailFeedbackBusiness;
import com.taobao.cainiao.logistic.response.MtopTaobaoWuliupingjiaServiceSavePingjiaResponse;
import com.taobao.milavan.logistic.response.model.LdAdsCommonEntity;
import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;
import com.taobao.cainiao.logistic.response.model.PingjiaDetailRequestDTO;
import com.taobao.milavan.logistic.response.model.PingjiaModelDTO;
import com.taobao.milavan.logistic.response.model.PingjiaV2Service;
import com.taobao.milavan.logistic.response.model.PingjiaVoteModelDTO;
import com.taobao.cainiao.logistic.response.model.SavePingjiaResponseData;
import com.taobao.cainiao.logistic.track.MilavanStatistics;
import com.taobao.cainiao.logistic.ui.view.customer.MultiLineChooseLayout;
import com.taobao.cainiao.logistic.ui.view.entity.MultiLineChooseEntity;
import com.taobao.cainiao.logistic.util.LogisticDetailDataUtil;
import com.taobao.cainiao.service.AdvertisementService;
import com.taobao.cainiao.service.manager.CNServiceManager;
import com.taobao.cainiao.service.manager.ContainerServiceManager;
import app.util.DensityUtils;
import app.util.ToastUtils;
import com.taobao.tao.remotebusiness.IRemoteListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 物流详情反馈dialog
 */
public class LogisticDetailFeedbackDialog extends Dialog implements View.OnClickListener {
    private ViewStub mTagViewStub;
    private ViewStub mFullScreenViewStub;
    private LinearLayout mFeedbackLayout;
    private LinearLayout mQuestionLayout;
    private LogisticDetailFeedbackRatingLayout mPosterRating;
    /**
     * Star level starting at 1, also used as an index into the per-level title and tag lists, so
     * level n reads element n-1.
     */
    private int mRating;
    private MultiLineChooseLayout mFlowLayout;
    /**
     * Maps model id to (question title → chosen tag). A later choice for the same title overwrites
     * the earlier one, so each question sends at most one answer.
     */
    Map<String, Map<String, String>> mSelectedVoteTagMap = new HashMap<>();
    private ImageView mCloseIv;
    private Button submitBtn;
    private LogisticDetailFeedbackCommonLayout mCommonInput;
    private RatingCallback mRatingCallback;
    private List<PingjiaModelDTO> mEvaluateDialogModel;
    private TextView mCommonLayout;
    private TextView mStarTagTitleView;
    private LogisticsPackageDO mBagDatas;
    private PingjiaV2Service mPingjiaV2Service;
    private String mStarModeId;
    private String mTextModeId;
    List<PingjiaVoteModelDTO> mSelectedVoteTagList;
    /**
     * Separator that splits one star level's tag string into individual tag chips.
     */
    private final String TAG_SPLIX_SIGNAL = ",";
    private Context mContext;
    private int mWindowAnimations;

    /**
     * windowAnimations is stored before initView runs, so setBottomLayout can apply it to the
     * window attributes.
     */
    public LogisticDetailFeedbackDialog(Context context, int windowAnimations) {
        super(context, R.style.DialogTemplate);
        mContext = context;
        mWindowAnimations = windowAnimations;
        initView();
    }

    public void initView() {
        setContentView(R.layout.dialog_feedback_layout);
        mFeedbackLayout = findViewById(R.id.ll_feedback_layout);
        mQuestionLayout = findViewById(R.id.ll_question);
        mTagViewStub = findViewById(R.id.vs_tag);
        mFullScreenViewStub = findViewById(R.id.vs_full_screen_input);
        mPosterRating = findViewById(R.id.rate_poster);
        mCloseIv = findViewById(R.id.iv_close);
        submitBtn = findViewById(R.id.feedback_submit_btn);
        mCommonLayout = findViewById(R.id.common_btn);
        setBottomLayout();
        if (getWindow() != null) {
            // ADJUST_RESIZE shrinks the window above the keyboard, keeping the feedback input
            // visible while typing.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        initListener();
    }

    private void initListener() {

        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only a non-repeated back press is handled. Returning true for both key-down and
                // key-up suppresses the default dialog cancel, and the action runs on key-up. If
                // the full-screen input is open, back closes it and restores the rating views
                // instead of dismissing.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        //如果存在输入框
                        if (mCommonInput != null && mCommonInput.getVisibility() == View.VISIBLE) {
                            mCommonInput.setVisibility(View.GONE);
                            mFeedbackLayout.setVisibility(View.VISIBLE);
                            mPosterRating.setVisibility(View.VISIBLE);
                        } else {
                            dismiss();
                        }
                    }
                    return true;
                }
                return false;
            }
        });

        mPosterRating.setOnRatingChangeCallback(new LogisticDetailFeedbackRatingLayout.OnRatingChangeCallback() {
            @Override
            public void onRating(int rating) {
                changeRatingContent(rating);
            }
        });

        // Fires on every dismissal, including the one inside showFinishDialog after a successful
        // save, and always reports a rating of 0.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mRatingCallback != null) {
                    mRatingCallback.rating(0);
                }
            }
        });

        mCommonLayout.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        mCloseIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id for the three views registered in initListener.
        if (v.getId() == R.id.feedback_submit_btn) {
            MilavanStatistics.ctrlClick("Page_CNMailDetail", "detail_ratecard_popupsubmit");
            saveFeedback();
        } else if (v.getId() == R.id.common_btn) {
            setUpFullScreenInput();
        } else if (v.getId() == R.id.iv_close) {
            dismiss();
        }
    }

    /**
     * 布局弹窗到底部
     */
    private void setBottomLayout() {
        Window window = getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            // Zero decor padding plus a MATCH_PARENT width lets the dialog span edge to edge, and
            // BOTTOM gravity pins it to the bottom of the screen.
            decorView.setPadding(0, 0, 0, 0);

            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.windowAnimations = mWindowAnimations;
            layoutParams.gravity = Gravity.BOTTOM;

            window.setAttributes(layoutParams);
        }
    }

    /**
     * 数据
     *
     * @param bagDatas   包裹数据
     * @param datas      模板数据
     * @param ratingType 打分
     */
    public void setData(LogisticsPackageDO bagDatas, List<PingjiaModelDTO> datas, int ratingType) {
        // bagDatas and its extPackageAttr are dereferenced here. The service stored here is read
        // later by each add* method and by sendRequest.
        mBagDatas = bagDatas;
        mPingjiaV2Service = bagDatas.extPackageAttr.PINGJIA_V2_SERVICE;
        mEvaluateDialogModel = datas;
        mPosterRating.setInfo(bagDatas, ratingType);
        changeRatingContent(ratingType);
    }

    /**
     * 根据分数变化选项
     */
    private void changeRatingContent(int ratingType) {

        // A rating of 0 is stored as 1, and the rating view is reset to one star so the view
        // matches mRating.
        if (ratingType == 0) {
            mRating = 1;
            mPosterRating.setInfo(mBagDatas, 1);
        } else {
            mRating = ratingType;
        }

        //有反馈权限，才能显示反馈信息
        if (LogisticDetailDataUtil.isFeedbackAvaiable(mBagDatas)) {

            if (mEvaluateDialogModel != null && mEvaluateDialogModel.size() > 0) {
                // Sections are rebuilt on each rating change. The question container is emptied
                // first so vote rows are not stacked again; answers already in mSelectedVoteTagMap
                // are kept.
                mQuestionLayout.removeAllViews();
                for (PingjiaModelDTO info : mEvaluateDialogModel) {
                    // 1: 星级标签, 2: 投票问题, 3: 文字内容
                    switch (info.modelType) {
                        case 1:
                            showStartTagContent(info);
                            break;
                        case 2:
                            showQuestionContent(info);
                            break;
                        case 3:
                            ShowTextContent(info);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    private void ShowTextContent(PingjiaModelDTO model) {
        if (model == null) {
            return;
        }
        // The text entry is enabled only when the template allows a positive content length;
        // otherwise mTextModeId keeps its prior value.
        if (model.contentLength > 0) {
            mTextModeId = model.id;
        }
    }

    private void addTagTitle(PingjiaModelDTO model) {
        if (mStarTagTitleView == null) {
            mStarTagTitleView = findViewById(R.id.star_tag_title_tv);
        }
        // The title is chosen by star level. For example, with mRating 3 and four titles, element
        // 2 is shown; a list shorter than the level leaves the current title unchanged.
        if (model.moodTitles != null && model.moodTitles.size() >= mRating) {
            mStarTagTitleView.setText(model.moodTitles.get(mRating - 1));
        }
    }

    private void addTags(PingjiaModelDTO model) {
        // For example, at 2 stars, moodTags.get(1) = "a,b,c" splits into three chips a, b and c
        // for the flow layout. An empty string for that level leaves the existing chips in place.
        if (model.moodTags != null && model.moodTags.size() >= mRating) {
            String moodTag = model.moodTags.get(mRating - 1);
            if (TextUtils.isEmpty(moodTag)) {
                return;
            }
            List<String> tags = Arrays.asList(moodTag.split(TAG_SPLIX_SIGNAL));
            if (tags.isEmpty()) {
                return;
            }
            List<MultiLineChooseEntity> multiLineChooseEntities = new ArrayList<>();
            for (String tag : tags) {
                multiLineChooseEntities.add(new MultiLineChooseEntity(tag));
            }
            mFlowLayout.setList(multiLineChooseEntities);
        }
    }

    private void showStartTagContent(PingjiaModelDTO model) {
        // A ViewStub can be inflated only once, so the flow layout is cached in a field;
        // addStarTags uses the same guard.
        if (mFlowLayout == null) {
            mFlowLayout = mTagViewStub.inflate().findViewById(R.id.flow_layout);
        }
        mStarModeId = model.id;
        addTagTitle(model);
        addTags(model);
    }

    private void showQuestionContent(PingjiaModelDTO model) {
        mQuestionLayout.setVisibility(View.VISIBLE);
        setQuestions(model.votes, model.id);
    }

    /**
     * 设置问题选项
     */
    private void setQuestions(List<PingjiaVoteModelDTO> datas, final String modelId) {
        // A null or empty vote list returns before the selected-vote list is touched.
        if (datas == null || datas.size() == 0) {
            return;
        }

        if (mSelectedVoteTagList == null) {
            mSelectedVoteTagList = new ArrayList<>();
        } else {
            mSelectedVoteTagList.clear();
        }

        // One params object, with a 10dp bottom margin, is shared by every question row added
        // below.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = DensityUtils.dip2px(getContext(), 10.0f);
        for (PingjiaVoteModelDTO info : datas) {
            LogisticDetailFeedbackSingleChoiceLayout singleChoiceLayout = new LogisticDetailFeedbackSingleChoiceLayout(mContext);

            singleChoiceLayout.setQuesetion(info.title, info.tags);
            singleChoiceLayout.setOnChoiceListener(new LogisticDetailFeedbackSingleChoiceLayout.OnChoiceListener() {
                @Override
                public void choice(String tittle, String content) {
                    // Each row's callback merges its choice into the inner map of the model id
                    // captured for this call, creating that map on the first answer.
                    Map<String, String> selectedModelInfo = mSelectedVoteTagMap.get(modelId);
                    if (selectedModelInfo == null) {
                        selectedModelInfo = new HashMap<>();
                    }
                    selectedModelInfo.put(tittle, content);
                    mSelectedVoteTagMap.put(modelId, selectedModelInfo);
                }
            });
            mQuestionLayout.addView(singleChoiceLayout, layoutParams);
        }
    }

    public void setRatingCallback(RatingCallback dialogCallback) {
        mRatingCallback = dialogCallback;
    }

    /**
     * 提交反馈
     */
    private void saveFeedback() {
        // Shows a toast and stops when no rating is recorded. Otherwise the button switches to a
        // loading state until a failed response re-enables it or the dialog closes.
        if (mRating == 0) {
            ToastUtils.show(mContext, mContext.getResources().getString(R.string.feedback_dialog_score_toast_tip));
            return;
        }
        setButtonStatus(false);
        // Request order: one entry per answered vote model, then the star entry, then the text
        // entry if one is configured.
        List<PingjiaDetailRequestDTO> feedbackParams = new ArrayList<>();
        addSelectedTags(feedbackParams);
        addStarTags(feedbackParams);
        addContentInfo(feedbackParams);
        //发送请求
        sendRequest(feedbackParams);
    }

    private void addContentInfo(List<PingjiaDetailRequestDTO> feedbackParams) {
        // An empty or "0" text model id means no text entry is sent.
        if (TextUtils.isEmpty(mTextModeId) || "0".equals(mTextModeId)) {
            return;
        }
        PingjiaDetailRequestDTO pingjiaDetailRequestDTO = new PingjiaDetailRequestDTO();
        // The content is taken from the label that the full-screen input's finish callback fills,
        // not from the input panel itself.
        pingjiaDetailRequestDTO.content = mCommonLayout.getText().toString();
        pingjiaDetailRequestDTO.modelId = mTextModeId;

        // ratedCode is looked up by model id and stays unset when the service has no codes. The
        // same lookup pattern appears in the other add* methods.
        Map<String, String> ratedMaps = mPingjiaV2Service.ratedCodes;
        if (ratedMaps != null && ratedMaps.size() > 0) {
            pingjiaDetailRequestDTO.ratedCode = mPingjiaV2Service.ratedCodes.get(mTextModeId);
        }
        feedbackParams.add(pingjiaDetailRequestDTO);
    }

    /**
     * Changes clickability, opacity and label together, so the button reads as loading while a
     * request is in flight.
     */
    private void setButtonStatus(boolean enable) {
        if (enable) {
            submitBtn.setClickable(true);
            submitBtn.setAlpha(1.0f);
            submitBtn.setText(mContext.getResources().getString(R.string.feedback_dialog_submit_text));
        } else {
            submitBtn.setClickable(false);
            submitBtn.setText(mContext.getResources().getString(R.string.feedback_dialog_loading_text));
            submitBtn.setAlpha(0.5f);
        }
    }

    private void addSelectedTags(List<PingjiaDetailRequestDTO> feedbackParams) {
        if (mSelectedVoteTagMap == null || mSelectedVoteTagMap.size() == 0) {
            return;
        }
        // Each answered model becomes one request entry, and each (title, tag) pair becomes a vote
        // with a one-element tag list. For example, {"m1": {"Q": "A"}} gives modelId m1 with votes
        // [{title Q, tags [A]}].
        for (Map.Entry<String, Map<String, String>> entry : mSelectedVoteTagMap.entrySet()) {
            PingjiaDetailRequestDTO pingjiaDetailRequestDTO = new PingjiaDetailRequestDTO();
            pingjiaDetailRequestDTO.modelId = entry.getKey();
            if (entry.getValue() != null && entry.getValue().size() > 0) {
                List<PingjiaVoteModelDTO> votes = new ArrayList<>();
                for (Map.Entry<String, String> item : entry.getValue().entrySet()) {
                    PingjiaVoteModelDTO pingjiaVoteModelDTO = new PingjiaVoteModelDTO();
                    pingjiaVoteModelDTO.title = item.getKey();
                    List<String> tags = new ArrayList<>();
                    tags.add(item.getValue());
                    pingjiaVoteModelDTO.tags = tags;
                    votes.add(pingjiaVoteModelDTO);
                }
                pingjiaDetailRequestDTO.votes = votes;
            }
            Map<String, String> ratedMaps = mPingjiaV2Service.ratedCodes;
            if (ratedMaps != null && ratedMaps.size() > 0) {
                pingjiaDetailRequestDTO.ratedCode = mPingjiaV2Service.ratedCodes.get(entry.getKey());
            }
            feedbackParams.add(pingjiaDetailRequestDTO);
        }
    }

    private void addStarTags(List<PingjiaDetailRequestDTO> feedbackParams) {
        // The star entry is added on every submit, even with no tags chosen, and carries the model
        // id and mRating. The stub is inflated here when no star template ran, so getAllSelectTag
        // has a layout to query.
        PingjiaDetailRequestDTO pingjiaDetailRequestDTO = new PingjiaDetailRequestDTO();
        if (mFlowLayout == null) {
            mFlowLayout = mTagViewStub.inflate().findViewById(R.id.flow_layout);
        }
        if (mFlowLayout.getAllSelectTag() != null && mFlowLayout.getAllSelectTag().size() > 0) {
            List<String> moodTags = new ArrayList<>();
            for (MultiLineChooseEntity entity : mFlowLayout.getAllSelectTag()) {
                moodTags.add(entity.name);
            }
            pingjiaDetailRequestDTO.moodTags = moodTags;
        }
        pingjiaDetailRequestDTO.modelId = mStarModeId;
        pingjiaDetailRequestDTO.moodValue = mRating;
        Map<String, String> ratedMaps = mPingjiaV2Service.ratedCodes;
        if (ratedMaps != null && ratedMaps.size() > 0) {
            pingjiaDetailRequestDTO.ratedCode = mPingjiaV2Service.ratedCodes.get(mStarModeId);
        }
        feedbackParams.add(pingjiaDetailRequestDTO);
    }

    private void sendRequest(List<PingjiaDetailRequestDTO> feedbackParams) {
        LogisticDetailFeedbackBusiness business = new LogisticDetailFeedbackBusiness(mContext);
        // The scene id and order object come from the service stored in setData.
        business.postFeedback(mPingjiaV2Service.sceneId, mPingjiaV2Service.pingjiaOrderDTO, feedbackParams, new IRemoteListener() {
            @Override
            public void onSuccess(int requestCode, MtopResponse result, BaseOutDo baseOutDo, Object requestContext) {
                // 27: 保存反馈请求
                if (requestCode == 27) {
                    MtopTaobaoWuliupingjiaServiceSavePingjiaResponse savePingjiaResponse = (MtopTaobaoWuliupingjiaServiceSavePingjiaResponse) baseOutDo;
                    // Only a response whose data reports isSuccess triggers the page refresh and
                    // the ad step; any other result re-enables the button so the user can retry.
                    if (savePingjiaResponse != null && savePingjiaResponse.getData() != null && savePingjiaResponse.getData().isSuccess) {
                        //刷新
                        ContainerServiceManager.getInstance().onRefresh();
                        getFeedbackAd(savePingjiaResponse.getData());
                    } else {
                        ToastUtils.show(mContext, R.string.feedback_dialog_unknown_error);
                        setButtonStatus(true);
                    }
                }
            }

            @Override
            public void onError(int requestCode, MtopResponse result, Object requestContext) {
                if (requestCode == 27) {
                    // On error, a failure show event is recorded, a toast appears and the button
                    // is re-enabled for another attempt.
                    MilavanStatistics.ctrlShow("Page_CNMailDetail", "detail_ratecard_popupfailed");
                    ToastUtils.show(mContext, R.string.feedback_dialog_unknown_error);
                    setButtonStatus(true);
                }
            }
        });
    }

    public interface RatingCallback {
        void rating(int rating);
    }

    private void setUpFullScreenInput() {
        // The stub is inflated and cached on first use. The finish listener is set again on each
        // open, replacing the previous one with an identical one.
        if (mCommonInput == null) {
            View inflatedView = mFullScreenViewStub.inflate();
            mCommonInput = inflatedView.findViewById(R.id.common_feedback_input);
        }
        mCommonInput.setOnFinishListener(new LogisticDetailFeedbackCommonLayout.onFinishListener() {
            @Override
            public void finish(String content) {
                mFeedbackLayout.setVisibility(View.VISIBLE);
                mPosterRating.setVisibility(View.VISIBLE);
                mCommonLayout.setText(content);
            }
        });
        mCommonInput.show();
        // The feedback and rating views are hidden while the input panel is open; either the
        // finish callback or the back key restores them.
        mFeedbackLayout.setVisibility(View.GONE);
        mPosterRating.setVisibility(View.GONE);
    }

    private void getFeedbackAd(final SavePingjiaResponseData responseData) {
        // A missing ad service, an empty ad list or an ad failure still leads to the result
        // dialog, just without an ad. Only the first ad in a non-empty list is used.
        AdvertisementService service = (AdvertisementService) CNServiceManager.getInstance().findServiceByInterface(AdvertisementService.class.getName());
        if (service != null) {
            service.getFeedbackAdInfo(new AdvertisementService.AdCallback<LdAdsCommonEntity>() {
                @Override
                public void notifyAdUpdate(List<LdAdsCommonEntity> adEntityList) {
                    LdAdsCommonEntity adRsp = null;
                    if (!(adEntityList == null || adEntityList.isEmpty())) {
                        adRsp = adEntityList.get(0);
                    }
                    showFinishDialog(responseData, adRsp);
                }

                @Override
                public void onFail(int business, int errorCode, String errorMsg) {
                    //广告接口请求失败，将反馈的信息展示
                    showFinishDialog(responseData, null);
                    String msg = String.format("getFeedbackAd onFail status:%d;code:%d;reason:%s", business, errorCode, errorMsg);
                    Log.e("FeedbackDialog", msg);
                }
            });
        } else {
            showFinishDialog(responseData, null);
        }
    }

    private void showFinishDialog(SavePingjiaResponseData responseData, LdAdsCommonEntity adRsp) {
        // The result dialog is shown only for a live Activity context. If the context is not an
        // Activity, or the Activity is finishing, nothing happens and this dialog stays open.
        if (mContext != null && mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            if (!activity.isFinishing()) {
                //隐藏反馈弹窗
                dismiss();
                //显示结果弹窗
                LogisticDetailFeedbackFinishDialog feedbackFinishDialog = new LogisticDetailFeedbackFinishDialog(mContext, responseData, adRsp, mBagDatas);
                feedbackFinishDialog.show();
            }
        }
    }
}
