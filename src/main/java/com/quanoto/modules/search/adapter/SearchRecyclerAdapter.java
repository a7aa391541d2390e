/*
 * Adapter for a row of shortcut navigation entries on the search page. Each row is inflated from
 * one fixed layout for every view type. Binding loads the entry's image with rounded corners at
 * 55dp and shows its name. Binding also attaches a click on the image that forwards the entry to
 * the listener, and tags the row for exposure tracking with a 1-based index.
 */
package com.quanoto.modules.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.search.model.SearchResult;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.track.exposure.ExposureTracker;
import com.quanoto.modules.brick.image.ImageRequest;
import app.util.DensityUtils;

import java.util.List;

public class SearchRecyclerAdapter extends RecyclerView.Adapter<SearchRecyclerAdapter.NavViewHolder>{

    public Context context;
    public List<SearchResult.ShortCutNavBean> shortCutNavs;
    /**
     * Public and assigned from outside; while null, image clicks do nothing.
     */
    public OnNavClickListener listener;

    static {
        ReportUtil.addClassCallTime(-246888840);
    }

    public SearchRecyclerAdapter(Context context, List<SearchResult.ShortCutNavBean> shortCutNavs){
        this.context = context;
        this.shortCutNavs = shortCutNavs;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never reached with a null list.
        return shortCutNavs == null ? 0 : shortCutNavs.size();
    }

    @Override
    public void onBindViewHolder(NavViewHolder holder, int position) {
        holder.bind(shortCutNavs.get(position), position);
    }

    @Override
    public NavViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout_ attributes on the layout's root are not applied
        // and RecyclerView gives the row default layout params.
        return new NavViewHolder(View.inflate(context, getItemLayoutId(), null));
    }

    public class NavViewHolder extends RecyclerView.ViewHolder{

        public View rootView;
        public QuanotoImageView image;
        public TextView name;

        public NavViewHolder(View itemView) {
            super(itemView);
            int width = DensityUtils.dip2px(79f);
            image = (QuanotoImageView)itemView.findViewById(R.id.da1);
            name = (TextView)itemView.findViewById(R.id.da3);
            rootView = itemView;
        }

        public void bind(final SearchResult.ShortCutNavBean nav, int position){
            ImageRequest request = new ImageRequest(image, nav.imageUrl);
            // Rounded corners of 3dp; the image is then requested at 55dp by 55dp.
            request.setCornerRadius(DensityUtils.dpToPx(3));
            ImageLoader.bindImage(request, DensityUtils.dip2px(55f), DensityUtils.dip2px(55f));
            name.setText(nav.showName);

            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at click time, so a listener assigned after
                    // binding still receives clicks.
                    if(listener!=null){
                        listener.onItemClick(nav);
                    }
                }
            });

            //埋点
            int index = position + 1;
            // Exposure tags use 1-based positions: position 0 produces a tag ending in ".1". The
            // tag and nav.utScm are bound to the whole row view.
            String clickScm = "a215sy.page_kla_searchpage.leaf_category." + index;
            ExposureTracker.bindSpm(rootView, clickScm, nav.utScm);
        }
    }

    /**
     * Final and independent of viewType, so every row uses the same layout.
     */
    public final int getItemLayoutId() {
        return R.layout.ab_;
    }

    public interface OnNavClickListener {
        void onItemClick(SearchResult.ShortCutNavBean sortCutNavBean);
    }
}
