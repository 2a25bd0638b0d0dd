// Stand-in for the Pangle short-drama SDK (djx, not served): start succeeds; the service answers from a small generated catalogue and the widgets are plain text fragments;
// the detail page plays the next episode on a tap (episodes past the free ones go through the app's unlock listener) and its 收藏 button adds the drama to the favourites.
package com.bytedance.sdk.djx;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXOthers;
import com.bytedance.sdk.djx.params.DJXWidgetDramaCardParams;
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams;
import com.bytedance.sdk.djx.params.DJXWidgetDrawParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

public class DJXSdk {

    public interface StartListener {
        void onStartComplete(boolean isSuccess, String msg, DJXError error);
    }

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final List<String> CATEGORIES = Arrays.asList("都市", "古装", "甜宠", "悬疑");
    private static final int CATALOGUE_SIZE = 20;
    /** Dramas opened in the detail widget, latest first. */
    private static final LinkedHashSet<Long> HISTORY = new LinkedHashSet<>();
    /** Dramas favourited in the detail widget, latest last. */
    private static final LinkedHashSet<Long> FAVORS = new LinkedHashSet<>();
    private static Context appContext;
    private static boolean started;

    /**
     * This stub ignores configName and config and only keeps the application context; the SDK
     * takes its settings from them.
     */
    public static void init(Context context, String configName, DJXSdkConfig config) {
        appContext = context.getApplicationContext();
    }

    public static void start(final StartListener listener) {
        HANDLER.post(() -> {
            started = appContext != null;
            listener.onStartComplete(started, started ? "" : "not initialized", null);
        });
    }

    public static boolean isStartSuccess() {
        return started;
    }

    public static IDJXWidgetFactory factory() {
        return FACTORY;
    }

    public static IDJXService service() {
        return SERVICE;
    }

    static DJXDrama drama(long id) {
        int n = (int) (id % 1000);
        DJXDrama drama = new DJXDrama();
        drama.id = id;
        drama.index = 1;
        drama.title = "短剧" + n;
        drama.coverImage = "";
        drama.status = n % 2;
        drama.total = 20 + n;
        drama.desc = CATEGORIES.get(n % CATEGORIES.size()) + "短剧，共" + drama.total + "集";
        return drama;
    }

    private static List<DJXDrama> page(List<DJXDrama> all, int page, int count) {
        if (page <= 0 || count <= 0) {
            return all;
        }
        int from = Math.min((page - 1) * count, all.size());
        return new ArrayList<>(all.subList(from, Math.min(from + count, all.size())));
    }

    private static List<DJXDrama> catalogue(String category, String query) {
        List<DJXDrama> list = new ArrayList<>();
        for (int n = 1; n <= CATALOGUE_SIZE; n++) {
            DJXDrama drama = drama(1000 + n);
            if ((category == null || category.equals(CATEGORIES.get(n % CATEGORIES.size()))) && (query == null || drama.title.contains(query))) {
                list.add(drama);
            }
        }
        return list;
    }

    private static <T> void answer(final IDJXService.IDJXCallback<T> callback, final T data) {
        HANDLER.post(() -> callback.onSuccess(data, new DJXOthers()));
    }

    private static final IDJXService SERVICE = new IDJXService() {
        @Override
        public void requestDrama(List<Long> ids, IDJXCallback<List<? extends DJXDrama>> callback) {
            List<DJXDrama> list = new ArrayList<>();
            for (Long id : ids) {
                list.add(drama(id));
            }
            answer(callback, list);
        }

        @Override
        public void requestAllDramaByRecommend(int page, int count, IDJXCallback<List<? extends DJXDrama>> callback) {
            answer(callback, page(catalogue(null, null), page, count));
        }

        @Override
        public void requestDramaByCategory(String category, int page, int count, int order, IDJXCallback<List<? extends DJXDrama>> callback) {
            answer(callback, page(catalogue(category, null), page, count));
        }

        @Override
        public void requestDramaCategoryList(IDJXCallback<List<String>> callback) {
            answer(callback, new ArrayList<>(CATEGORIES));
        }

        // This stub ignores isFuzzy, so the search is always a plain substring match on the
        // generated titles.
        @Override
        public void searchDrama(String query, boolean isFuzzy, int page, int count, IDJXCallback<List<? extends DJXDrama>> callback) {
            answer(callback, page(catalogue(null, query == null ? "" : query), page, count));
        }

        @Override
        public void getDramaHistory(int page, int count, IDJXCallback<List<? extends DJXDrama>> callback) {
            List<DJXDrama> list = new ArrayList<>();
            for (Long id : HISTORY) {
                list.add(0, drama(id));
            }
            answer(callback, page(list, page, count));
        }

        @Override
        public void clearDramaHistory(IDJXCallback<List<? extends DJXDrama>> callback) {
            HISTORY.clear();
            answer(callback, new ArrayList<DJXDrama>());
        }

        @Override
        public void getFavorList(int page, int count, IDJXCallback<List<? extends DJXDrama>> callback) {
            List<DJXDrama> list = new ArrayList<>();
            for (Long id : FAVORS) {
                list.add(0, drama(id));
            }
            answer(callback, page(list, page, count));
        }
    };

