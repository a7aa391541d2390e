/*
 * Shows a question with its first answer: the author's name and avatar, the answer text, a
 * relative update time and a praise count. The views are found once in the constructor. A tap on
 * the praise area reports action code 1 and asks AnswerPraiseHelper to flip the praise state. On
 * success the callback changes isPraised and praiseCount on the shared model. It redraws the icon,
 * colour, label and a rising animation only if this holder still shows that model.
 */
package com.quanoto.modules.answer.officialanswerlist.holder;

import androidx.core.content.ContextCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.answer.officialanswerlist.model.OfficialListModel;
import com.quanoto.modules.answer.officialanswerlist.model.OfficialListModel.AnswerItemModel;
import com.quanoto.modules.answer.officialanswerlist.model.OfficialListModel.FirstAnswerBean;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import lib.shared.business.community.answer.praise.AnswerPraiseHelper;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.image.ImageRequest;
import app.feed.TimeFormatter;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;

@ItemBinding(model = OfficialListModel.AnswerItemModel.class, resId = R.layout.gb)
public class OfficialAnswerHolder extends BaseViewHolder<OfficialListModel.AnswerItemModel> {
    /**
     * The avatar size is 30dp converted to pixels once, and it serves as both width and height
     * when the avatar loads.
     */
    private int avatarWidthHeight;
    public QuanotoImageView mIvAvatar;
    public ImageView mIvZanIcon;
    public TextView mTvContent;
    public TextView mTvName;
    public TextView mTvPraiseCount;
    public TextView mTvQuestionContent;
    public TextView mTvRaiseAnim;
    public TextView mTvTime;
    public View mViewZanWrapper;

    static {
        ReportUtil.addClassCallTime(-1671503414);
    }

    public OfficialAnswerHolder(View view) {
        super(view);
        this.mTvQuestionContent = (TextView) view.findViewById(R.id.e_8);
        this.mIvAvatar = (QuanotoImageView) view.findViewById(R.id.bkh);
        this.mTvName = (TextView) view.findViewById(R.id.e9k);
        this.mTvTime = (TextView) view.findViewById(R.id.ebo);
        this.mTvContent = (TextView) view.findViewById(R.id.e6u);
        this.mIvZanIcon = (ImageView) view.findViewById(R.id.bo1);
        this.mTvPraiseCount = (TextView) view.findViewById(R.id.e8g);
        this.mTvRaiseAnim = (TextView) view.findViewById(R.id.e9v);
        this.mViewZanWrapper = view.findViewById(R.id.emu);
        this.avatarWidthHeight = DensityUtils.dpToPx(30.0f);
    }

    /**
     * The action is reported before the praise request starts, so the report happens whatever the
     * request's outcome.
     */
    private void handleItemClick(AdapterContext searchAdapter, int position, AnswerItemModel answerItemModel, View view) {
        sendAction(searchAdapter, position, 1);
        zanClick(answerItemModel);
    }

