package cn.com.talvonia.servyouzhuhai.comon.view

import android.view.View

/**
 * @param text 按钮的文字
 * @param textColor 按钮的文字颜色
 * @param bgRes 按钮背景
 * @param clickAction 点击事件
 */
class ButtonStyle(val text: String, val textColor: Int, val bgRes: Int, val clickAction: (View) -> Unit)
