/*
 * Binds a list of FilterRes1 entries to a RecyclerView of round filter thumbnails and tracks one
 * chosen entry. A tap on a downloaded entry (status 1) selects it at once through onItemOnClick,
 * which redraws the old and new rows and informs both listener types. A tap on an entry not yet
 * downloaded asks FilterManager to fetch it. updateFilterItemStatus later completes that selection
 * if the entry is still the last one tapped. preSelectedIndex follows the chosen row and is also
 * moved during binding, while currSelectIndex remembers the last tap.
 */
package com.taobao.taopai.business.beautyfilter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.image.edit.ImageMultipleEditActivityRefactor;
import com.taobao.taopai.business.ut.RecordPageTracker;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.util.TrackRecyclerViewHelper;
import com.taobao.taopai.embed.ImageSupport;

import java.util.ArrayList;

import res.ResourceUtils;

public class FilterBeautyAdapter extends RecyclerView.Adapter<FilterBeautyAdapter.FilterViewHolder> implements TrackRecyclerViewHelper.HelperCallback {

    /**
     * Screen types passed as the constructor's type; onTrack and the click handler use them to
     * pick which tracker reports a filter.
     */
    public static int TYPE_RECORD = 100;
    public static int TYPE_EDIT = 101;
    public static int TYPE_EDIT_NEW = 102;

    public interface FilterInterface {
        void onItemChoosed(int position);
    }

    /**
     * Selection listener that also receives the previously chosen position, read before
     * preSelectedIndex is overwritten.
     */
    public interface FilterInterfaceV2 {
        void onItemChoosed(int lastPosition, int position);
    }


    /**
     * The caller's list object is held, not copied, so changes to entries such as choosed or
     * status show here on the next bind.
     */
    private ArrayList<FilterRes1> mFilterList;
    private Context mContext;
    FilterInterface mFilterInterface;
    FilterInterfaceV2 mFilterInterfacev2;

    private final ImageOptions imageOptions;

    //上次选中的
    private int preSelectedIndex = 0;
    /**
     * Position of the last tap, set even when the tapped entry is already chosen;
     * updateFilterItemStatus compares it with a finished download to decide whether to select that
     * entry. Volatile, so a write on one thread is seen by a read on another.
     */
    private volatile int currSelectIndex = 0;
    /**
     * One of the TYPE_ constants; any value other than TYPE_EDIT or TYPE_EDIT_NEW is tracked as
     * the record page.
     */
    private int mType;
    /**
     * Previously applied filter; updateChooseStatus matches its tid to restore the selection.
     */
    private FilterRes1 filterRes;
    private FilterManager filterManager;

    /**
     * -1 keeps the layout's own title color and chosen background; FilterViewHolder applies these
     * values when it is constructed, so only holders created after setCustomRes use them.
     */
    private int mFilterTitleColorRes = -1;
    private int mFilterChooseBackgroundRes = -1;

    public FilterBeautyAdapter(
        Context context,
        FilterManager filterManager,
        ArrayList<FilterRes1> filterData,
        int ver,
        FilterRes1 filterRes,
        int type
    ) {
        // Stable ids come from FilterRes1.id in getItemId, so each entry needs a distinct id.
        setHasStableIds(true);
        mType = type;
        mFilterList = filterData;
        mContext = context;
        this.filterManager = filterManager;
        this.filterRes = filterRes;
        imageOptions = new ImageOptions.Builder()
            .setAutoScale(true)
            .setCropCircle(true)
            .build();
    }

    /**
     * Marks filter chosen, clears the previous choice, redraws both rows and informs both
     * listeners. Example: with entry 2 chosen and a tap on 5, entry 2 is cleared, rows 5 and 2 are
     * redrawn, the V2 listener gets (2, 5) and preSelectedIndex becomes 5.
     */
    public void onItemOnClick(FilterRes1 filter, int position) {
        filter.choosed = true;
        // A negative previous index, or the same position, skips the clearing so the new choice is
        // not undone.
        if (preSelectedIndex >= 0 && preSelectedIndex != position) {
            mFilterList.get(preSelectedIndex).choosed = false;
        }
        notifyItemChanged(position);
        notifyItemChanged(preSelectedIndex);
        if (mFilterInterface != null) {
            mFilterInterface.onItemChoosed(position);
        }
        if (mFilterInterfacev2 != null) {
            mFilterInterfacev2.onItemChoosed(preSelectedIndex, position);
        }
        // Updated last so both listeners above still see the old index.
        preSelectedIndex = position;
    }

