package com.quanoto.core.permission.rationale;

/**
 * The pending request that a {@link com.quanoto.modules.seeding.contacts.PermissionCallback}'s
 * onRationale is handed while a rationale is shown.
 */
public interface RationaleRequest {
}
