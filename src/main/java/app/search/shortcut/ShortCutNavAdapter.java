/*
 * Shows shortcut navigation entries in a RecyclerView, one row per ShortCutNavBean from the list
 * given at construction. Each row loads the bean's image into a 45 dp square icon and shows its
 * name. It also forwards icon taps to the current ItemClickListener and reports an exposure event
 * keyed by the row position.
 */
package app.search.shortcut;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.search.model.SearchResult;
import com.quanoto.modules.track.UTTrackHelper;

import app.image2.ImageLoaderManager;
import app.util.DensityUtils;

import java.util.List;

public class ShortCutNavAdapter extends RecyclerView.Adapter<ShortCutNavAdapter.NavViewHolder> {

  public Context context;
  public List<SearchResult.ShortCutNavBean> items;
  /**
   * Assigned directly by callers and read at click time, so it may be set after rows are bound.
   */
  public ItemClickListener listener;

  public ShortCutNavAdapter(Context context, List<SearchResult.ShortCutNavBean> items) {
    super();
    this.context = context;
    this.items = items;
  }

  @NonNull @Override
  public NavViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new NavViewHolder(
        LayoutInflater.from(parent.getContext()).inflate(getLayoutRes(), parent, false));
  }

  @Override
  public void onBindViewHolder(@NonNull NavViewHolder holder, int position) {
    // getItemCount reports 0 for a null list, so binding runs only with a non-null list.
    SearchResult.ShortCutNavBean navBean = items.get(position);
    holder.bind(navBean, position);
  }

  @Override
  public int getItemCount() {
    return items == null ? 0 : items.size();
  }

  public class NavViewHolder extends RecyclerView.ViewHolder {

    public QuanotoImageView icon;
    public TextView nameText;
    public View view;

    public int itemWidth = DensityUtils.dpToPx(79f);

    public NavViewHolder(@NonNull View itemView) {
      super(itemView);
      icon = itemView.findViewById(R.id.icon_4);
      nameText = itemView.findViewById(R.id.name_text);
      this.view = itemView;
    }

    public void bind(SearchResult.ShortCutNavBean navBean, int position) {
      ImageLoaderManager.displayImageSized(new ImageOptions2(icon,
              navBean.imageUrl),
          DensityUtils.dpToPx(45f),
          DensityUtils.dpToPx(45f));
      nameText.setText(navBean.showName);
      // Only the icon is clickable; taps elsewhere in the row are not handled here.
      icon.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (listener != null) {
            listener.onItemClick(navBean);
          }
        }
      });
      // The spm suffix is 1-based: position 0 becomes leaf_category.1.
      String spm = "a215sy.page_kla_searchpage.leaf_category." + (position + 1);
      UTTrackHelper.exposeByKey(view, spm, navBean.utScm);
    }
  }

  public final int getLayoutRes() {
    return R.layout.short_cut_nav_adapter;
  }

  public interface ItemClickListener {
    void onItemClick(SearchResult.ShortCutNavBean item);
  }
}
