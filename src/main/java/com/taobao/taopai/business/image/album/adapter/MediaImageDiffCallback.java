/*
 * Supplies DiffUtil with a new and an old list of MediaImage: items match by id, and matched items
 * count as unchanged only when both have equal, non-empty paths. A list the helper reports as
 * empty counts as size 0.
 */
package com.taobao.taopai.business.image.album.adapter;

import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.util.Collections;

import java.util.List;

public class MediaImageDiffCallback extends DiffUtil.Callback {

  private int count;
  private List<MediaImage> mNewList;
  private List<MediaImage> mOldList;

  public MediaImageDiffCallback(List<MediaImage> newList, List<MediaImage> oldList){
    this.mNewList = newList;
    this.mOldList = oldList;
  }
  @Override
  public int getOldListSize() {
    return Collections.isEmpty(mOldList) ? 0 : mOldList.size();
  }

  @Override
  public int getNewListSize() {
    return Collections.isEmpty(mNewList) ? 0 : mNewList.size();
  }

  @Override
  public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
    MediaImage newMediaImage = mNewList.get(newItemPosition);
    MediaImage oldMediaImage = mOldList.get(oldItemPosition);

    return newMediaImage.getId() == oldMediaImage.getId();
  }

  @Override
  public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {

    MediaImage newMediaImage = mNewList.get(newItemPosition);
    MediaImage oldMediaImage = mOldList.get(oldItemPosition);
    // Null items or empty paths are always reported as changed, so DiffUtil rebinds those rows;
    // two items with the same id and both paths empty are still rebound.
    if (newMediaImage == null || oldMediaImage == null
        || TextUtils.isEmpty(newMediaImage.getPath())
        || TextUtils.isEmpty(oldMediaImage.getPath())) {
      return false;
    }

    String newPath = newMediaImage.getPath();
    String oldPath = oldMediaImage.getPath();

    return newPath.equals(oldPath);
  }
}
