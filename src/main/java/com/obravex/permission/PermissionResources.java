package com.obravex.permission;

import com.quanoto.R;

/**
 * Resource ids of the permission rationale dialog under the names its classes use; each one is the
 * app's R field of the same name.
 */
public final class PermissionResources {

    private PermissionResources() {
    }

    public static final class PermissionLayouts {
        public static final int view_permission_dialog = R.layout.view_permission_dialog;
    }

    public static final class PermissionIds {
        public static final int title = R.id.title;
        public static final int message = R.id.message;
        public static final int btn_positive = R.id.btn_positive;
        public static final int btn_negative = R.id.btn_negative;
    }

    public static final class PermissionStrings {
        public static final int permission_confirm = R.string.permission_confirm;
        public static final int permission_cancel = R.string.permission_cancel;
    }

    public static final class PermissionStyles {
        public static final int Permission_Dialog = R.style.Permission_Dialog;
    }
}
