/*
 * Binds a group-buy row whose layout depends on status. Status 0 shows a coloured count of people
 * still needed, a countdown drawable and an invite button. Every other status shows a fixed title
 * and hides both. Binding status 0 also sends action 0 to the host. The public count method
 * redraws the countdown text on the shared drawable, so it relies on a status-0 bind having
 * created that drawable first.
 */
package com.quanoto.order.holder;

import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import app.order.OrderActions;
import app.util.DensityUtils;
import app.util.TimeUtils2;
import com.quanoto.order.widget.TextDrawable;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.R;
import com.quanoto.order.model.GroupBuyModel;
import com.quanoto.order.widget.GroupBuyView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Locale;

@com.quanoto.modules.brick.adapter.comm.ItemBinding(model = GroupBuyModel.class)
public class GroupBuyHolder extends CommViewHolder<GroupBuyModel> {
    public static class LayoutId implements CommViewHolder.ValueGetter {
        static {
            ReportUtil.addClassCallTime(1732652163);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.group_buy_holder_view;
        }
    }

    private TextView mGroupBuyTitleLeft;
    private View mGroupBuyRemain;
    private TextView mGroupBuyTitleRight;
    private TextView mGroupBuyRightTimer;
    private GroupBuyView mGroupBuyView;
    private TextView mGroupBuyInvitationButton;
    /**
     * Created lazily on the first status-0 bind and reused afterwards. Both bindVM and count write
     * to this one drawable.
     */
    private TextDrawable mDateDrawable;

    static {
        ReportUtil.addClassCallTime(450938982);
    }

    public GroupBuyHolder(View itemView) {
        super(itemView);

        mGroupBuyTitleLeft = (TextView) getView(R.id.group_buy_title_left);
        mGroupBuyRemain = getView(R.id.group_buy_remain);
        mGroupBuyTitleRight = (TextView) getView(R.id.group_buy_title_right);
        mGroupBuyRightTimer = (TextView) getView(R.id.group_buy_right_timer);
        mGroupBuyView = (GroupBuyView) getView(R.id.group_buy_view);
        mGroupBuyInvitationButton = (TextView) getView(R.id.group_buy_invitation_button);
    }

    @Override
    public void bindVM(GroupBuyModel groupBuyModel, int position, CommAdapterHost callback) {
        if (groupBuyModel != null) {
            mGroupBuyTitleLeft.setText(groupBuyModel.orderDetailDesc);

            if (groupBuyModel.status == 0) {
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                ssb.append("还差");
                ssb.append(String.valueOf(groupBuyModel.countLeftToSuccess));
                // The span runs from index 2 to the current length, so it covers only the count
                // digits after the two-character prefix. For a count of 3, the text is three
                // characters long and the span is [2, 3). Text appended afterwards stays
                // uncoloured because the span is exclusive at both ends.
                ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.red_e31436)), 2, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.append("人成团，剩余");
                mGroupBuyTitleRight.setText(ssb);
                // Size and text size are set only when the drawable is created. Later binds reuse
                // it as it is.
                if (mDateDrawable == null) {
                    mDateDrawable = new TextDrawable(getContext());
                    mDateDrawable.intrinsicWidth = DensityUtils.dpToPx(65);
                    mDateDrawable.intrinsicHeight = DensityUtils.dpToPx(15);
                    mDateDrawable.setTextSize(DensityUtils.dpToPx(13));
                }
                mGroupBuyRightTimer.setVisibility(View.VISIBLE);
                mGroupBuyRightTimer.setBackgroundDrawable(mDateDrawable);
                // Action 0 is sent on every status-0 bind, not on a click.
                sendAction(callback, position, 0);
                mGroupBuyInvitationButton.setVisibility(View.VISIBLE);
                mGroupBuyInvitationButton.setOnClickListener(v -> onShareClick(groupBuyModel, v));
            } else {
                mGroupBuyTitleRight.setText("拼团详情");
                mGroupBuyRightTimer.setVisibility(View.GONE);
                mGroupBuyInvitationButton.setVisibility(View.GONE);
            }

            mGroupBuyView.setData(groupBuyModel);
            // The detail listener is set for every status. The click does nothing when detailLink
            // is empty.
            mGroupBuyRemain.setOnClickListener(v -> onDetailClick(groupBuyModel, v));
        }
    }

    final void onShareClick(GroupBuyModel groupBuyModel, View view) {
        OrderActions.shareGroupBuy(getContext(), groupBuyModel.groupBuyShare);
    }

    final void onDetailClick(GroupBuyModel groupBuyModel, View view) {
        if (!TextUtils.isEmpty(groupBuyModel.detailLink)) {
            com.quanoto.core.center.router.Router.with(getContext()).url(groupBuyModel.detailLink).start();
        }
    }

    /**
     * A positive time is split into four parts and shown as hh:mm:ss followed by one digit: the
     * fourth part divided by 100, so 450 becomes 4. Zero or a negative time shows all zeros. Both
     * paths invalidate the drawable so it is redrawn.
     */
    public void count(long time) {
        if (time > 0) {
            long[] val = TimeUtils2.splitHoursMinutesSeconds(time);
            // Locale.CHINA fixes the locale used by String.format instead of taking the device
            // default.
            mDateDrawable.text = (String.format(Locale.CHINA, "%02d:%02d:%02d.%d", val[0], val[1], val[2], val[3] / 100));
            mDateDrawable.invalidateSelf();
        } else {
            mDateDrawable.text = "00:00:00.0";
            mDateDrawable.invalidateSelf();
        }
    }
}
