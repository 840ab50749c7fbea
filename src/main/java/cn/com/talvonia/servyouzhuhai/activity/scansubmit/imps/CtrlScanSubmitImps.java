/*
 * Presenter for the scan-submit screen: it keeps the chosen photos and adds camera or gallery
 * results to them. It redraws the grid with a placeholder slot while fewer than three photos
 * exist, and hands the list plus the decoded scan data to the model for upload. parserExtra must
 * run before sumbitPhotos so the scan data is set. Upload results arrive on a worker thread and
 * are posted through a Handler before they touch the view.
 */
package cn.com.talvonia.servyouzhuhai.activity.scansubmit.imps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;

import cn.com.talvonia.servyouzhuhai.activity.scansubmit.bean.PhotoBean;
import cn.com.talvonia.servyouzhuhai.activity.scansubmit.bean.PhotoSubmitBean;
import cn.com.talvonia.servyouzhuhai.activity.scansubmit.define.ICtrlScanSubmit;
import cn.com.talvonia.servyouzhuhai.activity.scansubmit.define.IModelScanSubmit;
import cn.com.talvonia.servyouzhuhai.activity.scansubmit.define.IViewScanSubmit;
import cn.com.talvonia.servyouzhuhai.comon.tools.TakePictureUtils;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.util.RandomUtil;
import com.app.baseframework.util.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CtrlScanSubmitImps implements ICtrlScanSubmit{

    /**
     * Held weakly so a pending upload does not keep the screen alive; the result callbacks check
     * for a cleared reference before use.
     */
    private WeakReference<IViewScanSubmit> iView;
    private IModelScanSubmit iModel;
    private List<PhotoBean> mShowPhotoList;
    private String mLastPath;
    private PhotoSubmitBean mSubmitBean;
    /**
     * Bound to the looper of the thread that builds the presenter; submitSuccess and submitFailure
     * post onto it because the model calls them from its upload thread.
     */
    private Handler myHandler = new Handler();
    
    public CtrlScanSubmitImps(IViewScanSubmit iView) {
        this.iView = new WeakReference<IViewScanSubmit>(iView);
        iModel = new ModelScanSubmitImps(this);
    }

    @Override
    public void parserExtra(Intent intent) {
        if(!(intent != null && intent.getExtras() != null)){
            return;
        }
        Bundle bundle = intent.getExtras();
        // Only a PhotoSubmitBean under this key is accepted; anything else leaves mSubmitBean
        // null.
        Serializable se = bundle.getSerializable("ACTIVITY_INTENT_TRANS_FIRST");
        if(se != null && se instanceof PhotoSubmitBean){
             mSubmitBean = (PhotoSubmitBean)se;
             parserPhotoData("");
        }
    }
    
    @Override
    public String createUidPath() {
        String tmp = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Talvonia/imagecache/";
        // Remembered because the camera result carries no path; a camera result with request code
        // 2305 adds whatever file this last call named.
        mLastPath = tmp + RandomUtil.getUnicode() + ".jpg";
        return mLastPath;
    }

    @Override
    public void iActivityResult(int requestCode, int resultCode, Intent data) {
        //相机拍照
        if (requestCode == 2305 && resultCode == Activity.RESULT_OK) {
            parserPhotoData(mLastPath);
            return;
        }
        //相册选择
        if (requestCode == 2306) {
            String path = TakePictureUtils.choosePhotoResult(data);
            if (path != null) {
                parserPhotoData(path);
                return;
            }
        }
    }

    @Override
    public void saveState(Bundle outState) {
        // Saving the camera target path lets a camera result that arrives after the activity is
        // recreated still find its file.
        outState.putString("mLastPath", mLastPath);
        if (mShowPhotoList != null) {
            outState.putSerializable("mShowPhotoList", new ArrayList<PhotoBean>(mShowPhotoList));
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void restoreState(Bundle savedState) {
        // The grid is redrawn only when a photo list was saved.
        mLastPath = savedState.getString("mLastPath");
        List<PhotoBean> photos = (List<PhotoBean>) savedState.getSerializable("mShowPhotoList");
        if (photos != null) {
            mShowPhotoList = photos;
            parserPhotoData("");
        }
    }

    /**
     * 顺序显示图片，若图片小于3则添加占位图片
     */
    private void parserPhotoData(String path) {
        if(mShowPhotoList == null){
            mShowPhotoList = new ArrayList<PhotoBean>();
            
        }
        
        if(!StringUtil.isEmpty(path)){
            // Each added photo gets a random file name, later sent as fbzlMc in the upload.
            mShowPhotoList.add(new PhotoBean(path, RandomUtil.getUnicode()+".jpg"));
        }
       
        // The placeholder goes into a copy so it never enters mShowPhotoList: 2 photos show as 3
        // cells, 3 photos as 3, 5 photos as 5.
        List<PhotoBean> tmp = new ArrayList<PhotoBean>();
        tmp.addAll(mShowPhotoList);
        if(tmp.size() < 3){
            tmp.add(new PhotoBean("",""));
        }
        iView.get().iShowGridView(tmp);
        
    }

    @Override
    public void sumbitPhotos() {
        // At least one real photo is required; the live list is passed on, not a copy.
        if(mShowPhotoList!= null && mShowPhotoList.size() > 0){
            iView.get().iShowProgress(true);
            iModel.submitPhoto(mShowPhotoList, mSubmitBean);
        }else{
            iView.get().iErrorPrompt("请选择图片");
        }

    }

    @Override
    public void submitFailure(final String msg) {
        myHandler.post(new Runnable() {
            @Override
            public void run() {
                if(iView != null && iView.get() != null){
                    iView.get().iShowProgress(false);
                    iView.get().showFailureDialog(StringUtil.isEmpty(msg)?"服务异常，请稍后再试":msg);
                }
            }
        });
    }

    @Override
    public void submitSuccess() {
        myHandler.post(new Runnable() {
            @Override
            public void run() {
                    // The analytics event is sent even when the view is already gone.
                    MobclickAgent.onEvent(BaseApplication.app, "guangdong_scan_submit");
                if(iView != null && iView.get() != null){
                    iView.get().iShowProgress(false);
                    iView.get().iErrorPrompt("上传图片成功");
                    iView.get().iSwitchToFronPage();
                }
            }
        });
    }

    @Override
    public void deletePhoto(PhotoBean bean) {
        if(mShowPhotoList != null){
            int count = 0;
            int position = -1;
            Iterator<PhotoBean> it = mShowPhotoList.iterator();
            while(it.hasNext()){
                PhotoBean pb = it.next();
                // Matching relies on PhotoBean.equals; only the first match is removed, and the
                // grid is then redrawn.
                if(pb.equals(bean)){
                    position = count;
                    break;
                }
                count++;
            }
            if(position > -1){
                mShowPhotoList.remove(position);
                parserPhotoData("");
            }
        }
    }
}
