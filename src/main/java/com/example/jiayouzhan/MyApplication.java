package com.example.jiayouzhan;

import android.app.Application;

import com.belnelin.common.util.FilePathCommon;
import com.example.jiayouzhan.service.HttpHelper;
import com.example.jiayouzhan.service.VolleyProcessor;

import java.io.IOException;

/**
 * The app's Application, named in the manifest: sets up the network layer that every screen's
 * HttpHelper call goes through, and the common module's cache folders and log.
 */
public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        HttpHelper.init(new VolleyProcessor(this));
        try {
            FilePathCommon.INSTANCE.init(this);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
