// Stand-in for the LansaTec card OCR engine (cn.lansatec, JNI, vendor-only, not served here).
package cn.lansatec;

/** Fields read from an ID card; the front gives the person, the back the authority and dates. */
public class IdCardRecogResult extends RecogResult {
    public int cardType;
    public String name;
    public String sex;
    public String nation;
    public String birthday;
    public String address;
    public String id;
    public String authority;
    public String validDate;
}
