/*
 * Shows the result screen after a comment or append-comment is submitted. onCreate reads the
 * arguments, the base request class sends the request built in createNetBuilder, and onNetResponse
 * starts a second request for a CommentDou before any rows are built. generateNormalList then
 * fills the adapter through createListData, may show the lottery dialog, and stores the nickname
 * and avatar for the share getters. onResume and a closed lottery dialog can repeat the CommentDou
 * request and rebuild the rows from mData. finish() returns a result intent to the activity and
 * posts an OrderEvent.
 */
package com.quanoto.modules.comment.page;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.comment.CommentApi;
import app.share.view.ShareCommissionHolder;
import com.quanoto.base.util.ObjectUtils;
import app.util.StringHelper;
import app.util2.ListUtils;
import app.ui.corner.ListItem;

import com.quanoto.R;
import com.quanoto.base.service.comment.CommentParam;
import com.quanoto.modules.brick.adapter.comm.BrickAdapter;
import com.quanoto.modules.brick.adapter.comm.DefaultViewHolderRegistry;
import com.quanoto.modules.brick.component.BaseRequestFragment;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.comment.CommentLotteryHelper;
import com.quanoto.modules.comment.holder.CommentOrderGoodHolder;
import com.quanoto.modules.comment.holder.CommentSuccDouHolder;
import com.quanoto.modules.comment.holder.CommentSuccHolder1;
import com.quanoto.modules.comment.holder.CommentSuccHolder2;
import com.quanoto.modules.comment.holder.CommentSuccQuestionLocalHolder;
import com.quanoto.modules.comment.holder.QuestionItemHolder;
import com.quanoto.modules.comment.model.CommentDou;
import com.quanoto.modules.comment.model.CommentLocal1;
import com.quanoto.modules.comment.model.CommentLocal2;
import com.quanoto.modules.comment.model.CommentQuestionLocal;
import com.quanoto.modules.comment.model.CommentSucc;
import com.quanoto.modules.comment.order.model.CommentBannerView;
import com.quanoto.order.model.comment.CommentGoodsView;
import com.quanoto.modules.event.OrderEvent;
import com.quanoto.modules.share.commission.CommentProvider;
import com.quanoto.modules.share.model.ShareProfit;
import com.bradelor.title.TitleLayout;
import com.tencent.mm.opensdk.utils.Log;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as the CommentProvider for the share commission holder created in addCommissionData, which
 * receives this fragment and can read the nickname, avatar and comment content through the getters
 * below.
 */
public class CommentSuccFragment extends BaseRequestFragment<CommentSucc> implements CommentProvider {
    private static final String TAG = CommentSuccFragment.class.getSimpleName();
    private String mOrderId;
    private String mCommentId;
    private boolean mIsAppend;
    /**
     * Comes only from the arguments and is passed unchanged to the success request.
     */
    private boolean mIsSyncCommunitySuccess;
    private RecyclerView mRecyclerView;
    private BrickAdapter mTypeAdapter;
    private String mGoodsId;
    private String mSkuId;
    private CommentParam mCommentParam;
    public String commentContent;
    /**
     * Holds the last response that createListData accepted. Refreshes rebuild the rows from it,
     * and finish() reads the avatar tip fields from it.
     */
    private CommentSucc mData;
    public String avatarQuanoto;
    public String nicknameQuanoto;
    /**
     * Set only when a lottery is won and never cleared here, so every later resume repeats the
     * CommentDou request.
     */
    private boolean hasNewGet;

    @Override
    public String getNickNameQuanoto() {
        // A null or empty value becomes "", so callers of these getters never receive null.
        if (!TextUtils.isEmpty(nicknameQuanoto)) {
            return nicknameQuanoto;
        }
        return "";
    }

    public String getAvatarQuanoto() {
        if (!TextUtils.isEmpty(avatarQuanoto)) {
            return avatarQuanoto;
        }
        return "";
    }

    @Override
    public String getCommentContent() {
        if (!TextUtils.isEmpty(commentContent)) {
            return commentContent;
        }
        return "";
    }

