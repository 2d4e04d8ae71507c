/*
 * Builds a fresh FileInfoAdapter on each call; VideoPickerAc uses it as its lazy adapter
 * initializer.
 */
package com.xk.doutuan.mill

import app.editor.listeners.FileInfoAdapter

internal object VideoAdapterFactory : () -> FileInfoAdapter {
    override fun invoke(): FileInfoAdapter =FileInfoAdapter()
}
