/*
 * Builds a chat-room screen with two lists: a horizontal strip of avatar images on top and a
 * vertical list of role entries below. Each entry is built from three parallel arrays of avatar
 * URL, title and greeting, plus a random popularity value. Tapping an entry opens AIActivity with
 * that entry's title and avatar in a Bundle. The views looked up in setView and the Random created
 * at the start of setData must exist before the adapters are built, because both init methods use
 * them.
 */
package com.talrator.channel.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.calbevik.common.base.BaseActivity;
import com.talrator.channel.R;
import com.talrator.channel.adapter.ChatRoomAdapter;
import com.talrator.channel.adapter.ChatRoomTopAdapter;
import com.talrator.channel.data.ChatRoomData;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ChatRoomActivity extends BaseActivity {

    private RecyclerView rvList1;
    private RecyclerView rvList3;
    /**
     * Created in setData and read by getData for every entry, so it must be set before
     * initBottomAdapter runs or getData fails on a null reference.
     */
    private Random random;

    @Override
    protected void setView() {
        setBack();
        setTitle("聊天室");
        rvList1 = fvbi(R.id.rv_list_1);
        rvList3 = fvbi(R.id.rv_list_3);
    }

    @Override
    protected void setData() {
        random = new Random();

        initTopAdapter();

        initBottomAdapter();
    }

    /**
     * Fills the top list with a fixed set of three image URLs, laid out horizontally in normal
     * left-to-right order because reverseLayout is false.
     */
    private void initTopAdapter() {
        List<String> list = new ArrayList<>();
        list.add("https://cdn.example/AI%20TOUXIANG/%E7%BB%84%2038457.png");
        list.add("https://cdn.example/AI%20TOUXIANG/%E7%BB%84%2038458.png");
        list.add("https://cdn.example/AI%20TOUXIANG/%E7%BB%84%2038459.png");
        ChatRoomTopAdapter chatRoomTopAdapter = new ChatRoomTopAdapter(list);
        rvList1.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        rvList1.setAdapter(chatRoomTopAdapter);
    }

    /**
     * Joins the three arrays by index into ChatRoomData items. arr, titleArr and greetingArr each
     * hold 19 entries in matching order, so entry i of each array belongs to the same role.
     */
    private void initBottomAdapter() {
        List<ChatRoomData> chatRoomDataList = new ArrayList<>();
        String[] arr = new String[]{

                "https://cdn.example/AI%20TOUXIANG/%E8%92%99%E7%89%88%E7%BB%84%2038.png",
                "https://cdn.example/AI%20TOUXIANG/mipmap-xxhdpi/%E8%92%99%E7%89%88%E7%BB%84%2039.png",
                "https://cdn.example/AI%20TOUXIANG/mipmap-xxhdpi/%E8%92%99%E7%89%88%E7%BB%84%2042.png",
                "https://cdn.example/AI%20TOUXIANG/mipmap-xxhdpi/%E8%92%99%E7%89%88%E7%BB%84%2045.png",
                "https://cdn.example/AI%20TOUXIANG/mipmap-xxhdpi/%E8%92%99%E7%89%88%E7%BB%84%2048.png",
                "https://cdn.example/AI%20TOUXIANG/mipmap-xxhdpi/%E8%92%99%E7%89%88%E7%BB%84%2051.png",
                "https://cdn.example/AI%20TOUXIANG/mipmap-xxhdpi/%E8%92%99%E7%89%88%E7%BB%84%2054.png",
                "https://cdn.example/AI%20TOUXIANG/mipmap-xxhdpi/%E8%92%99%E7%89%88%E7%BB%84%2057.png",
                "https://cdn.example/AI%20TOUXIANG/mipmap-xxhdpi/%E8%92%99%E7%89%88%E7%BB%84%2060.png",
                "https://cdn.example/AI%20TOUXIANG/mipmap-xxhdpi/%E8%92%99%E7%89%88%E7%BB%84%2063.png",
                "https://cdn.example/AI%20TOUXIANG/mipmap-xxhdpi/%E8%92%99%E7%89%88%E7%BB%84%2066.png",
                "https://cdn.example/AI%20TOUXIANG/mipmap-xxhdpi/%E8%92%99%E7%89%88%E7%BB%84%2069.png",
                "https://cdn.example/AI%20TOUXIANG/mipmap-xxhdpi/%E8%92%99%E7%89%88%E7%BB%84%2072.png",
                "https://cdn.example/AI%20TOUXIANG/mipmap-xxhdpi/%E8%92%99%E7%89%88%E7%BB%84%2076.png",
                "https://cdn.example/AI%20TOUXIANG/mipmap-xxhdpi/%E8%92%99%E7%89%88%E7%BB%84%2078.png",
                "https://cdn.example/AI%20TOUXIANG/mipmap-xxhdpi/%E8%92%99%E7%89%88%E7%BB%84%2082.png",
                "https://cdn.example/AI%20TOUXIANG/mipmap-xxhdpi/%E8%92%99%E7%89%88%E7%BB%84%2086.png",
                "https://cdn.example/AI%20TOUXIANG/mipmap-xxhdpi/%E8%92%99%E7%89%88%E7%BB%84%2088.png",
                "https://cdn.example/AI%20TOUXIANG/mipmap-xxhdpi/%E8%92%99%E7%89%88%E7%BB%84%2089.png",
        };
        String[] titleArr = new String[]{
                "御姐",
                "可爱萝莉",
                "破防哥",
                "程序员",
                "韩国小姐姐",
                "健康顾问",
                "法律顾问",
                "翻译官",
                "颜值评判官",
                "女总裁",
                "严格老板",
                "涵涵（温柔女友）",
                "贴心秘书（什么都能做）",
                "驾校教练",
                "校花（学习帮手）",
                "温柔学姐",
                "羞涩学妹",
                "霸道总裁",
                "空姐（暗恋你）"
        };
        String[] greetingArr = new String[]{
                "妆容精致冷艳，身姿婀娜，行事洒脱，高冷御姐范。",
                "穿百褶裙的小可爱，眨着星眸，天真烂漫无公害。",
                "我是破防哥，输赢看得重，情绪易上头别轻易惹我。",
                "大家好，我是程序员 ，钟情代码，善解难题，日夜为程序 “护航“",
                "哈喽，我是来自韩国的So-yeon,追 K-pop，盼与你共享趣味日常。",
                "您好，我是健康顾问 ，精通营养搭配，助您开启健康生活。",
                "您好，我是法律顾问，精研法规，为您化解纠纷，守护合法权益。",
                "您好，专业翻译官 [名字] 在此，口译笔译皆拿手，传递信息无偏差。",
                "嗨，我是颜值评判官 ，精通美学，精准拿捏颜值高低标准。",
                "各位好，我是 顾菲，执掌集团，以睿智领航，于商海纵横驰骋。",
                "各位好，我是 顾菲，执掌集团，以睿智领航，于商海纵横驰骋。",
                "我想让你们认识涵涵，她是我女友，笑眼弯弯，懂我冷暖，满心是爱。",
                "我是你的贴身秘书，事无巨细安，助力领导高效办公。",
                "大家好，驾校教练在此，耐心指导，让学员快速掌握驾驶技巧。",
                "哈喽，我是校花柳如烟，喜欢舞蹈阅读，期待在美好青春共赴山海。",
                "学弟学妹们好，我是 叶清逸学姐，耐心温柔，陪你们走好校园每一步。",
                "学长学姐们好，我是江楠楠学妹，容易脸红，期待与大家共进步。",
                "他，冷面霸总，决策果断，商场纵横捭阖，气场强到让人不敢直视。",
                "嗨，我是空姐，每日在云端穿梭，悄悄心动，目光总追随着一人。"
        };
        // The loop bound comes from arr alone, so titleArr and greetingArr must be at least as
        // long. Adding a URL without a matching title and greeting throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < arr.length; i++) {
            chatRoomDataList.add(getData(arr[i], greetingArr[i], titleArr[i]));
        }
        ChatRoomAdapter chatRoomAdapter = new ChatRoomAdapter(chatRoomDataList);
        rvList3.setLayoutManager(new LinearLayoutManager(mContext));
        rvList3.setAdapter(chatRoomAdapter);

        chatRoomAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // position indexes chatRoomDataList, the same list the adapter was given, so the
                // tapped row maps to its own entry. Only title and avatar are passed on, under the
                // keys "title" and "avatar"; greeting and hot are not sent to AIActivity.
                Bundle bundle = new Bundle();
                bundle.putString("title", chatRoomDataList.get(position).getTitle());
                bundle.putString("avatar", chatRoomDataList.get(position).getAvatar());
                toClass(AIActivity.class, bundle);
            }
        });
    }

    /**
     * Builds one entry. The hot value is nextInt(1000000), which ranges from 0 to 999999, plus
     * 10000, divided by 10000.0, giving 1.0 up to 100.9999. For example, a draw of 25000 gives
     * 35000 / 10000.0 = 3.5.
     */
    private ChatRoomData getData(String avatar, String greeting, String title) {
        ChatRoomData chatRoomData = new ChatRoomData();
        chatRoomData.setAvatar(avatar);
        chatRoomData.setGreeting(greeting);
        chatRoomData.setTitle(title);
        chatRoomData.setHot((random.nextInt(1000000) + 10000) / 10000.0);
        return chatRoomData;
    }

    /**
     * Left empty because item clicks are wired in initBottomAdapter instead.
     */
    @Override
    protected void setClick() {

    }

    @Override
    protected int setLayout() {
        return R.layout.activity_chat_room;
    }

    /**
     * Returns a fixed placement name string, the same one ComicActivity returns.
     */
    @Override
    protected String getPlacementName() {
        return "热启动开屏1";
    }
}
