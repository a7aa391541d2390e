package shared.app.modules.seeding.video;

/**
 * The aggregation a video feed was opened from; a feed holding one returns to the cached position.
 */
public class VideoAggregationHelper {
}
