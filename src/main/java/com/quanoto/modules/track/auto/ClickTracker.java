package com.quanoto.modules.track.auto;

public class ClickTracker {
}
