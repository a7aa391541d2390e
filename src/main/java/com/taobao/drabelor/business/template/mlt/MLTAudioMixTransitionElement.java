/*
 * Binds the JSON type name "audio-mix" to a transition that keeps MLTTransition's time window as
 * is.
 */
package com.taobao.drabelor.business.template.mlt;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONType;

@Keep
@JSONType(typeName = "audio-mix")
public class MLTAudioMixTransitionElement extends MLTTransition {

}
