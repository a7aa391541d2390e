package config.runtime.env;

/**
 * Run-time switches of the AR config: in local mode the config is read without the on-device
 * model service, whose updates are then simulated.
 */
public class RuntimeSwitches {

    public static boolean isLocalMode = false;
}
