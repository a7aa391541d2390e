/*
 * A list adapter that turns QuestionViewData entries into question rows, reusing the row view the
 * list hands back when it has one. setData swaps in a new list and qaType and asks the list to
 * redraw. pageType is fixed for the adapter's life, and in the shown rows it only decides whether
 * the asker's nickname is visible.
 */
package com.quanoto.modules.answer.myAnswer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.comment.model.QuestionDetailData;
import com.quanoto.modules.image.ImageLoader;

import java.util.List;

import app.util.DensityUtils;

/**
 * The rows of one "my Q&A" page: each question with its goods picture, asker and text.
 * pageType (1 invite, 2 ask, 3 answer, 4 follow) and qaType (1 goods, 2 community) are the page's.
 */
public class MyQuestionDataAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The list may be null. getCount then reports 0, so the list never asks getView or getItem for
     * a row.
     */
    private List<QuestionDetailData.QuestionViewData> questions;
    private final int pageType;
    private int qaType;

    public MyQuestionDataAdapter(Context context, List<QuestionDetailData.QuestionViewData> questions, int pageType, int qaType) {
        this.context = context;
        this.questions = questions;
        this.pageType = pageType;
        this.qaType = qaType;
    }

    public void setData(List<QuestionDetailData.QuestionViewData> questions, int qaType) {
        this.questions = questions;
        this.qaType = qaType;
        // This makes the list call getCount and getView again, so rows built from the old list are
        // redrawn with the new one.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return questions == null ? 0 : questions.size();
    }

    @Override
    public QuestionDetailData.QuestionViewData getItem(int position) {
        return questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just its position, so ids do not follow a question when setData reorders
        // the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps whatever the last question set on it. Each step below therefore
        // sets visibility both ways rather than only showing.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_question, parent, false);
        QuestionDetailData.QuestionViewData data = getItem(position);
        QuanotoImageView image = view.findViewById(R.id.question_image);
        // A null or empty imgUrl hides the picture. Otherwise it loads at 60 dp square, which is
        // 180 px on a density-3 screen.
        if (data.imgUrl != null && data.imgUrl.length() > 0) {
            image.setVisibility(View.VISIBLE);
            int width = DensityUtils.dpToPx(60F);
            ImageLoader.loadImage(new ImageRequest().setImageUrl(data.imgUrl).setImageView(image), width, width);
        } else {
            image.setVisibility(View.GONE);
        }
        // An invitation names who asked; the other pages show the question alone.
        TextView nickname = view.findViewById(R.id.question_nickname);
        nickname.setVisibility(pageType == 1 ? View.VISIBLE : View.GONE);
        // The text is set even while the nickname is hidden, so a row later shown on an invitation
        // page still carries the right name.
        nickname.setText(data.askerNickname);
        ((TextView) view.findViewById(R.id.question_title)).setText(data.questionContent);
        // Only the first row hides its divider, so the list starts with no line above it.
        view.findViewById(R.id.question_divider_line).setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        return view;
    }
}
