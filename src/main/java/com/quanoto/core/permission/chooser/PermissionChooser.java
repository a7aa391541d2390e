package com.quanoto.core.permission.chooser;

/**
 * The choice handed with a rationale (PermissionListener.onShowRationale); its callers call
 * nothing on it.
 */
public interface PermissionChooser {
}
