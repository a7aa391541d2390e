/*
 * Binds one row of the user's question list: a rounded 60 dp image, the asker's nickname with a
 * fixed suffix, and the question text. The model's type picks both the image source and where a
 * click leads. Type 1 uses the goods image and opens the in-app question detail page with
 * skip-tracking extras. Type 2 uses the model's own image and opens a community topic page built
 * from questionId. Views are looked up through getView on each bind.
 */
package com.quanoto.modules.personalcenter.holder;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import app.util.DensityUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.res.R;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.personalcenter.model.PersonalCenterQuestionModel;
import com.quanoto.modules.track.SkipAction;

/**
 * 我的问答 item holder
 */
@ItemBinding(model = PersonalCenterQuestionModel.class)
public class PersonalCenterQuestionItemHolder extends BaseViewHolder<PersonalCenterQuestionModel> {

    public static final int ACTION_TYPE_QA_ITEM_CLICK = 1;

    public static class LayoutID implements BaseViewHolder.LayoutIdProvider {
        @Override
        public int get() {
            return R.layout.personal_center_question_item_view;
        }
    }

    public PersonalCenterQuestionItemHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(final PersonalCenterQuestionModel data, int position, final AdapterContext adapterContext) {
        if (data != null) {
            QuanotoImageView imageView = (QuanotoImageView) getView(R.id.question_avatar_iv);
            TextView questionTitle = (TextView) getView(R.id.question_title);
            TextView qaName = (TextView) getView(R.id.question_user_name);
            // url stays null for a type other than 1 or 2, or for type 1 without goodsInfo. The
            // image request is still issued with that null url.
            String url = null;
            if (data.type == 1) {
                if (data.goodsInfo != null) {
                    url = data.goodsInfo.imageUrl;
                }
            } else if (data.type == 2) {
                url = data.imgUrl;
            }
            // One converted size serves as both width and height, so the image loads as a square.
            // For example, at density 3, 60 dp gives 180 x 180 px with 12 px corners.
            int width = DensityUtils.dpToPx(60F);
            ImageRequest request = new ImageRequest().setImageUrl(url).setImageView(imageView);
            RoundingParams r = new RoundingParams().setCornersRadius(DensityUtils.dpToPx(4F));
            request.setRoundingParams(r);
            ImageLoader.loadImage(request, width, width);
            // A null nickname is concatenated as the text "null" ahead of the suffix.
            qaName.setText(data.askerNickname + "向你求助");
            questionTitle.setText(data.questionContent);
            itemView.setOnClickListener(v -> {
                // The action is sent before any navigation and carries innerPosition, not the
                // adapter position. Any type other than 1 or 2 only sends this action.
                sendAction(adapterContext, data.innerPosition, ACTION_TYPE_QA_ITEM_CLICK);
                if (data.type == 1) { //商品问答
                    // A type 1 click routes by page name. It attaches a SkipAction naming block,
                    // zone and structure, with innerPosition as a string, plus questionId as a
                    // separate extra.
                    Router.from(getActivity())
                            .toPage("questionDetailPage")
                            .putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                                    .buildUTBlock("question-invitation")
                                    .buildZone("问题邀请")
                                    .buildStructure("问题列表")
                                    .buildPosition(String.valueOf(data.innerPosition))
                                    .commit())
                            .putExtra("questionId", data.questionId)
                            .start();
                } else if (data.type == 2) { //发现问答
                    // A type 2 click builds the topic URL from questionId and routes through the
                    // item view's context instead of the activity.
                    final String questionUrl = "http://community.shop.example/topic/" + data.questionId + ".html";
                    Router.from(itemView.getContext())
                            .toUrl(questionUrl)
                            .start();
                }
            });

        }

    }
}