    private void zanClick(final AnswerItemModel answerItemModel) {
        // A new helper is built for each tap. Its callback holds the tapped model, not the
        // position, so a late reply still updates the right data.
        AnswerPraiseHelper praiseHelper = new AnswerPraiseHelper(new AnswerPraiseHelper.Callback() {
            @Override
            public void onError(String errorMsg) {
                // Blank error messages show no toast.
                if (!StringUtils.isBlank(errorMsg)) {
                    ToastUtils.show(errorMsg);
                }
            }

            @Override
            public void onSuccess() {
                // Example: isPraised false with count 3 leads to a request for true. On success
                // the flag becomes true, the count becomes 4, and the label reads "有用·4".
                boolean nowPraised = !answerItemModel.firstAnswer.isPraised;
                AnswerItemModel praisedItem = answerItemModel;
                praisedItem.firstAnswer.isPraised = nowPraised;
                // A reference comparison with the holder's current model, not equals.
                if (OfficialAnswerHolder.this.getT() != praisedItem) {
                    // The holder now shows another question, so only the praised item's data changes.
                    praisedItem.firstAnswer.praiseCount += nowPraised ? 1 : -1;
                    return;
                }
                if (nowPraised) {
                    praisedItem.firstAnswer.praiseCount++;
                    OfficialAnswerHolder.this.mIvZanIcon.setBackgroundResource(R.drawable.akq);
                    OfficialAnswerHolder officialAnswerHolder = OfficialAnswerHolder.this;
                    officialAnswerHolder.mTvPraiseCount.setTextColor(ContextCompat.getColor(officialAnswerHolder.getContext(), R.color.j8));
                    // The animation is loaded on each successful praise. Its listener shows the
                    // rising text while it runs and hides it at the end.
                    final Animation loadAnimation = AnimationUtils.loadAnimation(OfficialAnswerHolder.this.getContext(), R.anim.ao);
                    loadAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            OfficialAnswerHolder.this.mTvRaiseAnim.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationStart(Animation animation) {
                            OfficialAnswerHolder.this.mTvRaiseAnim.setVisibility(View.VISIBLE);
                        }
                    });
                    OfficialAnswerHolder.this.mTvRaiseAnim.startAnimation(loadAnimation);
                } else {
                    praisedItem.firstAnswer.praiseCount--;
                    OfficialAnswerHolder.this.mIvZanIcon.setBackgroundResource(R.drawable.ako);
                    OfficialAnswerHolder officialAnswerHolder2 = OfficialAnswerHolder.this;
                    officialAnswerHolder2.mTvPraiseCount.setTextColor(ContextCompat.getColor(officialAnswerHolder2.getContext(), R.color.dy));
                }
                // Reads the count after it has changed. This label formatting mirrors the one in
                // bindVM, and the two must stay in step.
                long praiseCount = answerItemModel.firstAnswer.praiseCount;
                if (praiseCount == 0) {
                    OfficialAnswerHolder.this.mTvPraiseCount.setText("有用");
                } else {
                    OfficialAnswerHolder.this.mTvPraiseCount.setText(String.format("有用·%s", Long.valueOf(praiseCount)));
                }
            }
        });
        FirstAnswerBean firstAnswerBean = answerItemModel.firstAnswer;
        // Asks for the opposite of the current state. The model and views change only in
        // onSuccess, so nothing flips on screen until the request succeeds.
        praiseHelper.requestPraise(firstAnswerBean.answerId, !firstAnswerBean.isPraised);
    }

    @Override
    public void bindVM(final AnswerItemModel answerItemModel, final int position, final AdapterContext searchAdapter) {
        // With a null model or first answer, the method returns before any text or click listener
        // is set, so the row keeps whatever the earlier bind left.
        if (answerItemModel == null || answerItemModel.firstAnswer == null) {
            return;
        }
        this.mTvQuestionContent.setText(answerItemModel.questionContent);
        this.mTvName.setText(answerItemModel.firstAnswer.answerNickname);
        this.mTvContent.setText(answerItemModel.firstAnswer.answerContent);
        // An update time of 0 hides the time view. Any other value is shown as a relative time.
        if (0 == answerItemModel.updateTime) {
            this.mTvTime.setVisibility(View.GONE);
        } else {
            this.mTvTime.setVisibility(View.VISIBLE);
            this.mTvTime.setText(TimeFormatter.formatRelativeTime(answerItemModel.updateTime));
        }
        ImageRequest imageBuilder = new ImageRequest();
        imageBuilder.setUrl(answerItemModel.firstAnswer.answerAvatar);
        imageBuilder.setImageView(this.mIvAvatar);
        ImageLoader.load(imageBuilder, this.avatarWidthHeight, this.avatarWidthHeight);
        long praiseCount = answerItemModel.firstAnswer.praiseCount;
        // Zero praises show plain "有用". Any other count is appended, for example "有用·12".
        if (praiseCount == 0) {
            this.mTvPraiseCount.setText("有用");
        } else {
            this.mTvPraiseCount.setText(String.format("有用·%s", Long.valueOf(praiseCount)));
        }
        // Praised rows use the highlighted colour and icon pair that onSuccess also applies.
        // Unpraised rows use the plain pair that onSuccess applies on an unpraise.
        if (answerItemModel.firstAnswer.isPraised) {
            this.mTvPraiseCount.setTextColor(ContextCompat.getColor(getContext(), R.color.j8));
            this.mIvZanIcon.setBackgroundResource(R.drawable.akq);
        } else {
            this.mTvPraiseCount.setTextColor(ContextCompat.getColor(getContext(), R.color.dy));
            this.mIvZanIcon.setBackgroundResource(R.drawable.ako);
        }
        // Set on each bind, so the listener holds this bind's model and position.
        this.mViewZanWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OfficialAnswerHolder.this.handleItemClick(searchAdapter, position, answerItemModel, view);
            }
        });
    }
}
