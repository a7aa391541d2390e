/*
 * Shows a horizontally snapping carousel of three built-in posture entries and reports the
 * centered one to a host callback. onViewCreated builds each Posture from a match template made
 * from a raw resource plus two image address strings, sets the adapter on the DiscreteScrollView
 * and registers this fragment as its item-changed listener. Each item change stores the adapter
 * position in mCurrentPostion and forwards the matching Posture. When the fragment is shown again
 * after being hidden, the stored item is sent again, and the cancel button is passed to the same
 * callback.
 */
package com.taobao.android.pissarro.album.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.android.pissarro.R;
import com.taobao.android.pissarro.album.adapter.CameraPostureAdapter;
import com.taobao.android.pissarro.album.entities.Posture;
import com.taobao.android.pissarro.discretescrollview.DiscreteScrollView;
import com.taobao.android.pissarro.discretescrollview.transform.ScaleTransformer;
import com.taobao.android.pissarro.util.PostureUtils;
import com.taobao.taopai.business.image.edit.fragment.BaseFragment;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class CameraPostureFragment extends BaseFragment implements View.OnClickListener, DiscreteScrollView.OnItemChangedListener{
    private DiscreteScrollView mDiscreteScrollView;
    private CameraPostureAdapter mCameraPostureAdapter;
    /**
     * Adapter position of the centered item, or -1 until the scroll view first reports a change;
     * onHiddenChanged sends nothing while it is still -1.
     */
    private int mCurrentPostion = -1;
    /**
     * Optional host listener; every call site null-checks it, so events are dropped while none is
     * set.
     */
    private OnPostureCallback mOnPostureCallback;

    static {
        ReportUtil.addClassCallTime(1613293481);
        ReportUtil.addClassCallTime(-908436340);
        ReportUtil.addClassCallTime(-1201612728);
    }

    public void setOnPostureCallback(OnPostureCallback onPostureCallback){
        mOnPostureCallback = onPostureCallback;
    }
    @Override
    public int getLayoutResId() {
        return R.layout.pissarro_camera_pose_fragment;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Notifies only on becoming visible and only once a position is known; hiding never
        // notifies.
        if(!hidden && mOnPostureCallback != null && mCurrentPostion != -1){
            mOnPostureCallback.onCurrentItemChanged(mCameraPostureAdapter.getItem(mCurrentPostion));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        List<Posture> postures = new ArrayList<Posture>();
        // PostureUtils turns each raw resource stream into that posture's match template; the
        // order of the adds is the adapter order, so position 0 is posture_one.
        postures.add(new Posture(PostureUtils.generatePostureMatchTemplate(getResources().openRawResource(R.raw.posture_one)), "https://gw.alicdn.com/tfs/TB15hitteuSBuNjy1XcXXcYjFXa-168-168.png", "https://gw.alicdn.com/tfs/TB188V_thSYBuNjSsphXXbGvVXa-1125-2001.png"));
        postures.add(new Posture(PostureUtils.generatePostureMatchTemplate(getResources().openRawResource(R.raw.posture_two)), "https://gw.alicdn.com/tfs/TB15UWXtkyWBuNjy0FpXXassXXa-168-168.png", "https://gw.alicdn.com/tfs/TB1FxKgtf5TBuNjSspmXXaDRVXa-1125-2001.png"));
        postures.add(new Posture(PostureUtils.generatePostureMatchTemplate(getResources().openRawResource(R.raw.posture_three)), "https://gw.alicdn.com/tfs/TB1fzS1tamWBuNjy1XaXXXCbXXa-168-168.png", "https://gw.alicdn.com/tfs/TB1fwRdtgmTBuNjy1XbXXaMrVXa-1125-2001.png"));
        mCameraPostureAdapter = new CameraPostureAdapter(postures);
        mDiscreteScrollView = view.findViewById(R.id.discrete_scroll_view);
        // Registered here and removed in onDestroy, which relies on onViewCreated having run so
        // mDiscreteScrollView is not null.
        mDiscreteScrollView.addOnItemChangedListener(this);
        mDiscreteScrollView.setAdapter(mCameraPostureAdapter);
        mDiscreteScrollView.setSlideOnFling(true);
        // Items take 100 ms to move between positions, and the ScaleTransformer shrinks items away
        // from the center down to 75% of their size.
        mDiscreteScrollView.setItemTransitionTimeMillis(100);
        mDiscreteScrollView.setItemTransformer(new ScaleTransformer.Builder()
                .setMinScale(0.75f)
                .build());
    }

    @Override
    public void onCurrentItemChanged(RecyclerView.ViewHolder viewHolder, int adapterPosition) {
        // Stored before notifying so that a later onHiddenChanged sends this same item again.
        mCurrentPostion = adapterPosition;
        if(mOnPostureCallback != null){
            mOnPostureCallback.onCurrentItemChanged(mCameraPostureAdapter.getItem(adapterPosition));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDiscreteScrollView.removeItemChangedListener(this);
    }

    @Override
    @AutoDataInstrumented
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        int id = v.getId();
        // Only the cancel view has this fragment as its click listener, so no other id reaches the
        // callback.
        if(id == R.id.cancel && mOnPostureCallback != null){
            mOnPostureCallback.onCancelClick();
        }
    }

    /**
     * Host contract: onCurrentItemChanged receives the centered Posture and onCancelClick receives
     * the cancel tap.
     */
    public interface OnPostureCallback{
        void onCurrentItemChanged(Posture posture);
        void onCancelClick();
    }
}
