// Stand-in for the ability framework's middleware contract (com.alibaba.ability.middleware.IAbilityMiddleware):
// one step before an ability call, handed the next invoker of the chain (MiddlewareChain calls it so).
package com.alibaba.ability.middleware;

import com.alibaba.ability.callback.IOnCallbackListener;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ExecuteResult;

import java.util.Map;

public interface IAbilityMiddleware {

    ExecuteResult invoke(String namespace, String name, IAbilityContext context, Map<String, Object> params,
                         IOnCallbackListener callback, IAbilityInvoker next);
}
