/*
 * Groups the serializable dialog models: a body with title, message and optional left and right
 * buttons, each button holding a title, an action and an untyped param.
 */
package com.quanoto.modules.ultron.model

import java.io.Serializable

class UltronDialogModel {

    data class DialogButton(var title: String = "",
                            var action: String = "",
                            var param: Any? = null) : Serializable

    data class DialogBody(var title: String = "",
                          var msg: String = "",
                          var leftButton: DialogButton? = null,
                          var rightButton: DialogButton? = null) : Serializable
}
