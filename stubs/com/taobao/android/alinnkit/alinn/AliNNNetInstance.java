// Stand-in for the AliNN inference kit's net instance (com.taobao.android.alinnkit.alinn), part of a native inference
// engine that is not in this build: no net is loaded, so no session runs and tensors hold no data.
package com.taobao.android.alinnkit.alinn;

public class AliNNNetInstance {

    public static class Session {

        public Tensor getInput(String name) {
            return null;
        }

        public Tensor getOutput(String name) {
            return null;
        }

        public void run() {
        }

        public void release() {
        }

        public static class Tensor {

            public float[] getFloatData() {
                return new float[0];
            }
        }
    }
}