    @Override
    public String getStatisticPageType() {
        return "giveCommentSuccessPage";
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        this.mTitleLayout = (TitleLayout) view.findViewById(R.id.bjt);
        this.mRecyclerView = (RecyclerView) view.findViewById(R.id.bju);
        // The holder classes registered here are the only ones this adapter can use for the rows
        // that createListData builds.
        this.mTypeAdapter = new BrickAdapter(new DefaultViewHolderRegistry().register(CommentOrderGoodHolder.class)
                .register(CommentSuccHolder1.class)
                .register(CommentSuccHolder2.class)
                .register(CommentSuccDouHolder.class)
                .register(QuestionItemHolder.class)
                .register(CommentSuccQuestionLocalHolder.class));
        this.mRecyclerView.setLayoutManager(createLayoutManager());
        this.mRecyclerView.setAdapter(this.mTypeAdapter);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each value given as an explicit argument wins. Goods id, sku id and content fall back to
        // the serialized CommentParam only when the argument is not a valid string and a
        // CommentParam was passed.
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.mOrderId = bundle.getString("orderId");
            this.mCommentId = bundle.getString("commentId");
            this.mCommentParam = (CommentParam) bundle.getSerializable("commentparam");
            this.mGoodsId = bundle.getString("goodsId");
            if (!StringHelper.isValidString(mGoodsId) && mCommentParam != null) {
                mGoodsId = mCommentParam.getGoodsId();
            }
            this.mSkuId = bundle.getString("skuId");
            if (!StringHelper.isValidString(mSkuId) && mCommentParam != null) {
                mSkuId = mCommentParam.getSkuId();
            }
            this.commentContent = bundle.getString("commentContent");
            if (!StringHelper.isValidString(commentContent) && mCommentParam != null) {
                commentContent = mCommentParam.getContent();
            }
            // isAppend may arrive as a string or as a boolean, and a valid string takes
            // precedence. For example, "true" gives true, while any other string, such as "yes",
            // gives false through Boolean.parseBoolean.
            String isAppend = bundle.getString("isAppend");
            if (StringHelper.isValidString(isAppend)) {
                this.mIsAppend = Boolean.parseBoolean(isAppend);
            } else {
                this.mIsAppend = bundle.getBoolean("isAppend");
            }
            if (mCommentParam == null) {
                // Built from the values resolved above with an empty third argument, so whenever
                // arguments exist, finish() has a CommentParam to mark and return.
                mCommentParam = new CommentParam(mGoodsId, mSkuId, "", commentContent);
            }
            this.mIsSyncCommunitySuccess = bundle.getBoolean("isSyncCommunitySuccess");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume mData is null and hasNewGet is false, so nothing is requested; later
        // resumes refresh only under the conditions in refreshDouColumn.
        refreshDouColumn();
    }

    @Override
    public void onTitleAction(int viewId) {
        super.onTitleAction(viewId);
        // 524288: click on the title's back button
        if (viewId == 524288) {
            if (ObjectUtils.notEmpty(getActivity())) {
                getActivity().finish();
            }
        }
    }


