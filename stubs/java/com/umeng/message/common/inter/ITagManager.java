// Stand-in for the Umeng push SDK (com.umeng.message, not served here): holds the tag result type.
package com.umeng.message.common.inter;

public interface ITagManager {

    /** Outcome of a tag change: "ok" or "fail", and how many more tags may be added. */
    class Result {
        public String status;
        public int remain;

        public Result(String status, int remain) {
            this.status = status;
            this.remain = remain;
        }
    }
}
