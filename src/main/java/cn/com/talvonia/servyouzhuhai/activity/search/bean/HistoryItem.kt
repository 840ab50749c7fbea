/*
 * Holds the displayed name of one search-history entry.
 */
package cn.com.talvonia.servyouzhuhai.activity.search.bean

data class HistoryItem(var itemName:String)
