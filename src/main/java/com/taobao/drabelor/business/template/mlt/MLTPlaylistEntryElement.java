/*
 * Playlist entry that points at another producer with its own in/out window; the end time defaults
 * to NaN rather than 0, which any numeric comparison treats as false.
 */
package com.taobao.drabelor.business.template.mlt;

import com.alibaba.fastjson.annotation.JSONType;

@JSONType(typeName = "entry")
public class MLTPlaylistEntryElement extends MLTProducer {

    /**
     * start time
     **/
    public float in = 0;

    /**
     * end time
     **/
    public float out = Float.NaN;

    public MLTProducer producer;

    public MLTPlaylistEntryElement() {
        super();
    }

    @Override
    public void accept(MLTProducerVisitor visitor) {
        visitor.visit(this);
    }

}
