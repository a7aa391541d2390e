/*
 * Binds JSON type "gl-transition" to a transition that uses only the time window inherited from
 * MLTTransition.
 */
package com.taobao.drabelor.business.template.mlt;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONType;

@Keep
@JSONType(typeName = "gl-transition")
public class MLTOpenGLTransitionElement extends MLTTransition {
    public MLTOpenGLTransitionElement() {
        super();
    }
}
