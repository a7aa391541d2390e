// Stand-in for the NetEase epay SDK's short-password encoding factor sent with registration data.
package com.netease.epay.sdk.model;

public class ShortPwdEncodeFactor {
}
