/*
 * Turns the wayBillInfo part of a logistics reply into one WayBillInfo per package, each carrying
 * the shared status and message, its tracking steps as WayBillStep objects and the bill's ids,
 * numbers, carrier and transfer details. parseWayBills is the only code here that fills these
 * objects; on the read side, only the steps, waybill number and carrier name have getters.
 */
package com.quanoto.meta;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 本元素为运单详情
 *
 */
public class WayBillInfo {
    private int status;
    private String message;
    private List<WayBillStep> wayBills;

    private long wayBillId;
    private String waybillNum;
    private String linkId;
    private long logisticsId;
    private long logisticsStatus;
    private String logisticsDetail;
    private int wayBillType;
    private float logisticsAmount;
    private String remarks;
    private String logisticsCompanyName;
    private String transferWaybillNum; //转运单号
    private String transferLogisticsName; //转运运单号对应的物流公司

    /**
     * Returns null for a null argument, otherwise a list that may be empty. A missing wayBillInfo
     * object throws inside the try, is printed, and yields an empty list.
     */
    public static  List<WayBillInfo> parseWayBills(JSONObject jsonObject){
        if(jsonObject==null){
            return null;
        }
        List<WayBillInfo>  billInfos=new ArrayList<WayBillInfo>();
        try {
            JSONObject wayBillInfoJson=jsonObject.getJSONObject("wayBillInfo");
           // The loop count comes from packageCount, not from the billList length; a missing, zero
           // or negative count gives an empty list.
           int wayBillNum=wayBillInfoJson.optInt("packageCount");
            if(wayBillNum>0){
                // With packageCount 2 and a billList of one element, index 1 throws, the exception
                // is printed, and the returned list holds only the first bill.
                for(int i=0;i<wayBillNum;i++){
                    WayBillInfo billInfo=new WayBillInfo();
                    // Status and message are copied from the wrapper into every entry, so all
                    // bills of one reply share them.
                    billInfo.setStatus(wayBillInfoJson.optInt("status"));
                    billInfo.setMessage(wayBillInfoJson.optString("message"));
                    JSONArray wayBillJsonArray=wayBillInfoJson.optJSONArray("billList");
                        // Without billList each entry still gets added with only status and
                        // message, so packageCount 3 gives three such entries.
                        if(wayBillJsonArray!=null){
                            JSONObject oneWayBillJson=wayBillJsonArray.getJSONObject(i);
                            JSONArray stepArray=oneWayBillJson.optJSONArray("wayBill");
                            if(stepArray!=null){
                                List<WayBillStep> wayBillSteps=new ArrayList<WayBillStep>();
                                for(int j=0;j<stepArray.length();j++){
                                    JSONObject stepJson=stepArray.getJSONObject(j);
                                    String context=stepJson.optString("context");
                                    String time=stepJson.optString("time");
                                    // The step type defaults to 0 when the key is absent; a
                                    // present but non-numeric value makes getInt throw, which ends
                                    // the whole parse at that point.
                                    int type=0;
                                    if(stepJson.has("type")){
                                        type=stepJson.getInt("type");
                                    }
                                    wayBillSteps.add(new WayBillStep(context,time,type));
                                }
                                billInfo.setWayBills(wayBillSteps);
                            }
                            // The bill object is optional; missing keys fall back to the opt
                            // defaults, 0 for numbers and "" for strings, while optDouble gives
                            // NaN for a missing logisticsAmount.
                            JSONObject billJson=oneWayBillJson.optJSONObject("bill");
                            if(billJson!=null){
                                billInfo.setWayBillId(billJson.optLong("wayBillId"));
                                billInfo.setWaybillNum(billJson.optString("waybillNum"));
                                billInfo.setLinkId(billJson.optString("linkId"));
                                billInfo.setLogisticsId(billJson.optLong("logisticsId"));
                                billInfo.setLogisticsStatus(billJson.optInt("logisticsStatus"));
                                billInfo.setLogisticsDetail(billJson.optString("logisticsDetail"));
                                billInfo.setWayBillType(billJson.optInt("wayBillType"));
                                billInfo.setRemarks(billJson.optString("remarks"));
                                billInfo.setLogisticsCompanyName(billJson.optString("logisticsCompanyName"));
                                billInfo.setLogisticsAmount((float) billJson.optDouble("logisticsAmount"));
                                billInfo.setTransferWaybillNum(billJson.optString("transferWaybillNum"));
                                billInfo.setTransferLogisticsName(billJson.optString("transferLogisticsName"));
                            }
                        }
                    billInfos.add(billInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return billInfos;
    }

    public List<WayBillStep> getWayBills() {
        return wayBills;
    }

    public void setLogisticsAmount(float logisticsAmount) {
        this.logisticsAmount = logisticsAmount;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setWayBillId(long wayBillId) {
        this.wayBillId = wayBillId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setWayBills(List<WayBillStep> wayBills) {
        this.wayBills = wayBills;
    }

    public String getWaybillNum() {
        return waybillNum;
    }

    public void setWayBillType(int wayBillType) {
        this.wayBillType = wayBillType;
    }

    public void setLogisticsId(long logisticsId) {
        this.logisticsId = logisticsId;
    }

    public void setWaybillNum(String waybillNum) {
        this.waybillNum = waybillNum;
    }

    public String getLogisticsCompanyName() {
        return logisticsCompanyName;
    }

    public void setLogisticsStatus(long logisticsStatus) {
        this.logisticsStatus = logisticsStatus;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public void setLogisticsDetail(String logisticsDetail) {
        this.logisticsDetail = logisticsDetail;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setLogisticsCompanyName(String logisticsCompanyName) {
        this.logisticsCompanyName = logisticsCompanyName;
    }



    public void setTransferWaybillNum(String transferWaybillNum) {
        this.transferWaybillNum = transferWaybillNum;
    }

    public void setTransferLogisticsName(String transferLogisticsName) {
        this.transferLogisticsName = transferLogisticsName;
    }

    /**
     * One tracking entry holding its text, a time string and a type; the fields are
     * package-private and have no setters.
     */
    public static class WayBillStep {
       String context;
       String time;
       int type;

        public  WayBillStep(String context ,String time,int type){
        this.context=context;
        this.time=time;
        this.type=type;
    }

        public int getType() {
            return type;
        }

        public String getContext() {
            return context;
        }

        public String getTime() {
            return time;
        }
    }
}
