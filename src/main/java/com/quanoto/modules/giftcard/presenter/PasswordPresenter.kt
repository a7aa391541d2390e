package com.quanoto.modules.giftcard.presenter

import app.util.ToastUtils
import com.quanoto.modules.giftcard.GiftCardContract
import com.quanoto.modules.giftcard.model.rsp.SetPasswordEntity
import io.reactivex.functions.Consumer
import java.util.Stack

/**
 * The six-digit payment password of the gift cards, typed twice on the security keyboard: the
 * first entry is kept on [viewStack] while the second one confirms it.
 */
class PasswordPresenter<V : GiftCardContract.IGiftCardPasswordView> : GiftCardContract.IGiftCardPwdPresenter {

    lateinit var mView: V

    /** The entries already typed, one a page; empty while the first entry is shown. */
    val viewStack = Stack<String>()

    private val input = StringBuilder()

    @Suppress("UNCHECKED_CAST")
    override fun attachView(view: GiftCardContract.IGiftCardPasswordView) {
        mView = view as V
        mView.clickOb().subscribe { onKeyClick(it) }
    }

    /**
     * A key of the security keyboard, by its grid position: 0-8 are the digits 1-9, 10 is 0,
     * 11 deletes the last digit, 9 is blank.
     */
    fun onKeyClick(position: Int) {
        when (position) {
            in 0..8 -> addDigit(position + 1)
            10 -> addDigit(0)
            11 -> if (input.isNotEmpty()) {
                input.deleteCharAt(input.length - 1)
                mView.deleteOneCharacter()
            }
        }
    }

    private fun addDigit(digit: Int) {
        if (input.length >= PASSWORD_LENGTH) {
            return
        }
        input.append(digit)
        mView.addOneCharacter()
        if (input.length == PASSWORD_LENGTH) {
            onEntryComplete(input.toString())
        }
    }

    private fun onEntryComplete(password: String) {
        if (viewStack.isEmpty()) {
            viewStack.push(password)
            input.setLength(0)
            mView.enterConfirmPasswordView()
        } else if (viewStack.peek() == password) {
            mView.passwordMatch(password)
        } else {
            reset()
            mView.passwordMismatch()
        }
    }

    /** Back to the first entry, nothing typed. */
    fun reset() {
        viewStack.clear()
        input.setLength(0)
    }

    /** The answer of the set-password request. */
    inner class PasswordSetLoadingAction : Consumer<SetPasswordEntity> {
        override fun accept(entity: SetPasswordEntity) {
            if (entity.setResult) {
                mView.setPasswordSuccess()
            } else {
                reset()
                mView.reset()
            }
        }
    }

    /** A failed set-password request: its message, and the first entry again. */
    inner class PasswordSetErrorConsumer : Consumer<Throwable> {
        override fun accept(error: Throwable) {
            reset()
            mView.reset()
            ToastUtils.show(error.message ?: "")
        }
    }

    companion object {
        const val PASSWORD_LENGTH = 6
    }
}
