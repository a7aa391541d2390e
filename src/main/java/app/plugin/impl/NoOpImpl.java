/*
 * Empty ListItem implementation that declares no members of its own.
 */
package app.plugin.impl;

import app.ui.corner.ListItem;

public class NoOpImpl implements ListItem {
}
