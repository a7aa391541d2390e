/*
 * Contract for items that expose an id, a favour count and a settable vote status.
 */
package app.seeding3;

public interface Votable {
    String  getId();
    int getFavorNum();
    int getVoteStatus();
    void setVoteStatus(int newStatus);
    void setFavorNum(int number);
}
