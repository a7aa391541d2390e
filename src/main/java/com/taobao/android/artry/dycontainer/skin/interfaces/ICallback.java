/*
 * Two-way result callback: call delivers a successful value, while error delivers an ErrorEntity
 * describing the failure.
 */
package com.taobao.android.artry.dycontainer.skin.interfaces;

import com.taobao.android.artry.dycontainer.skin.smart_camera_state.ErrorEntity;

public interface ICallback<T> {
        /**
         *  正常回调
         * @param data
         */
        void call(T data);

        /**
         *  异常回调
         * @param e
         */
        void error(ErrorEntity e);
}
