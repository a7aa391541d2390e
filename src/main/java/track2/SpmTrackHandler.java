/*
 * Fills spm, pageName, spmc and spmd from an action and URL-encodes its UT values once. Subclasses
 * call handle first and then read these fields to build their hits. The fields keep the values
 * from the last action handled.
 */
package track2;

import android.text.TextUtils;

import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SpmUtils;

import java.net.URLEncoder;

public class SpmTrackHandler implements TrackHandler {
    public String pageName;
    public String spm;
    public String spmc;
    public String spmd;

    @Override
    public void handle(BaseAction action) {
        spm = action.getUTValues().get("spm");
        pageName = action.getUTValues().get("page_name");
        if (TextUtils.isEmpty(pageName) && !TextUtils.isEmpty(spm)) {
            pageName = SpmUtils.getSpmBlock(spm);
        }
        // Without an spm, one is built from pageName and the action's spmc and spmd. For example,
        // pageName "home", an empty spmc and spmd "-" give "a215sy.home.0.nil". A null pageName
        // becomes the text "null".
        if(TextUtils.isEmpty(spm)){
            spmc = action.getValue("spmc");
            spmd = action.getValue("spmd");
            if(TextUtils.isEmpty(spmc)){
                spmc = "0";
            }

            if(TextUtils.isEmpty(spmd) || "-".equals(spmd) || "_".equals(spmd)){
                spmd = "nil";
            }
            spm = "a215sy."
                    + pageName
                    + "."
                    + spmc
                    + "."
                    + spmd;
            // This value is stored before the lowercasing below, so the UT map keeps the built spm
            // in its original case.
            action.getUTValues().put("spm", spm);
        }else{
            spm = SpmUtils.normalizeSpm(spm);
            spmc = SpmUtils.getSpmPosition(spm);
        }

        if (!TextUtils.isEmpty(spm)) {
            spm = spm.toLowerCase();
        }

        if (!TextUtils.isEmpty(spmc)) {
            spmc = spmc.toLowerCase();
        }

        if (!TextUtils.isEmpty(spmd)) {
            spmd = spmd.toLowerCase();
        }
        // The "encode" marker stops a second call from encoding the values twice. The field
        // derivation above still runs on that second call.
        if("true".equals(action.getUTValues().get("encode"))){
            return;
        }
        for (String key : action.getUTValues().keySet()){
            try{
                String value = action.getUTValues().get(key);
                if(!TextUtils.isEmpty(value)){
                    // Values get UTF-8 form encoding, so "a b" becomes "a+b". A value that fails
                    // to encode is left as it is.
                    value = URLEncoder.encode(value, "UTF-8");
                    action.getUTValues().put(key, value);
                }
            }catch (Exception e){
                continue;
            }
        }
        action.getUTValues().put("encode", "true");
    }
}
