/*
 * Backs a list of video folders, one row per folder, showing the folder name with its video count,
 * the first video's thumbnail as a cover, and a highlighted background when the folder is
 * selected. Rows are recycled through a ViewHolder kept as the view's tag. The folder list may be
 * null and is swapped by assigning the public field, after which the caller calls
 * notifyDataSetChanged.
 */
package app.video.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.seeding.videopicker.Video;
import com.quanoto.modules.seeding.videopicker.VideoThumbImageView;
import com.quanoto.modules.seeding.videopicker.like.VideoFolder;

import app.util.DensityUtils;

import java.util.List;

public class VideoFolderAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    public List<VideoFolder> folders;
    public int cellSize;
    public int thumbSize;

    public VideoFolderAdapter(Context context, List<VideoFolder> folders) {
        inflater = LayoutInflater.from(context);
        this.folders = folders;
        thumbSize = DensityUtils.scaleInt(50);
        cellSize = thumbSize;
    }

    public static class ViewHolder {
        public VideoThumbImageView thumbView;
        public TextView titleView;
        public ImageView checkView;
        public RelativeLayout containerView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // A new row is inflated and its children looked up once; a recycled row reuses the holder
        // from its tag, so every field below is overwritten to drop the previous folder's data.
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.dr, null, false);
            holder.thumbView = (VideoThumbImageView)view.findViewById(R.id.k1);
            holder.titleView = (TextView)view.findViewById(R.id.k3);
            holder.checkView = (ImageView)view.findViewById(R.id.k5);
            holder.containerView = (RelativeLayout)view.findViewById(R.id.k2);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        VideoFolder folder = folders.get(position);
        if (folder != null) {
            List<Video> videos = folder.getVideoList();
            // Full-width parentheses wrap the count: a folder "Camera" holding 3 videos shows
            // "Camera（3）".
            holder.titleView.setText(String.format("%1$s（%2$d）", folder.getFolderName(), videos.size()));

            /* 封面展示 */
            if (videos.size() > 0) {
                // The first video in the folder serves as the cover, loaded at a 50 dp square.
                Video video = videos.get(0);
                int px = DensityUtils.dpToPx(50.0F);
                holder.thumbView.loadVideoThumb(video.getId(), px, px, video.getPath());
            } else {
                // An empty folder clears the image so a recycled row does not keep another
                // folder's cover.
                holder.thumbView.setImageDrawable(null);
            }
            // Selection is read from the folder object itself, which VideoFolderPopup updates when
            // a row is clicked.
            holder.containerView.setBackgroundResource(folder.getSelectedStatus() ? R.color.di : android.R.color.white);
        }
        return view;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be created before any folders are
        // loaded.
        return folders == null ? 0 : folders.size();
    }

    @Override
    public Object getItem(int position) {
        return folders == null ? null : folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
