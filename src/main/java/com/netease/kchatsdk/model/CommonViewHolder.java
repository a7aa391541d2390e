/*
 * Wraps one inflated list row so an adapter can reuse it. When convertView is null, get inflates a
 * new row and stores the holder as that row's tag. Later calls recover the holder from the
 * recycled view's tag and update its position. getView caches each child lookup by id, and the
 * setters return the holder so calls can be chained.
 */
package com.netease.kchatsdk.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 设置listview复用控件
 */

public class CommonViewHolder
{
	private final SparseArray<View> mViews;
	private View mConvertView;
	private int mPosition;

	private CommonViewHolder(Context context, ViewGroup parent, int layoutId, int position)
	{
		this.mPosition = position;
		this.mViews = new SparseArray<>();
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// get finds this holder again through the tag. A convertView whose tag is not a
		// CommonViewHolder makes the cast in get throw, and a null tag leads to a
		// NullPointerException when the position is set.
		mConvertView.setTag(this);
	}

	public static CommonViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position)
	{
		if(convertView == null)
		{
			return new CommonViewHolder(context, parent, layoutId, position);
		}
		else
		{
			CommonViewHolder holder = (CommonViewHolder) convertView.getTag();
			holder.mPosition = position;
			return holder;
		}
	}

	public View getConvertView()
	{
		return mConvertView;
	}

	public int getPosition()
	{
		return mPosition;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId)
	{
		// A cache hit skips findViewById. An id that is not in the row returns null, and the
		// setters below then fail on it.
		View view = mViews.get(viewId);
		if(view == null)
		{
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		// The cast is unchecked, so asking for the wrong view type throws ClassCastException at
		// the caller's assignment.
		return (T) view;
	}

	public CommonViewHolder setImageBitmap(int viewId, Bitmap bitmap)
	{
		ImageView view = getView(viewId);
		view.setImageBitmap(bitmap);
		return this;
	}

	public CommonViewHolder setImageResource(int viewId, int drawableId)
	{
		ImageView view = getView(viewId);
		view.setImageResource(drawableId);
		return this;
	}

	public CommonViewHolder setImageViewVisibility(int viewId, int visibility)
	{
		ImageView view = getView(viewId);
		// Any value other than VISIBLE or INVISIBLE is treated as GONE. For example, 12 hides the
		// view and frees its space.
		if(visibility == View.VISIBLE)
		{
			view.setVisibility(View.VISIBLE);
		}
		else if(visibility == View.INVISIBLE)
		{
			view.setVisibility(View.INVISIBLE);
		}
		else
		{
			view.setVisibility(View.GONE);
		}

		return this;
	}

	public CommonViewHolder setText(int viewId, String text)
	{
		TextView view = getView(viewId);
		view.setText(text);
		return this;
	}
}
