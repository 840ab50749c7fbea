/*
 * Download result callback: the saved path, "" or null, plus the caller's isDown flag.
 */
package cn.com.talvonia.servyouzhuhai.comon.manager.filecache.define

/**
 * @Description 下载回调接口
 */
interface IFileDownLoadListener {
    fun onDownLoadPath(downLoadPath: String?, isDown: Boolean)
}
