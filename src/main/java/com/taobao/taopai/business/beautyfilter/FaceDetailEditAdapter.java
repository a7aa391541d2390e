/*
 * Backs a RecyclerView of face-shaping options. The constructor fills itemInfos, either from a
 * fixed table or, when useAlimedia is set, from FaceTemplateManager. Position 0 is always bound as
 * a face-template tile, and every other position is bound as an editable shape item. Tapping a
 * shape item reads its position from the view tag set in loadEditView, moves the single chosen
 * flag, refreshes the old and new rows, and reports the position through OnItemListener.
 * setFilterInfo inserts a template entry at index 0, and tapping that tile reports
 * faceTypePosition to FaceDetailEditInterface and then removes index 0 from the list.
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

import java.util.ArrayList;

public class FaceDetailEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final static String TAG = "FaceDetailEditAdapter";

    /**
     * Returned by getItemViewType for position 0 only; every other position gets the adapter's
     * default type 0, which onCreateViewHolder treats as an edit item.
     */
    private final int FACE_TYPE = 1;

    static {
        ReportUtil.addClassCallTime(-463297467);
    }

    /**
     * One row's data. Selection is tracked in choosed, and the rate fields describe a slider of
     * rateCount steps whose neutral point is zeroPos.
     */
    public static class EditInfo {
        static {
            ReportUtil.addClassCallTime(185830263);
        }

        /**
         * selPos starts at zeroPos, so mRateVaule always starts at 0. For example, rateCount 100
         * and zeroPos 50 give selPos 50 and a rate of 0.
         */
        public EditInfo(String title, int bmpId, int rateCount, int zeroPos,int typePosition) {
            this.title = title;
            this.bmpId = bmpId;
            this.rateCount = rateCount;
            this.zeroPos = zeroPos;
            this.selPos = zeroPos;
            this.mRateVaule = selPos - zeroPos;
            this.typePosition = typePosition;
        }

        /**
         * Used for template entries. rateCount, zeroPos, selPos and mRateVaule stay at 0, and
         * setFilterInfo passes typePosition -1.
         */
        public EditInfo(String title, int bmpId,int typePosition) {
            this.title = title;
            this.bmpId = bmpId;
            this.typePosition = typePosition;
        }

        public String getTitle() {
            return title;
        }

        public int getBmpId() {
            return bmpId;
        }

        public int getRateCount() {
            return rateCount;
        }

        public void setRateCount(int rateCount) {
            this.rateCount = rateCount;
        }

        public int getZeroPos() {
            return zeroPos;
        }

        public void setZeroPos(int zeroPos) {
            this.zeroPos = zeroPos;
        }

        public int getSelPos() {
            return selPos;
        }

        public void setSelPos(int selPos) {
            this.selPos = selPos;
        }

        public int bmpId;

        public int getRateVaule() {
            return mRateVaule;
        }

        public void setRateVaule(int mRateVaule) {
            this.mRateVaule = mRateVaule;
        }

        public int mRateVaule;

        public int getTypePosition(){
            return typePosition;
        }
        public String title;
        public int rateCount;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setBmpId(Integer bmpId) {
            this.bmpId = bmpId;
        }

        public int zeroPos;
        public int selPos;
        public int typePosition;
        /**
         * updateItemInfosStatus keeps exactly one entry true whenever it runs on a non-empty list.
         */
        public boolean choosed;
    }
    public ArrayList<EditInfo> itemInfos;
    private OnItemListener mOnItemListener;
    private Context context;
    private FaceTemplateManager faceTemplateManager;

    private boolean useAlimedia;

    public FaceDetailEditAdapter(Context context,FaceTemplateManager faceTemplateManager,boolean useAlimedia) {
        this.context = context;
        this.faceTemplateManager = faceTemplateManager;
        this.useAlimedia = useAlimedia;
        if (!useAlimedia){
            initBeautyShapeInfoData();
        }else {
            initAMBeautyShapeInfoData();
        }
    }

    /**
     * Replaces any existing list with fourteen fixed entries, each with 100 steps and typePosition
     * 1 to 14 in list order. Entries with zeroPos 50 start mid-range, and the rest start at 0.
     */
    public void initBeautyShapeInfoData() {
        itemInfos = new ArrayList<EditInfo>();
        itemInfos.add(new EditInfo("瘦脸", R.drawable.drabelor_face_facestrength1, 100, 0,1));
        itemInfos.add(new EditInfo("小脸", R.drawable.drabelor_face_facestrength3, 100, 0,2));
        itemInfos.add(new EditInfo("削脸", R.drawable.drabelor_face_facestrength2, 100, 0,3));
        itemInfos.add(new EditInfo("额头", R.drawable.drabelor_face_headstrength, 100, 50,4));
        itemInfos.add(new EditInfo("颧骨", R.drawable.drabelor_face_cheekbone, 100, 0,5));
        itemInfos.add(new EditInfo("大眼", R.drawable.drabelor_face_eyestrength, 100, 0,6));
        itemInfos.add(new EditInfo("眼角", R.drawable.drabelor_face_eyeangle, 100, 50,7));
        itemInfos.add(new EditInfo("眼距", R.drawable.drabelor_face_eyedist, 100, 50,8));
        itemInfos.add(new EditInfo("瘦鼻", R.drawable.drabelor_face_nosestrength, 100, 0,9));
        itemInfos.add(new EditInfo("鼻翼", R.drawable.drabelor_face_nosewing, 100, 50,10));
        itemInfos.add(new EditInfo("鼻高度", R.drawable.drabelor_face_noselength, 100, 50,11));
        itemInfos.add(new EditInfo("下巴", R.drawable.drabelor_face_chin, 100, 50,12));
        itemInfos.add(new EditInfo("嘴型", R.drawable.drabelor_face_mouthstrength, 100, 50,13));
        itemInfos.add(new EditInfo("嘴高度", R.drawable.drabelor_face_mouthhigh, 100, 50,14));}

    /**
     * Starts from a fresh empty list, which the manager fills in place.
     */
    public void initAMBeautyShapeInfoData() {
        itemInfos = new ArrayList<EditInfo>();
        faceTemplateManager.getAliBeautyitemInfos(itemInfos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder;
        View itemLayoutView;
        // viewType comes from getItemViewType, so only position 0 inflates the template tile
        // layout.
        if (viewType == FACE_TYPE) {
            itemLayoutView = inflater.inflate(R.layout.drabelor_item_recorder_face_filter, parent, false);
            viewHolder = new FilterViewHolder(itemLayoutView);
        } else {
            itemLayoutView = inflater.inflate(R.layout.drabelor_item_recorder_face_detail, parent, false);
            viewHolder = new EditViewHolder(itemLayoutView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof FilterViewHolder) {
            FilterViewHolder holder = (FilterViewHolder) viewHolder;
            if (itemInfos != null){
                // The rounded-corner options are rebuilt on every bind and applied before the
                // image is set.
                ImageOptions imageOptions=new ImageOptions.Builder()
                        .setBorderRadius(context,R.dimen.drabelor_face_detail_corner_radius)
                        .build();

                ImageSupport.setImageOptions(holder.mCoverImageView,imageOptions);
                ImageSupport.setImageResource(holder.mCoverImageView, itemInfos.get(position).bmpId);
                holder.mTitleTextView.setText(itemInfos.get(position).title);
                holder.mBackView.setVisibility(View.VISIBLE);
                holder.mCoverView.setVisibility(View.VISIBLE);
                holder.mTitleTextView.setEnabled(false);
                holder.mCoverImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @AutoDataInstrumented
                    public void onClick(View v) {
                        ClickTracker.trackClick(v);
                        // Nothing happens without a callback. faceTypePosition is -1 until
                        // setFilterInfo runs, and the template entry at index 0 is removed only
                        // after the callback returns.
                        if (callback != null){
                            callback.onCallback(faceTypePosition);
                            if (itemInfos != null && itemInfos.size() > 0){
                                itemInfos.remove(0);
                            }
                        }
                    }
                });
            }
        } else if (viewHolder instanceof EditViewHolder) {
            EditViewHolder holder = (EditViewHolder) viewHolder;
            loadEditView(position, holder);
            // Every edit row shares one listener, which tells rows apart by the tag loadEditView
            // stores.
            holder.itemView.setOnClickListener(mOnClickListener);
        }
    }

    @Override
    public int getItemCount() {
            // itemInfos is assigned by both constructor paths, so it is non-null here.
            return itemInfos.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Any position other than 0 falls through to the adapter's default of 0, which maps to
        // EditViewHolder.
        return position == 0 ? FACE_TYPE : super.getItemViewType(position);
    }

    static class EditViewHolder extends RecyclerView.ViewHolder {
        ImageView mCoverImageView;
        TextView tv_title;

        static {
            ReportUtil.addClassCallTime(216387770);
        }

        public EditViewHolder(View view) {
            super(view);
            mCoverImageView = (ImageView) view.findViewById(R.id.iv_icon);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
        }
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {
        private ImageView mCoverImageView;
        private TextView mBackView;
        private TextView mTitleTextView;
        private View mCoverView;

        public FilterViewHolder(View view) {
            super(view);
            mCoverImageView = (ImageView) view.findViewById(R.id.filter_imageview);
            mBackView = (TextView) view.findViewById(R.id.filter_choose_backview);
            mTitleTextView = (TextView) view.findViewById(R.id.filter_textview);
            mCoverView = view.findViewById(R.id.filter_choose_coverview);

        }
    }

    public interface OnItemListener {
        void onItemClick(View view, int pos);
    }

    /**
     * The listener also gates selection. Without it, a click only refreshes the previous row and
     * moves currentPos, and no item becomes chosen.
     */
    public void setOnItemLitener(OnItemListener onItemLitener) {
        this.mOnItemListener = onItemLitener;
    }

    //点击事件
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        @AutoDataInstrumented
        public void onClick(View view) {
            ClickTracker.trackClick(view);
            // Refreshing the previous row first makes it rebind and clear its highlight once
            // choosed has moved.
            notifyItemChanged(currentPos);
            // The Integer tag written in loadEditView is unboxed here, so it is the position at
            // the row's last bind.
            int childPosition = (int)view.getTag();
            currentPos = childPosition;
            if(mOnItemListener != null){
                // Position 0 is the template tile, so the chosen flag only moves for shape items,
                // and the new row is refreshed to show it.
                if(getItemViewType(currentPos)!=FACE_TYPE){
                    updateItemInfosStatus(currentPos);
                    notifyItemChanged(currentPos);
                }
                mOnItemListener.onItemClick(view,currentPos);
            }
        }
    };

    /**
     * Index of the last clicked row; it starts at 0, so the first click refreshes row 0.
     */
    private int currentPos;
    /**
     * Stays -1 until setFilterInfo supplies a type position. The template tile's click passes it
     * to the callback.
     */
    private int faceTypePosition = -1;

    public void setFilterInterface(FaceDetailEditInterface callback) {
        this.callback = callback;
    }

    /**
     * The insert shifts every existing entry up by one, so position refers to post-insert indices.
     * With 14 entries, position 3 marks the entry that was at index 2. notifyDataSetChanged
     * rebinds all rows, so their tags match the new indices.
     */
    public void setFilterInfo(FaceTemplateManager.TPFaceInfo faceInfo,int typePosition,int position) {
        faceTypePosition = typePosition;
        EditInfo editInfo = new EditInfo(faceInfo.name,faceInfo.drawableId,-1);
        itemInfos.add(0,editInfo);
        updateItemInfosStatus(position);
        notifyDataSetChanged();
    }

    /**
     * Clears every flag and then sets one. A position outside the list makes ArrayList.get throw
     * after the flags are already cleared.
     */
    private void updateItemInfosStatus(int position){
        if (itemInfos != null){
            for (int i=0;i<itemInfos.size();i++){
                itemInfos.get(i).choosed = false;
            }
            itemInfos.get(position).choosed = true;
        }
    }



    private FaceDetailEditInterface callback;
    public interface FaceDetailEditInterface{
        void onCallback(int typePositon);
    }


    /** 加载美型 */
    private void loadEditView(int pos, EditViewHolder holder){
        EditInfo editInfo = itemInfos.get(pos);
        holder.itemView.setTag(pos);
        holder.mCoverImageView.setBackgroundResource(editInfo.getBmpId());
        holder.tv_title.setText(editInfo.getTitle());
        if(editInfo.choosed){
            holder.mCoverImageView.setActivated(true);
            holder.tv_title.setEnabled(true);
        }else{
            holder.tv_title.setEnabled(false);
            holder.mCoverImageView.setActivated(false);
        }
    }

    /**
     * Returns the whole entry at position, not its typePosition value.
     */
    public EditInfo getTypePosition (int position){
        return itemInfos.get(position);
    }

}
