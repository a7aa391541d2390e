/*
 * Two-choice feedback card for the delivery experience. setData takes the package and a rating
 * model, and uses the first vote's two tags as the radio labels and its title as the question.
 * Picking a button builds a one-vote request carrying the chosen tag and posts it through
 * LogisticDetailFeedbackBusiness. A successful save refreshes ContainerServiceManager and notifies
 * the optional listener, while a failure shows a toast. setData must run before any selection,
 * because saveFeedback reads the package and vote model it stores.
 */
package com.taobao.cainiao.logistic.ui.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.taobao.cainiao.logistic.business.LogisticDetailFeedbackBusiness;
import com.taobao.cainiao.logistic.response.MtopTaobaoWuliupingjiaServiceSavePingjiaResponse;
import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;
import com.taobao.cainiao.logistic.response.model.PingjiaDetailRequestDTO;
import com.taobao.milavan.logistic.response.model.PingjiaModelDTO;
import com.taobao.milavan.logistic.response.model.PingjiaV2Service;
import com.taobao.milavan.logistic.response.model.PingjiaVoteModelDTO;
import com.taobao.cainiao.logistic.response.model.SavePingjiaResponseData;
import com.taobao.cainiao.logistic.track.MilavanStatistics;
import com.taobao.cainiao.logistic.util.LogisticDetailDataUtil;
import com.taobao.cainiao.service.manager.ContainerServiceManager;
import app.util.ToastUtils;
import com.taobao.tao.remotebusiness.IRemoteListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 物流详情页 快递体验反馈
 */

public class LogisticDetailFeedbackChoiceLayout extends LinearLayout {

    private Context mContext;

    private TextView mQuestionTv;
    private RadioGroup mAnswerGroup;
    private RadioButton mLeftRb;
    private RadioButton mRightRb;
    private LogisticsPackageDO mBagDatas;
    private PingjiaModelDTO mPingjiaModelDTO ;
    /**
     * The first vote of mPingjiaModelDTO, assigned in setData and read by both saveFeedback and
     * assembleRequestData.
     */
    private PingjiaVoteModelDTO mVoteModelDTO;
    private FeedBackChoiceCardListener mFeedBackChoiceCardListener;

    public LogisticDetailFeedbackChoiceLayout(Context context) {
        this(context, null);
    }

    /**
     * type 1 selects tags[0]; any other value selects tags[1]. For example, tags [A, B] with type
     * 1 give one request whose single vote has the original title and tags [A]. The caller must
     * ensure there are two tags.
     */
    private List<PingjiaDetailRequestDTO> assembleRequestData(PingjiaV2Service pingjiaV2Service, int type) {
        String key;
        if(type == 1){
            key = mVoteModelDTO.tags.get(0);
        }else{
            key = mVoteModelDTO.tags.get(1);
        }

        List<PingjiaDetailRequestDTO> detailRequestDTOList = new ArrayList<PingjiaDetailRequestDTO>();

        PingjiaDetailRequestDTO detailRequestDTO = new PingjiaDetailRequestDTO();
        List<PingjiaVoteModelDTO> voteModelDTOList = new ArrayList<PingjiaVoteModelDTO>();
        PingjiaVoteModelDTO voteModelDTO = new PingjiaVoteModelDTO();

        voteModelDTO.title = mVoteModelDTO.title;
        List<String > tags = new ArrayList<String>();
        tags.add(key);
        voteModelDTO.tags = tags;

        voteModelDTOList.add(voteModelDTO);

        detailRequestDTO.votes = voteModelDTOList;
        // ratedCode is looked up with the model id only when ratedCodes is non-empty. Otherwise it
        // stays unset.
        if(pingjiaV2Service.ratedCodes != null && pingjiaV2Service.ratedCodes.size() > 0){
            detailRequestDTO.ratedCode = pingjiaV2Service.ratedCodes.get(mPingjiaModelDTO.id);
        }
        detailRequestDTO.modelId = mPingjiaModelDTO.id;
        detailRequestDTOList.add(detailRequestDTO);

        return detailRequestDTOList;
    }

    private void handleFeedbackResponse(MtopTaobaoWuliupingjiaServiceSavePingjiaResponse response) {

        // A null response, null data or isSuccess false all count as a failed save.
        if(response == null || response.getData() == null || !response.getData().isSuccess){
            ToastUtils.show(mContext, R.string.feedback_failed);

        }else{
            // The container refresh runs before the listener is told about the saved data.
            ContainerServiceManager.getInstance().onRefresh();
            if(mFeedBackChoiceCardListener != null){
                mFeedBackChoiceCardListener.saveSuccess(response.getData());
            }

        }
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.milavan_logistic_detail_feedback_choice_card, this);

        mQuestionTv = (TextView)findViewById(R.id.feedback_question_tv);
        mAnswerGroup = (RadioGroup)findViewById(R.id.feedback_answer_rg);
        mLeftRb = (RadioButton)findViewById(R.id.feedback_answer_left_rb);
        mRightRb = (RadioButton)findViewById(R.id.feedback_answer_right_rb);

        mAnswerGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {

                // Left maps to 1, so assembleRequestData picks tags[0], which is the left label.
                // Right, or any other id, keeps 0 and picks tags[1], the right label.
                int tagIndex = 0;
                if(checkId == R.id.feedback_answer_left_rb){
                    tagIndex = 1;
                    MilavanStatistics.ctrlClick("Page_CNMailDetail","detail_pickupcard2.0_yzyesclick");
                }else if(checkId == R.id.feedback_answer_right_rb){
                    MilavanStatistics.ctrlClick("Page_CNMailDetail","detail_pickupcard2.0_yznoclick");
                }

                // The save is attempted before the submit statistic. saveFeedback returns silently
                // when the package or the tags do not qualify.
                saveFeedback(tagIndex);
                // The type lookup walks nested fields that may be null. The catch keeps a missing
                // field from breaking the selection handler.
                try {
                    HashMap<String ,String> kv = new HashMap<>();
                    kv.put("type", String.valueOf(mBagDatas.extPackageAttr.SERVICE_PROVIDER_SERVICE.type));
                    MilavanStatistics.ctrlClick("Page_CNMailDetail","detail_ratecard_popupsubmit",kv);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }

    private void saveFeedback(final int tagIndex) {

        // Stops if LogisticDetailDataUtil rejects the package. The next line dereferences
        // mBagDatas.extPackageAttr.
        if(!LogisticDetailDataUtil.isFeedbackAvaiable(mBagDatas)){
            return;
        }
        PingjiaV2Service pingjiaV2Service = mBagDatas.extPackageAttr.PINGJIA_V2_SERVICE;
        // Exactly two tags are required, matching the two radio buttons and the two indexes used
        // in assembleRequestData.
        if(mVoteModelDTO == null || mVoteModelDTO.tags == null || mVoteModelDTO.tags.isEmpty()
                || mVoteModelDTO.tags.size() != 2){
            return;
        }
        // A new business object is made for each selection, so changing the checked button posts
        // the feedback again.
        LogisticDetailFeedbackBusiness feedbackBusiness = new LogisticDetailFeedbackBusiness(mContext);
        feedbackBusiness.postFeedback(pingjiaV2Service.sceneId, pingjiaV2Service.pingjiaOrderDTO
                , assembleRequestData(pingjiaV2Service, tagIndex), new IRemoteListener() {
                    @Override
                    public void onError(int requestType, MtopResponse mtopResponse, Object requestContext) {
                        // Only callbacks with requestType == 27 are handled. Others are ignored in both
                        // error and success paths.
                        if(requestType == 27){
                            MilavanStatistics.ctrlShow("Page_CNMailDetail","detail_ratecard_popupfailed");
                            ToastUtils.show(mContext, R.string.feedback_failed);
                        }
                    }

                    @Override
                    public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object requestContext) {
                        if(requestType == 27){
                            // For requestType == 27 the result is expected to be a save response. Any other
                            // type fails this cast.
                            MtopTaobaoWuliupingjiaServiceSavePingjiaResponse response = (MtopTaobaoWuliupingjiaServiceSavePingjiaResponse)baseOutDo;
                            handleFeedbackResponse(response);
                        }
                    }
                });

    }

    public void setData(LogisticsPackageDO dataDos, PingjiaModelDTO pingjiaModelDTO) {
        this.mBagDatas = dataDos;
        this.mPingjiaModelDTO = pingjiaModelDTO;
        // A null model or an empty vote list leaves mVoteModelDTO as an earlier call set it.
        if(pingjiaModelDTO != null && pingjiaModelDTO.votes != null && pingjiaModelDTO.votes.size() > 0){
            mVoteModelDTO = pingjiaModelDTO.votes.get(0);
        }
        // Returning here leaves the button labels and question text unchanged.
        if(!LogisticDetailDataUtil.isFeedbackAvaiable(mBagDatas)){
            return;
        }
        List<String> tags = mVoteModelDTO == null ? null : mVoteModelDTO.tags;
        if(tags == null || tags.size() != 2){
            return;
        }

        mLeftRb.setText(tags.get(0));
        // The tags mirror the labels. The selection handler works from the checked id, not from
        // these tags.
        mLeftRb.setTag(tags.get(0));
        mRightRb.setText(tags.get(1));
        mRightRb.setTag(tags.get(1));

        mQuestionTv.setText(mVoteModelDTO.title);
    }

    public LogisticDetailFeedbackChoiceLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LogisticDetailFeedbackChoiceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Orientation is set before initView inflates the card into this layout.
        setOrientation(VERTICAL);
        this.mContext = context;
        initView();
    }

    public void setFeedBackChoiceCardListener(FeedBackChoiceCardListener feedBackChoiceCardListener){
        this.mFeedBackChoiceCardListener = feedBackChoiceCardListener;
    }

    /**
     * Called only after a successful save, once the container refresh has been triggered.
     */
    public interface FeedBackChoiceCardListener{

        void saveSuccess(SavePingjiaResponseData data);
    }
}
