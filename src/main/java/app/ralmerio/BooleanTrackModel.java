/*
 * Track model with an exposed flag and a TrackInfo, null by default.
 */
package app.ralmerio;

import com.quanoto.modules.pelrito.model.TrackInfo;

public class BooleanTrackModel extends BaseTrackModel {

	public boolean exposed;
	public TrackInfo trackInfo = null;
}
