// Stand-in for the Ariver trace-debug kit's script injector (com.alibaba.ariver.tracedebug.executor),
// which the tree's collectors and reporter call but do not hold: runs a script in the page and answers
// its result as text.
package com.alibaba.ariver.tracedebug.executor;

public interface InjectJsAction {

    String onInject(String js);
}
