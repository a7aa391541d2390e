package app.activity;

/**
 * Root of the activity delegates (ActivityDelegate and its subclasses). The lifecycle callbacks
 * a delegate receives are declared on ActivityDelegate; nothing calls a member of this class.
 */
public abstract class ActivityBase {
}
