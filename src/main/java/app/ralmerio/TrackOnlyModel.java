/*
 * Track model whose only field is a TrackInfo, null by default.
 */
package app.ralmerio;

import com.quanoto.modules.pelrito.model.TrackInfo;

public class TrackOnlyModel extends BaseTrackModel {

	public TrackInfo trackInfo = null;
}
