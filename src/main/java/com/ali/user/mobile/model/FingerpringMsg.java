/*
 * Empty model class with no fields or methods.
 */
package com.ali.user.mobile.model;

public class FingerpringMsg {
}
