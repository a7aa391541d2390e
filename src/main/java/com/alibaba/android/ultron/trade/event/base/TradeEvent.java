/*
 * Carries the state of one trade event: where it was triggered, which component and presenter it
 * belongs to, its type, context, parameters, an optional rollback handler and a map of extra data.
 * Every setter except setRollbackListener returns the same instance, so an event can be built in
 * one chained expression.
 */
package com.alibaba.android.ultron.trade.event.base;

import android.content.Context;

import com.alibaba.android.ultron.event.rollback.RollbackHandler;
import com.alibaba.android.ultron.trade.presenter.IPresenter;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description 事件
 */
public class TradeEvent {
    private String mTriggerArea;// 事件触发区域
    private IDMComponent mComponent;// 组件
    private String mEventType;// 事件类型
    private IPresenter mPresenter;// 中介者
    private Context mContext;
    private Object mEventParams;
    private RollbackHandler mRollbackHandler;
    /**
     * The map is created up front, so it is never null. A single put with a null key is ignored,
     * and a lookup with a null key returns null.
     */
    private Map<String, Object> mExtraDatas = new HashMap<>();

    public TradeEvent() {
    }

    /**
     * Because of type erasure the cast to T is not checked here, so a type mismatch shows up as a
     * ClassCastException where the caller assigns the result.
     */
    public <T> T getEventParams() {
        T eventParams = null;

        try {
            eventParams = (T) mEventParams;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return eventParams;
    }

    /**
     * Does nothing when no handler has been set.
     */
    public void rollback() {
        if (mRollbackHandler != null) {
            mRollbackHandler.rollback();
        }
    }

    public TradeEvent setExtraData(String key, Object object) {
        if (key != null) {
            mExtraDatas.put(key, object);
        }
        return this;
    }

    /**
     * Copies every entry of the given map into the extras, replacing the values of keys already
     * present; a null map is ignored.
     */
    public TradeEvent setExtraData(Map<? extends String, ? extends Object> data) {
        if (data != null) {
            mExtraDatas.putAll(data);
        }
        return this;
    }

    public IDMComponent getComponent() {
        return mComponent;
    }

    public Context getContext() {
        return mContext;
    }

    public String getEventType() {
        return mEventType;
    }

    public <T> T getExtraData(String key) {
        if (key == null) {
            return null;
        }
        return (T) mExtraDatas.get(key);
    }

    public IPresenter getPresenter() {
        return mPresenter;
    }

    public String getTriggerArea() {
        return mTriggerArea;
    }

    public TradeEvent setComponent(IDMComponent component) {
        mComponent = component;
        return this;
    }

    public TradeEvent setContext(Context context) {
        mContext = context;
        return this;
    }

    public TradeEvent setEventParams(Object object) {
        mEventParams = object;
        return this;
    }

    public TradeEvent setEventType(String eventType) {
        mEventType = eventType;
        return this;
    }

    public TradeEvent setPresenter(IPresenter presenter) {
        mPresenter = presenter;
        return this;
    }

    public void setRollbackListener(RollbackHandler rollbackHandler) {
        mRollbackHandler = rollbackHandler;
    }

    public TradeEvent setTriggerArea(String triggerArea) {
        mTriggerArea = triggerArea;
        return this;
    }
}
