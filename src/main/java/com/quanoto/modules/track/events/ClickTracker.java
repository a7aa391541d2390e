package com.quanoto.modules.track.events;

public class ClickTracker {
}
