package com.xk.doutuan

import stubs.server.StubServer

/** The stand-in backend for the tests: one per test sandbox, on a free port the host setting points at. */
object TestServer {
    val server: StubServer by lazy {
        StubServer.start(0).also { System.setProperty("stub.port", it.port().toString()) }
    }
}
