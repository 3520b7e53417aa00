/*
 * Sets up the app at process start by installing a shared OkDownload instance built with a custom
 * file strategy.
 */
package com.quavalin.cs;

import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.core.file.CustomProcessFileStrategy;
import com.pridevio.sdk.XJGameApplication;

public class CBApplication extends XJGameApplication {
    @Override
    public void onCreate() {
        // The parent setup runs first, so the downloader is installed only after it finishes.
        super.onCreate();

        OkDownload.setSingletonInstance(new OkDownload.Builder(this)
                .processFileStrategy(new CustomProcessFileStrategy())
                .build());
    }

}
