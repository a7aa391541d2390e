package app.ralmerio;

/**
 * Common base of the track models of this package (BooleanTrackModel, StringTrackModel,
 * TrackOnlyModel, JsonModel, JsonPayloadModel); it holds no state of its own.
 */
public class BaseTrackModel {
}
