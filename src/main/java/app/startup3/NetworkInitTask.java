/*
 * Wires the data layer at startup. It registers an Mtop factory as default, Klnet factories under
 * "gw" and "faas", a cache factory, a JSON repository factory and an error-message interceptor. It
 * then fills the SDK's shared error-mapping table with localized strings.
 */
package app.startup3;

import android.app.Application;
import android.text.TextUtils;

import app.init.CallbackTask;
import com.quanoto.R;
import com.quanoto.interactor.CacheDataSourceFactory;
import com.quanoto.interactor.alivfs.AlivfsCacheDataSourceFactory;
import com.quanoto.interactor.klnet.KlnetDataSourceFactory;
import com.quanoto.interactor.mtop.MtopDataSourceFactory;
import json.JsonConverterFactory;
import mtopsdk.mtop.global.SwitchConfig;

import java.util.HashMap;
import java.util.Map;

public class NetworkInitTask extends CallbackTask {

  public NetworkInitTask(String name) {
    super(name);
  }

  @Override public void onComplete(Application application, HashMap<String, Object> args) {
    CacheDataSourceFactory.INSTANCE
        .registerDefaultFactory(new MtopDataSourceFactory(application, "INNER"))
        .registerDataSourceFactory("gw", new KlnetDataSourceFactory())
        .registerDataSourceFactory("faas", new KlnetDataSourceFactory("faas"))
        .registerCacheFactory(new AlivfsCacheDataSourceFactory())
        .registerRepositoryFactory(new JsonConverterFactory())
        .registerInterceptor((errorCode, errorMsg) -> mapErrorMessage(application, errorCode, errorMsg));

    // 设置错误映射string
    Map<String, String> errorMappingMsgMap = SwitchConfig.errorMappingMsgMap;
    // put on the static SwitchConfig map replaces any earlier value under the same key.
    errorMappingMsgMap.put("NETWORK_ERROR_MAPPING",
            application.getString(R.string.label_operate_failed_and_retry));
    errorMappingMsgMap.put("FLOW_LIMIT_ERROR_MAPPING",
            application.getString(R.string.label_error_err_bt_104));
    errorMappingMsgMap.put("SERVICE_ERROR_MAPPING",
            application.getString(R.string.label_error_err_bt_103));
  }

  /**
   * Returns the generic service-error string for "DataParseError" or a null or empty message,
   * otherwise the message unchanged. Example: ("X", "") gives label_error_err_bt_103, and ("X",
   * "timeout") gives "timeout".
   */
  public static String mapErrorMessage(Application application, String errorCode, String errorMsg) {
    if ("DataParseError".equals(errorCode)) {
      return application.getString(R.string.label_error_err_bt_103);
    }
    return TextUtils.isEmpty(errorMsg) ? application.getString(R.string.label_error_err_bt_103) : errorMsg;
  }
}
