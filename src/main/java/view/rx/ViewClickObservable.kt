package view.rx

import android.os.Looper
import android.view.View
import io.reactivex.disposables.Disposables
import rv.n_2
import rv.s_2
import sv.a_2

class ViewClickObservable internal constructor(private val view: View) : n_2<View>() {

    /**
     * Off the main thread, the subscriber gets an already-disposed disposable and then an error,
     * and no listener is set.
     */
    override fun S(s: s_2<in View>) {
        if (!checkMainThread(s)) {
            return
        }
        val listener = ClickDisposable(view, s)
        s.onSubscribe(listener)
        // This replaces any earlier click listener, so only the latest subscriber on this view
        // receives clicks.
        view.setOnClickListener(listener)
    }

    fun checkMainThread(s: s_2<*>): Boolean {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            s.onSubscribe(Disposables.b())
            s.onError(
                IllegalStateException("Expected to be called on the main thread but was " + Thread.currentThread().name)
            )
            return false
        }
        return true
    }

    internal class ClickDisposable(private val view: View, private val s: s_2<in View>) : View.OnClickListener,
            a_2() {
        override fun onClick(v: View) {
            // Clicks that arrive after disposal are dropped.
            if (!isDisposed) {
                s.onNext(v)
            }
        }

        // Detaches the click listener from the view.
        override fun a() {
            view.setOnClickListener(null)
        }

    }

    companion object
}
