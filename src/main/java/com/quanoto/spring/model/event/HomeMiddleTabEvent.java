/*
 * Serializable message for switching a middle home tab. It holds the tab data, the new and
 * previous tab types, and a path. Unlike the other events it does not extend BaseEvent, so it has
 * no optType.
 */
package com.quanoto.spring.model.event;

import com.quanoto.modules.main.model.spring.HomeMiddleTab;

import java.io.Serializable;

public class HomeMiddleTabEvent implements Serializable {

	private static final long serialVersionUID = 741018174788444041L;
	public HomeMiddleTab mTabData;
	public int mTabType;
	public String mPath;
	public int mPreTabType;

}
