/*
 * Weex component that wraps a native location picker view and lets JS read the chosen location
 * back. The inflated layout's SeedingLocationTextView reports each pick through its listener,
 * which stores it in mCity, and JS then calls getLocationVo to receive it.
 */
package com.quanoto.modules.weex.component;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.quanoto.modules.seeding.video.SeedingLocationTextView;
import com.quanoto.modules.seeding.video.model.VideoLocationVo;
import com.quanoto.seeding.SeedingR;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.component.WXComponent;
import org.apache.weex.ui.component.WXVContainer;

public class WeexSeedingLocationView extends WXComponent<View> {
    /**
     * Last location reported by the view's listener; null until the user picks one.
     */
    VideoLocationVo mCity;

    static {
        ReportUtil.addClassCallTime(-512774815);
    }

    public WeexSeedingLocationView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected View initComponentHostView(Context context) {
        View view = View.inflate(getContext(), SeedingR.SeedingLayoutRes.seeding_weex_location_layout, null);
        SeedingLocationTextView locationTextView = (SeedingLocationTextView) view.findViewById(SeedingR.SeedingIdRes.weex_seeding_location_view);
        // The listener both remembers the pick and pushes it back into the text view, so the
        // displayed and stored values match.
        locationTextView.setListener((VideoLocationVo cityVo) -> {
            mCity = cityVo;
            locationTextView.setLocation(cityVo);
        });
        return view;
    }

    /**
     * Exposed to JS. It replies once, with mCity converted by fastjson into a JSON object, or with
     * null when nothing has been picked; a null callback gets no reply.
     */
    @JSMethod
    public void getLocationVo(JSCallback callback) {
        if (callback != null) {
            if (mCity != null) {
                callback.invoke(JSON.toJSON(mCity));
            } else {
                callback.invoke(null);
            }
        }
    }
}
