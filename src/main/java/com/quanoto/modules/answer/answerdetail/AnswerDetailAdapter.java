/*
 * Feeds a RecyclerView with answer rows for one question, each row showing avatar, nickname, role
 * badge, relative time, content and a praise button. setData keeps the first page's list and
 * appends later pages to it, and onBindViewHolder rebinds a recycled AnswerViewHolder to the
 * answer at each position. Tapping praise sends a toggle request through AnswerPraiseHelper. Its
 * success callback changes the shared answer object, so the praise state survives later rebinding.
 * Touches on a row hide the soft keyboard.
 */
package com.quanoto.modules.answer.answerdetail;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.comment.model.QuestionDetailData;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import lib.shared.business.community.answer.praise.AnswerPraiseHelper;
import app.feed.TimeFormatter;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.base.ui.image.RoundRectDrawable;
import app.util.DensityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import res.ResourceUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;


public class AnswerDetailAdapter extends RecyclerView.Adapter {
    /**
     * Used for resources, inflation, the input method service and animation loading in every
     * holder, so it has to be set, as the constructor does, before any row is created.
     */
    public Context context;
    /**
     * Null until setData runs. The first page's list object is stored itself, so appended pages
     * and clearData change that same list.
     */
    public List<QuestionDetailData.AnswerDetail.AnswerData> answers;

    static {
        ReportUtil.addClassCallTime(-876833126);
    }

    public class AnswerViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout layout;
        public QuanotoImageView avatar;
        public TextView nickname;
        public TextView role;
        public TextView time;
        public TextView content;
        public TextView praiseButton;
        public TextView praiseHint;
        /**
         * Answer currently bound to this holder. It is replaced on each bind as RecyclerView
         * recycles the row, which is why praise() captures it before sending the request.
         */
        public QuestionDetailData.AnswerDetail.AnswerData answer;

