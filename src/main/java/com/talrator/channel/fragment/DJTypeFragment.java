/*
 * Shows one drama category as a two-column grid loaded from the drama SDK, with a header that
 * autoplays a card for the first drama in the results. initData sends one request for page 1 (30
 * items). Its success callback builds the list, adapter, header, load-more listener and click
 * handlers, then sizes the header frame and loads the card. Load-more advances page and appends
 * further pages to the same list. The card element is started and paused as visibility and the
 * lifecycle change, and destroyed with the fragment.
 */
package com.talrator.channel.fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.IDJXElement;
import com.bytedance.sdk.djx.IDJXService;
import com.bytedance.sdk.djx.IDJXWidgetFactory;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXOthers;
import com.bytedance.sdk.djx.params.DJXWidgetDramaCardParams;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.calbevik.common.base.BaseFragment;
import com.calbevik.common.util.UIUtil;
import com.talrator.channel.R;
import com.talrator.channel.activity.DJDetailActivity;
import com.talrator.channel.adapter.DJXDramaAdapter;

import java.util.ArrayList;
import java.util.List;

public class DJTypeFragment extends BaseFragment {
    private RecyclerView rvList;
    private int page = 1;
    private DJXDramaAdapter djxDramaAdapter;
    private TextView tvDesc;
    private TextView tvTitle;
    private Button btnStart;
    private DJXDrama djxDrama;
    private GridLayoutManager gridLayoutManager;
    private List<DJXDrama> djxDramaList;
    private View headerView;
    private FrameLayout flTitle;
    /**
     * The 9f makes this a float division, giving about 1.778 as the header frame's height-to-width
     * ratio; plain 16 / 9 would be integer 1.
     */
    private float SIZE_SCALE = 16 / 9f;
    private String type;
    /**
     * Set only when the card loads successfully, so it stays null until then and every use checks
     * for null first.
     */
    private IDJXElement idjxElement;

    /**
     * The category name passed here is sent with every list request for this tab.
     */
    public DJTypeFragment(String type) {
        this.type = type;
    }

    /**
     * Android recreates fragments through a public no-argument constructor.
     */
    public DJTypeFragment() {
    }

