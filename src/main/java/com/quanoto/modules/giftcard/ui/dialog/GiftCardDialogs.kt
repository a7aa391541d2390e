package com.quanoto.modules.giftcard.ui.dialog

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.text.method.ReplacementTransformationMethod
import android.view.View
import android.widget.EditText
import app.util.KeyboardUtils
import com.quanoto.modules.dialog.CommonDialog

/**
 * The gift-card page's dialogs.
 */
class GiftCardDialogs {

    /**
     * The add dialog's card-password input: shown in capitals, the confirm button held until
     * something is typed; confirm hands the typed password (spaces taken out) and a callback on,
     * which closes the dialog once the card is bound.
     */
    class InputDialogHelper {

        /** Shows the typed letters as capitals (card passwords are printed that way). */
        class CardNumberTransformation : ReplacementTransformationMethod() {
            override fun getOriginal(): CharArray = LOWER
            override fun getReplacement(): CharArray = UPPER
        }

        class ConfirmClickListener(private val context: Context,
                                   private val confirmClick: (String, (Boolean) -> Unit) -> Unit,
                                   private val input: EditText,
                                   private val dialog: CommonDialog) : View.OnClickListener {
            override fun onClick(v: View?) {
                val password = input.text.toString().replace(" ", "").uppercase()
                confirmClick(password) { bound ->
                    if (bound) {
                        KeyboardUtils.hideKeyboard(input)
                        dialog.dismiss()
                    }
                }
            }
        }

        class CancelClickListener(private val context: Context,
                                  private val input: EditText,
                                  private val dialog: CommonDialog) : View.OnClickListener {
            override fun onClick(v: View?) {
                KeyboardUtils.hideKeyboard(input)
                dialog.dismiss()
            }
        }

        /** Whether there is input: the dialog's confirm button follows it. */
        class DialogDismissAction(private val dialog: CommonDialog) : (Boolean) -> Unit {
            override fun invoke(hasInput: Boolean) {
                dialog.confirmButton.isEnabled = hasInput
            }
        }

        class InputTextWatcher(private val input: EditText, private val action: (Boolean) -> Unit) : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                action(input.text.toString().isNotBlank())
            }
        }

        companion object {
            private val LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray()
            private val UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray()
        }
    }
}
