/*
 * Loads local image files into ImageViews, decoding each path off the main thread and keeping the
 * results in an LRU memory cache bounded by bytes. loadImage serves cache hits at once. On a miss
 * it records the view against the path key and starts a background task only if none is running
 * for that key. When a task finishes, onPostExecute runs on the main thread and hands the bitmap
 * to each live view whose latest request is still that key, then drops the key's bookkeeping.
 */
package com.taobao.drabelor.business.share.imgpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.taobao.taopai.business.util.MediaUtil;
import com.taobao.taopai.business.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.WeakHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import cache.LruMemoryCache;

public class LocalImageLoader {
	/**
	 * A 10 MiB cap, counted in bytes by ImageCache.sizeOf.
	 */
	int cacheSize = 10 * 1024 * 1024;
	
	/**
	 * The latest key each view asked for, overwritten when a view is reused for another path. A
	 * finished task skips views whose entry no longer matches its key.
	 */
	WeakHashMap<ImageView, String> imageView2KeyMap = new WeakHashMap<ImageView, String>();
	//key:请求的imgKey  value:等待该图片的ImageView弱引用集合
	HashMap<String, HashSet<WeakReference<ImageView>>> key2ImageViewMap = new HashMap<String, HashSet<WeakReference<ImageView>>>();
	
	LinkedBlockingQueue<Runnable> blockingQueue = new LinkedBlockingQueue<Runnable>();
	
	/**
	 * Keys with a decode task in flight, so each key has at most one task at a time.
	 */
	HashSet<String> keyInLoadSet = new HashSet<String>();
			
	ImageCache cache = new ImageCache(cacheSize);
	
	/**
	 * Counting goes through the list builder, so cleared weak references are pruned as a side
	 * effect.
	 */
	private int getCountOfImageViewForKey(String imgKey){
		ArrayList<ImageView> arrayList  = getImageViewListForKey(imgKey);
		int size = arrayList.size();
		arrayList.clear();
		return size;
	}
	
	/**
	 * Copies the live views into a new list and removes collected references from the set; an
	 * unknown key gives an empty list.
	 */
	private ArrayList<ImageView> getImageViewListForKey(String imgKey){
		ArrayList<ImageView> arrayList = new ArrayList<ImageView>();
		
		HashSet<WeakReference<ImageView>> set = key2ImageViewMap.get(imgKey);
		if(set == null){
			return arrayList;
		}
		Iterator<WeakReference<ImageView>> iterator = set.iterator();
		while(iterator.hasNext()){
			WeakReference<ImageView> imageViewRef = iterator.next();
			
			if(imageViewRef.get() != null){
				arrayList.add(imageViewRef.get());
			}
			else{
				iterator.remove();
			}
		}

		return arrayList;
	}
	
	public void clear(){
		imageView2KeyMap.clear();
		key2ImageViewMap.clear();
		blockingQueue.clear();
		cache.evictAll();
	}
	
