/*
 * Marker interface for the mobile model; it declares no methods.
 */
package cn.com.talvonia.servyouzhuhai.activity.modifymobile.define;

public interface IModelModifyMobile {

}
