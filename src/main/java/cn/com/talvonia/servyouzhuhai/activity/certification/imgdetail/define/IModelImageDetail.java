/*
 * Model contract that submits the person's details together with a list of typed local image
 * paths.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.imgdetail.define;

import cn.com.talvonia.servyouzhuhai.activity.certification.imgdetail.bean.ImageSubmitBean;
import cn.com.talvonia.servyouzhuhai.activity.certification.peopledetail.bean.PeopleDetailBean;

import java.util.List;

public interface IModelImageDetail {

    /**
     * 请求提交信息
     */
    void requestSubmit(PeopleDetailBean info, List<ImageSubmitBean> listPath);

}
