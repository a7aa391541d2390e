/*
 * Shows media images in a grid and keeps an ordered list of checked images, where each checked
 * item's badge shows its 1-based position in that list. Data is replaced wholesale or through a
 * DiffUtil diff computed off the main thread. Badge taps go through handleChecked, which enforces
 * the configured maximum and notifies the checked-change listener, while image taps go to an
 * AdapterView-style item listener. refreshCheckNumber renumbers only visible holders in place
 * instead of rebinding.
 */
package com.taobao.taopai.business.image.album.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.drabelor.business.image.album.view.CheckableView;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.external.Config;

import java.util.ArrayList;
import java.util.List;

public class MediaImageAdapter extends RecyclerView.Adapter<MediaImageAdapter.MediaImageViewHolder> {

  /**
   * When true, binding loads getPathOrUri; when false, it loads getRegularPath.
   */
  private final boolean preferFilePath;

  public interface OnCheckedChangeListener {
    void onCheckedChanged(List<MediaImage> checkedImages);
  }

  private Context mContext;
  private LayoutInflater mInflater;
  private ImageOptions mOptions = new ImageOptions.Builder()
          .asThembnail()
          .override(300, 300)
          .build();
  private RecyclerView mRecyclerView;

  private List<MediaImage> mData = new ArrayList<>();
  /**
   * Order gives the badge numbers (index + 1). Removing an item shifts later numbers down: with
   * checked [A, B, C], removing A makes B 1 and C 2.
   */
  private List<MediaImage> mCheckedMediaImages = new ArrayList<>();
  private AdapterView.OnItemClickListener mOnItemClickListener;
  private MediaImageAdapter.OnCheckedChangeListener mOnCheckedChangeListener;

  /**
   * Read once at construction; both the single or multiple choice and the maximum count come from
   * it.
   */
  private Config mConfig = Pissarro.instance().getConfig();

  public MediaImageAdapter(Context context, RecyclerView recyclerView) {
    this ( context, recyclerView, false );
  }

  public MediaImageAdapter( Context context, RecyclerView recyclerView, boolean preferFilePath ) {
    mContext = context;
    mInflater = LayoutInflater.from(context);
    mRecyclerView = recyclerView;
    this.preferFilePath=preferFilePath;
  }

  /**
   * Keeps the given list itself and redraws every item without computing a diff.
   */
  public void replace(List<MediaImage> data){
    mData = data;
    notifyDataSetChanged();
  }

  public void replaceWithDiff(List<MediaImage> list){
    replaceWithDiff(list, false);
  }

  /**
   * The diff is computed against the current mData on a background thread. mData is swapped only
   * in onPostExecute on the main thread, right after the updates are dispatched, and the optional
   * scroll to position 0 follows.
   */
  public void replaceWithDiff(List<MediaImage> data, boolean scrollTo0){

    new AsyncTask<Void, Void, DiffUtil.DiffResult>() {
      @Override
      protected DiffUtil.DiffResult doInBackground(Void... voids) {

        // The new list is passed first and the old second, matching the callback constructor's
        // parameter order.
        MediaImageDiffCallback callback = new MediaImageDiffCallback(data, mData);
        // false turns off move detection, so reordered items show as removals plus insertions.
        return DiffUtil.calculateDiff(callback, false);
      }

      @Override
      protected void onPostExecute(DiffUtil.DiffResult result) {
        super.onPostExecute(result);

        result.dispatchUpdatesTo(MediaImageAdapter.this);
        mData = data;

        if (scrollTo0){
          mRecyclerView.scrollToPosition(0);
        }
      }
    }.execute();
  }

  /**
   * Replaces the checked list reference and renumbers the visible badges without rebinding.
   */
  public void setChecked(List<MediaImage> checkedMediaImages){
    mCheckedMediaImages = checkedMediaImages;
    refreshCheckNumber();
  }

  public List<MediaImage> getAll(){
    return mData;
  }

  public List<MediaImage> getChecked(){
    return mCheckedMediaImages;
  }

  public MediaImage getItem(int position){
    return mData.get(position);
  }

  @Override
  public MediaImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView = mInflater.inflate(com.quanoto.R.layout.tp_media_image_item, parent, false);
    MediaImageViewHolder holder = new MediaImageViewHolder(itemView);

    // In single-select mode the badge is hidden, so handleChecked cannot be reached through it.
    if (!mConfig.isMultiple()) {
      holder.mCheckableView.setVisibility(View.GONE);
    }

