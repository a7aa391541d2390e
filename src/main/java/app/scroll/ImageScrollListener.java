/*
 * Pauses Fresco's image pipeline while a RecyclerView settles after a fling, and resumes it once
 * the list is idle or being dragged by touch.
 */
package app.scroll;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;

public class ImageScrollListener extends RecyclerView.OnScrollListener {
    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
            case RecyclerView.SCROLL_STATE_DRAGGING:
                Fresco.getImagePipeline().resume();
                break;
            // Of RecyclerView's three scroll states, only SETTLING reaches this branch.
            default:
                Fresco.getImagePipeline().pause();
                break;
        }
    }
}
