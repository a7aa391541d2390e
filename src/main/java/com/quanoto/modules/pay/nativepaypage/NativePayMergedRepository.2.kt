package com.quanoto.modules.pay.nativepaypage

import com.quanoto.app.EnvUtils

// H5 API host for the current environment; only the pre-release environment uses its own host
val hkDomain by lazy {
    // Resolved once on first access; a later change of environment type is not picked up.
    when (EnvUtils.getEnvType()) {
        EnvUtils.EnvType.PRE -> "pre-h5api.shop.example"
        else -> "h5api.shop.example"
    }
}
