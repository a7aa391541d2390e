/*
 * Feeds a list of hot-channel entries into a list widget. setHotList stores the list and asks the
 * widget to redraw, and getCount and getItem then read that same list. getView inflates or reuses
 * a row and keeps its two child views in a ViewHolder stored as the row's tag. It then gives the
 * image and the mark label the same box, computed from the screen width, loads the entry's image
 * and attaches a click handler. A click goes to onBannerClick, which opens the entry's link
 * through the router with a tracking action carrying the zone, the one-based position and the
 * entry's scm info.
 */
package app.bellario;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.seeding.videoaggregation.model.VideoChannelHotModel;
import com.quanoto.modules.track.SkipAction;

import app.util.DensityUtils;

import router.RouterInitializer;

import java.util.List;

import app.image2.ImageLoaderManager;

public class BellaRioAdapter extends BaseAdapter {
    public Context context;
    public List<VideoChannelHotModel.HotsBean> hotList;

    /**
     * Stored as the row view's tag so that a reused row skips the findViewById lookups.
     */
    public static class ViewHolder {
        public TextView mark;
        public QuanotoImageView image;
    }

    public BellaRioAdapter(Context context) {
        this.context = context;
    }

    public void setHotList(List<VideoChannelHotModel.HotsBean> list) {
        this.hotList = list;
        this.notifyDataSetChanged();
    }

    /**
     * Uses new wrap-content RelativeLayout params when the image has none yet, then overwrites
     * both sizes; setting the params back makes the view request a new layout.
     */
    public final void applyImageSize(ViewHolder holder, int widthPx, int heightPx) {
        ViewGroup.LayoutParams layoutParams = holder.image.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.width = widthPx;
        layoutParams.height = heightPx;
        holder.image.setLayoutParams(layoutParams);
    }

    /**
     * Same sizing as applyImageSize but on the mark label, so the label gets exactly the image's
     * width and height.
     */
    public final void applyMarkSize(ViewHolder holder, int widthPx, int heightPx) {
        ViewGroup.LayoutParams layoutParams = holder.mark.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.width = widthPx;
        layoutParams.height = heightPx;
        holder.mark.setLayoutParams(layoutParams);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with a null parent, so the layout_ attributes on the row's root element are
            // not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.gh_adapter_hot_channel, null);
            viewHolder = new ViewHolder();
            viewHolder.mark = (TextView) convertView.findViewById(R.id.hot_channel_mark);
            viewHolder.image = (QuanotoImageView) convertView.findViewById(R.id.hot_channel_image);
            // Center-crop fills the fixed box without stretching the image, cropping whatever
            // overflows.
            if (viewHolder.image.getHierarchy() != null) {
                viewHolder.image.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final VideoChannelHotModel.HotsBean hotsBean = getItem(position);
        // A null entry returns the row untouched, so a reused row keeps whatever it last showed.
        if (hotsBean == null) {
            return convertView;
        }
        viewHolder.mark.setText(hotsBean.getMark());

        final VideoChannelHotModel.HotsBean.EntityBean entityBean = hotsBean.getEntity();
        // (屏幕宽度 - 34dp) / 3
        int width = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(34.0F)) / 3;
        // 根据图片大小226x180 换算出来的高度
        int height = width * 180 / 226;
        // Example: on a 1080 px wide screen where 34 dp is 102 px, the width is (1080 - 102) / 3 =
        // 326 px and the height is 326 * 180 / 226 = 259 px, with integer division dropping the
        // fraction.
        applyImageSize(viewHolder, width, height);
        applyMarkSize(viewHolder, width, height);
        // With no entity, the image and the click listener are cleared.
        if (entityBean != null) {
            ImageLoaderManager.displayImageSized(new ImageOptions2()
                    .setUrl(entityBean.getImage())
                    .setDraweeView(viewHolder.image), width, height);
            // The lambda captures this row's entry and position; the listener is set again on
            // every bind so that a reused row opens its current entry.
            convertView.setOnClickListener(view -> onBannerClick(entityBean, position, hotsBean, view));
        } else {
            viewHolder.image.setController(null);
            convertView.setOnClickListener(null);
        }
        return convertView;
    }

    private void onBannerClick(VideoChannelHotModel.HotsBean.EntityBean entityBean, int finalPosition, VideoChannelHotModel.HotsBean hotsBean, View view) {
        // The position is sent one-based, so the first row reports "1"; the SkipAction is attached
        // to the route under the extra key shown.
        RouterInitializer.createRouter(context).url(entityBean.getLink()).putExtra("com_quanoto_modules_track_skip_action",
                new SkipAction().startBuild()
                        .buildZone("banner")
                        .buildPosition(String.valueOf(finalPosition + 1))
                        .buildScm(hotsBean.getScmInfo())
                        .commit()).start();
    }

    @Override
    public int getCount() {
        // Zero before setHotList is called or after it receives null, so the widget shows no rows.
        return hotList == null ? 0 : hotList.size();
    }

    @Override
    public VideoChannelHotModel.HotsBean getItem(int position) {
        return hotList == null ? null : hotList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }
}
