package decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Item spacing chosen by the items themselves: a holder that is a SpacingProvider gives the space on
 * each of its sides, by its adapter position; other items get no space.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    /** Implemented by view holders that want space around their item (pixels). */
    public interface SpacingProvider {
        int getTopSpacing(RecyclerView.ViewHolder holder, int pos);

        int getBottomSpacing(RecyclerView.ViewHolder holder, int pos);

        int getLeftSpacing(RecyclerView.ViewHolder holder, int pos);

        int getRightSpacing(RecyclerView.ViewHolder holder, int pos);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        if (!(holder instanceof SpacingProvider)) {
            return;
        }
        int pos = parent.getChildAdapterPosition(view);
        if (pos == RecyclerView.NO_POSITION) {
            return;
        }
        SpacingProvider provider = (SpacingProvider) holder;
        outRect.set(provider.getLeftSpacing(holder, pos), provider.getTopSpacing(holder, pos),
                provider.getRightSpacing(holder, pos), provider.getBottomSpacing(holder, pos));
    }
}
