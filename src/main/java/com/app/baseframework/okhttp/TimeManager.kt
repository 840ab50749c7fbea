/*
 * Keeps an offset between server time and SystemClock.elapsedRealtime, so getServiceTime follows
 * the server once calibrated and the device wall clock before that; clear returns it to the wall
 * clock.
 */
package com.app.baseframework.okhttp

import android.os.SystemClock

object TimeManager {
    private var isServerTime = false
    private var differenceTime: Long = 0
    @Synchronized
    fun getServiceTime(): Long {
        return if (!isServerTime) {
            System.currentTimeMillis()
        } else differenceTime + SystemClock.elapsedRealtime()
    }

    @Synchronized
    fun initServerTime(lastServiceTime: Long): Long {
        // For example, a server time of 1,000,000 ms at an elapsedRealtime of 5,000 gives an
        // offset of 995,000; at an elapsedRealtime of 7,000, getServiceTime returns 1,002,000.
        differenceTime = lastServiceTime - SystemClock.elapsedRealtime()
        this.isServerTime = true
        return lastServiceTime
    }


    @Synchronized
    fun clear() {
        differenceTime = 0
        isServerTime = false
    }
}
