// Stand-in for part of the Flutter Android embedding (io.flutter), which is served from Flutter's
// own download site, not from the registry. No Dart code runs: messages sent to Dart go nowhere.
package io.flutter.embedding.android;

// Only passed around as a type here; no splash view is drawn.
public interface SplashScreen {
}
