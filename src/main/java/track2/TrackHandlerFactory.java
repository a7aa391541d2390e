/*
 * Maps a UT event id string to a new handler instance. "19999" and any unknown id both give
 * CustomTrackHandler. A null type throws NullPointerException from the switch.
 */
package track2;

@Deprecated
public class TrackHandlerFactory {

    public static TrackHandler create(String type){
        switch (type){
            case "19999":
                return new CustomTrackHandler();
            case "2101":
                return new ControlTrackHandler();
            case "2201":
                return new OriginalTrackHandler();
            case "2901":
                return new PageOriginalTrackHandler();
            default:
                return new CustomTrackHandler();
        }
    }
}
