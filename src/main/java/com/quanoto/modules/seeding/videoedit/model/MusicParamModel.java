/*
 * Carries one music track as a mutable Serializable bean: an id, a name, a file path and a time
 * value. The constructor sets those four, and the setters store values as given with no null or
 * range checks.
 */
package com.quanoto.modules.seeding.videoedit.model;

import java.io.Serializable;

public final class MusicParamModel implements Serializable {
    private String filePath;
    /**
     * False for every newly constructed instance; only setFromRecord changes it.
     */
    private boolean fromRecord;
    private String id;
    private String name;
    private long time;

    public MusicParamModel(String id, String name, String filePath, long time) {
        this.id = id;
        this.name = name;
        this.filePath = filePath;
        this.time = time;
    }

    public final String getFilePath() {
        return this.filePath;
    }

    public final boolean getFromRecord() {
        return this.fromRecord;
    }

    public final String getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final long getTime() {
        return this.time;
    }

    public final void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public final void setFromRecord(boolean fromRecord) {
        this.fromRecord = fromRecord;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setTime(long time) {
        this.time = time;
    }
}