    /**
     * Exposure callback from TrackRecyclerViewHelper; reports the name of the entry at position to
     * the tracker chosen by mType.
     */
    @Override
    public void onTrack(int position) {
        FilterRes1 bean = mFilterList.get(position);
        if (mType == TYPE_EDIT) {
            TPUTUtil.VideoEdit.filterContentExposure(bean.name);
        } else if (mType == TYPE_EDIT_NEW) {
            // TYPE_EDIT_NEW serves both image and video editing, told apart by the host context's
            // class.
            if (mContext instanceof ImageMultipleEditActivityRefactor) {
                TPUTUtil.ImageEdit.imageEditFilterExpose(bean.name);
            } else {
                TPUTUtil.VideoPreview.filterContentExposure(bean.name);
            }
        } else {
            // TYPE_RECORD and any other type value are reported here.
            RecordPageTracker.TRACKER.filterContentExposure(bean.name);
        }
    }

    /**
     * Sets only the flag: other entries keep their choosed value, preSelectedIndex is unchanged
     * and nothing is redrawn. Out-of-range positions are ignored.
     */
    public void setChoosed(int position) {
        if (mFilterList == null) {
            return;
        }

        if (position >= 0 && position < mFilterList.size()) {
            mFilterList.get(position).choosed = true;
        }
    }

    /**
     * Like setChoosed, but also clears the entry at preSelectedIndex when it differs;
     * preSelectedIndex itself moves only when the chosen row is next bound.
     */
    public void setChoosedV2(int position) {
        if (mFilterList == null) {
            return;
        }

        if (position >= 0 && position < mFilterList.size()) {
            mFilterList.get(position).choosed = true;
            if (position != preSelectedIndex) {
                mFilterList.get(preSelectedIndex).choosed = false;
            }
        }
    }

    /**
     * Integer.MIN_VALUE leaves the matching value as it is, so either resource can be set alone.
     */
    public void setCustomRes(int filterTitleColorRes, int filterChooseBackgroundRes) {
        if (filterTitleColorRes != Integer.MIN_VALUE) {
            mFilterTitleColorRes = filterTitleColorRes;
        }
        if (filterChooseBackgroundRes != Integer.MIN_VALUE) {
            mFilterChooseBackgroundRes = filterChooseBackgroundRes;
        }
    }


    /**
     * 获取上次选中的滤镜
     **/
    public void updateChooseStatus() {
//        set choosed status for the last beauty selected
        if (mFilterList == null || mFilterList.size() <= preSelectedIndex ||
            filterRes == null) {
            return;
        }
        // The first entry whose tid matches filterRes becomes preSelectedIndex and is marked
        // downloaded (status 1).
        String tid = filterRes.tid;
        if (!tid.isEmpty()) {
            for (int index = 0; index < mFilterList.size(); index++) {
                if (tid.equals(mFilterList.get(index).tid)) {
                    preSelectedIndex = index;
                    mFilterList.get(index).choosed = true;
                    mFilterList.get(preSelectedIndex).status = 1;
                    break;
                }
            }
        }
        // With no match or an empty tid, the entry already at preSelectedIndex (0 at start) is the
        // one kept chosen.
        mFilterList.get(preSelectedIndex).choosed = true;
    }

    /**
     * Each entry whose zipUrl equals url is marked downloaded and its "tp_" + tid key is saved,
     * which FilterManager.updateDownStatus reads on later loads.
     */
    public void updateFilterItemStatus(String url) {
        if (mFilterList == null || mFilterList.size() <= 0) {
            return;
        }
        int size = mFilterList.size();
        // Index 0 is skipped; FilterManager places its built-in none entry there.
        for (int index = 1; index < size; index++) {
            FilterRes1 filter = mFilterList.get(index);
            String filterUrl = filter.zipUrl;
            if (filterUrl != null && filterUrl.equals(url)) {
                filter.status = 1;
                // Completes a selection deferred by the click handler: if the last tap was on this
                // entry, it is chosen now.
                if (currSelectIndex == index) {
                    onItemOnClick(filter, currSelectIndex);
                }
                FilterManager.saveFilter2Sp(mContext, "tp_" + filter.tid, filter.tid);
            }
        }
    }


