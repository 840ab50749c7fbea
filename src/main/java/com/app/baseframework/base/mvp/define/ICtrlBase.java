package com.app.baseframework.base.mvp.define;

import android.content.Intent;
import android.os.Bundle;

/**
 * Base of the screens' controllers: they receive the screen's start extras and its results.
 */
public interface ICtrlBase {
    void iStartParserBundle(Bundle bundle);

    void iStartParserResult(int requestCode, int resultCode, Intent data);
}
