/*
 * Creates an MtopDataSource for each requested response type, all sharing one Context and one Mtop
 * instance id.
 */
package com.quanoto.interactor.mtop

import android.content.Context
import com.quanoto.interactor.ApiInteractor
import java.lang.reflect.Type

class MtopDataSourceFactory(
        val context: Context,
        val instanceId: String
) : ApiInteractor.ApiInteractorFactory {
    override fun <T> create(responseType: Type): ApiInteractor<T> {
        return MtopDataSource(context, instanceId, responseType)
    }
}
