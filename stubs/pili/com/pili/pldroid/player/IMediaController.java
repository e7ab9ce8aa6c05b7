// Stand-in for the PLDroidPlayer SDK (not served): what a playback control bar implements to be
// attached to a video view. The stand-in view plays nothing and never drives the controller.
package com.pili.pldroid.player;

public interface IMediaController {
}
