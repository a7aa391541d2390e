/*
 * Provides a Weex on/off switch backed by a SwitchButton inflated from a layout and styled with
 * thumb, track and text-colour resources. Properties arrive through setProperty, which converts
 * each value with a WXUtils default, calls the matching setter and still passes the key on to
 * super.setProperty. The "change" event is wired only when the script registers it: addEvent
 * installs a checked-change listener that reports the new state both as event data and as an
 * updated checked attribute.
 */
package com.quanoto.modules.weex.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.CompoundButton;

import com.quanoto.base.ui.button.SwitchButton;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Weex 开关组件
 */
public class WeexSwitchView extends WXComponent<SwitchButton> {

    /**
     * Attribute name sent back with the change event so the script-side checked attribute matches
     * the switch after a user toggle.
     */
    private static final String ATTR_CHECKED = "checked";

    static {
        ReportUtil.addClassCallTime(1068574787);
    }

    public WeexSwitchView(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    public WeexSwitchView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    public SwitchButton initComponentHostView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // The cast requires the root of as_switchcompat_layout to be a SwitchButton; inflating
        // with a null root drops that root's layout parameters so Weex controls the size.
        SwitchButton switchButton = (SwitchButton) layoutInflater.inflate(R.layout.as_switchcompat_layout, null);
        switchButton.setThumbDrawableRes(R.drawable.as_switch_thumb);
        switchButton.setBackDrawableRes(R.drawable.as_switch_track_selector);
        switchButton.setTextColor(getContext().getResources().getColorStateList(R.color.as_switch_text_color));
        return switchButton;
    }

    @WXComponentProp(name = "checked")
    public void setChecked(boolean newValue) {
        getHostView().setCheckedNoEvent(newValue);
    }

    @WXComponentProp(name = "enable")
    public void setEnable(boolean newValue) {
        getHostView().setEnabled(newValue);
    }

    @WXComponentProp(name = "textOff")
    public void setTextOff(String newValue) {
        getHostView().setTextOff(newValue);
    }

    @WXComponentProp(name = "textOn")
    public void setTextOn(String newValue) {
        getHostView().setTextOn(newValue);
    }

    @WXComponentProp(name = "textUnable")
    public void setTextUnable(String newValue) {
        getHostView().setTextUnable(newValue);
    }

    @WXComponentProp(name = "clickable")
    public void setClickable(boolean newValue) {
        getHostView().setClickable(newValue);
    }


    @Override
    public boolean setProperty(String key, Object param) {
        switch (key) {
            case "checked":
                // Missing or unreadable values fall back to unchecked here, to true for clickable
                // and enable below, and to an empty string for the three text labels, so an
                // unreadable value leaves the switch usable.
                setChecked(WXUtils.getBoolean(param, false));
                break;

            case "textOn":
                setTextOn(WXUtils.getString(param, ""));
                break;

            case "textOff":
                setTextOff(WXUtils.getString(param, ""));
                break;

            case "textUnable":
                setTextUnable(WXUtils.getString(param, ""));
                break;

            case "clickable":
                setClickable(WXUtils.getBoolean(param, true));
                break;

            case "enable":
                setEnable(WXUtils.getBoolean(param, true));
                break;
        }
        // The cases break rather than return, so each handled key also reaches super.setProperty
        // after its setter has run.
        return super.setProperty(key, param);
    }

    @Override
    public void addEvent(String type) {
        super.addEvent(type);
        // The listener is set only if the host view already exists; when "change" is added before
        // the view is created, this call installs nothing.
        if (type != null && type.equals("change")) {
            if (getHostView() != null) {
                getHostView().setOnCheckedChangeListener((CompoundButton compoundButton, boolean isChecked) -> {
                    fireChangeEvent(compoundButton, isChecked);
                });
            }
        }
    }

    private void fireChangeEvent(CompoundButton compoundButton, boolean isChecked) {
        // The state is carried twice: params gives {value: true} to the event handler, and
        // attributes holds {attrs: {checked: "true"}}, passed alongside it to fireEvent as the
        // attribute change to apply.
        Map<String, Object> params = new HashMap<String, Object>(2);
        params.put("value", isChecked);
        Map<String, Object> attributes = new HashMap<String, Object>();
        Map<String, String> attrMap = new HashMap<String, String>();
        attrMap.put(ATTR_CHECKED, Boolean.toString(isChecked));
        attributes.put("attrs", attrMap);
        fireEvent("change", params, attributes);
    }
}
