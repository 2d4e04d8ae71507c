/*
 * Builds a fresh ArgbEvaluator on each call; the companion holds one shared factory.
 */
package app.lannemex.click

import android.animation.ArgbEvaluator

class ArgbEvaluatorFactory: () -> ArgbEvaluator {
    override fun invoke(): ArgbEvaluator = ArgbEvaluator()

    companion object{
        val instance = ArgbEvaluatorFactory()
    }
}
