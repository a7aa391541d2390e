/*
 * RecyclerView adapter showing one thumbnail per clip held by VideoListModel. Clicking a row tells
 * the model to select that clip by id. The model's property-change callback then refreshes the
 * newly selected row and the previously selected row, and binding marks the selected row as
 * activated.
 */
package com.taobao.taopai.business.record;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.Observable;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.tixel.api.android.ThumbnailRequest;
import com.taobao.tixel.api.android.Thumbnailer;
import com.taobao.tixel.dom.v1.VideoTrack;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.BiConsumer;

public class ClipListAdapter extends RecyclerView.Adapter<ClipListAdapter.ViewHolder> {
  /**
   * Each holder owns at most one pending thumbnail subscription. Rebinding disposes the old one,
   * so a late result for a previous item cannot replace the new image.
   */
  public class ViewHolder extends RecyclerView.ViewHolder implements BiConsumer<Bitmap, Throwable>, View.OnClickListener {
    private ThumbnailRequest request;
    private Disposable task;

    public ViewHolder(View itemView) {
      super(itemView);
      itemView.setOnClickListener(this);
    }

    public void onBind(Thumbnailer thumbnailer, VideoTrack item) {
      if (null != task) {
        task.dispose();
        task = null;
      }

      request = new ThumbnailRequest();
      request.path = item.getPath();
      // Asks for a frame at timestamp 0 with a size limit of 80.
      request.sizeLimit = 80;
      request.timestampUs = 0;
      task = thumbnailer.requestThumbnail(request).subscribe(this);
    }

    @Override
    public void onClick(View v) {
      // Works because stable ids are enabled; the id comes from model.getItemId for this row.
      long id = getItemId();
      model.setCurrentById(id);
    }

    /**
     * The error argument is not checked; whatever bitmap arrives is set on the item view, which is
     * cast to ImageView.
     */
    @Override
    public void accept(Bitmap bitmap, Throwable error) {
      ((ImageView) itemView).setImageBitmap(bitmap);
    }
  }

  /**
   * Position of the row last shown as selected; -1 until a selection is known.
   */
  private int selectedPosition = -1;

  private final VideoListModel model;
  private final Thumbnailer thumbnailer;

  private final Observable.OnPropertyChangedCallback onPropertyChanged = new Observable.OnPropertyChangedCallback() {
    @Override
    public void onPropertyChanged(Observable sender, int propertyId) {
      // 13: binding id of the current index property
      if (propertyId == 13) {
        onItemSelected();
      }
    }
  };

  public ClipListAdapter(VideoListModel model, Thumbnailer thumbnailer) {
    // Stable ids let holders report model ids, which the click handler passes to setCurrentById.
    setHasStableIds(true);
    this.model = model;
    this.thumbnailer = thumbnailer;

    model.addOnPropertyChangedCallback(onPropertyChanged);
  }

  /**
   * Refreshes the new selection and then the old one. For example, a change from 2 to 5 notifies
   * row 5, then row 2. The old row is skipped while it is still -1.
   */
  private void onItemSelected() {
    int lastSelectedPosition = selectedPosition;
    selectedPosition = model.getCurrentIndex();

    notifyItemChanged(selectedPosition);
    if (0 <= lastSelectedPosition) {
      notifyItemChanged(lastSelectedPosition);
    }
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    VideoTrack item = model.getItem(position);
    holder.onBind(thumbnailer, item);
    boolean selected = model.isPositionSelected(position);
    holder.itemView.setActivated(selected);
    // Records a selection found during binding, so the next change also refreshes this row.
    if (selected) {
      selectedPosition = position;
    }
  }

  @Override
  public ClipListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.drabelor_item_clip, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public int getItemCount() {
    return model.getItemCount();
  }

  @Override
  public long getItemId(int position) {
    return model.getItemId(position);
  }
}
