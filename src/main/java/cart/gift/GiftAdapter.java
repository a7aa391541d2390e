/*
 * Backs a list of redemption gifts for one activity rule, inflating a row per gift and toggling
 * each gift's selected flag on tap. Rows are selectable only when the rule is satisfied and the
 * gift has no status text. Selection state lives on the ActivityGift objects themselves, while
 * selectedCount tracks the total and is posted on the default EventBus after every tap. When the
 * rule does not take all gifts, a tap first clears every other selection, so at most one gift
 * stays selected.
 */
package cart.gift;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.image2.ImageLoaderManager;

import com.quanoto.R;
import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.cart.redemption.ActivityGift;
import com.quanoto.modules.cart.redemption.ActivityRule;

import de.greenrobot.event.EventBus;

import java.util.List;

public class GiftAdapter extends BaseAdapter {

	public final Context context;
	public ActivityRule activityRule;
	public List<ActivityGift> gifts;
	public LayoutInflater inflater;
	public String priceFormat;
	public String noGiftText;

	/**
	 * Running count of selected gifts, seeded by the caller and adjusted by each tap; the click
	 * handler never leaves it below zero.
	 */
	public int selectedCount;

	public GiftAdapter(Context context, ActivityRule activityRule,
			int selectedCount) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		noGiftText = context.getResources().getString(
				R.string.gift_status_do_not_have);
		priceFormat = context.getResources().getString(R.string.gift_price);
		this.activityRule = activityRule;
		this.selectedCount = selectedCount;
		if (activityRule != null) {
			// With a null rule the gift list stays null and the adapter reports zero rows.
			this.gifts = activityRule.getActivityGiftList();
		}
	}

	@Override
	public int getCount() {
		return gifts == null ? 0 : gifts.size();
	}

	@Override
	public Object getItem(int position) {
		return gifts == null ? null : gifts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Resets the selected flag on every gift and the count to zero; single-choice taps call it
	 * before setting the new choice.
	 */
	public final void clearSelection() {
		for (ActivityGift ai : this.gifts) {
			ai.setSelected(0);
		}
		this.selectedCount = 0;
	}

	public final void bindGift(final GiftViewHolder holder, ActivityGift gift) {
		// 商品图片
		ImageLoaderManager.displayImage(new ImageOptions2().
				setUrl(gift.getImageUrl()).setSize(60, 60).
				setDraweeView(holder.image));

		// 状态
		String status = gift.getGiftStatus();
		if (TextUtils.isEmpty(status)) {
			holder.status.setVisibility(View.GONE);
		} else {
			holder.status.setVisibility(View.VISIBLE);
			holder.status.setText(status);
		}

		// icon
		holder.icon.setImageResource(gift.getSelected() == 1 ? R.drawable.quanoto_gift_selected_v0_3 : R.drawable.quanoto_gift_unselected_v0_3);

		// 标题
		holder.title.setText(gift.getTitle());
		// 原价
		holder.originalPrice.setText(String.format(priceFormat, gift.getActualCurrentPrice()));
		// 现价
		holder.price.setText(String.format(priceFormat, gift.getMoney()));

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rootView;
		final GiftViewHolder holder;
		if (convertView == null) {
			holder = new GiftViewHolder();

			rootView = inflater.inflate(R.layout.item_listitem_gift, null,
					false);
			holder.icon = (ImageView) rootView.findViewById(R.id.gift_hook);
			holder.image = (QuanotoImageView) rootView
					.findViewById(R.id.gift_image);
			holder.title = (TextView) rootView.findViewById(R.id.gift_title);
			holder.price = (TextView) rootView
					.findViewById(R.id.gift_price_current);
			holder.originalPrice = (TextView) rootView
					.findViewById(R.id.gift_price_origin);
			holder.status = (TextView) rootView
					.findViewById(R.id.gift_status_text);
			// The strike-through flag is set once when the row is inflated, so recycled rows keep
			// it.
			Paint paint = holder.originalPrice.getPaint();
			paint.setFlags(paint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			rootView.setTag(holder);
		} else {
			rootView = convertView;
			holder = (GiftViewHolder) rootView.getTag();
		}

		final ActivityGift gift = gifts.get(position);

		this.bindGift(holder, gift);

		int textColor;
		// A row is enabled, white and shows its hook icon only when isSatisfied is 1 and the gift
		// has no status; otherwise it is greyed out and the icon hidden.
		if (1 == activityRule.getIsSatisfied()
				&& TextUtils.isEmpty(gift.getGiftStatus())) {
			rootView.setEnabled(true);
			rootView.setBackgroundResource(android.R.color.white);
			holder.icon.setVisibility(View.VISIBLE);
			textColor = context.getResources().getColor(R.color.r7);
		} else {
			rootView.setEnabled(false);
			rootView.setBackgroundResource(R.color.f0);
			holder.icon.setVisibility(View.INVISIBLE);
			textColor = context.getResources().getColor(R.color.rb);
		}
		holder.title.setTextColor(textColor);
		holder.price.setTextColor(textColor);

		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Captures the state before the toggle; the count below is derived from it.
				boolean previousSelected = 1 == gift.getSelected();

				if (activityRule.isTakeAllGift()) {
					gift.setSelected(previousSelected ? 0 : 1);
				} else {
					// 只能选中一个礼品，先清空其他选择
					GiftAdapter.this.clearSelection();
					gift.setSelected(previousSelected ? 0 : 1);
					GiftAdapter.this.notifyDataSetChanged();
				}
				holder.icon
						.setImageResource(gift.getSelected() == 1 ? R.drawable.quanoto_gift_selected_v0_3 : R.drawable.quanoto_gift_unselected_v0_3);
				// In single-choice mode clearSelection already zeroed the count, so deselecting
				// gives -1, clamped to 0, and selecting gives 1; in take-all mode the count simply
				// moves by one.
				GiftAdapter.this.selectedCount = previousSelected ? GiftAdapter.this.selectedCount - 1
						: GiftAdapter.this.selectedCount + 1;
				if (GiftAdapter.this.selectedCount < 0) {
					GiftAdapter.this.selectedCount = 0;
				}
				// The message carries what code 30 and the updated count in arg1.
				QuanotoMessage msg = new QuanotoMessage();
				msg.mWhat = 30;
				msg.mArg1 = GiftAdapter.this.selectedCount;
				EventBus.getDefault().post(msg);
			}
		});
		return rootView;
	}

	public static class GiftViewHolder {
		public QuanotoImageView image; // 商品图片
		public TextView title; // 商品标题
		public TextView price; // 现在价格
		public TextView originalPrice; // 原价
		public TextView status; // 礼品状态
		public ImageView icon;
	}
}
