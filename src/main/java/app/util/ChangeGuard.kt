package app.util

class ChangeGuard {
    var value: Any? = null

    var isSet = false

    // Runs the action unless the same instance was already set
    fun setIfChanged(newValue: Any?, notRepeatAction: () -> Unit) {
        // isSet lets a first call with null still run the action. Equal but distinct objects also
        // run it.
        if (isSet && value === newValue) {
            return
        }

        value = newValue
        isSet = true

        notRepeatAction()
    }
}
