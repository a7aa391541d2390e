package app.camera

/**
 * The take-video page as its presenters see it: what they show or hide while clips are recorded.
 */
interface TakeVideoView {
    fun onShowTitleBar(showTitle: Boolean)

    fun onUpdateQuitConfirmDialogStatus(showConfirm: Boolean)

    fun onSwitchTakeVideoStatus(isPicMode: Boolean)

    fun onUpdateTakeVideoTime(recordTime: Float)

    fun onUpdateVideoRatioDimension(ratioWidth: Int, ratioHeight: Int)

    fun onUpdateVideoRatioDisplayText(ratioTitle: String?)

    fun onUpdateTakeVideoProgress(currentTime: Int, videoDurations: ArrayList<Int>?)

    fun onUpdateNextStepEnableState(enableNext: Boolean)

    fun onShowVideoTooShortTip(enableTip: Boolean, tip: String?)

    fun onShowTakeVideoSuggestTip(show: Boolean, suggest: String?)

    fun onShowDeleteVideoButton(canDelete: Boolean)

    fun onShowVideoRatioView(showRatio: Boolean)
}
