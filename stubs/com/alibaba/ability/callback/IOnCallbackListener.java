// Stand-in for the ability framework's invoke-callback contract (com.alibaba.ability.callback.IOnCallbackListener):
// the type of the callback an invoker is handed; no member of it is called in the tree.
package com.alibaba.ability.callback;

public interface IOnCallbackListener {
}
