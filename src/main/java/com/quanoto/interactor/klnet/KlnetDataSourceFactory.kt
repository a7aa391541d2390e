/*
 * Makes a new KlnetDataSource on each call. The instance id "faas" selects NetConfig.getMtopHost
 * as the fallback host, and any other id, "gw" by default, selects getGwHost.
 */
package com.quanoto.interactor.klnet

import com.quanoto.interactor.ApiInteractor
import com.quanoto.interactor.ApiInteractor.ApiInteractorFactory
import com.quanoto.modules.net.NetConfig
import java.lang.reflect.Type

class KlnetDataSourceFactory(private val instanceId: String = "gw") : ApiInteractorFactory {
  override fun <T> create(resultType: Type): ApiInteractor<T> {
    return KlnetDataSource(if (instanceId == "faas") NetConfig.getMtopHost() else NetConfig.getGwHost(), resultType)
  }
}
