// Stand-in for the Alibaba user sign-in SDK (com.ali.user.mobile). There is no account server:
// a login attempt ends through the caller's failure path and no session is ever created.
package com.ali.user.mobile.register;

import java.io.Serializable;

/** Extra agreements a register dialog would list (none here). */
public class ProtocolModel implements Serializable {
}
