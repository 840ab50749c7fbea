// Stand-in for the camera QR-code scanner (a device, not here): the screen that answers IScanResultManager.ACTION_SCAN
// takes the code's text as the user types it and hands it back to the screen that started it as the extra RESULT.
package scanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talvonia.bundle.scan.IScanResultManager;

public class ScannerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText text = new EditText(this);
        text.setId(android.R.id.input);
        text.setHint("请输入二维码内容");
        Button scan = new Button(this);
        scan.setId(android.R.id.button1);
        scan.setText("扫描");
        scan.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra(IScanResultManager.RESULT, text.getText().toString()));
            finish();
        });
        layout.addView(text);
        layout.addView(scan);
        setContentView(layout);
    }
}
