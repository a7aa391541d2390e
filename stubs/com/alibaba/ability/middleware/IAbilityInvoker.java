// Stand-in for the ability framework's invoker contract (com.alibaba.ability.middleware.IAbilityInvoker): runs the
// api `name` of the ability `namespace` with its parameters and gives its result. MiddlewareChain implements it.
package com.alibaba.ability.middleware;

import com.alibaba.ability.callback.IOnCallbackListener;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ExecuteResult;

import java.util.Map;

public interface IAbilityInvoker {

    ExecuteResult invoke(String namespace, String name, IAbilityContext context, Map<String, Object> params,
                         IOnCallbackListener callback);
}
