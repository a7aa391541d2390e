/*
 * Declares a public class with no members.
 */
package com.quanoto.ui.update;

public class UpdateConstants {

}
