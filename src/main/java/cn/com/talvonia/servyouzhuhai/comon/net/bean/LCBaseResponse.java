/*
 * Response whose isSuccess() is true only when flag equals "ok" exactly and case-sensitively; flag
 * must be non-null before the call.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.bean;

import java.io.Serializable;

public class LCBaseResponse implements Serializable {

    public String flag;
    public String message;

    public boolean isSuccess() {
        if(flag.equals("ok")){
            return true;
        }
        return false;
    }


}
