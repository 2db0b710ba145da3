// Stand-in for the permission result action of the private common SDK under its readable name (not served by any registry): the same action as g.
package com.ss.android.common.app.permission;

public abstract class PermissionCallback extends g {
}
