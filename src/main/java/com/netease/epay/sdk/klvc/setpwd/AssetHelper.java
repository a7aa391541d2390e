/*
 * Reads the bundled asset klpsdk_psw_short.rule line by line into a list, which SetPwdActivity
 * uses as the short passwords it rejects on the first entry.
 */
package com.netease.epay.sdk.klvc.setpwd;

import android.content.Context;

import com.netease.epay.sdk.base.util.FileUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class AssetHelper {

    public static final String FILE_CITIES = "klpsdk_psw_short.rule";

    public static ArrayList<String> readPwdRuleFromFile(Context context) {
        InputStream is = null;
        BufferedReader br = null;
        ArrayList<String> resultList = new ArrayList<>();
        try {
            is = context.getAssets().open(FILE_CITIES);
            br = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = br.readLine()) != null) {
                resultList.add(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            FileUtil.closeStream(br);
            FileUtil.closeStream(is);
        }
        return resultList;
    }
}
