/*
 * Fragment side of the event routing: it answers the activity's dispatch through isEventTarget and
 * onEvent, and raises events of its own through dispatchEvent. Event types 1 to 4 (back, keyboard
 * shown, keyboard hidden, finish) map to overridable hooks, and only onBackPressed can consume
 * one. A left title-bar action also goes to onBackPressed first, then to the activity.
 */
package com.quanoto.modules.brick.component;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.quanoto.modules.brick.event.IEventData;
import com.quanoto.modules.brick.event.KeyBoardEventData;

import app.event.dispatch.EventHandler;

/**
 * className：BaseEventFragment
 */
public class BaseEventFragment extends BaseFragment implements EventHandler {
    protected final String CLASS_SIMPLE_NAME = this.getClass().getSimpleName();

    private String mLogTag = CLASS_SIMPLE_NAME;

    public final String getLogTag() {
        return mLogTag;
    }

    /**
     * 派发事件
     *
     * @param eventType {@link EventHandler}
     */
    public void dispatchEvent(int eventType) {
        dispatchEvent(eventType, null);
    }

    /**
     * 派发事件
     *
     * @param eventType {@link EventHandler}
     * @param data      事件数据
     */
    public void dispatchEvent(int eventType, IEventData data) {
        // Offers the event to the host activity's onEvent first. If a BaseEventActivity declines
        // it, the full fragment walk runs through dispatchActivityEvent, which ends by calling the
        // activity's onEvent again. A host that is not an EventHandler drops the event.
        Activity activity = getActivity();
        if ((activity instanceof EventHandler)) {
            EventHandler eventHandler = (EventHandler) activity;
            boolean consume = eventHandler.onEvent(eventType, data);
            if (activity instanceof BaseEventActivity) {
                BaseEventActivity baseEventActivity = (BaseEventActivity) activity;
                if (!consume) {
                    baseEventActivity.dispatchActivityEvent(eventType, data);
                }
            }
        }
    }

    @Override
    public boolean isEventTarget(int eventType, IEventData data) {
        // A fragment is a target only if it is visible and its user-visible hint is true, and
        // every EventHandler ancestor also accepts, since each parent asks its own parent in turn.
        // Example: a visible child inside a parent page whose hint is false gets false.
        Fragment parentFragment = this.getParentFragment();
        boolean target = true;
        if (parentFragment instanceof EventHandler) {
            target = ((EventHandler) parentFragment).isEventTarget(eventType, data);
        }
        return target && isVisible() && this.getUserVisibleHint();
    }

    // 事件类型：1返回 2键盘弹出 3键盘收起 4结束
    @Override
    public boolean onEvent(int eventType, IEventData data) {
        // Keyboard events whose data is not a KeyBoardEventData, including null, call no hook.
        boolean consume = false;
        switch (eventType) {
            case 1:
                consume = onBackPressed();
                break;
            case 2:
                if (data instanceof KeyBoardEventData) {
                    KeyBoardEventData keyBoardEventData = (KeyBoardEventData) data;
                    onKeyboardShow(keyBoardEventData.visibleHeight);
                }
                break;
            case 3:
                if (data instanceof KeyBoardEventData) {
                    KeyBoardEventData keyBoardEventData = (KeyBoardEventData) data;
                    onKeyboardHide(keyBoardEventData.visibleHeight);
                }
                break;
            case 4:
                finish();
            default:
                break;
        }
        return consume;
    }

    /**
     * 响应手机物理返回键事件
     *
     * @return true 当前fragment响应，return true停止向activity分发事件
     */
    public boolean onBackPressed() {
        return false;
    }

    public void onKeyboardShow(int keyboardHeight) {

    }

    public void onKeyboardHide(int keyboardHeight) {

    }

    public void finish() {

    }

    @Override
    public void onTitleAction(int action) {
        switch (action) {
            // 16: 标题栏左侧按钮
            case 16:
                if (!onBackPressed()) { // 如果fragment事件响应不了，交给Activity处理...
                    getActivity().onBackPressed();
                }
                break;
            default:
                break;
        }
    }

}
