package com.quanoto.modules.track.click;

public class ClickTracker {
}
