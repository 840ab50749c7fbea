/*
 * Plain holder of a single public string field, without logic.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean;

public class ConfirmImgSubmit {

    /**
     * zjzpzmKey : e52782aa-71eb-4ad9-8810-4a360cc7b0ef
     */

    public String zjzpzmKey;
}
