/*
 * Registers RecFeedHolder for RecFeedModel items with model type 0, passing the bound model itself
 * as its recommendation data.
 */
package app.activity.result

import android.view.View
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.main.csection.holder.RecFeedHolder
import com.quanoto.modules.main.csection.model.RecFeedModel

@ItemBinding(model = RecFeedModel::class, modelType = 0)
class RecFeedItemHolder: RecFeedHolder<RecFeedModel> {
    constructor(itemView: View) : super(itemView)

    override fun getRecData(model: RecFeedModel?) = model
}
