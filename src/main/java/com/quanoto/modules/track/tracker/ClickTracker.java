package com.quanoto.modules.track.tracker;

public class ClickTracker {
}
