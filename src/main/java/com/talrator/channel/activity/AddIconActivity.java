/*
 * Screen that loads the full function list from the backend and shows the entries whose openSwitch
 * is 1 in three non-scrolling grids. The first grid takes the first five, the second the entries
 * with defaultSwitch 1, and the third the rest, where tapping an entry's add button stores or
 * removes a FunctionData row in the local LitePal database keyed by functionName. Entries already
 * stored locally are marked as added in the third grid when it is built.
 */
package com.talrator.channel.activity;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.calbevik.common.base.BaseActivity;
import com.calbevik.common.model.function.FunctionData;
import com.calbevik.common.net.ConvertUtil;
import com.calbevik.common.net.GenericsCallback;
import com.calbevik.common.net.HttpBuiler;
import com.calbevik.common.net.JsonGenericsSerializator;
import com.talrator.channel.R;
import com.talrator.channel.adapter.AddFunctionAdapter;
import com.talrator.channel.model.FunctionModel.FunctionModel;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.litepal.LitePal;

public class AddIconActivity extends BaseActivity {


    private RecyclerView rvList1;
    private RecyclerView rvList2;
    private RecyclerView rvList3;

    @Override
    protected int setLayout() {
        return R.layout.activity_add_icon;
    }

    @Override
    protected void setView() {
        setBack();
        setTitle("精选");
        rvList1 = fvbi(R.id.rv_list);
        rvList2 = fvbi(R.id.rv_list_2);
        rvList3 = fvbi(R.id.rv_list_3);
    }

    @Override
    protected void setData() {
        getFunctionList();
    }

    @Override
    protected void setClick() {

    }

    private void getFunctionList() {
        HttpBuiler.getBuilder("http://backend.example/yg-api/app/appAdvert/getAllFunctionList", null)
                .build().execute(new GenericsCallback<FunctionModel>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dissmiss();
                    }

                    @Override
                    public void onResponse(FunctionModel response, int id) {
                        dissmiss();
                        ConvertUtil<FunctionData> convertUtil = new ConvertUtil<>(mContext);
                        List<FunctionData> functionDataList = convertUtil.convert(response);
                        // Filtering happens once here, so every list passed to the three builders
                        // already has openSwitch 1.
                        List<FunctionData> functionList = getCanUse(functionDataList);
                        initAdapter(functionList);
                        initAdapter2(functionList);
                        initAdapter3(functionList);
                    }
                });
    }

    private List<FunctionData> getCanUse(List<FunctionData> functionDataList) {
        List<FunctionData> list = new ArrayList<>();
        for (FunctionData functionData : functionDataList) {
            if (functionData.getOpenSwitch() == 1) {
                list.add(functionData);
            }
        }
        return list;
    }

    private void initAdapter(List<FunctionData> functionDataList) {
        List<FunctionData> list = new ArrayList<>();
        // Keeps the first five entries in server order: with eight entries, indices 0 to 4 are
        // shown; with three, all three.
        for (int i = 0; i < functionDataList.size(); i++) {
            if (i < 5) {
                list.add(functionDataList.get(i));
            }
        }
        AddFunctionAdapter adapter = new AddFunctionAdapter(list);
        // Five columns, with vertical scrolling turned off so the grid does not scroll by itself.
        rvList1.setLayoutManager(new GridLayoutManager(mContext, 5) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvList1.setAdapter(adapter);
    }

    private void initAdapter2(List<FunctionData> functionDataList) {
        List<FunctionData> list = new ArrayList<>();
        for (FunctionData functionData : functionDataList) {
            // The second grid holds entries with defaultSwitch 1; the third takes exactly the
            // others, so each open entry lands in one of the two.
            if (functionData.getOpenSwitch() == 1 && functionData.getDefaultSwitch() == 1) {
                list.add(functionData);
            }
        }
        AddFunctionAdapter adapter = new AddFunctionAdapter(list);
        rvList2.setLayoutManager(new GridLayoutManager(mContext, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvList2.setAdapter(adapter);
    }

    private void initAdapter3(List<FunctionData> functionDataList) {
        List<FunctionData> list = new ArrayList<>();
        for (FunctionData functionData : functionDataList) {
            if (functionData.getOpenSwitch() == 1 && functionData.getDefaultSwitch() != 1) {
                list.add(functionData);
            }
        }
        // Entries with a stored row of the same functionName are marked defaultSwitch 1 after the
        // filter above, so they stay in this grid but show as added; the change is in memory only.
        List<FunctionData> all = LitePal.findAll(FunctionData.class);
        for (FunctionData functionData : list) {
            for (FunctionData functionData1 : all) {
                if (functionData.getFunctionName().equals(functionData1.getFunctionName())) {
                    functionData.setDefaultSwitch(1);
                }
            }
        }
        AddFunctionAdapter adapter = new AddFunctionAdapter(list);
        rvList3.setLayoutManager(new GridLayoutManager(mContext, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvList3.setAdapter(adapter);

        adapter.addChildClickViewIds(R.id.img_is_add);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // list is the same list the adapter shows, so changing the entry and calling
                // notifyDataSetChanged redraws its add state.
                FunctionData data = list.get(position);
                if (data.getDefaultSwitch() == 1) {
                    // An added entry is switched off and every stored row with its name is
                    // deleted; otherwise it is switched on and this object is saved.
                    data.setDefaultSwitch(0);
                    deleteFnctionData(data);
                } else {
                    data.setDefaultSwitch(1);
                    data.save();
                }
                baseQuickAdapter.notifyDataSetChanged();
            }
        });
    }

    private void deleteFnctionData(FunctionData data) {
        // Matches on functionName rather than row id, so rows sharing the name are removed
        // together; no match leaves the database unchanged.
        List<FunctionData> functionData = LitePal.where("functionName = ?", data.getFunctionName())
                .find(FunctionData.class);
        if (functionData.size() > 0) {
            for (FunctionData functionData1 : functionData) {
                functionData1.delete();
            }
        }
    }

    @Override
    protected String getPlacementName() {
        return "热启动开屏1";
    }
}
