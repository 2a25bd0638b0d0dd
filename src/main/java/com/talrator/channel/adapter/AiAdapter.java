/*
 * Chat list with two row types, type 1 for AI replies and type 2 for user messages, each bound to
 * its own layout and text view. createUserData and createAiData append rows, and setAiData streams
 * text into the last row. A reply should therefore begin with createAiData before its chunks
 * arrive.
 */
package com.talrator.channel.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talrator.channel.R;
import com.calbevik.common.model.AIData;

import java.util.List;

/**
 * @描述 ${Ai 适配器}.
 */
public class AiAdapter extends BaseMultiItemQuickAdapter<AIData, BaseViewHolder> {
    public AiAdapter(@Nullable List<AIData> data) {
        super(data);
        addItemType(1, R.layout.item_ai_layout);
        addItemType(2, R.layout.item_ai_user_layout);
    }
    @Override
    protected void convert(BaseViewHolder baseViewHolder, AIData item) {
        switch (item.getItemType()){
            case 1:
                baseViewHolder.setText(R.id.tv_ai_content,item.getContent());
                break;
            case 2:
                baseViewHolder.setText(R.id.tv_user_content,item.getContent());
                break;
        }
    }

    public void createUserData(String data){
        AIData aiData=new AIData();
        aiData.setType(2);
        aiData.setContent(data);
        getData().add(aiData);
        notifyDataSetChanged();
    }

    public void createAiData(){
        AIData aiData=new AIData();
        aiData.setType(1);
        aiData.setContent("思考中");
        getData().add(aiData);
        notifyDataSetChanged();

    }
    /**
     * Appends a chunk to the last row and drops the placeholder "思考中" on the first chunk: the
     * placeholder plus "Hi" gives "Hi", then " there" gives "Hi there". An empty list is ignored.
     */
    public void setAiData(String data){
        if(getData().size()==0){
            return;
        }
        String value=getData().get(getData().size()-1).getContent();
        if(value.equals("思考中")){
            value="";
        }
        value=value+data;
        getData().get(getData().size()-1).setContent(value);
        notifyDataSetChanged();
    }

}
