/*
 * Declares an empty subclass of AppContext2 that adds no members.
 */
package com.taobao.android.launcher.common;

import launcher.AppContext2;

public class Switches extends AppContext2 {


}
