/*
 * Adapts a lambda to TimerTask so a Timer can run it.
 */
package app.task2

import java.util.TimerTask

/**
 * [Timer]定时任务
 */
class ActionTimerTask(val action: () -> Unit) : TimerTask() {
    override fun run() {
        action()
    }
}
