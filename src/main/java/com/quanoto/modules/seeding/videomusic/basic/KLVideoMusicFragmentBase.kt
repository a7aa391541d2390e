/*
 * Base fragment that runs a fixed setup sequence. onCreate passes the arguments, or an empty
 * Bundle, to initArgs. onCreateView inflates a layout taken from the arguments or from the
 * subclass. onViewCreated looks up the title bar and then calls initTitleBar, initContent and
 * initData in that order, so subclasses fill in the empty hooks instead of overriding the
 * lifecycle.
 */
package com.quanoto.modules.seeding.videomusic.basic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quanoto.modules.brick.component.BaseFragment
import com.quanoto.seeding.R
import com.bradelor.title.TitleLayout

/**
 * Fragment基类
 */

open class KLVideoMusicFragmentBase : BaseFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments ?: Bundle()
        initArgs(args)
    }

    protected open fun initArgs(args: Bundle) {
    }

    open fun getLayoutID(): Int {
        return 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val args: Bundle? = arguments
        // A layout id in the arguments wins over getLayoutID. When both give zero, the
        // BaseFragment view is used instead.
        var layoutId = args?.getInt("id_layout", 0) ?: 0
        val color = args?.getInt("int_color", 0) ?: 0
        if (layoutId == 0) {
            layoutId = getLayoutID()
        }
        return if (layoutId != 0) {
            val root = inflater.inflate(layoutId, container, false)
            // Zero counts as "no color", so a transparent value of 0 from the arguments is never
            // applied as a background.
            if (color != 0) {
                root.setBackgroundColor(color)
            }
            root
        } else {
            super.onCreateView(inflater, container, savedInstanceState)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initTitleBar only runs when the inflated layout contains a title_layout view.
        mTitleLayout = view.findViewById(R.id.title_layout)
        mTitleLayout?.apply {
            initTitleBar(this)
        }
        initContent(view)
        initData()
    }

    protected open fun initTitleBar(titleLayout: TitleLayout) {

    }

    open fun initContent(view: View) {

    }

    protected open fun initData() {

    }

}
