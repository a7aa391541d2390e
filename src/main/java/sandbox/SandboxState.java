package sandbox;

/**
 * The launch configuration the process started with, kept in LauncherRuntime.sandboxState so that
 * code without the launcher instance can reach it (the launcher's config type implements it).
 */
public interface SandboxState {
}
