/*
 * Caches every view of an evaluation message row. These are the avatar, text, time and name views,
 * three rating buttons, two question layouts, four answer layouts with four dot views, a divider,
 * a submit button and an overlay. The answer and dot views are found through the id arrays
 * ansLayoutIds and circleIds. With a null convertView, even the view arrays stay null.
 */
package com.netease.kchatsdk.model;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quanoto.R;

/**
 * 控件管理类
 */
public class MessageMarkHolder
{
	/**
	 * UNSELECTED (-1) and DEFAULT (0) are exposed for callers; this class does not read them
	 * itself.
	 */
	public static final int UNSELECTED = -1;
	public static final int DEFAULT = 0;

	/**
	 * Three drawable ids, the same count as the satisfactionTvs slots.
	 */
	public static final int[] evaluateBtnBgs = {R.drawable.shape_sdk_evaluate_satisfy_pressed, R.drawable.shape_sdk_evaluate_normal_pressed, R.drawable.shape_sdk_evaluate_unsatisfy_pressed};
	public static final int[] ansLayoutIds = {R.id.ll_ans1, R.id.ll_ans2, R.id.ll_ans3, R.id.ll_ans4};
	public static final int[] circleIds = {R.id.v_circle1, R.id.v_circle2, R.id.v_circle3, R.id.v_circle4};
	public static final int[] g1 = {10, 8, 1};
	public static final int[] g2 = {1, 0};
	public static final int[] g7 = {5, 1};

	/**
	 * 用户头像
	 */
	public SimpleDraweeView avatarImageView;

	/**
	 * 聊天内容
	 */
	public TextView textTextView;

	/**
	 * 时间
	 */
	public TextView timeTextView;

	/**
	 * 发送问题的客服名称
	 */
	public TextView gmNameTv;

	/**
	 * 评价客服按钮
	 */
	public TextView[] satisfactionTvs;

	/**
	 * 评价第一轮问题布局
	 */
	public LinearLayout quesLayout1;

	/**
	 * 评价第二轮问题布局
	 */
	public LinearLayout quesLayout2;

	/**
	 * 主文布局
	 */
	public RelativeLayout textLayout;

	/**
	 * 留言评价答案布局
	 */
	public LinearLayout[] ansLayouts;

	/**
	 * 留言评价圆点
	 */
	public View[] circleViews;

	/**
	 * 留言评价剩余空间分割线
	 */
	public View dividerV;

	/**
	 * 留言评价提交按钮
	 */
	public TextView submitTv;

	/**
	 * 会话结束后覆盖浮层
	 */
	public View grayCover;

	public MessageMarkHolder(View convertView)
	{
		if (convertView != null)
		{
			// These sizes fix the counts: 3 rating buttons, 4 answers and 4 dots. The loops below
			// walk these lengths, so each id array needs at least that many entries or indexing
			// throws.
			satisfactionTvs = new TextView[3];
			ansLayouts = new LinearLayout[4];
			circleViews = new View[4];
			avatarImageView = (SimpleDraweeView) convertView.findViewById(R.id.iv_avatar);
			textTextView = (TextView) convertView.findViewById(R.id.tv_text);
			timeTextView = (TextView) convertView.findViewById(R.id.tv_time);
			gmNameTv = (TextView) convertView.findViewById(R.id.tv_gm_name);
			satisfactionTvs[0] = (TextView) convertView.findViewById(R.id.tv_satisfy_btn);
			satisfactionTvs[1] = (TextView) convertView.findViewById(R.id.tv_normal_btn);
			satisfactionTvs[2] = (TextView) convertView.findViewById(R.id.tv_unsatisfy_btn);
			quesLayout1 = (LinearLayout) convertView.findViewById(R.id.ll_evaluate_ques1);
			quesLayout2 = (LinearLayout) convertView.findViewById(R.id.ll_evaluate_ques2);
			textLayout = (RelativeLayout) convertView.findViewById(R.id.rl_text);

			for (int i = 0; i < ansLayouts.length; i++)
			{
				// Index i pairs ansLayoutIds[i] with ansLayouts[i], so the answer order follows
				// the id array, and the dots follow circleIds the same way.
				ansLayouts[i] = (LinearLayout) convertView.findViewById(ansLayoutIds[i]);
			}

			for (int i = 0; i < circleViews.length; i++)
			{
				circleViews[i] = convertView.findViewById(circleIds[i]);
			}

			dividerV = convertView.findViewById(R.id.v_divider);
			submitTv = (TextView) convertView.findViewById(R.id.tv_submit);
			grayCover = convertView.findViewById(R.id.v_graycover);
		}
	}

}
