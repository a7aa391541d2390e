// Stand-in for the Cainiao logistics SDK's card model raw base info of a service card, as the server sends it.
package com.taobao.cainiao.logistic.js.entity;

import java.util.List;

public class LogisticsServiceCardBaseData {
    public String icon;
    public String cardUrl;
    public String iconSuperScript;
    public String title;
    public String titleHighLightText;
    public String titleUrl;
    public boolean titleNeedReload;
    public List<LogisticsSubTitleData> subTitleList;
    public List<LogisticsSubIconData> subIconList;
}
