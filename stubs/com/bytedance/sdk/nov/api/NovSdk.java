// Stand-in for the Pangle novel SDK (nov, not served): the story home is a plain text page; tapping it reads a story, which the reading history then lists (latest first).
package com.bytedance.sdk.nov.api;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.model.DJXOthers;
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

    private static final Factory FACTORY = params -> {
        final DJXSdk.TextFragment fragment = DJXSdk.TextFragment.newInstance("小说");
        fragment.onClick = v -> HISTORY.add(0, new NovStory("短故事" + (HISTORY.size() + 1), "都市短故事", "都市", ""));
        return () -> fragment;
    };

    private static final Service SERVICE = (page, count, callback) ->
            new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(new ArrayList<>(HISTORY), new DJXOthers()));

    public static Factory factory() {
        return FACTORY;
    }

    public static Service service() {
        return SERVICE;
    }
}
