/*
 * Response whose body is a list of string-to-integer maps. It does not extend NetCertBase, so it
 * has no isSuccess check.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.bean;

import java.util.HashMap;
import java.util.List;

public class NetMessageInfo {

    public List<HashMap<String,Integer>> body;

}
