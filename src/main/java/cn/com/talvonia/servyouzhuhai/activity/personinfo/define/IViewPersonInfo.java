/*
 * Callbacks the controller uses to push results back to the person-info screen. These cover loaded
 * info, edits returned from sub-screens, a confirmed real-name check, and the jump to the
 * certificate update screen.
 */
package cn.com.talvonia.servyouzhuhai.activity.personinfo.define;

import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.DateValidityBean;
import cn.com.talvonia.servyouzhuhai.comon.net.request.bean.PersonInfoBean;

import com.app.baseframework.base.mvp.define.IViewBase;

public interface IViewPersonInfo extends IViewBase {

    /**
     * 刷新数据
     *
     * @param bean
     */
    void onRefreshData(PersonInfoBean bean);

    /**
     * The type string picks which stored number mobile replaces; the activity shown acts only on
     * "1" and "0".
     */
    void onRefreshMobile(String type, String mobile);

    void onRefreshOtherInfo(String email, String address);

    /**
     * 实名认证完成
     *
     * @param name
     * @param certNo
     */
    void onCertConfirmed(String name, String certNo);

    //进入证件修改页面
    void turnToCertUpdate(DateValidityBean personInfoBean);
}
