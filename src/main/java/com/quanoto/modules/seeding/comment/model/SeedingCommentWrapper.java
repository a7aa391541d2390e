/*
 * Pairs a comment with its list position so the two travel together as one serializable value.
 */
package com.quanoto.modules.seeding.comment.model;

import java.io.Serializable;

public class SeedingCommentWrapper implements Serializable {
    public final int position;
    public final SeedingCommentContent comment;

    public SeedingCommentWrapper(int position, SeedingCommentContent comment) {
        this.comment = comment;
        this.position = position;
    }
}
