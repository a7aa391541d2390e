/*
 * Holds a payment outcome: a success flag and an optional return URL.
 */
package app.callback2

data class PayResult(
  val isSuccess: Boolean,
  val returnUrl: String?
)
