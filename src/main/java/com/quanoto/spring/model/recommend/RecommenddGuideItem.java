/*
 * Recommendation row of kind GUIDE that holds a pair of ImageModule entries. The type starts at
 * the inherited GUIDE constant and may be replaced through setType. With the no-arg constructor,
 * both image slots stay null until their setters run; the two-argument constructor fills both
 * slots at once.
 */
package com.quanoto.spring.model.recommend;

import com.quanoto.modules.main.model.spring.ImageModule;

import java.io.Serializable;

public class RecommenddGuideItem extends RecommendItem implements Serializable {
	private int type = GUIDE;
	
	private ImageModule firstImageItem;
	private ImageModule secondImageItem;
	
	public RecommenddGuideItem() {
		super();
	}

	public RecommenddGuideItem(ImageModule firstImageItem,
			ImageModule secondImageItem) {
		super();
		this.firstImageItem = firstImageItem;
		this.secondImageItem = secondImageItem;
	}

	public ImageModule getFirstImageItem() {
		return firstImageItem;
	}

	public ImageModule getSecondImageItem() {
		return secondImageItem;
	}

	@Override
	public int getType() {
		return type;
	}

	public void setFirstImageItem(ImageModule firstImageItem) {
		this.firstImageItem = firstImageItem;
	}

	public void setSecondImageItem(ImageModule secondImageItem) {
		this.secondImageItem = secondImageItem;
	}

	@Override
	public void setType(int type) {
		this.type = type;
	}

}
