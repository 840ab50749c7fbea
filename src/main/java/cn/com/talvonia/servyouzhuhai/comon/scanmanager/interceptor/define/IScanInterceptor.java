/*
 * Marker type that binds this app's scan interceptors to IBaseScanInterceptor without adding any
 * members.
 */
package cn.com.talvonia.servyouzhuhai.comon.scanmanager.interceptor.define;

import com.talvonia.bundle.scan.define.IBaseScanInterceptor;

public interface IScanInterceptor extends IBaseScanInterceptor {

}
