/*
 * Declares an empty class with no members or behaviour.
 */
package app.debugpanel;

public class EmptyHolder {}
