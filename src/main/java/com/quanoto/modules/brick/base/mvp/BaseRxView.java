/*
 * Feeds a view's lifecycle events into a subject and builds stream binders from it. The ON_ANY
 * handler pushes each event into the subject returned by getLifecycleSubject. LifecycleHelper
 * wraps that same subject, either for the whole lifecycle or until one named event. Binders
 * therefore see events only if getLifecycleSubject returns the same instance on every call.
 */
package com.quanoto.modules.brick.base.mvp;

import android.arch.lifecycle.Lifecycle;

import c.a.b.d_2;
import c.a.b.e_2;
import c.a.b.l_2;

import com.taobao.codetrack.sdk.util.ReportUtil;

import app.core.modules.brick.rx.lifecycle.LifecycleBinder;
import app.core.modules.brick.rx.lifecycle.LifecycleBindings;
import app.core.modules.brick.rx.lifecycle.UntilEventBindings;
import account.BaseView;

import i.b.n_2;

import kotlin.jvm.internal.Intrinsics;

public interface BaseRxView extends BaseView, d_2, e_2 {

    final class LifecycleHelper {
        static {
            ReportUtil.addClassCallTime(-847185383);
        }

        public static <T> LifecycleBinder<T> bindLifecycle(BaseRxView baseRxView) {
            return LifecycleBindings.companion.bind(baseRxView.getLifecycleSubject());
        }

        public static <T> LifecycleBinder<T> bindUntilEvent(BaseRxView baseRxView, Lifecycle.Event event) {
            return UntilEventBindings.companion.bindUntilEvent(baseRxView.getLifecycleSubject(), event);
        }

        public static n_2<Lifecycle.Event> hideLifecycleSubject(BaseRxView baseRxView) {
            n_2<Lifecycle.Event> hide = baseRxView.getLifecycleSubject().hide();
            // Throws if hide() yields null, naming the expression in the message.
            Intrinsics.checkNotNullExpressionValue(hide, "lifecycleSubject.hide()");
            return hide;
        }

        @l_2(Lifecycle.Event.ON_ANY)
        public static void onEvent(BaseRxView baseRxView, e_2 owner, Lifecycle.Event event) {
            baseRxView.getLifecycleSubject().onNext(event);
            // The event is pushed first, so binders waiting for ON_DESTROY receive it before c is
            // called on the owner's lifecycle with this view.
            if (event == Lifecycle.Event.ON_DESTROY) {
                owner.getLifecycle().c(baseRxView);
            }
        }
    }

    <T> LifecycleBinder<T> bindToLifecycle();

    i.b.m0.a_2<Lifecycle.Event> getLifecycleSubject();

    @l_2(Lifecycle.Event.ON_ANY)
    void onEvent(e_2 owner, Lifecycle.Event event);
}
