/*
 * Holds four int counters behind getters, and getTotal adds them together. Fields that are never
 * set keep Java's default of 0.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean;

public class MessageInfo {

    /**
     * db : 3
     * tx : 1
     * tz : 16
     * fxts : 2
     */
    private int db;

    private int tx;

    private int tz;

    private int fxts;

    public int getDb() {
        return db;
    }

    public int getTx() {
        return tx;
    }

    public int getTz() {
        return tz;
    }

    public int getFxts() {
        return fxts;
    }

    /**
     * For example, db 3, tx 1, tz 16 and fxts 2 give 22.
     */
    public int getTotal(){
        return db+tx+tz+fxts;
    }
}
