package kotlinx.coroutines.flow

import kotlinx.coroutines.channels.ProducerScope

/** A flow that sends its values into a producer scope (ChannelFlow's collectTo). */
interface b_2<T> {
    suspend fun d(scope: ProducerScope<T>)
}
