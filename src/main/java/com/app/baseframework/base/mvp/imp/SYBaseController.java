package com.app.baseframework.base.mvp.imp;

import android.content.Intent;
import android.os.Bundle;

import com.app.baseframework.base.mvp.define.ICtrlBase;

/**
 * Default controller: ignores start extras and results until a subclass handles them.
 */
public class SYBaseController implements ICtrlBase {

    public SYBaseController() {
    }

    @Override
    public void iStartParserBundle(Bundle bundle) {
    }

    @Override
    public void iStartParserResult(int requestCode, int resultCode, Intent data) {
    }
}
