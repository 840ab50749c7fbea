package cn.obdavio.sdk.wiiauth.util.dkble;

import java.nio.charset.StandardCharsets;

/**
 * Text block of a resident identity card, as the codec server returns it: UCS-2 little-endian
 * fixed-width fields (name 30 bytes, sex 2, nation 4, birth date 16, address 70, id number 36,
 * issuing department 30, validity start 16 and end 16).
 */
public class BleCallback {
    public String fullName;
    public String sex;
    public String nation;
    public String birthDate;
    public String address;
    public String idNum;
    public String department;
    public String idStartDate;
    public String idEndDate;

    public BleCallback(byte[] cardBytes) {
        int[] widths = {30, 2, 4, 16, 70, 36, 30, 16, 16};
        String[] values = new String[widths.length];
        int pos = 0;
        for (int i = 0; i < widths.length; i++) {
            int start = Math.min(pos, cardBytes.length);
            int len = Math.min(widths[i], cardBytes.length - start);
            values[i] = new String(cardBytes, start, len, StandardCharsets.UTF_16LE).trim();
            pos += widths[i];
        }
        fullName = values[0];
        // GB 11643 sex code: 1 male, 2 female
        sex = "1".equals(values[1]) ? "男" : "2".equals(values[1]) ? "女" : values[1];
        nation = values[2];
        birthDate = values[3];
        address = values[4];
        idNum = values[5];
        department = values[6];
        idStartDate = values[7];
        idEndDate = values[8];
    }

    @Override
    public String toString() {
        return "BleCallback{fullName='" + fullName + "', sex='" + sex + "', nation='" + nation
                + "', birthDate='" + birthDate + "', address='" + address + "', idNum='" + idNum
                + "', department='" + department + "', idStartDate='" + idStartDate
                + "', idEndDate='" + idEndDate + "'}";
    }
}
