package app.coroutine

import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.handleCoroutineException
import kotlin.coroutines.CoroutineContext

/** Coroutine that sends into [sink] and closes it when it ends (kotlinx's own is internal). */
@OptIn(InternalCoroutinesApi::class)
class ProducerCoroutine<E>(parentContext: CoroutineContext, private val sink: Channel<E>) :
    AbstractCoroutine<Unit>(parentContext, true, true), ProducerScope<E>, SendChannel<E> by sink {
    override val channel: SendChannel<E> get() = this

    override fun onCompleted(value: Unit) {
        sink.close()
    }

    override fun onCancelled(cause: Throwable, handled: Boolean) {
        if (!sink.close(cause) && !handled) handleCoroutineException(context, cause)
    }
}
