/*
 * Whether a title-bar menu is built as text or image.
 */
package cn.com.talvonia.servyouzhuhai.comon.base.title;

/**
 * 菜单类型
 */
public enum TitleType {
    TEXT, IMG
}