        public AnswerViewHolder(View view) {
            super(view);
            layout = (RelativeLayout) view.findViewById(R.id.ng);
            avatar = (QuanotoImageView) view.findViewById(R.id.o8);
            nickname = (TextView) view.findViewById(R.id.oa);
            role = (TextView) view.findViewById(R.id.o_);
            time = (TextView) view.findViewById(R.id.o6);
            content = (TextView) view.findViewById(R.id.n8);
            praiseHint = (TextView)view.findViewById(R.id.cuc);
            praiseButton = (TextView) view.findViewById(R.id.nu);
            praiseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    praise();
                }
            });
        }

        public void praise() {
            // The request completes asynchronously and the holder may be rebound to another answer
            // before onSuccess runs, so the answer is captured here and compared later.
            final QuestionDetailData.AnswerDetail.AnswerData target = answer;
            new AnswerPraiseHelper(new AnswerPraiseHelper.Callback() {
                @Override
                public void onError(String message) {
                    ToastUtils.show(message);
                }

                @Override
                public void onSuccess() {
                    // The request asked for the opposite of the old flag, so success flips it. For
                    // example, an unpraised answer with 4 praises becomes praised with 5.
                    target.isPraised = !target.isPraised;
                    if (answer != target) {
                        // The holder now shows another answer, so only the praised answer's data changes.
                        target.praiseCount += target.isPraised ? 1 : -1;
                        return;
                    }
                    // Here the holder still shows target, so the count, icon, text colour and
                    // label are updated together with the data.
                    if (answer.isPraised) {
                        answer.praiseCount++;
                        praiseButton.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.akr), null, null, null);
                        praiseButton.setTextColor(context.getResources().getColor(R.color.tj));
                        // The hint view is visible only while this animation runs and is hidden
                        // again when it ends.
                        Animation animation = AnimationUtils.loadAnimation(context, R.anim.ao);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                praiseHint.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                praiseHint.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        praiseHint.startAnimation(animation);
                    } else {
                        answer.praiseCount--;
                        praiseButton.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.akp), null, null, null);
                        praiseButton.setTextColor(context.getResources().getColor(R.color.te));
                    }
                    // A count of 0 shows the text label instead of a number, the same rule bind
                    // uses.
                    if (answer.praiseCount == 0) {
                        praiseButton.setText("有用");
                    } else {
                        praiseButton.setText(answer.praiseCount + "");
                    }
                }
            }).requestPraise(target.answerId, !target.isPraised);
        }

        public void bind(QuestionDetailData.AnswerDetail.AnswerData answer) {
            this.answer = answer;
            ImageRequest options = new ImageRequest();
            options.setImageView(avatar);
            options.setUrl(answer.answerAvatar);
            options.setCircle(true);
            // Avatar is loaded cropped to a circle at 30dp square, converted to pixels.
            ImageLoader.load(options, DensityUtils.dpToPxInt(30), DensityUtils.dpToPxInt(30));
            nickname.setText(answer.answerNickname);
            time.setText(TimeFormatter.formatRelativeTime(answer.createTime));
            content.setText(answer.answerContent);
            // Each view state is set in both branches, so a recycled row keeps nothing from the
            // answer it showed before.
            if (this.answer.praiseCount == 0) {
                praiseButton.setText("有用");
            } else {
                praiseButton.setText(this.answer.praiseCount + "");
            }
            if (this.answer.isPraised) {
                praiseButton.setTextColor(context.getResources().getColor(R.color.tj));
                praiseButton.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.akr), null, null, null);
            } else {
                praiseButton.setTextColor(context.getResources().getColor(R.color.te));
                praiseButton.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.akp), null, null, null);
            }
            // A blank role hides the badge, but the colour styling below is still applied to it.
            if (StringUtils.isBlank(answer.answerRole)) {
                role.setVisibility(View.GONE);
            } else {
                role.setVisibility(View.VISIBLE);
                role.setText(answer.answerRole);
            }
            // answerType picks the badge text colour and a 20dp rounded background. Types 2 and 3
            // get identical styling, and any other value uses the default colours.
            if (answer.answerType == 1) {
                role.setTextColor(ResourceUtils.getColor(context, R.color.p7));
                role.setBackground(new RoundRectDrawable(DensityUtils.dpToPx(20.0F), Color.parseColor("#FFEAEA"), 0, 0));
            } else if (answer.answerType == 2) {
                role.setTextColor(Color.parseColor("#0096FF"));
                role.setBackground(new RoundRectDrawable(DensityUtils.dpToPx(20.0F), Color.parseColor("#DEF1FF"), 0, 0));
            } else if (answer.answerType == 3) {
                role.setTextColor(Color.parseColor("#0096FF"));
                role.setBackground(new RoundRectDrawable(DensityUtils.dpToPx(20.0F), Color.parseColor("#DEF1FF"), 0, 0));
            } else {
                role.setTextColor(ResourceUtils.getColor(context, R.color.wc));
                role.setBackground(new RoundRectDrawable(DensityUtils.dpToPx(20.0F), ResourceUtils.getColor(context, R.color.p7), 0, 0));
            }
            // The listener is set again on every bind, and it only hides the keyboard.
            layout.setOnTouchListener((v, event) -> hideKeyboardOnTouch(v, event));
        }

        //当点击空白区域,收起键盘
        private boolean hideKeyboardOnTouch(View v, MotionEvent event) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            // Returning false leaves the touch unconsumed, so the row's normal touch handling
            // still runs.
            return false;
        }
    }

    public AnswerDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * Empties the stored list in place before dropping it, so a list that was passed to setData is
     * emptied too. getItemCount then returns 0.
     */
    public void clearData() {
        if (answers != null) {
            answers.clear();
            answers = null;
        }
    }

    @Override
    public int getItemCount() {
        // Null and empty both count as zero rows, so the adapter can be attached before setData is
        // called.
        if (CollectionUtils.isEmpty(answers)) return 0;
        return answers.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only creates AnswerViewHolder, so this check passes for every holder,
        // and position indexes answers directly.
        if (holder instanceof AnswerViewHolder) {
            ((AnswerViewHolder) holder).bind(answers.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AnswerViewHolder(LayoutInflater.from(context).inflate(R.layout.g6, parent, false));
    }

    public void setData(List<QuestionDetailData.AnswerDetail.AnswerData> answers) {
        // A first page (current list null or empty) is kept as given, and later pages are
        // appended; for example, 10 stored plus 10 new gives 20 rows. This method does not notify
        // the adapter.
        if (CollectionUtils.isEmpty(this.answers)) {
            this.answers = new ArrayList<>();
            this.answers = answers;
        } else {
            this.answers.addAll(answers);
        }
    }
}
