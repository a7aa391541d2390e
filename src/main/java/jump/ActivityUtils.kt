package jump

/**
 * Told just before a label view opens its landing page (the label views call onJump, then route).
 */
interface ActivityUtils {
    fun onJump()
}
