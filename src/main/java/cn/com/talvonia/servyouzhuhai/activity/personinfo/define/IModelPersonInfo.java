/*
 * Empty model contract for the person-info screen; it declares no methods.
 */
package cn.com.talvonia.servyouzhuhai.activity.personinfo.define;

public interface IModelPersonInfo {

}
