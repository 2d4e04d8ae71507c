/*
 * Factory contract returning an ILoader; ImageLoader.init takes its own nested interface instead.
 */
package com.cj.common.image

interface LoaderFactory {

    fun getLoader(): ILoader

}
