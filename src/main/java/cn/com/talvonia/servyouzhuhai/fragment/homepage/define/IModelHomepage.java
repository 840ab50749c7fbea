/*
 * Model side of the homepage: it issues the notice-list request.
 */
package cn.com.talvonia.servyouzhuhai.fragment.homepage.define;

public interface IModelHomepage {
    void requestNoticeList();
}
