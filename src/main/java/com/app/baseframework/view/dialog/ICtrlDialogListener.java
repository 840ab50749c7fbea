package com.app.baseframework.view.dialog;

import java.util.List;

/**
 * Click of a CreateDialog: action is the button type ("positive", "negative", "neutral") or
 * "item" for a tap on a plain list item; content holds the chosen items.
 */
public interface ICtrlDialogListener {
    void dialogOnClick(String action, List<String> content);
}
