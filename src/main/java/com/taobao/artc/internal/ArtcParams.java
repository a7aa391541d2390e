/*
 * Declares a namespace of nested interfaces: one for the room, one for camera frame rate, one for
 * audio, and one for each video resolution tier from 180p to 1080p. None of these interfaces
 * declares a member.
 */
package com.taobao.artc.internal;

public interface ArtcParams {

    interface Room {
    }

    interface CameraFps {
    }

    interface SD180pVideoParams {
    }

    interface SD240pVideoParams {
    }

    interface SD244pVideoParams {
    }

    interface SD270pVideoParams {
    }

    interface SD288pVideoParams{
    }

    interface SD360pVideoParams{
    }

    interface SD368pVideoParams{
    }

    interface SD480pVideoParams{
    }

    interface HD720pVideoParams{
    }

    interface HD1080pVideoParams{
    }

    interface Audio{
    }
}
