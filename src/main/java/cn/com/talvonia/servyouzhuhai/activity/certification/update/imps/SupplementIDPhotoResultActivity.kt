/*
 * Result screen after supplementing an ID photo, opened for result by start with a type
 * (SUPPLEMENT or REAL_NAME_AUTHENTICATION) and a success flag. onCreate picks the image from the
 * success flag, sets button and message texts from both values, and wires the two buttons. Each
 * exit goes through back, which finishes with RESULT_OK and an IS_AGAIN_UPLOAD boolean for the
 * caller; only a failed SUPPLEMENT result returns true, and only from btn_1.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.update.imps

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseActivity
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleDirect
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleType

import com.app.baseframework.base.plugin.ActivityFinder
import com.app.baseframework.util.activityswitch.AcFinishBean
import com.example.servyouappzhuhai.R

@ActivityFinder(R.layout.activity_supplement_id_photo_result)
class SupplementIDPhotoResultActivity : TaxBaseActivity() {

    companion object {

        const val SUPPLEMENT = 0
        const val REAL_NAME_AUTHENTICATION = 1
        /**
         * Public because the caller reads this key from the result intent; TYPE and IS_SUCCESS
         * stay private since only start and onCreate use them.
         */
        const val IS_AGAIN_UPLOAD = "is_again_upload"//是否再次上传
        private const val TYPE = "type"//SUPPLEMENT:补充 REAL_NAME_AUTHENTICATION:实名认证
        private const val IS_SUCCESS = "is_success"

        @JvmStatic
        fun start(activity: Activity, type: Int, success: Boolean, requestCode: Int) {
            val intent = Intent(activity, SupplementIDPhotoResultActivity::class.java)
            intent.putExtra(TYPE, type)
            intent.putExtra(IS_SUCCESS, success)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onShowCenterTitle("补充证件照信息")
        onShowTitleButton(cn.com.talvonia.dynamiclayout.R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG, "MENU_CLOSE")
        // Missing extras fall back to SUPPLEMENT and failure.
        val type = intent.getIntExtra(TYPE, SUPPLEMENT)
        val isSuccess = intent.getBooleanExtra(IS_SUCCESS, false)
        if (isSuccess) {
            findViewById<ImageView>(R.id.iv_result).setImageResource(R.drawable.img_supplement_id_photo_suc)
        } else {
            findViewById<ImageView>(R.id.iv_result).setImageResource(R.drawable.img_supplement_id_photo_fail)
        }
        // Example: SUPPLEMENT with isSuccess false gives back(true); the same failure with
        // REAL_NAME_AUTHENTICATION gives back(false); any success gives back(false). A type
        // matching neither constant leaves the screen open on tap.
        findViewById<Button>(R.id.btn_1).setOnClickListener {
            if (isSuccess) {
                back(false)
                return@setOnClickListener
            }
            when (type) {
                SUPPLEMENT -> back(true)
                REAL_NAME_AUTHENTICATION -> back(false)
            }
        }
        // btn_2 stays visible only for a failed SUPPLEMENT or an unknown type, and always returns
        // without asking for a re-upload.
        findViewById<Button>(R.id.btn_2).setOnClickListener {
            back(false)
        }
        // Any other type keeps the layout's default texts.
        when (type) {
            SUPPLEMENT -> {
                if (isSuccess) {
                    findViewById<Button>(R.id.btn_1).setText("确定")
                    findViewById<Button>(R.id.btn_2).setVisibility(View.GONE)
                    findViewById<TextView>(R.id.tv_result).setText("证件补充成功")
                    findViewById<TextView>(R.id.tv_des).setText("您已完成补充证件照信息")
                } else {
                    findViewById<TextView>(R.id.tv_result).setText("证件补充失败")
                    findViewById<TextView>(R.id.tv_des).setText("证件照与人脸对比不通过，请重新补充证件照信息")
                }
            }
            // Here btn_1 always reads 确定 and btn_2 is hidden; the failure text points the user to
            // another menu path to re-upload.
            REAL_NAME_AUTHENTICATION -> {
                findViewById<Button>(R.id.btn_1).setText("确定")
                findViewById<Button>(R.id.btn_2).setVisibility(View.GONE)
                if (isSuccess) {
                    findViewById<TextView>(R.id.tv_result).setText("证件补充成功")
                    findViewById<TextView>(R.id.tv_des).setText("您已完成补充证件照信息")
                } else {
                    findViewById<TextView>(R.id.tv_result).setText("证件补充失败")
                    findViewById<TextView>(R.id.tv_des).setText("证件照与人脸对比不通过请重新上传，若需要重新上传证件照请至【我的】-【个人信息】-【补充证件照信息】功能进行补充")
                }
            }
        }
    }

    /**
     * The result code is RESULT_OK for success and failure alike, so the caller must read
     * IS_AGAIN_UPLOAD to tell them apart.
     */
    private fun back(isAgainUpload: Boolean) {
        val intent = Intent()
        intent.putExtra(IS_AGAIN_UPLOAD, isAgainUpload)
        finishActivity(AcFinishBean.obtain().addResultCode(RESULT_OK).addResultIntent(intent))
    }
}
