/*
 * Function object that forwards each FrameImageModel it receives to the presenter's getFrameSink,
 * doing nothing while that sink is null. The sink is looked up on every call, so a listener set
 * after construction still receives frames.
 */
package com.quanoto.modules.seeding.videoedit.edit.presenter

import com.quanoto.modules.seeding.videoedit.model.FrameImageModel

private class MissFrameDisposable : (FrameImageModel) -> Unit {
    private var presenter: FetchFramePresenter

    constructor(presenter: FetchFramePresenter) {
        this.presenter = presenter
    }

    override fun invoke(model: FrameImageModel) {
        presenter.getFrameSink?.showFrameImage(model)
    }
}
