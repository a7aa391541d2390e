// Stand-in for the Taopai video SDK's session step enum (com.taobao.taopai.business.session.SubMission); the SDK
// is not served by the registry. The constants are the ones the tree's session client and pages name.
package com.taobao.taopai.business.session;

/** The step of a media mission a session is used for (recording, clipping, editing, merging, ...). */
public enum SubMission {
    RECORE,
    CLIPLOCAL,
    IMPORT,
    VIDEOEDIT,
    VIDEOMERGE,
    PUBLISH,
    IMAGEEDIT,
    IMAGEMERGE;

    /** The step's name as the mission trackers report it, e.g. "cliplocal". */
    public String getType() {
        return name().toLowerCase(java.util.Locale.ROOT);
    }
}
