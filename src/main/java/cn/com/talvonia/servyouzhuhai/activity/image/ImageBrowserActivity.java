/*
 * Loads a single URL through ImageCacheManager with default_loading_icon as the placeholder; the
 * activity keeps no state beyond the bound ImageView, so a recreation simply reloads from the
 * intent.
 */
package cn.com.talvonia.servyouzhuhai.activity.image;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseActivity;

import com.app.baseframework.base.plugin.ActivityFinder;
import com.app.baseframework.base.plugin.ViewFinder;
import com.app.baseframework.manager.ImageCacheManager;
import com.example.servyouappzhuhai.R;

/**
 * Shows one image full screen (the JS action imageAction, extra "imageUrl"); a tap closes it.
 */
@ActivityFinder(R.layout.activity_image_browser)
public class ImageBrowserActivity extends TaxBaseActivity {

    @ViewFinder(R.id.iv_image_browser)
    private ImageView iv_image_browser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("imageUrl");
        // A missing extra becomes an empty string, so the loader never receives null.
        ImageCacheManager.getInstance().loadImageUrl(iv_image_browser, url == null ? "" : url, R.drawable.default_loading_icon);
        iv_image_browser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
