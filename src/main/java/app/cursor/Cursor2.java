/*
 * Holds a start point, a count and a selection flag; reset zeroes the point and count but leaves
 * selected unchanged.
 */
package app.cursor;

public final class Cursor2 {
    public int startX;
    public int startY;
    public int count;

    public boolean selected;


    public final void setPosition(int startX, int startY) {
        this.startX = startX;
        this.startY = startY;
    }

    public final void reset() {
        this.startX = 0;
        this.startY = 0;
        this.count = 0;
    }
}
