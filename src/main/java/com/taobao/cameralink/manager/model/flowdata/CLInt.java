/*
 * Carries one int between Java and the graph: realMakeNativeInstance writes it into a packet
 * through the inherited packet creator, fetchDataFromNativeObj reads it back from the packet at
 * the native pointer, and the JSON pair round-trips it under "data".
 */
package com.taobao.cameralink.manager.model.flowdata;

import com.taobao.cameralink.framework.PacketGetter;

import org.json.JSONObject;

/**
 * A whole-number value of the graph, as {"data": ...} in JSON.
 */
public class CLInt extends AbsCLPackDataModel {

    private int data = 0;

    public int getData() {
        return data;
    }

    public CLInt setData(int data) {
        this.data = data;
        return this;
    }

    @Override
    public long realMakeNativeInstance() throws Throwable {
        // packetCreator stays null until setGraph gets a non-null graph, so setGraph must come
        // first or this throws.
        return packetCreator.createCLInt(this).getNativeHandle();
    }

    @Override
    public void fetchDataFromNativeObj() throws Throwable {
        data = PacketGetter.nativeGetCLInt(getNativePtr());
    }

    @Override
    public void formJson(String json) {
        try {
            // Bad JSON or a missing "data" key leaves the previous value and only prints the stack
            // trace.
            data = new JSONObject(json).getInt("data");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toJson() {
        try {
            return new JSONObject().put("data", data).toString();
        } catch (Throwable e) {
            return "";
        }
    }
}
