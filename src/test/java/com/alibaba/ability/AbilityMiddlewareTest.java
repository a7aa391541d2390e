/*
 * Tests the ability middleware chain and the ability builder. step() makes a middleware that
 * appends its tag to a shared list. It then either forwards to the next invoker or stops with an
 * ErrorResult whose message is its tag, so the list shows both the order of calls and where the
 * chain was cut off. The builder test checks that each build() makes a fresh instance, and that a
 * class without a no-argument constructor yields null.
 */
package com.alibaba.ability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.alibaba.ability.builder.AbilityBuilder;
import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.callback.IOnCallbackListener;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.middleware.IAbilityInvoker;
import com.alibaba.ability.middleware.IAbilityMiddleware;
import com.alibaba.ability.middleware.MiddlewareChain;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.ability.result.FinishResult;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AbilityMiddlewareTest {

    /**
     * With pass false, every later middleware and the final invoker are skipped, so the shared
     * list ends at this tag.
     */
    private static IAbilityMiddleware step(final String tag, final List<String> calls, final boolean pass) {
        return new IAbilityMiddleware() {
            @Override
            public ExecuteResult invoke(String namespace, String name, IAbilityContext context,
                                        Map<String, Object> params, IOnCallbackListener callback,
                                        IAbilityInvoker next) {
                calls.add(tag);
                return pass ? next.invoke(namespace, name, context, params, callback)
                        : new ErrorResult("403", tag, null);
            }
        };
    }

    @Test
    public void chainRunsMiddlewaresInListOrderThenTheInvoker() {
        final List<String> calls = new ArrayList<>();
        final FinishResult done = new FinishResult(null, "result");
        IAbilityInvoker invoker = new IAbilityInvoker() {
            @Override
            public ExecuteResult invoke(String namespace, String name, IAbilityContext context,
                                        Map<String, Object> params, IOnCallbackListener callback) {
                calls.add(namespace + "." + name);
                return done;
            }
        };
        Map<String, Object> params = new HashMap<>();

        // An empty middleware list gives back the invoker itself, not a wrapper around it.
        assertSame(invoker, MiddlewareChain.makeChain(Collections.<IAbilityMiddleware>emptyList(), invoker));

        IAbilityInvoker chain = MiddlewareChain.makeChain(
                Arrays.asList(step("first", calls, true), step("second", calls, true)), invoker);
        // The invoker's own result object comes back unchanged through both layers, and the trace
        // reads first, second, then the invoker's "storage.get".
        assertSame(done, chain.invoke("storage", "get", null, params, null));
        assertEquals(Arrays.asList("first", "second", "storage.get"), calls);

        calls.clear();
        // guard refuses the call, so "later" and the invoker never run and the list holds only one
        // entry.
        chain = MiddlewareChain.makeChain(Arrays.asList(step("guard", calls, false), step("later", calls, true)), invoker);
        ExecuteResult refused = chain.invoke("storage", "get", null, params, null);
        assertEquals("guard", ((ErrorResult) refused).getMsg());
        assertEquals(Collections.singletonList("guard"), calls);
    }

    public static class Plain implements IAbility {
        @Override
        public ExecuteResult execute(String api, IAbilityContext context, Map<String, ?> params,
                                     AbilityCallback callback) {
            return null;
        }
    }

    public static class NeedsArgument extends Plain {
        public NeedsArgument(String arg) {
        }
    }

    @Test
    public void builderMakesANewAbilityOrNullWhenItCannot() {
        AbilityBuilder<Plain> builder = new AbilityBuilder<>(Plain.class, 4);
        Plain one = builder.build();
        assertNotNull(one);
        assertNotNull(builder.build());
        // Compares identity: build() must not hand out one cached instance across calls.
        assertEquals(false, one == builder.build());
        // NeedsArgument has only a String constructor, so building it fails and build() returns
        // null instead of throwing.
        assertNull(new AbilityBuilder<>(NeedsArgument.class, 4).build());
    }
}
