/*
 * Runs a suspend lambda on the calling thread without dispatching. The two startCoroutine
 * overloads deliver the outcome to a completion continuation. The startUndispatchedOrReturn pair
 * instead return the outcome from the receiver scope: the final value, COROUTINE_SUSPENDED, or a
 * thrown exception.
 */
package app.coroutine

import app.callback.Function1
import app.callback.Function2
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.ThreadContextKt
import kotlinx.coroutines.p1_2
import kotlinx.coroutines.v_2
import probe.ContinuationProbes

/**
 * 在当前线程中直接（不经分派）执行此协程体，并用其结果恢复 [completion]。
 */
internal fun <T> (Function1<Continuation<T>, Any?>).startCoroutine(completion: Continuation<T>) {
    val continuation = ContinuationProbes.wrap(completion)
    val result = try {
        val context = completion.context
        // 执行期间切换为 completion 的线程上下文
        val contextUpdated = ThreadContextKt.c(context, null)
        try {
            invoke(continuation)
        } finally {
            ThreadContextKt.a(context, contextUpdated)
        }
    } catch (e: Throwable) {
        continuation.resumeWithException(e)
        return
    }
    // A COROUTINE_SUSPENDED return means the body will resume the continuation itself later, so
    // only a direct value is delivered here.
    if (result !== COROUTINE_SUSPENDED) continuation.resume(result as T)
}

/**
 * 在当前线程中直接（不经分派）以 [receiver] 执行此协程体，并用其结果恢复 [completion]。
 */
internal fun <R, T> (Function2<R, Continuation<T>, Any?>).startCoroutine(receiver: R, completion: Continuation<T>) {
    val continuation = ContinuationProbes.wrap(completion)
    val result = try {
        val context = completion.context
        // 执行期间切换为 completion 的线程上下文
        val contextUpdated = ThreadContextKt.c(context, null)
        try {
            invoke(receiver, continuation)
        } finally {
            ThreadContextKt.a(context, contextUpdated)
        }
    } catch (e: Throwable) {
        continuation.resumeWithException(e)
        return
    }
    if (result !== COROUTINE_SUSPENDED) continuation.resume(result as T)
}

/**
 * 在当前线程中直接执行 [block]：挂起时返回 [COROUTINE_SUSPENDED]，
 * 否则以其结果完成此协程并返回最终值，协程异常结束时抛出该异常。
 */
internal inline fun <T, R> kotlinx.coroutines.internal.z_2<T>.startUndispatchedOrReturn(receiver: R, block: Function2<R, Continuation<T>, Any?>): Any? {
    val result = try {
        block.invoke(receiver, this)
    } catch (e: Throwable) {
        // A throw from block is wrapped in v_2, so it passes through the same p0 state check as a
        // normal return.
        v_2(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    // The state from p0 picks the path: p1_2.b is reported as suspended, a v_2 state throws its a,
    // and any other state is unwrapped by p1_2.h.
    return when (val state = p0(result)) {
        p1_2.b -> COROUTINE_SUSPENDED
        is v_2 -> throw state.a
        else -> p1_2.h(state)
    }
}

/**
 * 与 [startUndispatchedOrReturn] 相同，但当此协程因自身的 [TimeoutCancellationException] 结束时
 * 不抛出该异常，而是返回 [block] 的结果（[block] 自身抛出的异常仍会抛出）。
 */
internal inline fun <T, R> kotlinx.coroutines.internal.z_2<T>.startUndispatchedOrReturnIgnoreTimeout(receiver: R, block: Function2<R, Continuation<T>, Any?>): Any? {
    val result = try {
        block.invoke(receiver, this)
    } catch (e: Throwable) {
        v_2(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    return when (val state = p0(result)) {
        p1_2.b -> COROUTINE_SUSPENDED
        is v_2 -> {
            val cause = state.a
            // Only a timeout whose coroutine is this receiver is swallowed; a timeout from another
            // coroutine, or any other cause, is thrown.
            if (cause is TimeoutCancellationException && cause.coroutine === this) {
                if (result is v_2) throw result.a else result
            } else {
                throw cause
            }
        }
        else -> p1_2.h(state)
    }
}
