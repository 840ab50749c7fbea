/*
 * Callback taking a local file path, where "" means no file was obtained.
 */
package cn.com.talvonia.servyouzhuhai.comon.manager.filecache.define

/**
 * @Description 获取文件路径回调
 */
interface IFileCachePathListener {
    fun getFilePath(path: String?)


}