    return holder;
  }

  @Override
  public void onBindViewHolder(MediaImageViewHolder holder, int position) {

    MediaImage mediaImage = mData.get(position);

    // prefer the file path or uri when requested, otherwise the regular path
    String uri = preferFilePath ? mediaImage.getPathOrUri() : mediaImage.getRegularPath();

    Pissarro.getImageLoader().display(uri, mOptions, holder.mImageView);

    // contains and indexOf rely on MediaImage equality; the third checked image, for example,
    // shows 3.
    if (mCheckedMediaImages.contains(mediaImage)) {
      holder.mCheckableView.setNumber(mCheckedMediaImages.indexOf(mediaImage) + 1);
    } else {
      holder.mCheckableView.setChecked(false);
    }
  }

  @Override
  public int getItemCount() {
    return mData.size();
  }

  @Override
  public long getItemId(int position) {
    // Ids are just positions, so they do not stay attached to an image when the data changes.
    return position;
  }

  public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
    mOnItemClickListener = onItemClickListener;
  }

  public void setOnCheckedChangeListener(MediaImageAdapter.OnCheckedChangeListener onCheckedChangeListener) {
    mOnCheckedChangeListener = onCheckedChangeListener;
  }

  public class MediaImageViewHolder extends RecyclerView.ViewHolder {

    public ImageView mImageView;
    public CheckableView mCheckableView;

    public MediaImageViewHolder(View itemView) {
      super(itemView);

      mImageView = (ImageView) itemView.findViewById(com.quanoto.R.id.tp_media_image);
      mCheckableView = (CheckableView) itemView.findViewById(com.quanoto.R.id.tp_media_image_check);

      mCheckableView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          handleChecked(mCheckableView, MediaImageViewHolder.this);
        }
      });

      mImageView.setTag(this);
      mImageView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // forward the click to the item click listener
          int clickPosition = getAdapterPosition();
          // getAdapterPosition returns -1 while the holder is being removed or an update is
          // pending, and such clicks are dropped. The position is passed as both position and id,
          // with a null parent.
          if (mOnItemClickListener != null && clickPosition >= 0) {
            mOnItemClickListener.onItemClick(null, view, clickPosition, clickPosition);
          }
        }
      });
    }

  }

  /**
   * When checking an image would exceed the max, a dialog is shown and nothing changes. For
   * example, with max 9 and 9 checked, tapping an unchecked image is refused, but tapping a
   * checked one still unchecks it.
   */
  private void handleChecked(CheckableView checkableView, MediaImageViewHolder holder) {

    // check maximum count
    int maxCount = mConfig.getMaxSelectCount();
    if (!checkableView.isChecked() && mCheckedMediaImages.size() >= maxCount) {
      AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
      builder.setMessage(String.format(mContext.getString(R.string.a6m), maxCount));
      builder.setPositiveButton(mContext.getString(R.string.a6v), null);
      builder.show();
      return;
    }

    // handle check action
    int checkPosition = holder.getAdapterPosition();
    if (checkPosition < 0){
      return;
    }

    MediaImage mediaImage = mData.get(checkPosition);
    // Adding appends, so the new badge equals the list size. Removing shifts later items, so all
    // visible badges are renumbered.
    if (!checkableView.isChecked()) {
      mCheckedMediaImages.add(mediaImage);
      checkableView.setNumberWithAnimation(mCheckedMediaImages.indexOf(mediaImage) + 1);
    } else {
      mCheckedMediaImages.remove(mediaImage);
      refreshCheckNumber();
    }

    // notify the checked change listener
    if (mOnCheckedChangeListener != null) {
      // The listener receives the adapter's live checked list itself.
      mOnCheckedChangeListener.onCheckedChanged(mCheckedMediaImages);
    }
  }

  /**
   * Updates badges of visible layout positions directly. It casts to GridLayoutManager, so the
   * RecyclerView must use one, and -1 means nothing is laid out. It stops at the first missing
   * holder, leaving later rows to be corrected on their next bind.
   */
  private void refreshCheckNumber() {

    GridLayoutManager layoutManager = (GridLayoutManager) mRecyclerView.getLayoutManager();
    int firstPosition = layoutManager.findFirstVisibleItemPosition();
    int lastPosition = layoutManager.findLastVisibleItemPosition();
    if (firstPosition == -1 || lastPosition == -1){
      return;
    }

    for (int pos = firstPosition; pos <= lastPosition ; pos++){
      MediaImageViewHolder holder = (MediaImageViewHolder) mRecyclerView.findViewHolderForLayoutPosition(pos);

      if (holder == null) {
        // View has recycled, break refresh progress
        return;
      }

      // The layout position is used directly as the index into mData.
      MediaImage mediaImage = mData.get(pos);
      if (mCheckedMediaImages.contains(mediaImage)) {
        holder.mCheckableView.setNumber(mCheckedMediaImages.indexOf(mediaImage) + 1);
      } else {
        holder.mCheckableView.setChecked(false);
      }
    }
  }

}
