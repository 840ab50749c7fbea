package cn.com.talvonia.servyouzhuhai.comon.view

import android.view.View

/**
 * View组合的dialog封装
 */
class DialogConfig(val title: String, val contentView: View, val buttonStyles: List<ButtonStyle>, val buttonOrientation: ButtonOrientation = ButtonOrientation.VERTICAL) {

}
