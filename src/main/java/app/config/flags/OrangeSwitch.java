package app.config.flags;

/**
 * The local switch that turns the remote-config checks of the AR features on without asking the
 * config service. Off: the remote values decide.
 */
public class OrangeSwitch {

    public static boolean enabled = false;
}
