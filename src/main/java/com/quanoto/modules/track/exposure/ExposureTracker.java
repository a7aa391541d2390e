package com.quanoto.modules.track.exposure;

public class ExposureTracker {
}