    private static final IDJXWidgetFactory FACTORY = new IDJXWidgetFactory() {
        @Override
        public IDJXWidget createDramaDetail(DJXWidgetDramaDetailParams params) {
            HISTORY.remove(params.id);
            HISTORY.add(params.id);
            DetailFragment fragment = new DetailFragment();
            fragment.drama = drama(params.id);
            fragment.drama.index = params.index;
            fragment.config = params.config;
            return widget(fragment);
        }

        @Override
        public IDJXWidget createDraw(DJXWidgetDrawParams params) {
            final DJXDrama drama = drama(1001);
            TextFragment fragment = TextFragment.newInstance(drama.title);
            if (params.enterDelegate != null) {
                fragment.onClick = v -> params.enterDelegate.onEnter(v.getContext(), drama, drama.index);
            }
            return widget(fragment);
        }

        @Override
        public void loadDramaCard(DJXWidgetDramaCardParams params, int dramaId, final Callback callback) {
            final DJXDrama drama = drama(dramaId);
            HANDLER.post(() -> {
                final TextView view = new TextView(appContext);
                view.setGravity(Gravity.CENTER);
                view.setText(drama.title);
                callback.onSuccess(new IDJXElement() {
                    @Override
                    public View getView() {
                        return view;
                    }

                    @Override
                    public void start() {
                    }

                    @Override
                    public void pause() {
                    }

                    @Override
                    public void destroy() {
                    }
                });
            });
        }
    };

    private static IDJXWidget widget(final Fragment fragment) {
        return new IDJXWidget() {
            @Override
            public Fragment getFragment() {
                return fragment;
            }

            @Override
            public void destroy() {
            }
        };
    }

    /** The drama detail page: the playing episode (a tap plays the next one) and a 收藏 button. */
    public static class DetailFragment extends Fragment {
        DJXDrama drama;
        DJXDramaDetailConfig config;
        private int unlocked;
        private TextView episode;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            LinearLayout page = new LinearLayout(inflater.getContext());
            page.setOrientation(LinearLayout.VERTICAL);
            page.setGravity(Gravity.CENTER);
            episode = new TextView(inflater.getContext());
            episode.setGravity(Gravity.CENTER);
            episode.setOnClickListener(v -> next());
            TextView favor = new TextView(inflater.getContext());
            favor.setText("收藏");
            favor.setOnClickListener(v -> {
                FAVORS.remove(drama.id);
                FAVORS.add(drama.id);
                favor.setText("已收藏");
            });
            page.addView(episode);
            page.addView(favor);
            showEpisode();
            return page;
        }

        private void showEpisode() {
            episode.setText(drama.title + " 第" + drama.index + "集");
        }

        private void next() {
            if (drama.index >= drama.total) {
                return;
            }
            final IDJXDramaUnlockListener listener = config == null ? null : config.getUnlockListener();
            if (listener == null || drama.index + 1 <= config.getFreeSet() + unlocked) {
                drama.index++;
                showEpisode();
                return;
            }
            listener.unlockFlowStart(drama, info -> {
                if (info.cancelUnlock) {
                    listener.unlockFlowEnd(drama, null, null);
                    return;
                }
                listener.showCustomAd(drama, new IDJXDramaUnlockListener.CustomAdCallback() {
                    @Override
                    public void onShow(String ecpm) {
                    }

                    @Override
                    public void onRewardVerify(DJXRewardAdResult result) {
                        if (result.isVerify()) {
                            unlocked += info.lockSet;
                            drama.index++;
                            showEpisode();
                            listener.unlockFlowEnd(drama, null, null);
                        } else {
                            listener.unlockFlowEnd(drama, IDJXDramaUnlockListener.UnlockErrorStatus.NETWORK_ERROR, null);
                        }
                    }
                });
            }, new HashMap<String, Object>());
        }
    }

    /** A widget page: one line of text, optionally clickable. */
    public static class TextFragment extends Fragment {
        public View.OnClickListener onClick;

        public static TextFragment newInstance(String text) {
            TextFragment fragment = new TextFragment();
            Bundle args = new Bundle();
            args.putString("text", text);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView textView = new TextView(inflater.getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setText(getArguments() == null ? "" : getArguments().getString("text"));
            textView.setOnClickListener(onClick);
            return textView;
        }
    }
}
