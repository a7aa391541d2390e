/*
 * Keeps the timeline in step with the user scrolling the thumbnail strip. A drag pauses playback,
 * each horizontal move during the drag seeks to the time under the center, and coming to rest
 * seeks once more. Fling motion after release does not seek until the list is idle.
 */
package com.taobao.taopai.business.edit.effect;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.business.edit.Timeline;

public class TimelineBinding extends RecyclerView.OnScrollListener {

  private final TimelineAdapter timelineAdapter;
  private final Timeline timeline;

  public TimelineBinding(Timeline timeline, TimelineAdapter timelineAdapter) {
    this.timelineAdapter = timelineAdapter;
    this.timeline = timeline;
  }

  private void doSeek() {
    float progress = this.timelineAdapter.getProgress();
    this.timeline.seekTo(progress);
  }

  @Override
  public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
    switch (newState) {
      case RecyclerView.SCROLL_STATE_DRAGGING:
        this.timeline.pause();
        break;
      case RecyclerView.SCROLL_STATE_IDLE:
        this.doSeek();
        break;
      case RecyclerView.SCROLL_STATE_SETTLING:
        break;
    }
  }

  @Override
  public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
    if (0 == dx) {
      return;
    }
    // Scrolls made by onTimeChanged are not drags, so they do not seek back.
    if (RecyclerView.SCROLL_STATE_DRAGGING == recyclerView.getScrollState()) {
      this.doSeek();
    }
  }
}
