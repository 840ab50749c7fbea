/*
 * Marker interface for the mailbox model; it declares no methods.
 */
package cn.com.talvonia.servyouzhuhai.activity.modifymailbox.define;

public interface IModelModifyMailbox {

}
