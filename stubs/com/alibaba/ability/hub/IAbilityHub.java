// Stand-in for the ability framework's hub contract (com.alibaba.ability.hub.IAbilityHub): the type of the hub
// that AbilityHubStorage holds; no member of it is called in the tree.
package com.alibaba.ability.hub;

public interface IAbilityHub {
}
