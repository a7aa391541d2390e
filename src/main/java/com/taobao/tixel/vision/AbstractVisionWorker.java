package com.taobao.tixel.vision;

/**
 * Base of the vision workers that report each detection's start and end to a statistics callback.
 */
public abstract class AbstractVisionWorker extends VisionWorker {

    public AbstractVisionWorker(CreateInfo createInfo) {
    }

    /**
     * Told, on the worker's thread, when the detection of the image with the given timestamp
     * begins and ends.
     */
    public interface StatisticsCallback {
        void onDetectBegin(long timestamp);

        void onDetectEnd(long timestamp);
    }
}
