/*
 * Download states as sealed subclasses, each with a Progress only this module may replace.
 */
package com.cj.common.download

sealed class State {
    var progress: Progress = Progress()
        internal set

    class None : State()
    class Waiting : State()
    class Downloading : State()
    class Failed : State()
    class Succeed : State()
    class Stopped : State()
}
