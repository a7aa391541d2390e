/*
 * Holds a camera icon and a personal entry view. setData binds the camera icon's click to a skip
 * action tagged with the "post" block and the data's scm. showGuide shows a bottom pop anchored on
 * the personal view. The pop is created once in init and reused for every showGuide call.
 */
package com.quanoto.modules.seeding.onething.channel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.quanoto.modules.seeding.onething.channel.model.OneThingSimple;
import com.quanoto.modules.track.SkipAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.ActivityStack;
import core.main.feature.list.ListExtraData;
import core.main.feature.seeding.guide.personal.pop.PersonalIconBottomPop;
import core.main.feature.seeding.skip.click.ClickSkipBinder;

public class OneThingPersonalCameraView extends LinearLayout {

    private View mCameraView;
    private View mViewPersonal;
    private PersonalIconBottomPop mPersonalIconBottomPop;

    static {
        ReportUtil.addClassCallTime(1954528191);
    }

    public OneThingPersonalCameraView(Context context) {
        super(context);
        init();
    }

    public OneThingPersonalCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OneThingPersonalCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.seeding_obj_camera_layout_content, this);

        mViewPersonal = findViewById(R.id.out);
        mCameraView = findViewById(R.id.obj_channel_camera_icon);

        mPersonalIconBottomPop = new PersonalIconBottomPop();
    }

    public void setData(OneThingSimple data, ListExtraData listExtraData) {
        // Null data binds with an empty scm instead of failing.
        String cameraUtScm = data != null ? data.utScm : "";
        ClickSkipBinder.bind(mCameraView, true, true, new SkipAction().startBuild().buildUTBlock("post").buildUTScm(cameraUtScm).commit(), listExtraData);
    }

    public void showGuide(Context context, OneThingSimple data) {
        // The pop shows only while the given context's activity is alive and the vote status is 1;
        // data is read without a null check, and the pop is shown with this view's own context.
        if (ActivityStack.isActivityAlive(context) && data.getVoteStatus() == 1) {
            if (mPersonalIconBottomPop != null) {
                mPersonalIconBottomPop.show(getContext(), mViewPersonal);
            }
        }
    }

}
