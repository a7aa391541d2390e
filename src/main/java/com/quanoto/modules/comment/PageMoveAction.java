package com.quanoto.modules.comment;

/**
 * Lets a view that is being dragged inside a paged screen hold the page still: a sticker calls
 * lock on each move of its drag and release when the finger lifts or the gesture is cancelled.
 */
public interface PageMoveAction {

    void lockPageMoveAction();

    void releasePageMoveAction();
}
