/*
 * Gives the beautify panel a tab listener whose filter and beautify tab callbacks do nothing.
 */
package com.quanoto.modules.seeding.videoedit.takeimage

import com.quanoto.modules.seeding.videoedit.senseme.widget.BeautifyView

class ClickTabListener : BeautifyView.TabClickListener {
    override fun onFilterTabSelected() {

    }

    override fun onBeautifyTabSelected() {
    }
}
