/*
 * Panel of edit tools (pen, cut and mosaic) plus a close button. Each tool is made visible only
 * when the global Pissarro config enables it. A tool click is logged to the statistic service with
 * the config's biz code, then reported to OnPanelClickListener as a Type value. The close listener
 * is read once in onViewCreated, so it must be set before the view is created.
 */
package com.taobao.android.pissarro.album.fragment;

import android.os.Bundle;
import android.support.v7.app.AppCompatDelegate;
import android.view.View;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.R;
import com.taobao.android.pissarro.external.Config;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class BottomEditPanelFragment extends BaseFragment implements View.OnClickListener {

    static {
        ReportUtil.addClassCallTime(-1335268235);
        ReportUtil.addClassCallTime(-1201612728);
        // Runs once when the class loads, letting AppCompat inflate vector drawables from
        // resources on older platforms.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private View.OnClickListener mOnCloseClickListener;
    private OnPanelClickListener mOnPanelClickListener;

    public void setOnCloseClickListener(View.OnClickListener listener) {
        mOnCloseClickListener = listener;
    }

    public void setOnPanelClickListener(OnPanelClickListener listener) {
        mOnPanelClickListener = listener;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Config config = Pissarro.instance().getConfig();

        View pen = view.findViewById(R.id.pen);
        pen.setOnClickListener(this);
        // Visibility is only ever raised to VISIBLE here; when graffiti is disabled, the layout's
        // own visibility for the pen stands.
        if (config.isEnableGraffiti()) {
            pen.setVisibility(View.VISIBLE);
        }

        View cut = view.findViewById(R.id.cut);
        cut.setOnClickListener(this);
        // Cut needs both multiple-selection mode and clipping enabled.
        if (config.isMultiple() && config.isEnableClip()) {
            cut.setVisibility(View.VISIBLE);
        }

        View mosaic = view.findViewById(R.id.mosaic);
        mosaic.setOnClickListener(this);
        if (config.isEnableMosaic()) {
            mosaic.setVisibility(View.VISIBLE);
        }

        // The listener is passed as it stands now; a later setOnCloseClickListener call does not
        // reach this button.
        view.findViewById(R.id.close).setOnClickListener(mOnCloseClickListener);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.pissarro_bottom_edit_panel;
    }

    @Override
    @AutoDataInstrumented
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        // With no panel listener, clicks are tracked but no statistic is logged and nothing is
        // dispatched.
        if (mOnPanelClickListener == null) {
            return;
        }

        // The same "bizid=" plus configured biz code string is attached to each of the three tool
        // events.
        String biz = "bizid=" + Pissarro.instance().getConfig().getBizCode();
        int id = v.getId();
        if (id == R.id.cut) {
            Pissarro.instance().getStatistic().buttonClicked("Page_TaoAlbumEdit", "Clip", biz);

            mOnPanelClickListener.onPanelClick(Type.CUT);
        } else if (id == R.id.pen) {
            Pissarro.instance().getStatistic().buttonClicked("Page_TaoAlbumEdit", "Graffiti", biz);

            mOnPanelClickListener.onPanelClick(Type.PEN);
        } else if (id == R.id.mosaic) {
            Pissarro.instance().getStatistic().buttonClicked("Page_TaoAlbumEdit", "Mosaic", biz);

            mOnPanelClickListener.onPanelClick(Type.MOSAIC);
        }
    }

    public enum Type {
        CUT,
        PEN,
        MOSAIC
    }

    public interface OnPanelClickListener {
        void onPanelClick(Type type);
    }
}
