/*
 * Forwards a tap on one strategy-flow area to PCStrategyFlowHolder.onClick with the values
 * captured at bind time.
 */
package com.quanoto.modules.personalcenter.viewholder.strategyflow

import android.view.View

import com.quanoto.modules.personalcenter.model.PCStrategyFlowModel

import com.quanoto.modules.brick.adapter.comm.AdapterContext
class StrategyClickListener(private val spm: String?,private val scm: String?,private val utScm: String?,private val holder: PCStrategyFlowHolder,private val model: PCStrategyFlowModel?,private val adapter: AdapterContext?) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The spm value fills onClick's clickUrl slot, and the link and strategyId come from the
        // model, so they are the same for every area.
        holder.onClick(model?.linkUrl,adapter,spm, scm, utScm,model?.strategyId)
    }
}
