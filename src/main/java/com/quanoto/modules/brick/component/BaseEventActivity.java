/*
 * Routes back-key, keyboard show/hide and finish events from the activity down through its
 * fragment tree before handling them itself. dispatchActivityEvent walks the top-level fragments
 * from the end of the FragmentManager's list to its start, and traverseToHandleEvent recurses into
 * each EventHandler fragment's children first. The deepest eligible fragment near the end of each
 * list therefore gets the first chance. The first handler that consumes the event stops the walk;
 * if none does, the activity's own onEvent runs, which turns a back event into onBackPressed.
 */
package com.quanoto.modules.brick.component;

import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.quanoto.modules.brick.event.IEventData;
import com.quanoto.modules.brick.event.KeyBoardEventData;

import app.event.dispatch.EventHandler;

import java.util.List;

public class BaseEventActivity extends BaseActivity implements EventHandler {
    protected final String TAG = getClass().getSimpleName();

    @Override
    public boolean shouldFixKeyboard() {
        return true;
    }

    /**
     * A fragment that is null, not added or not an EventHandler ends its branch, so its children
     * are never visited even when they are EventHandlers. Children are tried before the fragment
     * itself, and the fragment consumes only if isEventTarget accepts the event and onEvent
     * returns true.
     */
    private boolean traverseToHandleEvent(final Fragment fragment, final int eventType, IEventData eventData) {
        // 当前fragment不是EventHandler，不作考察或者没有add，则无法消费事件...
        if (fragment == null || !fragment.isAdded() || !(fragment instanceof EventHandler)) {
            return false;
        }
        List<Fragment> fragments = fragment.getChildFragmentManager().getFragments();
        if (fragments != null && !fragments.isEmpty()) {
            for (int i = fragments.size() - 1; i >= 0; i--) {
                Fragment traverseChild = fragments.get(i);
                if (traverseToHandleEvent(traverseChild, eventType, eventData)) {
                    return true;
                }
            }
        }
        EventHandler eventHandler = (EventHandler) fragment;
        // 如果当前fragment符合事件分发条件，由其响应事件...
        return eventHandler.isEventTarget(eventType, eventData) && eventHandler.onEvent(eventType, eventData);
    }

    /**
     * for internal use only... to reduce traverse count,优先通过{@link BaseEventFragment#dispatchEvent(int)}方法将事件向EventHandler抛出...
     */
    public final boolean dispatchActivityEvent(int eventType, IEventData keyBoardEventData) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // 首先检查下每个fragment是否可以处理
        if (fragments != null && !fragments.isEmpty()) {
            for (int i = fragments.size() - 1; i >= 0; i--) {
                Fragment fragment = fragments.get(i);
                if (traverseToHandleEvent(fragment, eventType, keyBoardEventData)) {
                    return true;
                }
            }
        }
        // 如果fragment都无法响应，交给自己处理...
        return onEvent(eventType, keyBoardEventData);
    }

    @Override
    public void finish() {
        // 4: 结束事件
        dispatchActivityEvent(4, null);
        super.finish();
    }

    /**
     * 处理手机返回键
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Only the first key-down of a back press (repeat count 0) is dispatched. With the default
        // onEvent the result is always true, because type 1 falls back to onBackPressed. Other
        // keys and repeats go to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // 1: 返回事件
            boolean consume = dispatchActivityEvent(1, null);
            // fragment处理过了，不再处理...
            return consume ? true : consume;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /***************************************************************
     * KeyBoard
     ****************************************************************/
    @Override
    public void onKeyboardHide(int windowBottom) {
        // windowBottom travels as visibleHeight; fragments receive it in onKeyboardHide or
        // onKeyboardShow.
        KeyBoardEventData keyBoardEventData = new KeyBoardEventData();
        keyBoardEventData.visibleHeight = windowBottom;
        // 3: 键盘收起事件
        dispatchActivityEvent(3, keyBoardEventData);
    }

    @Override
    public void onKeyboardShow(int windowBottom) {
        KeyBoardEventData keyBoardEventData = new KeyBoardEventData();
        keyBoardEventData.visibleHeight = windowBottom;
        // 2: 键盘弹出事件
        dispatchActivityEvent(2, keyBoardEventData);
    }

    /***************************************************************
     * EventHandler
     ****************************************************************/
    @Override
    public boolean isEventTarget(int eventType, IEventData eventData) {
        return true;
    }

    @Override
    public boolean onEvent(int eventType, IEventData keyBoardEventData) {
        // Only type 1 is consumed here; keyboard and finish events that no fragment takes end
        // unhandled.
        switch (eventType) {
            case (1):
                onBackPressed();
                return true;
        }
        return false;
    }
}
