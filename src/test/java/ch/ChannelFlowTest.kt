/*
 * Checks that a ChannelFlow subclass delivers everything its producer sends, in order, with both
 * the default capacity and a zero capacity.
 */
package ch

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.b_2
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import kotlin.coroutines.EmptyCoroutineContext

class ChannelFlowTest {
    /**
     * Its d sends 1 to 100 into the producer scope. With BufferOverflow.SUSPEND each send waits
     * for room, so no value is dropped.
     */
    private class Numbers(capacity: Int) : ChannelFlow<Int>(EmptyCoroutineContext, capacity, BufferOverflow.SUSPEND), b_2<Int> {
        override suspend fun d(scope: ProducerScope<Int>) = (1..100).forEach { scope.send(it) }
    }

    @Test
    fun producerValuesReachCollectorInOrder() = runBlocking {
        // -3 (no size chosen) takes the buffered default; 0 is a rendezvous channel
        assertEquals((1..100).toList(), Numbers(-3).toList())
        assertEquals((1..100).toList(), Numbers(0).toList())
        // toString names the subclass and its capacity.
        assertEquals("Numbers[capacity=0]", Numbers(0).toString())
    }
}
