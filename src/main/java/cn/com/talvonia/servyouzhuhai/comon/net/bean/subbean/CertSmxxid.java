/*
 * Plain holder of one public string field, with no behavior.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean;

public class CertSmxxid {

    /**
     * smxxid : 34f0b3d0-79c6-4acd-9
     */

    public String smxxid;
}
