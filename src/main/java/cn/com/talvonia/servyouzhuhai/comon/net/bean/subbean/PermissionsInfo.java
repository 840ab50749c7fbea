/*
 * One permission entry. isCheck holds selection state, and compareTo orders entries by xh in
 * ascending order.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean;

import java.io.Serializable;

public class PermissionsInfo implements Serializable, Comparable {

    /**
     * gnj_dm : 001
     * gnjmc : 财务报表申报
     * xh : 1
     * ty_bz : N
     * sfxs : Y   //是否显示, 如果为N的话显示灰色的部分
     */

    public String gnj_dm;
    public String gnjmc;
    public int xh;
    public String ty_bz;
    public String sfxs;
    public boolean isCheck;

    //通用进行排序
    @Override
    public int compareTo(Object o) {
        if (o != null && o instanceof PermissionsInfo) {
            // For example, xh 1 against xh 3 gives -2, so the entry with 1 sorts first. Null or
            // another type compares as 0, meaning equal.
            return xh - ((PermissionsInfo) o).xh;
        }
        return 0;
    }
}