    /**
     * Uses the logo URL when present, otherwise the bundled drawable, and toggles the overlay and
     * title state by choosed. Binding a chosen row also moves preSelectedIndex to it.
     */
    @Override
    public void onBindViewHolder(FilterViewHolder holder, final int position) {
        final FilterRes1 filterInfo = mFilterList.get(position);
        if (filterInfo == null) {
            return;
        }
        if (filterInfo.logo != null) {
            ImageSupport.setImageUrl(holder.mCoverImageView, filterInfo.logo);
        } else {
            ImageSupport.setImageResource(holder.mCoverImageView, filterInfo.drawableId);
        }
        holder.mTitleTextView.setText(filterInfo.name);
        if (filterInfo.choosed) {
            holder.mCoverView.setVisibility(View.VISIBLE);
            holder.mTitleTextView.setEnabled(true);
            preSelectedIndex = position;
        } else {
            holder.mCoverView.setVisibility(View.INVISIBLE);
            holder.mTitleTextView.setEnabled(false);
        }
        // The listener uses the position captured at bind time, not the holder's current adapter
        // position.
        holder.mCoverImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final FilterRes1 filter = mFilterList.get(position);
                // Stored before the early return, so any tap updates the pending target of
                // updateFilterItemStatus.
                currSelectIndex = position;
                if (filter.choosed) {
                    return;
                }
                // status 1 means the archive is ready, so the entry is chosen at once; status 0
                // starts a download and the choice waits for updateFilterItemStatus. Any other
                // status only records the click.
                if (filter.status == 1) {
                    onItemOnClick(filter, position);
                } else if (filter.status == 0) {
                    filterManager.requestArTempDetailData(filter.tid, filter.zipUrl, position);
                }
                if (mType == TYPE_RECORD) {
                    RecordPageTracker.TRACKER.onfilterClick(filterInfo.name);
                }
            }
        });
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.tpm_item_filter_beauty, parent, false);
        FilterViewHolder holder = new FilterViewHolder(view);
        ImageSupport.setImageOptions(holder.mCoverImageView, imageOptions);
        return holder;
    }

    @Override
    public int getDataSize() {
        return getItemCount();
    }

    @Override
    public int getItemCount() {
        return mFilterList.size();
    }

    /**
     * FilterManager gives the none entry id 0 and loaded entries index + 1.
     */
    @Override
    public long getItemId(int position) {
        return mFilterList.get(position).id;
    }

    /**
     * Looks up the row's views and applies the custom title color and chosen background only when
     * each is not -1.
     */
    public class FilterViewHolder extends RecyclerView.ViewHolder {

        private ImageView mCoverImageView;
        private View mCoverView;
        private TextView mTitleTextView;
        private ImageView mSelectView;

        public FilterViewHolder(View itemView) {
            super(itemView);
            mCoverImageView = (ImageView) itemView.findViewById(R.id.iv_cover);
            mTitleTextView = (TextView) itemView.findViewById(R.id.tv_title);
            mCoverView = itemView.findViewById(R.id.v_cover);
            mSelectView = (ImageView) itemView.findViewById(R.id.iv_choosed);
            if (mFilterTitleColorRes != -1) {
                mTitleTextView.setTextColor(ResourceUtils.getColor(mContext, mFilterTitleColorRes));
            }
            if (mFilterChooseBackgroundRes != -1) {
                mCoverView.setBackgroundResource(mFilterChooseBackgroundRes);
            }
        }
    }

    public void setFilterInterface(FilterInterface filterInterface) {
        mFilterInterface = filterInterface;
    }

    public void setFilterInterfaceV2(FilterInterfaceV2 filterInterface) {
        mFilterInterfacev2 = filterInterface;
    }
}
