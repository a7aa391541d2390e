/*
 * Exposes a view's clicks as an RxJava Observable that emits the view on each click. Subscribing
 * off the main thread yields an empty disposable followed by an IllegalStateException. Otherwise
 * one ClickDisposable serves as both click listener and disposable, and disposing it clears the
 * view's listener. A view holds only one click listener, so a new subscriber replaces an earlier
 * one.
 */
package view.rx

import android.os.Looper
import android.view.View
import io.reactivex.disposables.Disposables
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

class ViewClickObservable internal constructor(private val view: View) : Observable<View>() {

    override fun subscribeActual(s: Observer<in View>) {
        if (!checkMainThread(s)) {
            return
        }
        val listener = ClickDisposable(view, s)
        // onSubscribe comes before the listener is attached, so the observer can dispose before
        // any click.
        s.onSubscribe(listener)
        view.setOnClickListener(listener)
    }

    fun checkMainThread(s: Observer<*>): Boolean {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // The observer gets a disposable before onError, as the Observer contract expects.
            s.onSubscribe(Disposables.empty())
            s.onError(
                IllegalStateException("Expected to be called on the main thread but was " + Thread.currentThread().name)
            )
            return false
        }
        return true
    }

    internal class ClickDisposable(private val view: View, private val s: Observer<in View>) : View.OnClickListener,
            MainThreadDisposable() {
        override fun onClick(v: View) {
            // Clicks that arrive after disposal are ignored.
            if (!isDisposed) {
                s.onNext(v)
            }
        }

        // Detaches the click listener from the view.
        override fun onDispose() {
            view.setOnClickListener(null)
        }

    }

    companion object
}
