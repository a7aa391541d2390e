/*
 * Shows a fixed grid of five photo slots backed by photoList. The adapter always reports five
 * cells. A cell whose index is within the list loads that item's local file, if it has a path, and
 * shows a delete icon; the other cells hide the icon. addPhoto and setUrlList append to the list
 * and then tell the adapter to redraw. Taps on a photo or delete icon go to listener objects given
 * the adapter and the cell position.
 */
package com.quanoto.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.quanoto.R;
import com.quanoto.spring.common.image.QuanotoImageLoader;
import com.quanoto.spring.common.widget.kaolawidget.QuanotoImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择照片控件
 */
public class PickPhotoView extends FrameLayout {
	
	public enum Mode{
		DISPLAY_PHOTO,   //浏览照片
		OPERATE_PHOTO    //操作照片
	}

	private GridView gridView;
	private LayoutInflater inflater;
	/**
	 * getPhotoList returns this same list object, so changes made by callers appear only after the
	 * adapter is next told to redraw.
	 */
	List<PhotoItem> photoList; 
	private Mode mode = Mode.DISPLAY_PHOTO; 
	private PhotoAdapter adapter;
	
	PhotoClickListener photoClickListener;
	
	public PickPhotoView(Context context) {
		this(context, null);
	}
	
	public PickPhotoView(Context context, AttributeSet attrs){
		this(context, attrs, 0);
	}

	public PickPhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflater = LayoutInflater.from(context);
		// The list is created before initView sets up the adapter, because the adapter reads it
		// while drawing.
		photoList = new ArrayList<PickPhotoView.PhotoItem>();
		this.initView(context);
	}

	private void initView(Context context){
		inflater.inflate(R.layout.pick_photo_grid_view, this, true);
		gridView = (GridView) findViewById(R.id.pick_photo_grid_view);
		adapter = new PhotoAdapter();
		gridView.setAdapter(adapter);
	}

	class PhotoAdapter extends BaseAdapter{
		final PickPhotoView pickPhotoView = PickPhotoView.this;

		private PhotoAdapter() {}

		@Override
		public int getCount() {
			// The count is fixed at five whatever the list holds. For example, two photos give two
			// filled slots and three empty ones.
			return 5;
		}

		@Override
		public Object getItem(int position) {
			return new Integer(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// A fresh view is inflated for every cell; convertView is not reused.
			convertView = inflater.inflate(R.layout.pick_photo_item, null);
			QuanotoImageView photoView = (QuanotoImageView) convertView.findViewById(R.id.photo_view);
			ImageView deleteView = (ImageView) convertView.findViewById(R.id.delete_view);
			if(position < photoList.size()){
				final PhotoItem tmp = photoList.get(position);
				// Items added through setUrlList carry only a url, so no image is loaded for them
				// here, yet their delete icon still shows.
				if(tmp.getPath() != null){
					QuanotoImageLoader.displayFile(new File(tmp.getPath()), photoView);
				}
				deleteView.setVisibility(View.VISIBLE);
			}else{
				deleteView.setVisibility(View.GONE);
			}
			
			// Empty slots get these click listeners too, with their own position.
			deleteView.setOnClickListener(new RemovePhotoClickListener(this, position));
			photoView.setOnClickListener(new com.quanoto.common.widgets.PhotoClickListener(this, position));
			return convertView;
		}
	
	}

	public void addPhoto(PhotoItem photo){
		// A null photo is ignored. There is no cap here, so items past index 4 stay in the list
		// but get no cell.
		if(photo != null){
			this.photoList.add(photo);
			adapter.notifyDataSetChanged();
		}
	}
	
	public List<PhotoItem> getPhotoList(){
		return this.photoList;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
		adapter.notifyDataSetChanged();
	}

	public void setPhotoItemClickListener(PhotoClickListener photoClickListener) {
		this.photoClickListener = photoClickListener;
	}
	
	public void setUrlList(List<String> imageUrlList){
		if(imageUrlList != null && imageUrlList.size() != 0){
			// Copies at most the first five urls and appends them after any existing items. For
			// example, seven urls add five items.
			int num = imageUrlList.size() > 5 ? 5 : imageUrlList.size();
			for(int i = 0; i < num; i++){
				PhotoItem photoItem = new PhotoItem();
				String     url      = imageUrlList.get(i);
				photoItem.setUrl(url);
				photoList.add(photoItem);
			}
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Holds either a remote url or a local file path; the grid only loads images from path.
	 */
	public static class PhotoItem{
		
		private String url;
		private String path;
		
		public String getUrl() {
			return url;
		}
		public void setUrl(String url) {
			this.url = url;
		}
		public String getPath() {
			return path;
		}
		public void setPath(String path) {
			this.path = path;
		}

		
	}

	public interface PhotoClickListener{
		public void onPhotoClick(View view, int position);
	}
}
