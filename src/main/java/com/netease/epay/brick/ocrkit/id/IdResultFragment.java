/*
 * Base result page shared by the front and back identity card views. A factory picks the subclass
 * by side, and onViewCreated wires the back, rescan and next buttons to one listener and sets the
 * title from the subclass type. The card data lives on the host IdCardResultActivity and is read
 * through getIdCard. Next logs a modification state before asking the activity to advance, and
 * rescan opens the scanning activity for the same side. The lifecycle overrides only forward
 * events to the click tracker.
 */
package com.netease.epay.brick.ocrkit.id;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.netease.epay.brick.ocrkit.BaseCardActivity;
import com.netease.epay.brick.ocrkit.R;
import com.netease.epay.brick.ocrkit.model.IdCard;

import java.util.HashMap;
import java.util.Map;

public class IdResultFragment extends Fragment {
    /**
     * These values are sent as the "state" parameter of the confirm event, and subclasses choose
     * between them when the user confirms.
     */
    protected static final int STATE_NO_MODIFY = 0;
    protected static final int STATE_MODIFIED = 1;

    View vBack;
    View vNext;
    View vReScan;
    /**
     * Fallback record used only while the fragment has no activity, so callers still get a
     * non-null card; it is created lazily once and then reused.
     */
    private IdCard backUp = null;

    public static IdResultFragment newInstance(int side){
        // Side 1 gives the front page, and any other value, e.g. 2 or 0, gives the back page.
        if(side == 1){
            return new IdResultFrontFragment();
        }else {
            return new IdResultBackFragment();
        }
    }

    @Override
    @AutoDataInstrumented
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ClickTracker.trackViewCreated(this, view);
        super.onViewCreated(view, savedInstanceState);

        vBack = view.findViewById(R.id.ivBack);
        vReScan = view.findViewById(R.id.btnRephotograph);
        vNext = view.findViewById(R.id.btnNext);

        vBack.setOnClickListener(onClickListener);
        vReScan.setOnClickListener(onClickListener);
        vNext.setOnClickListener(onClickListener);

        ((TextView)view.findViewById(R.id.tv_titlebar_title)).setText(this instanceof IdResultFrontFragment ? R.string.epayocr_front_recognize_result : R.string.epayocr_back_recognize_result);

        // Page entry is reported through the host activity, and only when that host is a
        // BaseCardActivity.
        dataCollect("idenOCR", "enter", "idenOCRVerify", null);
    }

    protected IdCard getIdCard(){
        IdCard idCard;
        FragmentActivity activity = getActivity();
        if(activity != null) {
            // The cast expects the host to be IdCardResultActivity, and the record returned is the
            // activity's own field, so setters called on it change the activity's data.
            idCard = ((IdCardResultActivity) activity).idCard;
        }else {
            if(backUp == null){
                backUp = new IdCard();
            }
            idCard = backUp;
        }
        return idCard;
    }

    protected void backClick(){
        getActivity().onBackPressed();
    }

    protected void reScan(){
        Intent intent = new Intent(getActivity(), IdCardActivity.class);
        // Asks for the side this page shows: front pages request side 1, and every other page
        // requests side 2.
        if(this instanceof IdResultFrontFragment){
            intent.putExtra("extra_scan_side", 1);
        }else {
            intent.putExtra("extra_scan_side", 2);
        }

        //标记来自结果页
        intent.putExtra("extra_is_from_result_page",true);

        // The license model path is attached only when the host is a BaseCardActivity; otherwise
        // the scanner starts without it.
        if(getActivity() instanceof BaseCardActivity){
            ((BaseCardActivity)getActivity()).addLicModelPath2Intent(intent);
        }
        startActivity(intent);

    }
    /**
     * state is STATE_NO_MODIFY or STATE_MODIFIED and is logged as a string, e.g. "1". The host
     * then moves to the next page, which does not happen if the fragment is detached.
     */
    protected void nextClick(int state){
        Map<String,String> map = new HashMap<>(4);
        map.put("state",String.valueOf(state));
        dataCollect("idenOCR", "confirmClicked", "idenOCRVerify", map);

        IdCardResultActivity activity = (IdCardResultActivity) getActivity();
        if(activity != null){
            activity.nextPage();
        }
    }

    /**
     * Empty hook that subclasses override to redraw their views from the current card record.
     */
    protected void refresh(){

    }

    /**
     * One listener serves all three buttons and dispatches by view identity; at this level, next
     * always reports no modification.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        @AutoDataInstrumented
        public void onClick(View v) {
            ClickTracker.trackClick(v);
            if(v == vBack){
                backClick();
            }else if(v == vReScan){
                reScan();
            }else if(v == vNext){
                nextClick(STATE_NO_MODIFY);
            }
        }
    };

    protected void dataCollect(String category,String eventId,String currentPageName,Map params){
        if(getActivity() instanceof BaseCardActivity){
            ((BaseCardActivity)getActivity()).dataCollect(category,eventId,currentPageName,params);
        }
    }

    @Override
    @AutoDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        ClickTracker.trackHiddenChanged(this, hidden);
    }

    @Override
    @AutoDataInstrumented
    public void onResume() {
        super.onResume();
        ClickTracker.trackResume(this);
    }

    @Override
    @AutoDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        ClickTracker.trackUserVisibleHint(this, isVisibleToUser);
    }
}
