/*
 * Declares an empty final class with no fields or methods.
 */
package com.quanoto.modules.net.urlconnection;

public final class UrlConnectionConfig {
}
