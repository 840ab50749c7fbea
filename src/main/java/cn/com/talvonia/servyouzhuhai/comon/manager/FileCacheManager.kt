/*
 * Resolves a remote http(s) URL to a local file path, downloading the file when needed, and
 * reports the result through IFileCachePathListener. Every getFilePath overload leads into the
 * five-argument one. That overload rejects bad URLs with "", then either downloads straight away
 * (isDown true) or reuses a path recorded in BitmapMappingCtrl (isDown false). Only results for
 * isDown false are recorded in the mapping.
 */
package cn.com.talvonia.servyouzhuhai.comon.manager

import android.content.Context
import android.os.Environment

import cn.com.talvonia.servyouzhuhai.comon.manager.filecache.define.IFileCachePathListener
import cn.com.talvonia.servyouzhuhai.comon.manager.filecache.define.IFileDownLoadListener
import cn.com.talvonia.servyouzhuhai.comon.manager.filecache.thread.FileCachDownloadAsyncTask
import cn.com.talvonia.servyouzhuhai.comon.tools.FileSaveUtil

import com.app.baseframework.manager.ThreadPoolManager
import com.app.baseframework.manager.imgcache.mapping.imp.BitmapMappingCtrl
import com.app.baseframework.util.FileUtil
import com.app.baseframework.util.StringUtil

import java.util.concurrent.Executor

/**
 * Single shared instance, created lazily by the holder object on first access to instance.
 */
class FileCacheManager private constructor() {


    companion object {
        val instance: FileCacheManager
            get() = FileCacheManagerHolder.mInstance
    }

    private object FileCacheManagerHolder {
        val mInstance = FileCacheManager()
    }


    /***
     *
     *默认下载，存到这个目下Environment.DIRECTORY_DOCUMENTS
     */
    fun getFilePath(context: Context, url: String, listener: IFileCachePathListener) {
        // Always passes isDown true, so this entry point never reads the mapping and always
        // downloads again.
        val fileDir = FileSaveUtil.getPath(context, Environment.DIRECTORY_DOCUMENTS)
        getFilePath(url, true, fileDir, listener)

    }


    fun getFilePath(url: String, isDown: Boolean, fileDir: String, listener: IFileCachePathListener) {
        // An empty file name lets the download task pick a name from the response.
        getFilePath(url, isDown, fileDir, "", listener)

    }


    fun getFilePath(url: String, isDown: Boolean, fileDir: String, fileName: String, listener: IFileCachePathListener) {

        if (!StringUtil.isNotEmpty(url)) {
            listener.getFilePath("")
            return
        }
        if (!url.startsWith("http") && !url.startsWith("https")) {
            listener.getFilePath("")
            return
        }


        if (isDown) { //min下载

            downloadFile(url, isDown, fileDir, fileName, listener)

        } else { //非min
            // A cache hit calls the listener synchronously on the caller's thread, while a
            // download reports later through the task.
            if (BitmapMappingCtrl.getInstance().isExist(url)) {
                val path = BitmapMappingCtrl.getInstance().getValue(url) as String
                // A recorded path whose file has since been deleted falls back to a fresh
                // download.
                if (FileUtil.isFileExist(path)) {
                    listener.getFilePath(path)
                } else {
                    downloadFile(url, isDown, fileDir, fileName, listener)
                }
            } else {
                downloadFile(url, isDown, fileDir, fileName, listener)
            }

        }


    }


    private fun downloadFile(url: String, isDown: Boolean, fileDir: String, fileName: String, listener: IFileCachePathListener) { //进行下载

        FileCachDownloadAsyncTask(url, isDown, fileDir, fileName, object : IFileDownLoadListener {
            override fun onDownLoadPath(downLoadPath: String?, isDown: Boolean) {

                // Empty results are not recorded, so a failed download is tried again on the next
                // call.
                if (!isDown) { //非isDown 才存入
                    if (StringUtil.isNotEmpty(downLoadPath)) {
                        BitmapMappingCtrl.getInstance().addValue(url, downLoadPath)
                    }
                }
                // A null path (the download threw) is reported to the caller as ""; "" is
                // still passed on.
                listener.getFilePath(downLoadPath ?: "")


            }
        }).executeOnExecutor(ThreadPoolManager.getInstance().getThreadPool(false) as Executor?)
    }

}
