package app.coroutine

import app.concurrent.SendContinuation
import app.concurrent.handleException
import utils.RepositoryHolder

class ConsumerCoroutine<E>(
    parent: Any?,
    channel: SendContinuation,
    val block: Function1<E, Unit>,
) : ChannelCoroutine<E>(parent, channel) {

    /**
     * The block runs only when the parent offer accepts. A rejected offer returns false without
     * running it.
     */
    override fun offer(): Boolean {
        if (super.offer()) {
            dispatch()
            return true
        }
        return false
    }

    // Runs the block on the element; a failure it returns goes to the continuation context's handler
    override fun dispatch() {
        val ctx = continuation.context
        RepositoryHolder.invokeCatching(block, element, null)?.let {
            handleException(ctx, it)
        }
    }
}
