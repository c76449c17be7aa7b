package com.www_xaent_com.app.wxapi;

import android.app.Activity;
import android.os.Bundle;

import unnamed.WeChatShare;

/**
 * The activity WeChat calls back with a share's result.
 */
public final class WXEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeChatShare.getInstance(this).handleIntent(getIntent());
        // It finishes right after handing over the intent, so it has no screen of its own.
        finish();
    }
}
