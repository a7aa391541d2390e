/*
 * Recomputes the button's enabled state whenever the agreement box toggles or any input's text
 * changes, and once at bind time.
 */
package com.quanoto.base.util.ui.form

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText

/**
 * The action button of a form: enabled while the agreement box is ticked and every input is filled.
 */
object FormButtonBinder {
    @JvmStatic
    fun bind(button: View, agreement: CompoundButton, vararg inputs: EditText) {
        // trim makes blank-only input count as empty; with no inputs, all() is true and only the
        // box decides.
        val update = {
            button.isEnabled = agreement.isChecked && inputs.all { it.text.toString().trim().isNotEmpty() }
        }
        // This replaces any checked-change listener the box already had.
        agreement.setOnCheckedChangeListener { _, _ -> update() }
        for (input in inputs) {
            input.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    update()
                }
            })
        }
        // Sets the starting state before the user touches anything.
        update()
    }
}
