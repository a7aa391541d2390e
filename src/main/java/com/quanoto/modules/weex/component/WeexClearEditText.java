/*
 * Wraps an inflated ClearEditText as a Weex input. The "value", "placeholder" and "font-size"
 * attributes go straight to the view, and clearFocus is exposed to JS. When the page listens for
 * "change", a text watcher fires that event after every edit with the new text. In an Activity
 * context, the activity's keyboard helper also takes focus off the field whenever the soft
 * keyboard hides.
 */
package com.quanoto.modules.weex.component;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.EditText;

import com.quanoto.R;
import com.quanoto.base.ui.edittext.ClearEditText;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import common.lib.biz.keyboard.KeyboardHelper;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("RedundantIfStatement")
public class WeexClearEditText extends WXComponent<ClearEditText> {

    static {
        ReportUtil.addClassCallTime(-1732692166);
    }

    public WeexClearEditText(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public WeexClearEditText(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    @Override
    public ClearEditText initComponentHostView(Context context) {
        // Inflating with a null root means the layout's root layout params are not applied; Weex
        // sizes the host itself.
        final ClearEditText editText = (ClearEditText) LayoutInflater.from(context).inflate(R.layout.clear_edit_text, null);
        editText.fixRecycleViewScroll = true;
        // The keyboard helper needs an Activity; in any other context no listener is added, and
        // the field keeps focus after the keyboard closes.
        if (context instanceof Activity) {
            KeyboardHelper.getHelper(((Activity) context)).addListener(new KeyboardHelper.OnKeyboardListener() {
                @Override
                public void onKeyboardShown(int avaiblableHeight) {
                }

                @Override
                public void onKeyboardHidden(int avaiblableHeight) {
                    // The host is fetched again when the callback runs, and the null check covers
                    // a component that no longer has a view.
                    final EditText editText = getHostView();
                    if (editText != null && editText.hasFocus()) {
                        // The parent container is asked to take focus before the field clears its
                        // own, so focus has a holder inside the parent.
                        if (getParent() != null) {
                            getParent().interceptFocus();
                        }
                        // 键盘收起后，清除EditText的焦点
                        editText.clearFocus();
                    }
                }
            });
        }
        return editText;
    }

    @JSMethod
    public void clearFocus() {
        getHostView().clearFocus();
    }

    @Override
    public void addEvent(String event) {
        super.addEvent(event);
        // A watcher is attached only if the host already exists. Each "change" registration adds
        // another watcher, so registering twice fires the event twice per edit.
        if (event != null && "change".equals(event) && getHostView() != null) {
            getHostView().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // This also runs when the "value" prop calls setText, because Android text
                    // watchers fire on programmatic changes too.
                    fireEvent("change", String.valueOf(s));
                }
            });
        }
    }

    /**
     * The event carries the text plus a millisecond timestamp, and a second map nests the same
     * text under attrs.value. A null event name sends nothing.
     */
    public void fireEvent(String event, String text) {
        if (event != null) {
            Map<String, Object> domChanges = new HashMap<>(2);
            domChanges.put("value", text);
            domChanges.put("timeStamp", System.currentTimeMillis());
            Map<String, Object> param = new HashMap<>();
            Map<String, String> attrs = new HashMap<>();
            attrs.put("value", text);
            param.put("attrs", attrs);
            WXSDKManager.getInstance().fireEvent(getInstanceId(), getRef(), event, domChanges, param);
        }
    }

    @WXComponentProp(name = "value")
    public void setText(String text) {
        getHostView().setText(text);
    }

    @WXComponentProp(name = "placeholder")
    public void setHint(String hint) {
        getHostView().setHint(hint);
    }

    @WXComponentProp(name = "font-size")
    public void setTextSize(int size) {
        // The size is applied in dp, not in width-scaled Weex px, so 14 gives 14dp on any screen.
        getHostView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

}
