/*
 * Stores large text in files and keeps only each file's absolute path in MMKV under a caller key,
 * and getData looks that path up to read the file back. saveData must run for a key before getData
 * can return anything but an empty string.
 */
package com.cj.common.dataLocal

import com.cj.common.lifecycle.CommonApplication
import com.cj.common.log.CJLog
import com.cj.common.tools.FileUtils

import java.io.File

/**
 * 大数据存储：
 *
 * 采用MMKV+文件存储模式，并将存储文件路径保存在MMKV中，读取时先从MMKV中获取文件路径读取文件内容
 *
 * */
class FileStoreUtil {

    companion object {

        /** 存入文件并保存文件路径 */
        fun saveData(key: String, content: String?, filePathDir: String = defaultPathDir, fileName: String = System.currentTimeMillis().toString(), append: Boolean = false) {
            try {
                val file = File(filePathDir)
                if (!file.exists()) {
                    // mkdir creates only the last directory level, so the parent of filePathDir
                    // must already exist.
                    file.mkdir()
                }
                // With the default name, each save writes a new file named by the current
                // millisecond time and points the key to it.
                val tartgetFile = File("$filePathDir${File.separator}$fileName")
                FileUtils.write(tartgetFile, content, "UTF-8", append)
                // The path is stored only after the write succeeds; a failed write goes to the
                // catch and leaves the key unchanged.
                MMkvUtil.put(key, tartgetFile.absolutePath)

                CJLog.i("存储文件成功,文件路径：" + tartgetFile.absolutePath)
            } catch (e: Exception) {
                CJLog.e("存储文件出错：${e.message}")
                e.printStackTrace()
            }
        }

        fun getData(key: String): String {
            return try {
                // If MMKV fails, get returns null and this cast throws, which the catch below
                // turns into an empty result.
                val target = MMkvUtil.get(key, "") as String
                if (target.isEmpty()) {
                    ""
                } else {
                    val tartgetFile = File(target)
                    if (!tartgetFile.exists()) {
                        ""
                    } else {
                        FileUtils.read(tartgetFile.absolutePath)
                    }
                }
            } catch (e: Exception) {
                CJLog.e("文件获取出错：${e.message}")
                ""
            }
        }

        /** 有外部存储时使用外部文件目录，否则使用缓存目录 */
        val defaultPathDir: String =
            if (FileUtils.isMountedSDCard()) {
                "${CommonApplication.context.getExternalFilesDir("file_local")}"
            } else {
                "${CommonApplication.context.cacheDir.path}${File.separator}file_local"
            }
    }

}
