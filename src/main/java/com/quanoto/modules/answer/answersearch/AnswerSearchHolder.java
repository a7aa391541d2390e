/*
 * Shows one question found by a search as a row, with its HTML question text and a label that
 * holds either a fixed assistant text or the formatted answer count. A tap sends a click event and
 * a source-tracking event keyed by goodsId. It then routes to the official Q&A page for question
 * type 5 and to AnswerDetailActivity otherwise, and last reports the click to the adapter context.
 * goodsId and topQuestionId come in through setters and are read when a row is tapped, not when it
 * is bound.
 */
package com.quanoto.modules.answer.answersearch;

import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.answer.answerdetail.AnswerDetailActivity;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.track.ClickAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import lib.shared.business.community.SourceTracker;
import lib.shared.business.tracking.TrackHelper;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import lib.shared.navigation.router.api.PageRouter;
import lib.shared.navigation.router.api.RouteRequest;

import java.util.Arrays;

@ItemBinding(model = AnswerSearchItem.class, resId = R.layout.gi)
public final class AnswerSearchHolder extends BaseViewHolder<AnswerSearchItem> {
    private RelativeLayout container;
    private TextView content;
    private TextView label;
    /**
     * Public and nullable. A null goodsId sends a null ID to both tracking calls. A new value set
     * after binding still reaches rows that are already bound, because the listener reads the
     * field on each tap.
     */
    public Long goodsId;
    public Long topQuestionId;

    static {
        ReportUtil.addClassCallTime(48292449);
    }

    public AnswerSearchHolder(View view) {
        super(view);
    }

    // Counts above 9999 are shown in units of ten thousand.
    private String formatAnswerCount(int count) {
        // Examples: 9999 gives "9999". 20000 gives 2.0, which equals its int part, so the result
        // is "2万". 12345 gives 1.2345, which prints as "1.2万". 19999 rounds up to "2.0万".
        if (count <= 9999) {
            return String.valueOf(count);
        }
        float countAsFloat = count;
        float tenThousands = countAsFloat / 10000;
        // The whole-number case drops the decimal, so 30000 prints as "3万" and not "3.0万".
        if (Float.compare(tenThousands, (int) tenThousands) == 0) {
            String format = String.format("%d万", Arrays.copyOf(new Object[]{Integer.valueOf(count / 10000)}, 1));
            return format;
        }
        // The decimal separator follows the default locale, because String.format is called
        // without one.
        String formatted = String.format("%.1f万", Arrays.copyOf(new Object[]{Float.valueOf(countAsFloat / 10000)}, 1));
        return formatted;
    }

    public final void setGoodsId(Long goodsId) {
        this.goodsId = goodsId;
    }

    public final void setTopQuestionId(Long topQuestionId) {
        this.topQuestionId = topQuestionId;
    }

    @Override
    public void bindVM(final AnswerSearchItem answerSearchItem, final int position, final AdapterContext searchAdapter) {
        // The three views are looked up again on every bind, not cached in the constructor.
        View holderView = this.itemView.findViewById(R.id.o1);
        this.container = (RelativeLayout) holderView;
        View contentView = this.itemView.findViewById(R.id.nz);
        this.content = (TextView) contentView;
        View labelView = this.itemView.findViewById(R.id.o2);
        this.label = (TextView) labelView;
        RelativeLayout relativeLayout = this.container;
        // The listener is replaced on each bind, so it captures the item and position of the
        // latest bind.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackHelper.sendAction(AnswerSearchHolder.this.getContext(), new ClickAction().startBuild().buildActionType("提问匹配结果点击").buildZone("提问匹配结果").buildID(AnswerSearchHolder.this.goodsId != null ? String.valueOf(AnswerSearchHolder.this.goodsId.longValue()) : null).commit());
                SourceTracker.track(AnswerSearchHolder.this.getContext(), AnswerSearchHolder.this.goodsId != null ? String.valueOf(AnswerSearchHolder.this.goodsId.longValue()) : null, "question_matching_results");
                AnswerSearchItem clickedItem = answerSearchItem;
                Integer questionType = clickedItem != null ? clickedItem.getQuestionType() : null;
                // Question type 5 opens the official Q&A page instead of the answer detail.
                boolean isOfficialAnswer = questionType != null && questionType.intValue() == 5;
                if (isOfficialAnswer) {
                    RouteRequest officialRequest = PageRouter.from(AnswerSearchHolder.this.getActivity()).toPage("officialQandAPage");
                    // The item cannot be null here, because isOfficialAnswer is true only when
                    // clickedItem supplied a question type.
                    officialRequest.putExtra("questionId", answerSearchItem.getQuestionId());
                    officialRequest.putExtra("top_question_id", AnswerSearchHolder.this.topQuestionId);
                    officialRequest.putExtra("goods_id", AnswerSearchHolder.this.goodsId);
                    officialRequest.putExtra("show_single", Boolean.TRUE);
                    officialRequest.start();
                } else {
                    RouteRequest detailRequest = PageRouter.from(AnswerSearchHolder.this.getActivity()).toActivity(AnswerDetailActivity.class);
                    detailRequest.putExtra("questionId", clickedItem != null ? clickedItem.getQuestionId() : null);
                    detailRequest.start();
                }
                // Runs after either route has been started, with action code -1.
                AnswerSearchHolder.this.sendAction(searchAdapter, position, -1);
            }
        });
        // A null item still gets the click listener above, but both text views keep whatever text
        // they had before.
        if (answerSearchItem == null) {
            return;
        }
        TextView textView = this.content;
        String questionContent = answerSearchItem.getQuestionContent();
        // A missing question text becomes an empty string, so Html.fromHtml always receives a
        // string.
        if (questionContent == null) {
            questionContent = "";
        }
        textView.setText(Html.fromHtml(questionContent));
        Integer questionType = answerSearchItem.getQuestionType();
        // Type 5 shows the fixed label and returns before the answer count is read.
        if (questionType != null && questionType.intValue() == 5) {
            TextView officialLabel = this.label;
            officialLabel.setText("小助手回答");
            return;
        }
        TextView countLabel = this.label;
        // A null answer count counts as 0 and shows "0个回答". Larger counts go through
        // formatAnswerCount, so 15000 shows "1.5万个回答".
        String format = String.format("%s个回答", Arrays.copyOf(new Object[]{formatAnswerCount(answerSearchItem.getAnswerCount() != null ? answerSearchItem.getAnswerCount().intValue() : 0)}, 1));
        countLabel.setText(format);
    }
}
