package app.camera

/**
 * What the take-video page asks of its recording presenter.
 */
interface TakeVideoController {
    fun setVideoRatio(ratioType: Int)

    fun startRecording()

    fun pauseRecording()

    fun resumeRecording()

    fun finishRecording()

    fun deleteLastClip()

    fun resetRecording()

    fun getRecordedDuration(): Long
}
