// Stand-in for the JS engine debugger's placeholder object (the bifrost bridge's JsiJsFunctionListenerImpl hands an
// empty one to JsContextDebugger.registerFunction in place of a function when a debugger is attached). No member is called.
package n2;

public interface DxEnvironment {
}
