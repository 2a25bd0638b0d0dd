/*
 * Runs the browser home screen: a search entry, a clock drawn by rotating three hand images, and a
 * four-column grid of added functions. functionDataList is the adapter's backing list. onResume
 * reloads it from stored FunctionData, appends a 添加 entry that is never saved, and every change
 * then calls notifyDataSetChanged. A long press turns on delete icons, the next tap turns them
 * off, and a delete icon removes all stored rows with that name. The clock ticks once a second
 * from onResume until onPause.
 */
package com.talrator.channel.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belsaro.dinyan.activity.SearchActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.calbevik.common.activity.WebActivity;
import com.calbevik.common.base.BaseFragment;
import com.calbevik.common.model.function.FunctionData;
import com.talrator.channel.R;
import com.talrator.channel.activity.AIHomeActivity;
import com.talrator.channel.activity.AddIconActivity;
import com.talrator.channel.activity.ComicActivity;
import com.talrator.channel.activity.ContentListActivity;
import com.talrator.channel.activity.ImageSActivity;
import com.talrator.channel.activity.WaimaiActivity;
import com.talrator.channel.adapter.FunctionAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.litepal.LitePal;

/**
 * 浏览器首页：搜索框、时钟、已添加的功能（精选里添加，长按进入删除状态）
 * 搜索页用请求码 1001 返回 url，由宿主 Activity 的 onActivityResult 打开
 */
public class WebHomeFragment extends BaseFragment {

    private ImageView imgShizhen, imgFenzhen, imgMiaozhen;
    private RecyclerView rvList;
    private FunctionAdapter functionAdapter;
    private final List<FunctionData> functionDataList = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable clockRunnable = new Runnable() {
        @Override
        public void run() {
            updateClock();
            // The runnable reposts itself, so ticking continues until onPause removes it.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected int setLayout() {
        return R.layout.fragment_web_home;
    }

    @Override
    protected void initView() {
        imgShizhen = fvbi(R.id.img_shizhen);
        imgFenzhen = fvbi(R.id.img_fenzhen);
        imgMiaozhen = fvbi(R.id.img_miaozhen);
        rvList = fvbi(R.id.rv_list);
    }

    @Override
    protected void initData() {
        functionAdapter = new FunctionAdapter(functionDataList);
        rvList.setLayoutManager(new GridLayoutManager(mContext, 4));
        rvList.setAdapter(functionAdapter);
        // Registers the delete icon so its taps reach the child click listener instead of the item
        // click listener.
        functionAdapter.addChildClickViewIds(R.id.img_delete_icon);
    }

    @Override
    protected void initClick() {
        fvbi(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toClassForActivity(SearchActivity.class, 1001);
            }
        });
        functionAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // 删除状态下点击任意一项退出删除状态
                if (isShowDelete()) {
                    setShowDelete(false);
                    return;
                }
                toFunction(functionDataList.get(position));
            }
        });
        functionAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // A long press on any item, 添加 included, turns on delete mode for every other
                // item.
                setShowDelete(true);
                return true;
            }
        });
        functionAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                FunctionData data = functionDataList.get(position);
                // 同名的记录全部删除（与精选页取消添加一致）
                List<FunctionData> stored = LitePal.where("functionName = ?", data.getFunctionName())
                        .find(FunctionData.class);
                for (FunctionData functionData : stored) {
                    functionData.delete();
                }
                // Removing by position without reloading leaves delete mode on for the remaining
                // items and keeps 添加 last.
                functionDataList.remove(position);
                functionAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 读取已添加的功能，最后放一个“添加”入口
     */
    private void loadFunctions() {
        functionDataList.clear();
        functionDataList.addAll(LitePal.findAll(FunctionData.class));
        FunctionData add = new FunctionData();
        add.setFunctionName("添加");
        functionDataList.add(add);
        functionAdapter.notifyDataSetChanged();
    }

    /**
     * Delete mode has no flag of its own; it counts as on when any item shows its delete icon.
     */
    private boolean isShowDelete() {
        for (FunctionData data : functionDataList) {
            if (data.isShowDelete()) {
                return true;
            }
        }
        return false;
    }

    /**
     * “添加”入口不显示删除
     */
    private void setShowDelete(boolean showDelete) {
        for (FunctionData data : functionDataList) {
            data.setShowDelete(showDelete && !"添加".equals(data.getFunctionName()));
        }
        functionAdapter.notifyDataSetChanged();
    }

    /**
     * type 1 打开网页，其余按功能名打开对应页面
     */
    private void toFunction(FunctionData data) {
        String name = data.getFunctionName();
        // Checks run in order: 添加 first, then type 1 web items, then the fixed names. Any other
        // name does nothing.
        if ("添加".equals(name)) {
            toClass(AddIconActivity.class);
        } else if (data.getType() == 1) {
            Bundle bundle = new Bundle();
            bundle.putString("title", name);
            bundle.putString("url", data.getSourceUrl());
            toClass(WebActivity.class, bundle);
        } else if ("外卖".equals(name)) {
            toClass(WaimaiActivity.class);
        } else if ("SeekAI".equals(name)) {
            toClass(AIHomeActivity.class);
        } else if ("韩漫".equals(name)) {
            toClass(ContentListActivity.class);
        } else if ("写真壁纸".equals(name)) {
            toClass(ImageSActivity.class);
        } else if ("漫画".equals(name)) {
            toClass(ComicActivity.class);
        }
    }

    private void updateClock() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.HOUR is the 12-hour value, 0 to 11, which suits a dial at 30 degrees per hour.
        int hour = calendar.get(Calendar.HOUR);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        // The hour hand also moves 0.5 degrees per minute and the minute hand 0.1 per second. At
        // 3:30:00 the hour hand is at 105 and the minute hand at 180.
        imgShizhen.setRotation(hour * 30 + minute * 0.5f);
        imgFenzhen.setRotation(minute * 6 + second * 0.1f);
        imgMiaozhen.setRotation(second * 6);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 从精选页返回时刷新已添加的功能
        loadFunctions();
        // The first tick is posted at once so the hands are correct as soon as the page shows;
        // each tick then schedules the next.
        handler.post(clockRunnable);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping here keeps the clock from updating views while the fragment is paused.
        handler.removeCallbacks(clockRunnable);
    }
}
