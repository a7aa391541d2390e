// Stand-in for the data board SDK's missing class (com.taobao.databoard): written from its callers in the tree.
package com.taobao.databoard;

import com.taobao.databoard.model.MeasureInfo;
import com.taobao.databoard.model.MutiDayAndHourDataInfo;
import com.taobao.databoard.model.PageItemNew;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Where the board reads its figures (DataBoardManager.setDataProvide; DefaultDataProvideUData implements it). */
public interface IDataBoardDataProvide {

    HashMap<String, String> getPlatformInfo();

    ArrayList<MeasureInfo> getMeasures(String moduleName);

    HashMap<String, String> getDataListForAllPosition(String platform, String spmA, String spmB, String fieldCode, int type);

    List<PageItemNew> getDataListForPage(String platform, String spmA, String spmB);

    MutiDayAndHourDataInfo getMutiDayDataListForPage(String pageSpmA, String startDate, String stopDate, String platform, String fieldCode);

    MutiDayAndHourDataInfo getMutiDayDataListForPosition(String spmA, String startDate, String stopDate, String platform, String fieldCode);

    Map<String, String> getRealTimeDataListForAllPosition(String spmA, String platform, int type, String fieldCode, String date);

    List<PageItemNew> getRealTimeDataListForPage(String spmA, String platform, String pageName, String exposureTyep);

    MutiDayAndHourDataInfo getRealTimeHourDataListForOnePostion(String id, String platform, String pageType, String fieldCode, String date);

    MutiDayAndHourDataInfo getRealTimeMinuteDataListForOnePosition(String id, String platform, String pageType, String fieldCode, String date);
}
