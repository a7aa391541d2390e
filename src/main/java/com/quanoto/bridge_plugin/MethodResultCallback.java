/*
 * Declares a named subtype of Flutter's MethodChannel.Result callback that adds no members.
 */
package com.quanoto.bridge_plugin;

import io.flutter.plugin.common.MethodChannel;

public interface MethodResultCallback extends MethodChannel.Result {
}