    @Override
    public void onNetResponse(boolean success, CommentSucc commentSucc) {
        super.onNetResponse(success, commentSucc);
        try {
            // No rows are built here directly; they are built once the CommentDou request succeeds
            // or fails. If starting that request throws, the error is only logged.
            goNextQuanotoDouRequest(commentSucc, false);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    private RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }

    @Override
    public int getContentViewLayout() {
        return R.layout.n7;
    }

    @Override
    public com.quanoto.modules.net.RequestBuilder<CommentSucc> createNetBuilder(boolean forPreView) {
        return CommentApi.buildCommentSuccessRequest(mOrderId, mGoodsId, mSkuId, mIsSyncCommunitySuccess, mIsAppend, mCommentId);
    }

    /**
     * Returns null instead of a list when the data is empty or the fragment has no activity. Row
     * order is the status row, the optional CommentDou row, questions, goods still to comment,
     * goods still to append-comment, then the bottom banner.
     */
    private List<ListItem> createListData(final CommentSucc data, CommentDou commentDou) {
        List<ListItem> list = new ArrayList<>();
        if (!ObjectUtils.isEmpty(data) && isAdded() && getActivity() != null) {
            mData = data;
            CommentBannerView topBanner = data.getTopBanner();
            CommentLocal1 local = new CommentLocal1();
            // The first matching flag picks the status row type: append 1, community sync 2, share
            // commission 5, otherwise 3. For example, a response flagged as both append and synced
            // gets type 1, and its commission data is not added.
            if (data.isAppend()) {
                local.setType(1);
            } else if (data.isSyncCommunitySuccess()) {
                local.setType(2);
            } else if (data.isShareCommissionSuccess()) {
                local.setType(5);
                addCommissionData(data, local);
            } else {
                local.setType(3);
            }
            local.setAlert(data.getAlertText());
            if (ObjectUtils.notEmpty(topBanner)) {
                local.setBanner(topBanner);
            }
            list.add(local);
            // Present only when the CommentDou request succeeded; hasDouPast later relies on this
            // row to decide whether to refresh.
            if(commentDou != null){
                list.add(commentDou);
            }
            if (!ListUtils.isEmptyCollection(data.questionList)) {
                // Adds a header row labelled as question invitations, with a "see more" text,
                // before the questions themselves.
                CommentQuestionLocal local2 = new CommentQuestionLocal();
                local2.setContent("问题邀请");
                local2.setMoreContent("查看更多");
                list.add(local2);
                list.addAll(data.questionList);
            }
            if (!ListUtils.isEmptyCollection(data.getToBeCommentList())) {
                CommentLocal2 local2 = new CommentLocal2();
                local2.setContent(ObjectUtils.notEmpty(data.topRewardText) ? data.topRewardText : getString(R.string.ae0));
                list.add(local2);
                // setTab changes the response objects in place: tab 0 marks goods awaiting a first
                // comment, and tab 1, below, marks goods awaiting an append comment.
                for (CommentGoodsView view : data.getToBeCommentList()) {
                    view.setTab(0);
                }
                list.addAll(data.getToBeCommentList());
            }
            if (!ListUtils.isEmptyCollection(data.getToBeAppendCommentList())) {
                CommentLocal2 local2 = new CommentLocal2();
                local2.setContent("这些商品还有机会追评一下");
                list.add(local2);
                for (CommentGoodsView view : data.getToBeAppendCommentList()) {
                    view.setTab(1);
                }
                list.addAll(data.getToBeAppendCommentList());
            }
            final CommentBannerView bottomBanner = data.getBottomBanner();
            if (ObjectUtils.notEmpty(bottomBanner)) {
                CommentLocal1 local1 = new CommentLocal1();
                local1.setBanner(bottomBanner);
                // Type 4 is used only for the bottom banner row; it carries no alert text.
                local1.setType(4);
                list.add(local1);
            }
        } else {
            // The log prints three states: whether the data is empty, whether the fragment is
            // detached, and the activity reference.
            Log.e(TAG, "condition =" + (ObjectUtils.isEmpty(data) + ":" + (!isAdded() + ":" + getActivity())));
            list = null;
        }
        return list;
    }


    private void addCommissionData(CommentSucc data, CommentLocal1 local) {
        ShareProfit shareProfitInfo = data.getShareProfitInfo();
        if (ObjectUtils.notEmpty(shareProfitInfo)) {
            // The commission holder is attached only when the shareProfit flag is true. A missing
            // itemProfitDTO gives empty tip and description strings instead of null.
            if (shareProfitInfo.shareProfit) {
                local.setShareProfit(shareProfitInfo);
                ShareProfit.ItemProfitDTOBean itemProfitDTOBean = shareProfitInfo.itemProfitDTO;
                ShareCommissionHolder shareCommissionHolder = new ShareCommissionHolder(getView(), mGoodsId, itemProfitDTOBean != null ? itemProfitDTOBean.commentTip : "", itemProfitDTOBean != null ? itemProfitDTOBean.commentCompleteDesc : "", this);
                local.setAttachData(shareCommissionHolder);
            }
        }
    }


    @Override
    public void finish() {
        // A result code of -1 equals Activity.RESULT_OK. The append branch returns the comment id,
        // while the normal branch returns the CommentParam marked as commented plus any avatar
        // upload tip from the loaded response.
        if (mIsAppend) {
            Intent i = new Intent();
            i.putExtra("orderId", mOrderId);
            i.putExtra("commentId", mCommentId);
            getActivity().setResult(-1, i);
            postEvent();
        } else {
            Intent i = new Intent();
            i.putExtra("orderId", mOrderId);
            i.putExtra("commentparam", mCommentParam);
            mCommentParam.setHasCommented(true);
            if (mData != null) {
                i.putExtra("displayAvatarUploadTip", mData.getDisplayAvatarUploadTip());
                i.putExtra("tipPicUrl", mData.getTipPicUrl());
            }
            getActivity().setResult(-1, i);
            postEvent();
        }

    }

    /**
     * An append comment posts opt type 10 with request code 1004 and the comment id. A first
     * comment posts opt type 9 with request code 1005 and, once data has loaded, the avatar tip
     * fields.
     */
    private void postEvent() {
        OrderEvent event = new OrderEvent();
        event.setOrderId(mOrderId);
        event.extra_order_id = mOrderId;
        if (mIsAppend) {
            event.setOptType(10);
            event.extra_comment_id = mCommentId;
            event.requestCode = 1004;
        } else {
            event.setOptType(9);
            event.requestCode = 1005;
            if (mData != null) {
                event.avatar_upload_tip = mData.getDisplayAvatarUploadTip();
                event.tip_pic_url = mData.getTipPicUrl();
            }
        }
        EventBus.getDefault().post(event);
    }

    private void goNextQuanotoDouRequest(final CommentSucc commentSucc, final boolean refresh) {
        // refresh is false for the first build from onNetResponse and true for rebuilds from
        // refreshDouColumn.
        CommentApi.fetchCommentDouTotal(new CallbackHolder.OrgJsonCallback<CommentDou>() {
            @Override
            public void onOrgJsonFail(int errCode, String errMsg, JSONObject rawResponse) {
                // On the first build a failure still produces the list, just without a CommentDou
                // row. On a refresh a failure changes nothing, so the current rows stay.
                if (!refresh) {
                    generateNormalList(commentSucc, null);
                }
            }

            @Override
            public void onSuccess(CommentDou commentDou) {
                // A refresh replaces every row, rebuilding from the given response with the new
                // CommentDou. It does not show the lottery dialog again or reread the share data.
                if (refresh) {
                    //刷新的时候清空数据
                    mTypeAdapter.items.clear();
                    //刷新
                    mTypeAdapter.addItems(createListData(commentSucc, commentDou));
                } else {
                    //首次构建
                    generateNormalList(commentSucc, commentDou);
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                if (!refresh) {
                    generateNormalList(commentSucc, null);
                }
            }
        });
    }


    /**
     * Rows are added before the lottery dialog appears, and the nickname and avatar are stored
     * last for the share getters.
     */
    public void generateNormalList(CommentSucc commentSucc, CommentDou commentDou) {
        mTypeAdapter.addItems(createListData(commentSucc, commentDou));
        showLotteryDialogIfNeed(commentSucc);
        //从评论成功界面获取分享辅助的信息
        fetchShareHelpData(commentSucc);
    }

    private void fetchShareHelpData(CommentSucc commentSucc) {
        if (commentSucc != null) {
            nicknameQuanoto = commentSucc.getNicknameQuanoto();
            avatarQuanoto = commentSucc.getAvatarQuanoto();
        }
    }

    private void showLotteryDialogIfNeed(CommentSucc commentSucc) {
        if (ObjectUtils.notEmpty(commentSucc)) {
            // Winning sets hasNewGet, so the refresh started when the dialog closes runs even if
            // no CommentDou row was shown before.
            if (commentSucc.isReward) {
                CommentLotteryHelper.Companion.showLotteryDialog(getContext(), mGoodsId, commentSucc.rewardModel, new LotteryCallback() {
                    @Override
                    public void onLotteryWon() {
                        hasNewGet = true;
                    }

                    @Override
                    public void onLotteryClosed() {
                        refreshDouColumn();
                    }
                });
            }
        }
    }

    private void refreshDouColumn() {
        try {
            // Any exception while starting the refresh is dropped, and the rows stay as they are.
            if (hasDouPast() || hasNewGet) {
                goNextQuanotoDouRequest(mData, true);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Returns false until a response is stored in mData; otherwise it checks whether any adapter
     * row is a CommentDou, stopping at the first one found.
     */
    private boolean hasDouPast() {
        boolean hasDou = false;
        if (mData != null) {
            List<ListItem> items = mTypeAdapter.items;
            if (items != null) {
                Iterator<ListItem> iterator = items.iterator();
                while (iterator.hasNext()) {
                    ListItem item = iterator.next();
                    if (item instanceof CommentDou) {
                        hasDou = true;
                        break;
                    }
                }
            }
        }
        return hasDou;
    }

    /**
     * Lets the lottery dialog report a win and its closing back to this fragment.
     */
    public interface LotteryCallback {
        void onLotteryWon();

        void onLotteryClosed();
    }
}