	/**
	 * Returns true only on a cache hit, where the bitmap is set right away; false means the bitmap
	 * will arrive from a task.
	 */
	public boolean loadImage(String path, ImageView imageView){
		String imgKey = path;
		Bitmap bitmap = cache.get(imgKey);
		if(bitmap == null){
			WeakReference<ImageView> imageViewRef = new WeakReference<ImageView>(imageView);
			imageView2KeyMap.put(imageView, imgKey);
			
			HashSet<WeakReference<ImageView>> set = key2ImageViewMap.get(imgKey);
			if(set == null){
				set = new HashSet<WeakReference<ImageView>>();
				key2ImageViewMap.put(imgKey, set);
			}
			set.add(imageViewRef);
			
			// A repeat request for a key already loading only adds its view to the waiting set.
			if(keyInLoadSet.contains(imgKey) ){ //相同请求只能开启一个加载任务
				return false;
			}
			keyInLoadSet.add(imgKey);
			
			Holder holder = new Holder();
			holder.imageViewRef = imageViewRef;
			holder.imgPath = path;
			holder.imgKey = imgKey;
			new ImageLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, holder);
		}else{
			// Clearing the view's key stops a pending task for an earlier path from replacing this
			// bitmap.
			imageView2KeyMap.remove(imageView);
			imageView.setImageBitmap(bitmap);	//缓存命中，直接显示
			return true;
		}
		return false;
	}
	
	private LocalImageLoader(){
		
	}
	/**
	 * The instance is created when this holder class is first initialized, on the first
	 * getInstance call.
	 */
	public static class InstanceHolder {
        private static LocalImageLoader instance = new LocalImageLoader();

        private InstanceHolder() {
        }
    }
	
	
	public static LocalImageLoader getInstance() {
        return InstanceHolder.instance;
    }
	
	
	public void destroy() {
		clear();
	}
	
	
	public class ImageCache extends LruMemoryCache<String, Bitmap>{
		public ImageCache(int maxSize) {
			super(maxSize);
		}
		@Override
		public int sizeOf(String key, Bitmap value) {
			// Example: a 320x240 ARGB_8888 bitmap counts 320*240*4 = 307,200 bytes.
			return value.getByteCount();

		}
	}
	
	public class Holder {
		WeakReference<ImageView> imageViewRef;
		String imgPath;
		String imgKey;
	}
	
	public class ImageLoadTask extends AsyncTask<Holder, Void, Bitmap>{
		Holder holder;
		private boolean outOfMemoryFlag = false;
		@Override
		public Bitmap doInBackground(Holder... params) {
			Holder holder = params[0];
			this.holder = holder;
			
			String imgPath = holder.imgPath;
			String imgKey = holder.imgKey;	
			Bitmap bitmap = null;
			try {
				bitmap = BitmapFactory.decodeFile(imgPath);
			} catch (OutOfMemoryError e) {
				outOfMemoryFlag = true;
				return null;
			}

			if(bitmap != null){
				bitmap = MediaUtil.scaleBitmap(bitmap, 320);
				// Cached before delivery, so a later loadImage for this key is a hit.
				cache.put(imgKey, bitmap);
			}   			
			return bitmap;
		}
		@Override
		public void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			if(result == null){
				if(outOfMemoryFlag){
					// The warning uses the context of the view that started the task, if it is
					// still alive.
					ImageView imageView = holder.imageViewRef.get();
					if(imageView != null){
						Context context  = imageView.getContext();
						if(context != null){
							ToastUtil.toastLongShow(context, "图片太大了，内存爆掉了~试试非原图加载哦~");
						}
					}
				}
			}
			
			String imgKey = holder.imgKey;
			int count = getCountOfImageViewForKey(imgKey);
					
			// Cleared before delivery so that, after a failed decode, a later request can start a
			// new task.
			keyInLoadSet.remove(imgKey);
			// With waiting views and a null result, each matching view is set to null, which
			// clears its image.
			if( count > 0  || result != null){  //复用结果
				ArrayList<ImageView> imageViewList = getImageViewListForKey(imgKey);
				if( imageViewList.size() == 0 ){
					return;
				}
				for (ImageView imageView : imageViewList) {
					String key = imageView2KeyMap.get(imageView);
					if(key != null && key.equals(imgKey)){
						if(imageView != null ){
							boolean show = true;
							try {
								// A null or non-Boolean tag throws and is ignored, so only
								// Boolean.FALSE suppresses display.
								show = (Boolean) imageView.getTag();
							} catch (Exception e) {}
							if(show)
								imageView.setImageBitmap(result);
						}
						imageView2KeyMap.remove(imageView);
					}
				}
				imageViewList.clear();
			}
			// Drops the waiting set; the next miss for this key builds a new one.
			key2ImageViewMap.remove(imgKey);
		}	
		
	}   
	
}
