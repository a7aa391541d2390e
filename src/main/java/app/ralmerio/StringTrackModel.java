/*
 * Track model holding a text string and a TrackInfo, both null initially.
 */
package app.ralmerio;

import com.quanoto.modules.pelrito.model.TrackInfo;

public class StringTrackModel extends BaseTrackModel {

	public String text = null;
	public TrackInfo trackInfo = null;
}
