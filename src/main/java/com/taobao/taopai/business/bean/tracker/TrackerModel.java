/*
 * Mutable set of public fields collected for tracking, with no behaviour. Serializing it requires
 * the Document, Performance, Usability and Render values it holds to be serializable.
 */
package com.taobao.taopai.business.bean.tracker;

import com.taobao.tixel.dom.Document;

import java.io.Serializable;
import java.util.Map;

public class TrackerModel implements Serializable {
    public String mediaType;
    public String fileSource;
    public String missionId;

    public String subMissionId;

    public Performance performance;
    public Usability usability;
    public int deviceLevel;
    public Render render;

    public Document document;
    public String missionType;
    public Map<String, String> bizInfo;
}
