/*
 * Configures and shows an AlertDialog from stored fields: style, items and button name/type pairs
 * are set first, then showDialog builds a fresh dialog from them on each call. The items the user
 * picks go into one shared list, and each reported click passes a copy of that list to the
 * listener. showBaseDialog reuses showDialog with a fixed two-button setup and a listener wrapper
 * that lets only the positive button through.
 */
package com.app.baseframework.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds system alert dialogs: a base confirm dialog (setBaseDialog / showBaseDialog) or a styled
 * one (setDialogStyle + items + buttons / showDialog). Dialog types: "multiChoice",
 * "singleChoice", "list", anything else shows the message only.
 */
public class CreateDialog {
    public static final String TYPE_MULTI_CHOICE = "multiChoice";
    public static final String TYPE_SINGLE_CHOICE = "singleChoice";
    public static final String TYPE_LIST = "list";

    private final Context mContext;
    private int mIconRes;
    private int mThemeRes;
    private String mTitle;
    private String mMessage;
    private String mType;
    private String[] mItems = new String[0];
    private String[] mBtnNames = new String[0];
    private String[] mBtnTypes = new String[0];
    private ICtrlDialogListener mListener;
    /**
     * Chosen item texts for the dialog being shown; cleared at the start of each showDialog.
     */
    private final List<String> mChosen = new ArrayList<String>();
    private AlertDialog mDialog;

    public CreateDialog(Context context) {
        mContext = context;
    }

    /** iconRes and themeRes may be 0 for the defaults. */
    public void setDialogStyle(int iconRes, int themeRes, String title, String msg, String type) {
        mIconRes = iconRes;
        mThemeRes = themeRes;
        mTitle = title;
        mMessage = msg;
        mType = type;
    }

    public void setDialogListItems(String... items) {
        mItems = items == null ? new String[0] : items;
    }

    public void setDialogBtnNames(String... names) {
        mBtnNames = names == null ? new String[0] : names;
    }

    /** One type per button name, in the same order: "negative", "positive" or "neutral". */
    public void setDialogBtnType(String... types) {
        mBtnTypes = types == null ? new String[0] : types;
    }

    public void setICtrlDialogListener(ICtrlDialogListener listener) {
        mListener = listener;
    }

    private void notifyListener(ICtrlDialogListener listener, String action) {
        if (listener != null) {
            // The listener gets a copy, so later checks in the dialog do not change a list it
            // kept.
            listener.dialogOnClick(action, new ArrayList<String>(mChosen));
        }
    }

    public AlertDialog showDialog() {
        // Captured now so the click handlers keep this listener even if mListener is replaced
        // after the dialog is shown, which showBaseDialog relies on.
        final ICtrlDialogListener listener = mListener;
        AlertDialog.Builder builder = mThemeRes != 0 ? new AlertDialog.Builder(mContext, mThemeRes) : new AlertDialog.Builder(mContext);
        builder.setTitle(mTitle);
        if (mIconRes != 0) {
            builder.setIcon(mIconRes);
        }
        mChosen.clear();
        if (TYPE_MULTI_CHOICE.equals(mType)) {
            // No item starts checked; each toggle adds or removes the item text, e.g. checking A,
            // then B, then unchecking A leaves ["B"]. Removal goes by text, so of two equal texts
            // only the first is dropped.
            builder.setMultiChoiceItems(mItems, null, new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                    if (isChecked) {
                        mChosen.add(mItems[which]);
                    } else {
                        mChosen.remove(mItems[which]);
                    }
                }
            });
        } else if (TYPE_SINGLE_CHOICE.equals(mType)) {
            // Starts with nothing selected (-1) and keeps only the latest pick, which reaches the
            // listener only through a button click.
            builder.setSingleChoiceItems(mItems, -1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mChosen.clear();
                    mChosen.add(mItems[which]);
                }
            });
        } else if (TYPE_LIST.equals(mType)) {
            // A tap reports "item" at once, with only that entry chosen.
            builder.setItems(mItems, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mChosen.clear();
                    mChosen.add(mItems[which]);
                    notifyListener(listener, "item");
                }
            });
        } else {
            builder.setMessage(mMessage);
        }
        // Names and types pair by index up to the shorter array, e.g. two names with one type add
        // only the first button; a type other than positive or negative gives a neutral button.
        for (int i = 0; i < mBtnNames.length && i < mBtnTypes.length; i++) {
            final String type = mBtnTypes[i];
            DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    notifyListener(listener, type);
                }
            };
            if ("positive".equals(type)) {
                builder.setPositiveButton(mBtnNames[i], click);
            } else if ("negative".equals(type)) {
                builder.setNegativeButton(mBtnNames[i], click);
            } else {
                builder.setNeutralButton(mBtnNames[i], click);
            }
        }
        mDialog = builder.show();
        return mDialog;
    }

    /** A confirm dialog with 取消 / 确定; only 确定 reaches the listener, as "positive". */
    public void setBaseDialog(String title, String msg) {
        setDialogStyle(0, 0, title, msg, "");
        setDialogBtnNames("取消", "确定");
        setDialogBtnType("negative", "positive");
    }

    public AlertDialog showBaseDialog() {
        final ICtrlDialogListener listener = mListener;
        // Swaps in a wrapper for this one call that passes only "positive" clicks on to the
        // caller's listener.
        mListener = new ICtrlDialogListener() {
            @Override
            public void dialogOnClick(String action, List<String> content) {
                if ("positive".equals(action) && listener != null) {
                    listener.dialogOnClick(action, content);
                }
            }
        };
        try {
            return showDialog();
        } finally {
            // Restores the caller's listener for later showDialog calls, even if showing throws;
            // this dialog's handlers already hold the wrapper.
            mListener = listener;
        }
    }
}
