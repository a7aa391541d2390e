/*
 * Reports each router event, with its page name, control name and parameters, to the tracking
 * helper as a UT action. When the debug flag is set, it first writes the same data to the log as
 * one line.
 */
package app.router3;

import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTResponseAction;

import java.util.HashMap;
import java.util.Map;

import app.log.KLog;

import config.AppConfig;

import app.router2.RouteReporter;

/**
 * Reports router events as UT actions; in debug builds the event is also logged.
 */
public class TrackRouter implements RouteReporter {
    @Override
    public void report(String pageName, String controlName, HashMap<String, String> params) {
        if (AppConfig.debug) {
            StringBuilder builder = new StringBuilder();
            builder.append("-------------spmb:");
            builder.append(pageName);
            builder.append("  spmc:");
            builder.append(controlName);
            builder.append("  ");
            // Each entry adds key:value and two spaces, so {from=home} adds "from:home  ". The map
            // is read here without a null check.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                builder.append(key);
                builder.append(":");
                builder.append(value);
                builder.append("  ");
            }
            KLog.info("router", "routerTrack", builder.toString());
        }
        // The position is left empty; only the page name, block and keys are set before commit.
        TrackHelper.trackAction(null, new UTResponseAction()
                .startBuild()
                .buildUTPageName(pageName)
                .buildUTBlock(controlName)
                .builderUTPositionEmpty()
                .buildUTKeys(params)
                .commit());
    }
}
