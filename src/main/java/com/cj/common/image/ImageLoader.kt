/*
 * Holds one process-wide LoaderFactory and hands out ILoader instances bound to a Context or
 * Fragment. If init was never called, with() first sets up the default factory. The first init
 * wins and later calls are ignored.
 */
package com.cj.common.image

import android.content.Context
import android.util.Log

import androidx.fragment.app.Fragment

class ImageLoader {

    companion object {
        /**
         * Volatile so the unlocked null check in with() sees a factory that was set inside
         * synchronized init.
         */
        @Volatile
        private var loaderFactory: LoaderFactory? = null

        interface LoaderFactory {
            fun getLoader(): ILoader
        }

        @Synchronized
        fun  init(){
            init(null)
        }


        fun with( context: Context?): ILoader {
            if (loaderFactory == null) {
                Log.d("ImageLoader","ImageLoader not init,now  init with default!")
                init()
            }
            // A null context throws here, and the factory is asked for a fresh loader on every
            // call.
            return loaderFactory!!.getLoader().with(context!!)
        }

        fun with(fragment: androidx.fragment.app.Fragment?): ILoader {
            if (loaderFactory == null) {
                Log.d("ImageLoader","ImageLoader not init,now  init with default!")
                init()
            }
            return loaderFactory!!.getLoader().with(fragment!!)
        }


        @Synchronized
        fun init(factory: LoaderFactory?) {
            if (loaderFactory != null) {
                //不会重复初始化
                return
            }
            loaderFactory = factory ?: DefaultLoadFactory()
        }

    class DefaultLoadFactory : LoaderFactory {

            override fun getLoader(): ILoader {
                return GlideLoader()
            }
        }

    }

}
