package com.quanoto.base.util.ext.view

import io.reactivex.Observable
import io.reactivex.ObservableSource

/**
 * Maps a text to whether it is non-empty.
 */
private object NonEmptyCheckMapper : (CharSequence) -> ObservableSource<out Boolean> {
    /**
     * Whitespace-only text counts as non-empty, since only length is checked.
     */
    override fun invoke(input: CharSequence): ObservableSource<out Boolean> =
        Observable.just(input.toString().isNotEmpty())
}
