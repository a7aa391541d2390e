package com.quanoto.modules.track;

public class TrackDispatcher {
}
