/*
 * Wraps an EditText's text changes in an RxJava Observable. Each subscriber gets its own watcher,
 * which emits the full text after every edit and is removed when the subscription is disposed.
 */
package com.quanoto.base.util.rx.text

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import io.reactivex.Observable

/**
 * The text of an input as a stream: its current text first, then the text after each change.
 */
object TextWatcherHelper {
    @JvmStatic
    fun observe(editText: EditText): Observable<String> {
        return Observable.create { emitter ->
            val watcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    emitter.onNext(s?.toString() ?: "")
                }
            }
            // Set first so that disposal always detaches the watcher.
            emitter.setCancellable { editText.removeTextChangedListener(watcher) }
            editText.addTextChangedListener(watcher)
            // Emitted after registering, so no edit falls between the first value and the watcher.
            emitter.onNext(editText.text.toString())
        }
    }
}
