/*
 * Mutable holder for one boolean switch, set when built and changeable afterwards.
 */
package app.flag;

public class Flag {

    public boolean enabled;
    public Flag(boolean enabled) {
        this.enabled = enabled;
    }
}
