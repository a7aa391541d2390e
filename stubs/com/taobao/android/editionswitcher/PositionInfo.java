// Stand-in for the edition switcher SDK's selected position (com.taobao.android.editionswitcher): the
// country, language, currency and city of the edition a user picked.
package com.taobao.android.editionswitcher;

import java.io.Serializable;

public class PositionInfo implements Serializable {
    public String countryCode;
    public String countryName;
    public String countryNumCode;
    public String languageCode;
    public String actualLanguageCode;
    public String currencyCode;
    public String hngCookie;
    public String cityName;
    public String cityId;
    public String area;
    public String editionCode;
    public boolean isVillageUser;
}
