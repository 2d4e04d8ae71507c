/*
 * Runs a producer coroutine that writes into a channel and re-emits that channel's values to the
 * collector. Each collect call builds its own channel and producer from the stored context,
 * capacity and overflow policy, so separate collections do not share values.
 */
package ch

import app.coroutine.ProducerCoroutine
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.b_2
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.newCoroutineContext
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Flow whose values are produced into a channel by a new coroutine.
 */
abstract class ChannelFlow<T>(
    val context: CoroutineContext,
    val capacity: Int,
    val onBufferOverflow: BufferOverflow
) : Flow<T> {

    final override suspend fun collect(collector: FlowCollector<T>)  = coroutineScope {
        // -3 (OPTIONAL_CHANNEL) means no size was chosen, so the default buffered capacity is used
        // instead.
        val capacity = if (capacity == -3) Channel.BUFFERED else capacity
        // The same overflow policy is applied whether the capacity was given or replaced by the
        // default.
        val channel = Channel<T>(capacity, onBufferOverflow)
        val newContext = newCoroutineContext(context)
        val coroutine = ProducerCoroutine(newContext, channel)
        // ATOMIC start means the producer runs its body even if cancellation arrives before it
        // begins. The body requires this flow to also be a b_2; otherwise the cast throws
        // ClassCastException.
        coroutine.start(CoroutineStart.ATOMIC, coroutine, { (this@ChannelFlow as b_2<T>).d(this) })
        // emitAll consumes the channel, forwarding values until it is closed and cancelling it if
        // the collector fails.
        collector.emitAll(channel)
    }

    /**
     * Only non-default settings are listed. For example, capacity 64 with the other defaults gives
     * "Name[capacity=64]".
     */
    override fun toString(): String {
        val props = ArrayList<String>(4)
        if (context != EmptyCoroutineContext) props.add("context=$context")
        if (capacity != -3) props.add("capacity=$capacity")
        if (onBufferOverflow != BufferOverflow.SUSPEND) props.add("onBufferOverflow=$onBufferOverflow")
        return "${javaClass.simpleName}[${props.joinToString(", ")}]"
    }
}
