// Stand-in for the Pangle novel SDK (nov, not served): the story home is a plain text page; each tap reads the next page of a story, which the reading
// history then lists (latest first); a page past the free one is locked and goes through the app's unlock listener (its reward ad's verdict unlocks it).
package com.bytedance.sdk.nov.api;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.model.DJXOthers;
import com.bytedance.sdk.nov.api.iface.INovUnlockListener;
import com.bytedance.sdk.nov.api.model.NovPage;
import com.bytedance.sdk.nov.api.model.NovStory;
import com.bytedance.sdk.nov.api.params.NovWidgetHomeParams;

import java.util.ArrayList;
import java.util.List;

public class NovSdk {

    public interface Widget {
        Fragment getFragment();
    }

    public interface Factory {
        Widget createStoryHome(NovWidgetHomeParams params);
    }

    public interface Service {
        void getStoryHistory(int page, int count, INovCallback<List<NovStory>> callback);
    }

    private static final List<NovStory> HISTORY = new ArrayList<>();
    private static final int FREE_PAGES = 1;

    private static final Factory FACTORY = params -> {
        final DJXSdk.TextFragment fragment = DJXSdk.TextFragment.newInstance("小说");
        final NovStory story = new NovStory("短故事" + (HISTORY.size() + 1), "都市短故事", "都市", "");
        final int[] pagesRead = {0};
        fragment.onClick = v -> {
            final INovUnlockListener listener = params.getConfig().getUnlockListener();
            if (listener == null || pagesRead[0] < FREE_PAGES) {
                read(story, pagesRead);
                return;
            }
            final NovPage page = new NovPage();
            listener.onUnlockStart(story, page);
            listener.onShowCustomAd(new INovUnlockListener.CustomAdCallback() {
                @Override
                public void onShow(String ecpm) {
                }

                @Override
                public void onRewardVerify(NovRewardAdResult result) {
                    if (result.isVerify()) {
                        read(story, pagesRead);
                    }
                    listener.onUnlockEnd(result.isVerify(), result.isVerify() ? null : INovUnlockListener.UnlockErrorStatus.NETWORK_ERROR, story, page);
                }
            });
        };
        return () -> fragment;
    };

    private static void read(NovStory story, int[] pagesRead) {
        pagesRead[0]++;
        HISTORY.remove(story);
        HISTORY.add(0, story);
    }

    /**
     * page and count are ignored, unlike the SDK's paged history: every call gets a copy of the
     * whole list, newest first, posted to the main thread.
     */
    private static final Service SERVICE = (page, count, callback) ->
            new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(new ArrayList<>(HISTORY), new DJXOthers()));

    public static Factory factory() {
        return FACTORY;
    }

    public static Service service() {
        return SERVICE;
    }
}
