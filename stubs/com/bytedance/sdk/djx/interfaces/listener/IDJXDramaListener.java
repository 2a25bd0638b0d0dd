// Stand-in for the Pangle short-drama SDK (djx, not served): player events of the drama detail widget (no-op defaults).
package com.bytedance.sdk.djx.interfaces.listener;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

public class IDJXDramaListener {

    public void onDJXPageChange(int index, Map<String, Object> extraInfo) {
    }

    public void onDJXVideoPlay(Map<String, Object> extraInfo) {
    }

    public void onDJXVideoPause(Map<String, Object> extraInfo) {
    }

    public void onDJXVideoContinue(Map<String, Object> extraInfo) {
    }

    public void onDJXVideoCompletion(Map<String, Object> extraInfo) {
    }

    public void onDJXVideoOver(Map<String, Object> extraInfo) {
    }

    public void onDJXClose() {
    }

    public void onDJXSeekTo(int type, long position) {
    }

    public void onDJXRequestStart(Map<String, Object> params) {
    }

    public void onDJXRequestFail(int code, String msg, Map<String, Object> extraInfo) {
    }

    public void onDJXRequestSuccess(List<Map<String, Object>> data) {
    }

    public void onDramaSwitch(Map<String, Object> params) {
    }

    public void onDramaGalleryShow(Map<String, Object> params) {
    }

    public void onDramaGalleryClick(Map<String, Object> params) {
    }

    public void onRewardDialogShow(Map<String, Object> extraInfo) {
    }

    public void onUnlockDialogAction(String type, Map<String, Object> extraInfo) {
    }

    public void onDurationChange(long currentDuration) {
    }

    public View createCustomView(ViewGroup parent, Map<String, Object> params) {
        return null;
    }
}
