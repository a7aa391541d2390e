package swipe;

/**
 * Host that reports its first visible position and can jump to a given position.
 */
public interface TopPositionHost {
    /**
     * Returns the adapter position of the current first visible child.
     */
    int getFirstVisiblePos();

    /**
     * Jumps the host to the requested first visible adapter position.
     */
    void setTopPosition(int position);
}
