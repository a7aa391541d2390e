/*
 * Gates statistics sampling: debug builds always pass, and otherwise a random bucket, drawn once
 * and cached, decides.
 */
package app.util.sampling

import config.AppConfig

/**
 * 统计采样控制类
 */
class SampleGate {

    companion object {

        private var bucket = -1

        @JvmStatic
        fun isEnabled(): Boolean {
            val debug = AppConfig.isDebug
            return if (debug) {
                true
            } else {
                if (bucket == -1) {
                    bucket = (Math.random() * 100).toInt()
                }
                // Buckets 0 to 9 pass, which is 10 of 100 values, so about 10%.
                return bucket < 10
            }
        }
    }

}
