/*
 * Sends tracking actions down two channels. Monitor actions become AppMonitor stat records under
 * "Monitor"/"transport", and registerMonitor declares the dimension and measure names that those
 * records fill. While monitorEnabled is true, the same actions are also copied into UT keys and
 * dispatched. Any action can reach UT through track or dispatchUtAction, where its "utEventId"
 * value picks a handler from TrackHandlerFactory. initConfig ties monitorEnabled to a remote
 * switch.
 */
package track2;

import android.text.TextUtils;

import account.ServiceRegistry;

import com.alibaba.appmonitor.delegate.AppMonitorDelegate;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.MonitorAction;
import com.quanoto.modules.track.config.TrackConfigManager;

import app.config.ConfigService;
import app.json.TimedJson;
import app.ui.DeviceIdProvider;
import app.util.ObjectUtils;

import config.AppConfig;

@Deprecated
public class AppMonitorTracker {

    /**
     * Starts true and is static, so it is shared by all instances. A null set through
     * setMonitorEnabled is treated as off by reportMonitor.
     */
    public static Boolean monitorEnabled = true;

    public static void reportMonitor(BaseAction action) {
        if (action == null) {
            return;
        }
        try {
            // Only MonitorAction instances are reported. Any other action returns without effect.
            if (isMonitorAction(action)) {
                DimensionValueSet value = DimensionValueSet.create();
                String currentPage = action.getValue("currentPage");
                // The page dimension falls back to the "ID" value when ObjectUtils.notEmpty
                // rejects "currentPage". For example, currentPage "" and ID "cart" give "cart".
                currentPage = ObjectUtils.notEmpty(action.getValue("currentPage")) ? currentPage
                        : action.getValue("ID");
                String attr = TimedJson.toJsonString(action.getValues());
                value.setValue("htEventModule", currentPage);
                value.setValue("htEvent", action.getValue("nextType"));
                value.setValue("htDeviceudId", DeviceIdProvider.getUtdid());
                value.setValue("htIndex1", action.getValue("index1"));
                value.setValue("htIndex2", action.getValue("index2"));
                value.setValue("htIndex3", action.getValue("index3"));
                value.setValue("htIndex4", action.getValue("index4"));
                value.setValue("info", attr);
                MeasureValueSet measureValue = MeasureValueSet.create();
                // The error count starts at 0 for a success alarm and at 1 otherwise. A numeric
                // errorCount string such as "3" overrides it to 3, while an unparseable one such
                // as "abc" keeps the default. The total count defaults to 1.
                int errorCount = action.isSuccessAlarm() ? 0 : 1;
                if (action.getErrorCount() != null) {
                    try {
                        errorCount = Integer.parseInt(action.getErrorCount());
                    } catch (NumberFormatException e) {
                    }
                }
                int totalCount = 1;
                if (action.getTotalCount() != null) {
                    totalCount = action.getTotalCount().intValue();
                }
                measureValue.setValue("htErrorCount", errorCount);
                measureValue.setValue("htTotalCount", totalCount);
                // The module and point names must match the registration in registerMonitor, which
                // also declares htType and htSubtype; this method leaves those two unset.
                AppMonitor.Stat.commit("Monitor", "transport", value, measureValue);
                if (action instanceof MonitorAction && monitorEnabled != null && monitorEnabled) {
                    //开启UT上报
                    reportUtAction(action);
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Repeats reportMonitor's page, count and JSON derivation, but writes the results as UT keys
     * on the action, with the JSON under "htInfo" rather than "info". It then dispatches the
     * action the same way dispatchUtAction does. Without a non-empty "utEventId", the keys are
     * built and nothing is sent. A null action throws inside the try and is only printed.
     */
    public static void reportUtAction(BaseAction action) {
        try {
            String currentPage = action.getValue("currentPage");
            currentPage = ObjectUtils.notEmpty(action.getValue("currentPage")) ? currentPage
                    : action.getValue("ID");
            String attr = TimedJson.toJsonString(action.getValues());
            int errorCount = action.isSuccessAlarm() ? 0 : 1;
            if (action.getErrorCount() != null) {
                try {
                    errorCount = Integer.parseInt(action.getErrorCount());
                } catch (NumberFormatException e) {
                }
            }
            int totalCount = 1;
            if (action.getTotalCount() != null) {
                totalCount = action.getTotalCount().intValue();
            }
            action.startBuild().buildUTKey("htEvent", action.getValue("nextType"));
            action.startBuild().buildUTKey("htEventModule", currentPage);
            action.startBuild().buildUTKey("htIndex1", action.getValue("index1"));
            action.startBuild().buildUTKey("htIndex2", action.getValue("index2"));
            action.startBuild().buildUTKey("htIndex3", action.getValue("index3"));
            action.startBuild().buildUTKey("htIndex4", action.getValue("index4"));
            action.startBuild().buildUTKey("htErrorCount", String.valueOf(errorCount));
            action.startBuild().buildUTKey("htTotalCount", String.valueOf(totalCount));
            action.startBuild().buildUTKey("htInfo", attr);
            String utEventId = action.getValue("utEventId");
            if (TextUtils.isEmpty(utEventId)) {
                return;
            }
            // The factory creates a new handler on each call, so the SpmTrackHandler fields are
            // not shared between actions.
            TrackHandlerFactory.create(utEventId).handle(action);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Declares the dimension and measure names that reportMonitor's commits fill. In debug builds
     * it first switches the AppMonitor delegate into debug mode. Any failure is only printed.
     */
    public void registerMonitor() {
        try {
            if (AppConfig.debug) {
                AppMonitorDelegate.IS_DEBUG = true;
            }
            DimensionSet dimensions = DimensionSet.create();
            dimensions.addDimension("htEventModule");
            dimensions.addDimension("htEvent");
            dimensions.addDimension("htDeviceudId");
            dimensions.addDimension("htType");
            dimensions.addDimension("htSubtype");
            dimensions.addDimension("htIndex1");
            dimensions.addDimension("htIndex2");
            dimensions.addDimension("htIndex3");
            dimensions.addDimension("htIndex4");
            dimensions.addDimension("info");
            MeasureSet measureSet = MeasureSet.create();
            measureSet.addMeasure("htErrorCount");
            measureSet.addMeasure("htTotalCount");
            AppMonitor.register("Monitor", "transport", measureSet, dimensions, false);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Subscribes the track configs and observes the "kl_sls_log_switch" flag of "kl_log_config".
     * Each value the observer receives is stored through setMonitorEnabled, which gates UT
     * forwarding in reportMonitor. The value that observeConfigGroup returns is ignored.
     */
    public void initConfig(){
        TrackConfigManager.getInstance().subscribeConfigs();
        ServiceRegistry.getService(ConfigService.class)
                .observeConfigGroup("kl_sls_log_switch", "kl_log_config", Boolean.class,
                        enabled -> setMonitorEnabled(enabled));
    }

    /**
     * Unlike reportUtAction, this method catches nothing and does not check the action for null.
     * An empty "utEventId" sends nothing.
     */
    public final void dispatchUtAction(BaseAction action) {
        String utEventId = action.getValue("utEventId");
        if (TextUtils.isEmpty(utEventId)) {
            return;
        }
        TrackHandlerFactory.create(utEventId).handle(action);
    }

    public static boolean isMonitorAction(BaseAction action){
        return action instanceof MonitorAction;
    }

    public static void setMonitorEnabled(Boolean enabled) {
        monitorEnabled = enabled;
    }

    /**
     * Silently swallows any Exception from dispatching, but Errors still propagate.
     */
    public void track(BaseAction action){

        try {
            dispatchUtAction(action);
        } catch (Exception e) {
        }
    }

}
