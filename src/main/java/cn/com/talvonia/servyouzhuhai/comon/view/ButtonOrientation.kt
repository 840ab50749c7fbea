package cn.com.talvonia.servyouzhuhai.comon.view

/**
 * Selects whether TalvoniaCustomDialog places its buttons side by side or stacked.
 */
enum class ButtonOrientation {
    HORIZONTAL,
    VERTICAL
}
