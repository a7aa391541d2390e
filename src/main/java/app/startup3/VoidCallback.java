/*
 * An empty ListenerHolder.Listener that relies only on the interface's default methods.
 */
package app.startup3;

import holder.ListenerHolder;

public final class VoidCallback implements ListenerHolder.Listener {}
