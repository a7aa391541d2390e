/*
 * Enumerates the expressions the parser recognises. Each constant carries its literal text and a
 * numeric type grouped by source in hundreds (1xx app, 2xx login, 3xx location, 4xx edition, 11xx
 * OS); forms that take arguments also carry the index where the argument text begins.
 * getByExpression maps a raw string to a constant, matching argument-taking forms by prefix and
 * all others by exact text. ExprParser.parse then switches on the result.
 */
package com.taobao.android.tschedule.expr;

public enum ScheduleParamsExpression {
    APP_DEVICEID("@app.deviceId", 100),
    APP_UTDID("@app.utdid", 101),
    APP_TTID("@app.ttid", 102),
    LOGIN_USERID("@login.userId", 200),
    LOGIN_OLD_USERID("@login.oldUserId", 201),
    LOGIN_USERNAME("@login.userName", 202),
    LOGIN_NICK("@login.nick", 203),
    LOGIN_OLD_NICK("@login.oldNick", 204),
    LOCATION_PROVINCE_CODE("@location.provinceCode", 300),
    LOCATION_PROVINCE_NAME("@location.provinceName", 301),
    LOCATION_CITY_CODE("@location.cityCode", 302),
    LOCATION_CITY_NAME("@location.cityName", 303),
    LOCATION_AREA_CODE("@location.areaCode", 304),
    LOCATION_AREA_NAME("@location.areaName", 305),
    LOCATION_LONGITUDE("@location.longitude", 306),
    LOCATION_LATITUDE("@location.latitude", 307),
    LOCATION_ALTITUDE("@location.altitude", 308),
    LOCATION_ADDRESS("@location.address", 309),
    LOCATION_TIMESTAMP("@location.timeStamp", 310),
    LOCATION_ACCURACY("@location.accuracy", 311),
    LOCATION_COUNTRY_CODE("@location.countryCode", 312),
    LOCATION_COUNTRY_NAME("@location.countryName", 313),
    EDITION_COUNTRY_CODE("@edition.countryCode", 400),
    EDITION_COUNTRY_NAME("@edition.countryName", 401),
    EDITION_COUNTRY_NUM_CODE("@edition.countryNumCode", 402),
    EDITION_LANGUAGE_CODE("@edition.languageCode", 403),
    EDITION_ACTUAL_LANGUAGE_CODE("@edition.actualLanguageCode", 404),
    EDITION_CURRENCY_CODE("@edition.currencyCode", 405),
    EDITION_HNG_COOKIE("@edition.hngCookie", 406),
    EDITION_CITY_NAME("@edition.cityName", 407),
    EDITION_CITY_ID("@edition.cityId", 408),
    EDITION_AREA("@edition.area", 409),
    EDITION_EDITION_CODE("@edition.editionCode", 410),
    EDITION_IS_VILLAGE_USER("@edition.isVillageUser", 411),
    FILE("@file", 500, 6),
    URL("@url", 600, 5),
    FOREACH_QUERY("@foreachQuery", 700),
    STR("@str", 800, 5),
    FOREACH_INTENT("@foreachIntent", 900),
    UTABTEST("@utabtest", 1000, 10),
    OS_VERSION("@os.version", 1100),
    OS_MODEL("@os.model", 1101),
    OS_CPU_NUMS("@os.cpuNums", 1102),
    OS_CPU_MAX_HZ("@os.cpuMaxHz", 1103),
    PAGE_URL("@pageurl", 1200, 9),
    INTENT("@intent", 1300, 8),
    EXT("@ext", 1400, 5),
    KV_EXT("@kvExt", 1500, 7);
    // parameter one start with '@'.
    // parameter two is the type of parameter.
    // parameter three is the start index of sub param value.
    public String expression;
    public int type;
    /**
     * Stays zero for fixed expressions that take no arguments.
     */
    public int subIndex = 0;

    ScheduleParamsExpression(String expression, int type) {
        this.expression = expression;
        this.type = type;
    }

    ScheduleParamsExpression(String expression, int type, int subIndex) {
        this.expression = expression;
        this.type = type;
        this.subIndex = subIndex;
    }

    public static ScheduleParamsExpression getByExpression(String value) {
        ScheduleParamsExpression expression = null;
        // Null or empty input gives null, which the parser treats as a plain value.
        if (value != null && value != "") {
            // Prefix checks come first and cover exactly the constants built with a subIndex. None
            // of these prefixes starts another, so their order does not change the result.
            if (value.startsWith(FILE.expression)) {
                expression = FILE;
            } else if (value.startsWith(URL.expression)) {
                expression = URL;
            } else if (value.startsWith(STR.expression)) {
                expression = STR;
            } else if (value.startsWith(UTABTEST.expression)) {
                expression = UTABTEST;
            } else if (value.startsWith(PAGE_URL.expression)) {
                expression = PAGE_URL;
            } else if (value.startsWith(INTENT.expression)) {
                expression = INTENT;
            } else if (value.startsWith(EXT.expression)) {
                expression = EXT;
            } else if (value.startsWith(KV_EXT.expression)) {
                expression = KV_EXT;
            } else {
                // Remaining constants need exact equality, so "@os.model" matches but "@os.model2"
                // gives null.
                for (ScheduleParamsExpression item : ScheduleParamsExpression.values()) {
                    if (item.expression.equals(value)) {
                        expression = item;
                        break;
                    }
                }
            }
        }
        return expression;
    }
}
