/*
 * Presenter holding a module-internal, nullable frame image listener that MissFrameDisposable
 * reads when delivering frames.
 */
package com.quanoto.modules.seeding.videoedit.edit.presenter

import videoedit.FrameImageListener
import app.view.presenter.Presenter

class FetchFramePresenter: Presenter {
    internal var getFrameSink: FrameImageListener? = null

    companion object
}
