/*
 * A fastjson ObjectDeserializer that ignores the requested type and the field-name argument and
 * always parses the current JSON value as Metadata1.
 */
package com.taobao.taopai.business.project;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.project.json.Metadata1;

import java.lang.reflect.Type;

public class MetadataTypeResolver implements ObjectDeserializer{

    static {
        ReportUtil.addClassCallTime(-633518194);
        ReportUtil.addClassCallTime(-1627011960);
    }

    @Override
    public <T> T deserialze(DefaultJSONParser parser, Type type, Object o) {
        // The cast is unchecked, so a caller whose T cannot hold a Metadata1 fails with
        // ClassCastException where the result is used.
        return (T) parser.parseObject(Metadata1.class);
    }
}
