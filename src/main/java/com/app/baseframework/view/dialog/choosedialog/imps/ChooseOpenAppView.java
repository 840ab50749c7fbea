package com.app.baseframework.view.dialog.choosedialog.imps;

/** "openAppView": like openView, as a new app-style window without title bar. */
public class ChooseOpenAppView extends ChooseOpenView {

    @Override
    protected String actionType() {
        return "openAppView";
    }

    @Override
    protected boolean isAppView() {
        return true;
    }
}
