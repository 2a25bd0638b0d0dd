// Stand-in for MNUpdateAPK (not served): installAPK installs nothing; it reports success when the APK file exists, failure otherwise.
package com.maning.updatelibrary;

import android.app.Activity;

import java.io.File;
import java.io.FileNotFoundException;

public class InstallUtils {

    public interface InstallCallBack {
        void onSuccess();

        void onFail(Exception e);
    }

    public static void installAPK(Activity activity, String filePath, InstallCallBack callBack) {
        if (filePath != null && new File(filePath).isFile()) {
            callBack.onSuccess();
        } else {
            callBack.onFail(new FileNotFoundException(filePath));
        }
    }
}
