/*
 * Gives the app its own named subclass of the Getui PushService.
 */
package cn.com.talvonia.smgpush.getui

import com.igexin.sdk.PushService

class SmgGetuiService : PushService()
