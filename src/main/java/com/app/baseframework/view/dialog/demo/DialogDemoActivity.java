/*
 * Demo screen with three buttons that share one click handler, which branches on the clicked
 * view's id. The first button builds a multi-choice dialog with a title, a message, three list
 * items and two buttons, and toasts the actions that come back. The second shows a basic
 * title-and-message dialog and prints the action. The third only creates a CreateDialog. Each
 * click replaces mCreateDialog, so only the latest dialog stays referenced.
 */
package com.app.baseframework.view.dialog.demo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.app.baseframework.view.dialog.CreateDialog;
import com.app.baseframework.view.dialog.ICtrlDialogListener;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class DialogDemoActivity extends Activity implements View.OnClickListener {
    private Button btn_showDialog;
    private Button btn_showBaseDialog;
    private Button dialog_progress;
    /**
     * Holds whichever dialog was built by the most recent click.
     */
    private CreateDialog mCreateDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(null);
        initViews();

    }

    private void initViews() {
        // These ids are the same values the onClick switch uses as case labels.
        btn_showDialog = findViewById(0);
        btn_showBaseDialog = findViewById(1);
        dialog_progress = findViewById(2);
        btn_showDialog.setOnClickListener(this);
        btn_showBaseDialog.setOnClickListener(this);
        dialog_progress.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The enter and exit instrumentation calls wrap the whole switch. Every case ends in
        // break, so the exit call is always reached.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case 0:
                mCreateDialog = new CreateDialog(this);
                // Every setter runs before showDialog, so the dialog is fully configured before it
                // is displayed.
                mCreateDialog.setDialogStyle(0,
                        0, "这里是标题", "这里是提示内容", "multiChoice");
                mCreateDialog.setDialogListItems("列表1", "列表2", "列表3");
                mCreateDialog.setDialogBtnNames("取消", "确定");
                mCreateDialog.setDialogBtnType("negative", "positive");
                mCreateDialog.setICtrlDialogListener(new ICtrlDialogListener() {
                    @Override
                    public void dialogOnClick(String action, List<String> content) {
                        if (action == "yes") {
                            // Shows the returned action text itself as a short toast, using the
                            // application context.
                            Toast.makeText(getApplicationContext(), action, Toast.LENGTH_SHORT).show();
                        }
                        if (action == "yes2") {

                            Toast.makeText(getApplicationContext(), action, Toast.LENGTH_SHORT).show();
                        }
                    }

                });
                mCreateDialog.showDialog();

                break;
            case 1:
                mCreateDialog = new CreateDialog(this);
                mCreateDialog.setBaseDialog("这里是标题", "这里是提示内容");
                mCreateDialog.setICtrlDialogListener(new ICtrlDialogListener() {
                    @Override
                    public void dialogOnClick(String action, List<String> content) {
                        // Prints every action to standard output without filtering.
                        System.out.println(action);
                    }

                });
                mCreateDialog.showBaseDialog();
                break;
            case 2:
                mCreateDialog = new CreateDialog(this);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
