/*
 * Keeps one in-memory timestamp in a process-wide instance created on the first getInstance call.
 * The timestamp reads 0 until set and is lost when the process ends.
 */
package cn.com.talvonia.servyouzhuhai.comon.manager;

public class TimeManager {

    public static TimeManager getInstance() {
        return TimeManagerHolder.mInstance;
    }

    //用户打开纳税人面板,并请求到了所有纳税人信息的时间
    private long openPeopleDetail = 0;

    public long getOpenPeopleDetail() {
        return openPeopleDetail;
    }

    public void setOpenPeopleDetail(long openPeopleDetail) {
        this.openPeopleDetail = openPeopleDetail;
    }

    private static class TimeManagerHolder {
        public static final TimeManager mInstance = new TimeManager();
    }
}
