/*
 * A demo screen that wires four buttons to native helpers: dialing a fixed number, picking a
 * contact, choosing a gallery photo and taking a picture. Each click starts a helper with this
 * activity as context. Results come back through onActivityResult, which picks a branch by each
 * helper's REQUEST_CODE. The photo and camera branches show a path and then a bitmap. The bitmap
 * calls take only a size, so the image they load comes from the helper classes rather than from
 * the result intent.
 */
package com.app.baseframework.web.nativefunction.demo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.baseframework.R;
import com.app.baseframework.web.nativefunction.CallPhone;
import com.app.baseframework.web.nativefunction.Camera;
import com.app.baseframework.web.nativefunction.Contact;
import com.app.baseframework.web.nativefunction.Photo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * Describe:原生功能演示页面
 */
public class MainActivity extends Activity implements View.OnClickListener {

    /**
     * The four buttons all route to onClick; the text and image views only display results.
     */
    private Button btn_call;
    private Button btn_contact;
    private Button btn_photo;
    private Button btn_camera;
    private TextView tv_contact;
    private TextView tv_photo;
    private TextView tv_camera;
    private ImageView iv_photo;
    private ImageView iv_camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews runs, or findViewById has no views to return.
        setContentView(R.layout.activity_main);

        initViews();
    }

    /**
     * 初始化UI
     */
    private void initViews() {
        btn_call = findViewById(R.id.btn_call);
        btn_contact = findViewById(R.id.btn_contact);
        btn_photo = findViewById(R.id.btn_photo);
        btn_camera = findViewById(R.id.btn_camera);

        tv_contact = findViewById(R.id.tv_contact);
        tv_photo = findViewById(R.id.tv_photo);
        tv_camera = findViewById(R.id.tv_camera);

        iv_photo = findViewById(R.id.iv_photo);
        iv_camera = findViewById(R.id.iv_camera);

        // Registering this activity on all four buttons sends every click into onClick, which
        // tells them apart by view id.
        btn_call.setOnClickListener(this);
        btn_contact.setOnClickListener(this);
        btn_photo.setOnClickListener(this);
        btn_camera.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // This call and onClickEventExit bracket the switch, so each click is reported around the
        // helper it starts.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.btn_call:
                //拨打电话
                CallPhone.call(this, "10010");
                break;
            case R.id.btn_contact:
                //打开联系人，获取联系人信息
                Contact.openContact(this);
                break;
            case R.id.btn_photo:
                //打开相册，获取相册图片。
                Photo.openPhoto(this);
                break;
            case R.id.btn_camera:
                //打开照相。
                Camera.openCamera(this);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The branch is chosen by requestCode alone; resultCode is not consulted and data is
        // passed on unchanged.
        switch (requestCode) {
            case Contact.REQUEST_CODE:
                //获取联系人信息
                String contactJson = Contact.getContact(this, data);
                tv_contact.setText(contactJson);
                break;
            case Photo.REQUEST_CODE:
                //获取相册图片对应的路径并展示。
                String resultpath = Photo.getPhotoPath(data);
                tv_photo.setText(resultpath);

                //获取对应的Bitmap并展示。
                Bitmap photoBitmap = Photo.getPhotoBitmap(300);
                iv_photo.setImageBitmap(photoBitmap);
                break;

            case Camera.REQUEST_CODE:

                //获取拍照之后的图片对应的路径并展示。
                String picPath = Camera.getCameraPicpath();
                tv_camera.setText(picPath);

                //获取对应的Bitmap并展示。
                Bitmap cameraPicBitmap = Camera.getCameraPicBitmap(300);
                iv_camera.setImageBitmap(cameraPicBitmap);
                break;
        }
    }
}
