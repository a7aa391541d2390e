/*
 * Shows a list of payment options, each row with a name, a logo picked by the option's numeric
 * value, and a check box that mirrors the entity's check flag. The adapter holds the current
 * choice in payType and payName. Clicking a row goes to a PayWayClickListener, which rewrites the
 * entities' check flags and these two fields directly, redraws the list and notifies the optional
 * IndexCallback.
 */
package com.quanoto.spring.ui.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.spring.model.pay.PayWayMapEntity;
import com.quanoto.spring.ui.IndexCallback;

import java.util.List;

public class PayWayAdapter extends BaseAdapter {

	/**
	 * Starts at type 5, paired with the default payName below, until a row is clicked or a setter
	 * is called.
	 */
	int payType = 5;
	String payName = "支付宝";
	/**
	 * Shared by reference with the caller and with every click listener, which flips the check
	 * flags in place.
	 */
	List<PayWayMapEntity> items;
	IndexCallback listener;
	private LayoutInflater inflater;
	private Context context;
	
	public PayWayAdapter(Context context,List<PayWayMapEntity> items){
		this.items = items;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}
	
	class ViewHolder{
		View container;
		TextView name;
		ImageView logo;
		CheckBox check;
		
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public void setListener(IndexCallback listener) {
		this.listener = listener;
	}
	
	public void setPayName(String payName){
		this.payName = payName;
	}
	
	public String getPayName() {
		return payName;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated once and its child views are cached in the tag, so recycled rows skip
		// the lookups.
		ViewHolder holder = new ViewHolder(); 
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.pay_way_item, null);
			holder.container = convertView.findViewById(R.id.pay_item_container);
			holder.check = (CheckBox) convertView.findViewById(R.id.pay_item_arrow);
			holder.logo = (ImageView)convertView.findViewById(R.id.pay_item_icon);
			holder.name = (TextView)convertView.findViewById(R.id.pay_item_name);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		bindView(holder,items.get(position));
		return convertView;
	}
	
	private void bindView( ViewHolder holder , PayWayMapEntity item){
		holder.name.setText(item.getName());
		holder.check.setChecked(item.isCheck());
		// Values 3, 4 and 5 each get their own logo, and any other value falls back to the same
		// logo as 4.
		if (item.getValue() == 3) {
			holder.logo.setImageDrawable(context.getResources().getDrawable(R.drawable.epay_logo));
		}else if(item.getValue() == 4){
			holder.logo.setImageDrawable(context.getResources().getDrawable(R.drawable.unipay_logo));
		}else if (item.getValue() == 5) {
			holder.logo.setImageDrawable(context.getResources().getDrawable(R.drawable.alipay_logo));
		}else{
			holder.logo.setImageDrawable(context.getResources().getDrawable(R.drawable.unipay_logo));
		}
		holder.container.setOnClickListener(new PayWayClickListener(this,item));
	}
}
