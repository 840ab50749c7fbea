/*
 * Fills sex and birth-date views from an 18-character card number. filter gates on length, and
 * action writes the derived values into whichever views are disabled, leaving enabled ones as they
 * are.
 */
package cn.com.talvonia.servyouzhuhai.comon.tools.filter.imps;

import android.widget.TextView;

import cn.com.talvonia.servyouzhuhai.comon.tools.filter.define.IProcessFilter;

/**
 * 身份证含性别、出生年月日的获取
 *
 */
public class IDCardFilter implements IProcessFilter<String,Void> {

    TextView sexView;
    TextView birthView;

    public IDCardFilter(TextView sexView, TextView birthView){
        this.sexView = sexView;
        this.birthView = birthView;
    }

    @Override
    public boolean filter(String cardNo) {
        // 当输入达到18位时，进行判断
        return cardNo.length() == 18;
    }

    /**
     * 判断身份证性别
     * @return "女"为女性 ，"男"为男性，无法判断时为""
     */
    private String getSex( String zjhm ){
        String sex ="";
       if(zjhm.length() == 18){
           try {
               // The 17th character decides: odd gives 男 and even gives 女, so a number ending in
               // "3X" gives 男. A non-digit there leaves "".
               int i = Integer.parseInt(zjhm.substring(16, 17));
               sex = i % 2 == 1  ? "男" : "女" ;
           } catch (NumberFormatException e) {
               e.printStackTrace();
               sex = "";
           }
       }
       return sex;
    }

    /**
     * 获取身份证出生日期 格式 ：“yyyy-MM-dd”
     * @return
     */
    private String getBirth(String zjhm){
        String birth = "";
        if(zjhm.length() == 18){
            try {
                birth = zjhm.substring(6,14);
                // Characters 7–14 are reformatted without checking they are digits, e.g.
                // "19900101" becomes "1990-01-01".
                birth = birth.substring(0,4) + "-"+ birth.substring(4,6) +"-"+birth.substring(6,8);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                birth = "";
            }
        }
        return birth;
    }

    @Override
    public Void action(Object... param) {

        // The card number is expected as the first argument.
        String cardNo = (String) param[0];

        if(sexView != null && !sexView.isEnabled()){
            String sex = getSex(cardNo);
            sexView.setText(sex);
        }

        if(birthView != null && !birthView.isEnabled()){
            String birth = getBirth(cardNo);
            birthView.setText(birth);
        }


        return null;
    }
}
