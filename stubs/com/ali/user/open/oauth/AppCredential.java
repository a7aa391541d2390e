// Stand-in for the Ali member / UCC account SDK (com.ali.user.open). There is no account server:
// the credentials of an OAuth platform are only kept; no sign-in is ever made with them.
package com.ali.user.open.oauth;

import java.io.Serializable;

public class AppCredential implements Serializable {
    public String appKey;
    public String pid;
    public String signType;
    public String targetId;
    public String redirectUrl;
}
