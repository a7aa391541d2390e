// Stand-in for the ability framework's middleware hub contract (com.alibaba.ability.middleware.IMiddlewareHub):
// the type of the hub that MiddlewareHubStorage holds; no member of it is called in the tree.
package com.alibaba.ability.middleware;

public interface IMiddlewareHub {
}
