/*
 * Empty public class with no members, so it holds no constants or behavior.
 */
package com.alibaba.ha.bizerrorreporter.orange;

public class Constants {
}