    @Override
    protected void initView() {
        //头部布局
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.dj_type_title_layout, null);
        flTitle = headerView.findViewById(R.id.fl_dj_type_title);
        tvTitle = headerView.findViewById(R.id.tv_title);
        tvDesc = headerView.findViewById(R.id.tv_desc);
        btnStart = headerView.findViewById(R.id.btn_start);
        //列表
        rvList = fvbi(R.id.rv_list);

    }


    @Override
    protected void initData() {
        initAdapter();
    }

    @Override
    protected void initClick() {
        // Pauses the card before opening the detail screen so it stops playing underneath it; does
        // nothing more until a first drama has been loaded.
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (idjxElement != null) {
                    idjxElement.pause();
                }
                if (djxDrama == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putLong("djId", djxDrama.id);
                toClass(DJDetailActivity.class, bundle);
            }
        });
    }


    /**
     * On success, swaps whatever the frame holds for the element's view and keeps the element for
     * lifecycle control; on error the frame is left as it was.
     */
    private void createCard(DJXWidgetDramaCardParams dramaCardParams, int dramaId, final ViewGroup layout) {

        DJXSdk.factory().loadDramaCard(dramaCardParams, dramaId, new IDJXWidgetFactory.Callback() {
                    @Override
                    public void onSuccess(IDJXElement element) {
                        idjxElement = element;
                        layout.removeAllViews();
                        layout.addView(element.getView());
                    }

                    @Override
                    public void onError(DJXError error) {
                    }
                }
        );
    }

    private void initAdapter() {

        // The first page is requested with a literal 1 and 30 items per page, matching the initial
        // value of page.
        DJXSdk.service().requestDramaByCategory(type, 1, 30, 0, new IDJXService.IDJXCallback<List<? extends DJXDrama>>() {
            @Override
            public void onSuccess(List<? extends DJXDrama> model, DJXOthers others) {

                djxDramaList = new ArrayList<>();
                djxDramaList.addAll(model);
                djxDramaAdapter = new DJXDramaAdapter(djxDramaList);
                gridLayoutManager = new GridLayoutManager(mContext, 2);
                djxDramaAdapter.addHeaderView(headerView);
                // Load-more raises page before fetching, and getDataList lowers it again if the
                // fetch fails, so page stays the last page that loaded.
                djxDramaAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        page++;
                        getDataList();
                    }
                });
                rvList.setLayoutManager(gridLayoutManager);
                rvList.setAdapter(djxDramaAdapter);

                djxDramaAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                        Bundle bundle = new Bundle();
                        bundle.putLong("djId", djxDramaList.get(position).id);
                        toClass(DJDetailActivity.class, bundle);
                    }
                });

                DisplayMetrics dm = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                // Card width in dp for half the screen, less 30 dp of margins; if px2dp gives 360
                // for the screen width, (360 - 30) / 2 = 165.
                int itemWidth = (UIUtil.px2dp(dm.widthPixels) - 30) / 2;
                DJXWidgetDramaCardParams dramaCardParams = DJXWidgetDramaCardParams.obtain()
                        //卡片宽度， 单位dp
                        .width(itemWidth)
                        //控制卡片是否显示声音按钮， false代表显示， true代表不显示
                        .hideSoundButton(false)
                        //控制卡片是否显示重播按钮， false代表显示， true代表不显示
                        .hideReplayButton(false)
                        //是否默认为静音
                        .muteDefault(true)
                        //是否循环播放
                        .looping(false)
                        //是否自动播放
                        .autoPlay(true);

                // The same half-width in pixels sets the header frame; with a 1080 px screen and
                // dp2px(30) = 90, cWidth = (1080 - 90) / 2 = 495 and the height is (int)(495 ×
                // 16/9) = 880.
                int cWidth = (dm.widthPixels - UIUtil.dp2px(30)) / 2;
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(cWidth, (int) (cWidth * SIZE_SCALE));
                flTitle.setLayoutParams(layoutParams);
                // An empty result leaves the header text blank, loads no card and keeps djxDrama
                // null.
                if (model.size() != 0) {
                    tvDesc.setText(model.get(0).desc);
                    tvTitle.setText(model.get(0).title);
                    djxDrama = model.get(0);
                    createCard(dramaCardParams, (int) djxDrama.id, flTitle);
                }
            }

            @Override
            public void onError(DJXError error) {
            }
        });

    }

    /**
     * Called after page was already incremented. It appends to the shared list, and a failure
     * steps page back and marks load-more as failed.
     */
    private void getDataList() {
        DJXSdk.service().requestDramaByCategory(type, page, 30, 0, new IDJXService.IDJXCallback<List<? extends DJXDrama>>() {
            @Override
            public void onSuccess(List<? extends DJXDrama> model, DJXOthers others) {
                djxDramaAdapter.getLoadMoreModule().loadMoreComplete();
                // Appends to the list instance the adapter was built with, so notifyDataSetChanged
                // shows the new rows.
                djxDramaList.addAll(model);
                djxDramaAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(DJXError error) {
                page--;
                djxDramaAdapter.getLoadMoreModule().loadMoreFail();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("isVisibleToUser", type + isVisibleToUser);
        // Within a ViewPager, this hint tracks whether this tab is the selected page, so only the
        // visible tab's card plays.
        if (isVisibleToUser) {
            if (idjxElement != null) {
                idjxElement.start();
            }
        } else {
            if (idjxElement != null) {
                idjxElement.pause();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (idjxElement != null) {
            idjxElement.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (idjxElement != null) {
            idjxElement.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (idjxElement != null) {
            // Releases the SDK card element along with the fragment.
            idjxElement.destroy();
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_d_j_typ;
    }
}
