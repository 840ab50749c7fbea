/*
 * Holds one popup row: display name, id, icon resource and path.
 */
package cn.com.talvonia.servyouzhuhai.comon.view.popupwindow

data class PopupDataBean(
        var name: String,
        var id: String,
        var iconRes: Int,
        var path: String
)
