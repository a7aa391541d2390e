/*
 * A beautify tab listener whose two callbacks do nothing, for screens that ignore tab clicks.
 */
package com.quanoto.modules.seeding.live.record.presenter

import com.quanoto.modules.seeding.videoedit.senseme.widget.BeautifyView

internal class EmptyBeautifyTabListener : BeautifyView.BeautifyTabListener {

    override fun onBeautyTabClick() {

    }

    override fun onFilterTabClick() {

    }


}
