/*
 * Keeps a country field in step with the certificate type and card number. setCertTypeCode shows a
 * default country, action recomputes it from both values, and getCountryCode reports the code from
 * the latest lookup.
 */
package cn.com.talvonia.servyouzhuhai.comon.tools.filter.imps;

import android.widget.TextView;

import cn.com.talvonia.servyouzhuhai.activity.certification.bean.CountryCodeBean;
import cn.com.talvonia.servyouzhuhai.comon.tools.CertificateUtil;
import cn.com.talvonia.servyouzhuhai.comon.tools.filter.define.IProcessFilter;

/**
 * 调用setCertTypeCode 给出类型码，并显示默认国籍
 * filter(cardNo) action(cardNo)，进行国籍码设置后，通过getCountryCode获取
 */
public class CountryFilter implements IProcessFilter<String,Void> {

    private String certTypeCode;
    private TextView countryView;
    private CountryCodeBean countryCodeBean;

    public CountryFilter(TextView countryView){
        this.countryView = countryView;
    }

    // 保存证件类型码，并显示默认国籍
    public void setCertTypeCode(String certTypeCode){
        // Run this before getCountryCode, which reads the bean set here.
        countryCodeBean = CertificateUtil.getCountry("","");
        countryView.setText(countryCodeBean.getGjhdqmc());
        this.certTypeCode = certTypeCode;
    }

    @Override
    public boolean filter(String cardNo) {
        // Accepts every input; the work is done in action.
        return true;
    }

    @Override
    public Void action(Object... param){

        String cardNo = (String) param[0];

        // Only a disabled view is rewritten from the card number; an enabled view is left
        // untouched.
        if(countryView != null && !countryView.isEnabled()){

            countryCodeBean = CertificateUtil.getCountry(certTypeCode,cardNo);
            countryView.setText(countryCodeBean.getMappingInfo());

        }

        return null;
    }

    public String getCountryCode(){
        return countryCodeBean.getMappingCode();
    }

}
