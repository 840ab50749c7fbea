/*
 * Modal dialog in the dialog_basicstyle theme that shows the dialog_cert_instance layout and
 * closes when its confirm button is tapped.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.imgdetail.plugin;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.example.servyouappzhuhai.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class CertInstanceDialog extends Dialog {
    public CertInstanceDialog(Context context) {
        super(context, R.style.dialog_basicstyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cert_instance);

        Button btnOk = (Button) findViewById(R.id.btn_dialog_cert_sure);
        // The enter and exit calls wrap dismiss() so instrumentation records the tap as one
        // action. The layout must contain btn_dialog_cert_sure, or findViewById returns null and
        // this line throws.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
}
