/*
 * Binds a question-invitation row with a thumbnail, an "asks you for help" line and the question
 * text. Both the image source and the tap target depend on the model type: 1 means a product
 * question and 2 means a community topic. A tap first reports the click through the adapter
 * context, then routes to the question detail page or to a topic web page.
 */
package com.quanoto.modules.personalcenter.holderb;

import android.support.annotation.Keep;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import app.util.DensityUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.res.AppResources;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.personalcenter.PersonalCenterConfigMgr;
import com.quanoto.modules.personalcenter.model.PersonalCenterQuestionModel;
import com.quanoto.modules.track.SkipAction;

@ItemBinding(model = PersonalCenterQuestionModel.class)
public class PCMyQuestionItemHolder extends BaseViewHolder<PersonalCenterQuestionModel> {

    /**
     * Compared against the model's type. Any other type gets no image url, and a tap on it only
     * sends the click action.
     */
    public static final int TYPE_QA_SKU = 1;
    public static final int TYPE_QA_COMMUNITY = 2;
    public static final int ACTION_TYPE_QA_ITEM_CLICK = 1;
    /**
     * Read once at construction and attached to the skip action when a product question is opened.
     */
    private String mScmInfo;

    public PCMyQuestionItemHolder(View itemView) {
        super(itemView);
        mScmInfo = PersonalCenterConfigMgr.getScmInfo();
    }

    @Override
    public void bindVM(PersonalCenterQuestionModel personalCenterQuestionModel, int pos, AdapterContext bus) {

        if (null == personalCenterQuestionModel) {
            return;
        }
        QuanotoImageView avatarIV = (QuanotoImageView) getView(AppResources.id.question_avatar_iv);
        TextView questionContentTV = (TextView) getView(AppResources.id.question_title);
        TextView questionUserNameTV = (TextView) getView(AppResources.id.question_user_name);

        // The url stays null for unknown types or when a product question has no goods info. The
        // request is still issued with a null url.
        String imageUrl = null;
        if (personalCenterQuestionModel.type == TYPE_QA_SKU) {
            if (personalCenterQuestionModel.goodsInfo != null) {
                imageUrl = personalCenterQuestionModel.goodsInfo.imageUrl;
            }
        } else if (personalCenterQuestionModel.type == TYPE_QA_COMMUNITY) {
            imageUrl = personalCenterQuestionModel.imgUrl;
        }
        ImageRequest request = new ImageRequest()
                .url(imageUrl).into(avatarIV);
        // The thumbnail gets 4 dp rounded corners and is requested at 60×60 dp.
        request.rounding(new RoundingParams().setCornersRadius(DensityUtils.dpToPx(4.0F)));
        ImageLoader.load(request, DensityUtils.dpToPx(60.0F), DensityUtils.dpToPx(60.0F));

        questionUserNameTV.setText(personalCenterQuestionModel.askerNickname + "向你求助");
        questionContentTV.setText(personalCenterQuestionModel.questionContent);

        itemView.setOnClickListener(v -> {
            // Sends the model's innerPosition rather than the adapter position, so the receiver
            // gets the index the model carries.
            sendAction(bus, personalCenterQuestionModel.innerPosition, ACTION_TYPE_QA_ITEM_CLICK);
            if (personalCenterQuestionModel.type == TYPE_QA_SKU) {
                // A product question opens the detail page by questionId, with a skip-tracking
                // extra.
                Router.with(getActivity()).page("questionDetailPage")
                        .putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                                .buildUTBlock("question-invitation")
                                .buildZone("问题邀请")
                                .buildStructure("问题列表")
                                .buildScm(mScmInfo)
                                .commit())
                        .putExtra("questionId", personalCenterQuestionModel.questionId)
                        .start();
            } else if (personalCenterQuestionModel.type == TYPE_QA_COMMUNITY) {
                // A community question builds its topic page url from the questionId and routes to
                // it without a tracking extra.
                String topicUrl = "http://community.mall.example/topic/" + personalCenterQuestionModel.questionId + ".html";
                Router.with(itemView.getContext()).url(topicUrl).start();
            }
        });

    }

    @Keep
    public static class LayoutId implements BaseViewHolder.LayoutIdProvider {
        @Override
        public int get() {
            return AppResources.layout.personal_center_recycler_question_item_view;
        }
    }
}
