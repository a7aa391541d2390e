/*
 * Feeds a list of face templates into a RecyclerView. Each row shows the template's image with
 * rounded corners and its name, and marks the row as chosen when its chooseCount is 1. A click on
 * the image is tracked and then reported by position through the FilterInterface given to
 * setFilterInterface. The adapter never changes chooseCount itself, so the marks move only after
 * the list is updated and the adapter is notified.
 */
package com.taobao.taopai.business.beautyfilter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.R;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.embed.ImageSupport;

import java.util.List;

public class FaceBeautyAdapter extends RecyclerView.Adapter<FaceBeautyAdapter.FilterViewHolder> {

    private Context mContext;
    /**
     * The list is held by reference, not copied, so the owner's changes show up after a notify
     * call.
     */
    private List<FaceTemplateManager.TPFaceInfo> mFaceInfoLists;
    /**
     * Stays null until setFilterInterface is called. A click before then throws a
     * NullPointerException in onClick.
     */
    FilterInterface mFilterInterface;

    public FaceBeautyAdapter(Context context, List<FaceTemplateManager.TPFaceInfo> list) {
        mFaceInfoLists = list;
        mContext = context;
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.drabelor_item_recorder_face_type, parent, false);
        return new FilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, final int position) {
        // A null entry binds nothing, so the row keeps whatever the recycled holder last showed.
        final FaceTemplateManager.TPFaceInfo again = mFaceInfoLists.get(position);

        if(again != null) {
            // A new options object is built on every bind, with the corner radius resolved from a
            // dimension resource through mContext.
            ImageOptions options = new ImageOptions.Builder().setBorderRadius(mContext,R.dimen.drabelor_face_detail_corner_radius).build();
            ImageSupport.setImageOptions(holder.mCoverImageView, options);
            ImageSupport.setImageResource(holder.mCoverImageView, again.drawableId);
            holder.mTitleTextView.setText(again.name);
            // Only a chooseCount of exactly 1 counts as chosen. 0, 2 or any other value shows the
            // row unselected: the overlay is invisible but keeps its space, the tick is gone, and
            // the title is disabled.
            if (again.chooseCount == 1){
                holder.mCoverView.setVisibility(View.VISIBLE);
                holder.selectView.setVisibility(View.VISIBLE);
                holder.mTitleTextView.setEnabled(true);
            }else {
                holder.mCoverView.setVisibility(View.INVISIBLE);
                holder.selectView.setVisibility(View.GONE);
                holder.mTitleTextView.setEnabled(false);
            }

            // A new listener replaces the previous one on every bind and reports the position
            // captured at bind time.
            holder.mCoverImageView.setOnClickListener(new View.OnClickListener() {
                @AutoDataInstrumented
                @Override
                public void onClick(View v) {
                    ClickTracker.trackClick(v);
                    mFilterInterface.onItemChoosed(position);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // The list must not be null, because the count comes straight from it.
        return mFaceInfoLists.size();
    }

    /**
     * Looks up the four row views once per inflated row, so binding does not search the view tree
     * again.
     */
    public static class FilterViewHolder extends RecyclerView.ViewHolder {

        private ImageView mCoverImageView;
        private TextView mTitleTextView;
        private View mCoverView;
        private ImageView selectView;

        static {
            ReportUtil.addClassCallTime(-809778199);
        }

        public FilterViewHolder (View view) {
            super(view);
            mCoverImageView = (ImageView) view.findViewById(R.id.filter_imageview);
            mTitleTextView = (TextView) view.findViewById(R.id.filter_textview);
            mCoverView = view.findViewById(R.id.filter_choose_coverview);
            selectView = (ImageView) view.findViewById(R.id.filter_choose_imageview);
        }
    }

    /**
     * Receives the adapter position of the face image that was clicked.
     */
    public interface FilterInterface{
        void onItemChoosed(int pos);
    }

    public void setFilterInterface(FilterInterface filterInterface){
        mFilterInterface = filterInterface;
    }

    static {
        ReportUtil.addClassCallTime(-722650332);
    }
}
