/*
 * Plain holder of one public string field, with no behavior.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean;

public class ConfirmSms {

    /**
     * yzjg : 200
     */

    public String yzjg;
}
