// Stand-in for the Alipay account SDK's region row (the account SDK is not served): a region's name,
// dialling number, index letter and whether its row starts that letter's section.
package com.alipay.user.mobile.register.region;

public class RegionInfo {
    public String mCharacter;
    public boolean isDisplayLetter;
    public String mRegionName;
    public String mRegionNumber;
}
