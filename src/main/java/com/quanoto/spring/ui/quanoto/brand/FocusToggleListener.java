/*
 * Handles a tap on the follow area of a followed-brand row. It flips the row's checkbox, reports
 * the new state to the adapter's callback, then logs a follow or unfollow event with the brand id.
 * With no callback set, the tap changes nothing, not even the checkbox.
 */
package com.quanoto.spring.ui.quanoto.brand;

import android.view.View;

import com.quanoto.spring.common.stat.SessionState;
import com.quanoto.spring.model.brand.BrandModuleItem;

import java.util.HashMap;
import java.util.Map;

class FocusToggleListener implements View.OnClickListener {
	final BrandFocusAdapter adapter;
	final BrandFocusAdapter.ViewHolder holder;
	final BrandModuleItem item;
	final int position;
	FocusToggleListener(BrandFocusAdapter adapter,
			BrandFocusAdapter.ViewHolder holder,
			BrandModuleItem item,
			int position) {
		this.adapter = adapter;
		this.holder = holder;
		this.item = item;
		this.position = position;
	}
	@Override
	public void onClick(View view) {
		if (adapter.listener != null) {
			// Flipping first means the flag sent is the new state: a box that was checked yields
			// 0, an unfollow.
			holder.checkBox.setChecked(!holder.checkBox.isChecked());
			adapter.listener.onFocusToggled(holder.checkBox.isChecked()?1:0, item.getId(), position);
			if(holder.checkBox.isChecked()){
        		Map<String , String> map = new HashMap<String, String>();
                map.put("关注品牌", Long.toString(item.getId()));
                // Both events use page "关注的品牌页" and carry the brand id under the key "关注品牌"; only
                // the action differs, "关注" for follow and "取消关注" for unfollow.
                SessionState.trackEventWithParams("关注的品牌页" , "关注" , null ,map);
			}else {
	        	Map<String , String> map = new HashMap<String, String>();
	            map.put("关注品牌", Long.toString(item.getId()));
	            SessionState.trackEventWithParams("关注的品牌页" , "取消关注" , null ,map);
			}
		}
	}
}
