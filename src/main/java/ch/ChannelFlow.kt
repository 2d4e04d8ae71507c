package ch

import a9.ViewUtils
import app.coroutine.BufferOverflow
import app.coroutine.ProducerCoroutine
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.b_2
import kotlinx.coroutines.flow.c_2
import r2.CollectionUtils
import zg.CoroutineContexts
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Flow whose values are produced into a channel by a new coroutine.
 */
abstract class ChannelFlow<T>(
    val context: CoroutineContext,
    val capacity: Int,
    val onBufferOverflow: BufferOverflow
) : c_2<T> {

    final override suspend fun collect(collector: FlowCollector<T>)  = ViewUtils.coroutineScope {
        // OPTIONAL_CHANNEL means no size was chosen, so the default buffered capacity is used
        // instead.
        val capacity = if (capacity == Channel.OPTIONAL_CHANNEL) Channel.BUFFERED else capacity
        val channel = CollectionUtils.channel<T>(capacity, onBufferOverflow)
        val newContext = CoroutineContexts.newCoroutineContext(this, context)
        val coroutine = ProducerCoroutine(newContext, channel)
        // This flow must also be a b_2, or the cast fails. The producer's output is then drained
        // into the collector.
        coroutine.start(3, coroutine, { (this@ChannelFlow as b_2<T>).d(it) })
        CollectionUtils.emitAll(collector, coroutine, true)
    }

    /**
     * Lists only non-default settings. For example, "MyFlow[capacity=64]" appears when context and
     * overflow are both defaults.
     */
    override fun toString(): String {
        val props = ArrayList<String>(4)
        if (context != EmptyCoroutineContext) props.add("context=$context")
        if (capacity != Channel.OPTIONAL_CHANNEL) props.add("capacity=$capacity")
        if (onBufferOverflow != BufferOverflow.SUSPEND) props.add("onBufferOverflow=$onBufferOverflow")
        return "${javaClass.simpleName}[${props.joinToString(", ")}]"
    }
}
