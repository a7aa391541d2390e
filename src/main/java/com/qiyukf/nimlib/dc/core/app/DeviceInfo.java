/*
 * Holds a snapshot of device hardware and system details and turns it into one JSON object under
 * the IDataItem contract. These details are brand, model, identifiers, disk and memory sizes,
 * system name and version, ROM, language and time zone. Fields are set only by the package-private
 * constructor, and the getters, convertToJsonObject and toString only read them.
 */
package com.qiyukf.nimlib.dc.core.app;

import com.qiyukf.nimlib.dc.core.IDataItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 存储设备硬件信息
 */
public class DeviceInfo implements IDataItem {

    private String brand;
    private String model;
    private String imei;
    private String mac;
    /**
     * Both sizes are stored and written to JSON as plain numbers with no unit conversion, in
     * whatever unit the caller passed.
     */
    private long diskSize;
    private long memorySize;
    private String systemName;
    private String systemVersion;
    private String rom;
    private String language;
    private String timeZone;

    static {
        ReportUtil.addClassCallTime(-1762464900);
        ReportUtil.addClassCallTime(-942584708);
    }

    /**
     * systemVersion arrives as an int but is stored as its decimal string, so 28 becomes "28" and
     * is later written to JSON as a string, not a number.
     */
    DeviceInfo(
            String brand, String model, String imei, String mac,
            long diskSize, long memorySize, String systemName,
            int systemVersion, String rom, String language, String timeZone) {
        this.brand = brand;
        this.model = model;
        this.imei = imei;
        this.mac = mac;
        this.diskSize = diskSize;
        this.memorySize = memorySize;
        this.systemName = systemName;
        this.rom = rom;
        this.systemVersion = String.valueOf(systemVersion);
        this.language = language;
        this.timeZone = timeZone;
    }

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }

    public String getImei() {
        return imei;
    }

    public long getDiskSize() {
        return diskSize;
    }

    public long getMemorySize() {
        return memorySize;
    }

    public String getSystemName() {
        return systemName;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public String getRom() {
        return rom;
    }

    public String getLanguage() {
        return language;
    }

    public String getTimeZone() {
        return timeZone;
    }

    @Override
    public JSONObject convertToJsonObject() {
        JSONObject jsonObject = new JSONObject();

        try {
            // Keys are snake_case except "timezone". mac is held in the object and shown by
            // toString but is not written to the JSON. A null String field is dropped by org.json
            // rather than written as null.
            jsonObject.put("brand", this.brand);
            jsonObject.put("model", this.model);
            jsonObject.put("imei", this.imei);
            jsonObject.put("disk_size", this.diskSize);
            jsonObject.put("memory_size", this.memorySize);
            jsonObject.put("system_name", this.systemName);
            jsonObject.put("system_version", this.systemVersion);
            jsonObject.put("rom", this.rom);
            jsonObject.put("language", this.language);
            jsonObject.put("timezone", this.timeZone);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    @Override
    public String toString() {
        // Unlike convertToJsonObject, this includes mac. A null String field appears as 'null'
        // inside quotes, for example brand='null'.
        return "DeviceInfo{" +
                "brand='" + this.brand + '\'' +
                ", model='" + this.model + '\'' +
                ", imei='" + this.imei + '\'' +
                ", mac='" + this.mac + '\'' +
                ", diskSize=" + this.diskSize +
                ", memorySize=" + this.memorySize +
                ", systemName='" + this.systemName + '\'' +
                ", systemVersion='" + this.systemVersion + '\'' +
                ", rom='" + this.rom + '\'' +
                ", language='" + this.language + '\'' +
                ", timeZone='" + this.timeZone + '\'' +
                '}';
    }
}
