package com.zallalor.timber;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class TimberApp extends Application {

    @Override
    public void onCreate() {
        // Runs once per process before any activity, so the loader is ready first.
        super.onCreate();
        // The song rows load album art through the image loader, which must be set up once.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
