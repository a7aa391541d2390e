/*
 * Controls when the beauty and filter panel is shown. The constructor makes the panel view
 * clickable and builds its BeautyFilterWindow. showFilter reveals the panel and re-sends the tab
 * exposure event. A click on the panel hides it, saves beauty info through the recorder model, and
 * notifies the optional dismiss listener.
 */
package com.taobao.taopai.business.beautyfilter;

import android.view.View;

import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.logging.Log;

public class BeautyFilterManager implements View.OnClickListener{
    private final DrabelorParams params;
    private RecorderModel mRecorderModel;
    private BeautyFilterWindow beautyFilterWindow;
    private final View contentView;
    private WindowDismissListener windowDismissListener ;
    public BeautyFilterManager(View pane, DrabelorParams params, RecorderModel recorderModel, FilterManager filterManager) {
        mRecorderModel=recorderModel;
        this.contentView = pane;
        this.params = params;
        contentView.setOnClickListener(this);
        Log.e("BeautyFilterManager","showFilter: new BeautyFilterWindow");
        beautyFilterWindow=new BeautyFilterWindow(pane, recorderModel, filterManager, params);

    }

    @Override
    public void onClick(View view) {
        // INVISIBLE, unlike GONE, keeps the panel's space in the layout while hiding it.
        contentView.setVisibility(View.INVISIBLE);
        mRecorderModel.saveBeautyInfo();
        // The listener is optional; if setWindowDismissListener was never called, a click only
        // hides the panel and saves.
        if (windowDismissListener != null) {
            windowDismissListener.windowDismiss();
        }

    }

    public void showFilter() {
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
        if(beautyFilterWindow!=null){
            beautyFilterWindow.onShowTrack();
        }
    }


    public void setWindowDismissListener(WindowDismissListener windowDismissListener) {
        this.windowDismissListener = windowDismissListener;
    }
}
