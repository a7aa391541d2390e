/*
 * Horizontal module whose items are ActivityImageModule entries, added on top of the fields
 * inherited from SpringHorizontalBase.
 */
package com.quanoto.spring.model.spring;

import com.quanoto.spring.model.activity.ActivityImageModule;

import java.io.Serializable;
import java.util.List;

public class SpringHorizontalImage extends SpringHorizontalBase implements
		Serializable {

	public SpringHorizontalImage() {

		// SpringHorizontalBase sets no springType, so 12 is the value this module carries.
		springType = 12;
	}

	private List<ActivityImageModule> itemList;

	public List<ActivityImageModule> getItemList() {
		return itemList;
	}

	private static final long serialVersionUID = -1563572666811367218L;

	public void setItemList(List<ActivityImageModule> itemList) {
		this.itemList = itemList;
	}

}
