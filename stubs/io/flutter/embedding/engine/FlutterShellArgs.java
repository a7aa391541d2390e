// Stand-in for part of the Flutter Android embedding (io.flutter), which is served from Flutter's
// own download site, not from the registry. No Dart code runs: messages sent to Dart go nowhere.
package io.flutter.embedding.engine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FlutterShellArgs {

    private final List<String> args;

    public FlutterShellArgs(String[] args) {
        this.args = new ArrayList<>(Arrays.asList(args));
    }

    public String[] toArray() {
        return args.toArray(new String[0]);
    }
}
