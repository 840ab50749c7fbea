/*
 * Model contract that sends the authorize-number network request for a ruleLt value.
 */
package cn.com.talvonia.servyouzhuhai.activity.main.define;

/**
 * Interface for  Model
 */
public interface IModelMain  {
    void requestAuthorizeNum(String ruleLt) ;
}
