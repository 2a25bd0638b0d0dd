/*
 * Runs an AI chat screen: typed text goes out through a bound JWebSocketClientService, and replies
 * come back as broadcasts with action "com.dhy.health.healthhut" whose JSON "sendMessage" field is
 * passed to AiAdapter. A bottom strip toggles a translation panel and a writing panel, and
 * whichever one is visible decides how the outgoing text is extended with the chosen tag and menu
 * values. setData registers the receiver and binds the service. Opening ChatRoomActivity tears
 * both down and sets isBack so onResume restores them, while onDestroy tears down only when isBack
 * is false. A fixed quota reply opens AiDialog, which offers a rewarded video or the VIP page.
 */
package com.talrator.channel.activity;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.anythink.core.api.ATAdInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calbevik.common.CApplication;
import com.calbevik.common.ad.myinterface.RewardVideoExListener;
import com.calbevik.common.ad.util.RewardVideoAdUtil;
import com.calbevik.common.activity.VipActivity;
import com.calbevik.common.base.BaseActivity;
import com.calbevik.common.dialog.PublicTextDialog;
import com.calbevik.common.myinterface.PublicTextDialogInterface;
import com.calbevik.common.util.ToastUtil;
import com.kongzue.dialogx.dialogs.PopMenu;
import com.kongzue.dialogx.interfaces.OnMenuItemClickListener;
import com.talrator.channel.R;
import com.talrator.channel.adapter.AiAdapter;
import com.talrator.channel.adapter.AiBottomAdapter;
import com.talrator.channel.adapter.TagAdapter;
import com.belsaro.dinyan.model.SetData;
import com.talrator.channel.data.TagData;
import com.talrator.channel.dialog.AiDialog;
import com.calbevik.common.model.AIData;
import com.talrator.channel.myinterface.AiListener;
import com.calbevik.common.service.JWebSocketClient;
import com.calbevik.common.service.JWebSocketClientService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ai首页
 */
public class AIHomeActivity extends BaseActivity {

    /**
     * Panel visibility is the only record of the current mode: visible llTranslate means
     * translation, visible llPencraft means writing, neither means plain chat.
     */
    private LinearLayout llTranslate, llPencraft;

    private EditText edtSend;

    /**
     * rvList holds the conversation; rvList2 is the horizontal strip whose two items toggle the
     * panels.
     */
    private RecyclerView rvList,rvList2;

    /**
     * rvListTag lists target languages for translation, and rvListTag1 lists writing types; each
     * allows a single checked tag.
     */
    private RecyclerView rvListTag, rvListTag1;

    /**
     * Each label opens a PopMenu, and the picked text is stored in fengge, changdu or yuyan.
     */
    private TextView tvFengge, tvChangdu, tvYuyan;

    /**
     * Shown only while edtSend holds text; the TextWatcher below keeps this in step.
     */
    private ImageView imgSend;

    /**
     * Shared by the send paths, the broadcast receiver and the rewarded-video callback, which all
     * append to or fill entries in aiDataList.
     */
    private AiAdapter adapter;

    /**
     * An empty string means nothing is chosen. translate and pencraft are cleared when their panel
     * is closed, but the three writing menu values keep their last pick.
     */
    private String translate = "",//选择的翻译
            pencraft = "",//写作类型
            fengge = "",//写作风格
            changdu = "",//写作长度
            yuyan = "";//写作语言

    /**
     * Set to false before each rewarded-video load and to true in onReward.
     */
    private boolean idReward;

    /**
     * Backing list of the chat adapter; the copy, regenerate and delete handlers index it by
     * adapter position.
     */
    private List<AIData> aiDataList;

    /**
     * A new instance is created on each registration, so every register is paired with the
     * unregister in unregitster.
     */
    ChatMessageReceiver chatMessageReceiver;//广播

    /**
     * Taken from the service once it connects; used to close the connection and to send the
     * watch_video request.
     */
    private JWebSocketClient client;
    /**
     * Stays null until onServiceConnected, and both send paths return early while it is null.
     */
    private JWebSocketClientService jWebSClientService;
    private JWebSocketClientService.JWebSocketClientBinder binder;
    /**
     * True from leaving for ChatRoomActivity until the next onResume, so teardown is not repeated
     * in onDestroy and the next resume rebuilds the connection.
     */
    private boolean isBack;

    /**
     * Only looks up views and stores them in fields; no listeners or data are attached here.
     */
    @Override
    protected void setView() {
        setBack();
        llTranslate = fvbi(R.id.ll_translate);
        llPencraft = fvbi(R.id.ll_pencraft);
        edtSend = fvbi(R.id.edt_send);
        rvList = fvbi(R.id.rv_list);
        rvList2 = fvbi(R.id.rv_list_2);
        rvListTag = fvbi(R.id.rv_list_tag);
        rvListTag1 = fvbi(R.id.rv_list_tag_1);
        tvFengge = fvbi(R.id.tv_fengge);
        tvChangdu = fvbi(R.id.tv_changdu);
        imgSend = fvbi(R.id.img_send);
        tvYuyan = fvbi(R.id.tv_yuyan);
    }

    /**
     * Fills the three lists first, then registers the receiver and binds the service, so adapter
     * is non-null before any reply can arrive.
     */
    @Override
    protected void setData() {

        initBottomAdapter();

        initAdapter();

        initTagAdapter();

        initTagAdapter1();

        Log.e("receiver","注册");
        // RECEIVER_NOT_EXPORTED stops other apps from delivering this action to the receiver.
        doRegisterReceiver();

        bindService();

    }

    @Override
    protected void setClick() {
        fvbi(R.id.img_to_chat_room).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before teardown so that onDestroy skips a second unregister and onResume
                // re-registers and rebinds on return.
                isBack = true;
                unregitster();
                toClass(ChatRoomActivity.class);
            }
        });

        fvbi(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the panel drops the chosen language, but the tag's checked state in
                // rvListTag stays as it was.
                llTranslate.setVisibility(View.GONE);
                translate = "";
            }
        });

        fvbi(R.id.img_close_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llPencraft.setVisibility(View.GONE);
                pencraft = "";
            }
        });

        imgSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty input sends nothing and adds nothing to the list, nor does any input
                // before the service is bound.
                if (edtSend.getText().toString().isEmpty() || jWebSClientService == null) return;

                // At most one panel is visible, because opening either one from the strip hides
                // the other, so translation is checked first and writing second.
                if (llTranslate.getVisibility() == View.VISIBLE) {
                    //翻译
                    if (translate.isEmpty()) {
                        ToastUtil.showShortToast("请选择语言");
                        return;
                    }
                    // For example, input "hello" with translate "日语" sends "hello转为日语".
                    jWebSClientService.sendMsg(edtSend.getText().toString() + "转为" + translate);
                } else if (llPencraft.getVisibility() == View.VISIBLE) {
                    //写作
                    if (pencraft.isEmpty()) {
                        ToastUtil.showShortToast("写作类型不能为空");
                        return;
                    }
                    if (fengge.isEmpty()) {
                        ToastUtil.showShortToast("请选择写作风格");
                        return;
                    }
                    if (changdu.isEmpty()) {
                        ToastUtil.showShortToast("请选择长度");
                        return;
                    }
                    if (yuyan.isEmpty()) {
                        ToastUtil.showShortToast("请选择语言");
                        return;
                    }
                    // With pencraft "论文", fengge "正式", changdu "短" and yuyan "中文", the input is
                    // followed by a request naming the type twice and then listing style, length
                    // and language in that order.
                    jWebSClientService.sendMsg(edtSend.getText().toString() + "根据以上内容完成一篇" + pencraft + ",要求如下：写作类型" + pencraft + ",写作风格：" + fengge + ",写作长度：" + changdu + ",写作语言：" + yuyan);

                } else {
                    jWebSClientService.sendMsg(edtSend.getText().toString());
                }

                // Adds the user entry and then an AI entry, once the checks passed. Incoming
                // "sendMessage" text is handed to adapter.setAiData in the receiver below.
                adapter.createUserData(edtSend.getText().toString());
                // createUserData receives the raw input rather than the extended prompt, so the
                // user entry shows only what was typed.
                adapter.createAiData();
                // Clearing the field fires afterTextChanged, which hides imgSend again.
                edtSend.setText("");
                // Scrolls to the last index, which now counts both of the entries just added.
                rvList.smoothScrollToPosition(adapter.getItemCount() - 1);
            }
        });

        edtSend.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field itself rather than s; both give the same text here.
                if (edtSend.getText().toString().isEmpty()) {
                    imgSend.setVisibility(View.GONE);
                } else {
                    imgSend.setVisibility(View.VISIBLE);
                }
            }
        });

        // Repeats the imgSend checks and sends for the keyboard Send action; returning false on a
        // rejected send lets the system handle the key as usual, and true consumes it.
        edtSend.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {

                    // Same guards as the click path: empty input or an unbound service does
                    // nothing.
                    if (edtSend.getText().toString().isEmpty() || jWebSClientService == null) return false;

                    if (llTranslate.getVisibility() == View.VISIBLE) {
                        //翻译
                        if (translate.isEmpty()) {
                            ToastUtil.showShortToast("请选择语言");
                            return false;
                        }
                        jWebSClientService.sendMsg(edtSend.getText().toString() + "转为" + translate);
                    } else if (llPencraft.getVisibility() == View.VISIBLE) {
                        //写作
                        if (pencraft.isEmpty()) {
                            ToastUtil.showShortToast("写作类型不能为空");
                            return false;
                        }
                        if (fengge.isEmpty()) {
                            ToastUtil.showShortToast("请选择写作风格");
                            return false;
                        }
                        if (changdu.isEmpty()) {
                            ToastUtil.showShortToast("请选择长度");
                            return false;
                        }
                        if (yuyan.isEmpty()) {
                            ToastUtil.showShortToast("请选择语言");
                            return false;
                        }
                        jWebSClientService.sendMsg(edtSend.getText().toString() + "根据以上内容完成一篇" + pencraft + ",要求如下：写作类型" + pencraft + ",写作风格：" + fengge + ",写作长度：" + changdu + ",写作语言：" + yuyan);
                    } else {
                        jWebSClientService.sendMsg(edtSend.getText().toString());
                    }

                    adapter.createUserData(edtSend.getText().toString());
                    adapter.createAiData();
                    edtSend.setText("");
                    rvList.smoothScrollToPosition(adapter.getItemCount() - 1);
                    return true;
                }
                // Other editor actions, such as Done or Next, are not handled here.
                return false;
            }
        });

        // Writing style menu; the pick updates both the label and fengge, and it is checked only
        // when the writing panel is visible.
        tvFengge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<CharSequence> list = new ArrayList<>();
                list.add("简介");
                list.add("正式");
                list.add("生动");
                list.add("幽默");
                list.add("高情商");
                list.add("口语化");

                showMenu(v, list, new OnMenuItemClickListener() {
                    @Override
                    public boolean onClick(Object dialog, CharSequence text, int index) {
                        tvFengge.setText("写作风格 " + text.toString());
                        fengge = text.toString();
                        return false;
                    }
                });
            }
        });

        // Length menu with three choices, stored in changdu and shown on the label.
        tvChangdu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<CharSequence> list = new ArrayList<>();
                list.add("短");
                list.add("中");
                list.add("长");

                showMenu(v, list, new OnMenuItemClickListener() {
                    @Override
                    public boolean onClick(Object dialog, CharSequence text, int index) {
                        tvChangdu.setText("长度 " + text.toString());
                        changdu = text.toString();
                        return false;
                    }
                });
            }
        });

        // Output language menu for writing; translation uses the rvListTag tag instead.
        tvYuyan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<CharSequence> list = new ArrayList<>();
                list.add("中文");
                list.add("英文");

                showMenu(v, list, new OnMenuItemClickListener() {
                    @Override
                    public boolean onClick(Object dialog, CharSequence text, int index) {
                        tvYuyan.setText("语言 " + text.toString());
                        yuyan = text.toString();
                        return false;
                    }
                });
            }
        });

    }

    /**
     * Anchors the menu to the tapped label, aligns it above the label and keeps it from covering
     * that view.
     */
    private void showMenu(View v, List<CharSequence> data, OnMenuItemClickListener onMenuItemClickListener) {
        PopMenu.show(v, data)
                .setOverlayBaseView(false)
                .setAlignGravity(Gravity.TOP)
                .setOnMenuItemClickListener(onMenuItemClickListener);
    }

    /**
     * Builds the writing-type tags in a two-row horizontal grid. A tap unchecks every tag, checks
     * the tapped one and stores its title in pencraft.
     */
    private void initTagAdapter1() {
        List<TagData> tagDataList = new ArrayList<>();
        tagDataList.add(new TagData("文章", false));
        tagDataList.add(new TagData("作文", false));
        tagDataList.add(new TagData("宣传文案", false));
        tagDataList.add(new TagData("论文", false));
        tagDataList.add(new TagData("小说", false));
        tagDataList.add(new TagData("脚本", false));
        tagDataList.add(new TagData("回复", false));
        tagDataList.add(new TagData("改写", false));
        tagDataList.add(new TagData("PPT大纲", false));
        tagDataList.add(new TagData("总结汇报", false));
        tagDataList.add(new TagData("故事", false));

        TagAdapter adapter = new TagAdapter(tagDataList);
        // HORIZONTAL with span count 2 lays the eleven tags out in two rows that scroll sideways.
        rvListTag1.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL));
        rvListTag1.setAdapter(adapter);

        adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Clearing every flag first keeps the selection to a single tag.
                for (TagData tagData : tagDataList) {
                    tagData.setCheck(false);
                }
                pencraft = tagDataList.get(position).getTitle();
                tagDataList.get(position).setCheck(true);
                // A full refresh is used because the previously checked tag could be at any
                // position.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Builds the target-language tags the same way; the tapped title goes to translate and is
     * appended after "转为" when sending.
     */
    private void initTagAdapter() {
        List<TagData> tagDataList = new ArrayList<>();
        tagDataList.add(new TagData("英语", false));
        tagDataList.add(new TagData("西班牙语", false));
        tagDataList.add(new TagData("葡萄牙语", false));
        tagDataList.add(new TagData("日语", false));
        tagDataList.add(new TagData("韩语", false));
        tagDataList.add(new TagData("德语", false));
        tagDataList.add(new TagData("法语", false));
        tagDataList.add(new TagData("意大利语", false));
        tagDataList.add(new TagData("俄语", false));
        tagDataList.add(new TagData("阿拉伯语", false));
        tagDataList.add(new TagData("泰语", false));

        TagAdapter adapter = new TagAdapter(tagDataList);
        rvListTag.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL));
        rvListTag.setAdapter(adapter);

        adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                for (TagData tagData : tagDataList) {
                    tagData.setCheck(false);
                }
                translate = tagDataList.get(position).getTitle();
                tagDataList.get(position).setCheck(true);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Creates aiDataList and the chat adapter; stackFromEnd keeps a short conversation anchored at
     * the bottom of rvList.
     */
    private void initAdapter() {

        aiDataList = new ArrayList<>();

        adapter = new AiAdapter(aiDataList);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setStackFromEnd(true);
        rvList.setLayoutManager(linearLayoutManager);
        rvList.setAdapter(adapter);
        // Shown while aiDataList is empty.
        adapter.setEmptyView(R.layout.empty_main);

        adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

                if (aiDataList.get(position).getContent().equals("您的免费次数已用完，请观看激励视频或升级为会员。")) {

                }

            }
        });

        // Only views registered here trigger onItemChildClick below.
        adapter.addChildClickViewIds(R.id.tv_1, R.id.tv_2, R.id.tv_3);

        adapter.setOnItemChildClickListener(new com.chad.library.adapter.base.listener.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_1:
                        //复制
                        String content = aiDataList.get(position).getContent();
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        ClipData clipData = ClipData.newPlainText("simple text", content);
                        clipboard.setPrimaryClip(clipData);
                        ToastUtil.showShortToast("文本已复制到粘贴板");
                        break;
                    // Regenerate clears this AI entry and resends the nearest user entry above it.
                    // Sending adds a user entry and then its AI entry, and a rewarded video adds
                    // another AI entry, so that user entry is the message this reply answers.
                    case R.id.tv_2:
                        //重新生成
                        int question = position - 1;
                        while (question >= 0 && aiDataList.get(question).getType() != 2) question--;
                        // Example: with [user "hi", AI, AI from a video], tapping position 2 steps
                        // back through 1 to 0, which is type 2, and resends "hi". If no user entry
                        // is found, nothing happens.
                        if (question < 0) break;
                        // The reply is blanked before the resend, and the answer arrives through
                        // the receiver's setAiData call.
                        aiDataList.get(position).setContent("");
                        jWebSClientService.sendMsg(aiDataList.get(question).getContent());
                        break;
                    case R.id.tv_3:
                        //删除
                        new PublicTextDialog(mContext, "提示", "确定要删除当前对话吗？删除后将不可恢复", new PublicTextDialogInterface() {
                            @Override
                            public void enterClick() {
                                // Runs only after confirmation and removes the index captured when
                                // the icon was tapped.
                                aiDataList.remove(position);
                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void cancleClick() {

                            }
                        }).show();
                        break;
                }
            }
        });
    }

    /**
     * Index 0 toggles the translation panel and index 1 toggles the writing panel. Switching from
     * one panel to the other hides the first without clearing its choice; for example, translate
     * keeps "日语" after a tap on writing.
     */
    private void initBottomAdapter() {

        List<SetData> list = new ArrayList<>();
        list.add(new SetData(R.mipmap.icon_ai_home_2_bg, "智能翻译"));
        list.add(new SetData(R.mipmap.icon_ai_home_3_bg, "智能写作"));

        AiBottomAdapter aiBottomAdapter = new AiBottomAdapter(list);
        rvList2.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        rvList2.setAdapter(aiBottomAdapter);

        aiBottomAdapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (position == 0) {
                    if (llTranslate.getVisibility() == View.GONE) {
                        llTranslate.setVisibility(View.VISIBLE);
                        llPencraft.setVisibility(View.GONE);
                    } else {
                        // Closing from the strip clears the choice, as the close icon does.
                        llTranslate.setVisibility(View.GONE);
                        translate="";
                    }
                }
                if (position == 1) {
                    if (llPencraft.getVisibility() == View.GONE) {
                        llPencraft.setVisibility(View.VISIBLE);
                        llTranslate.setVisibility(View.GONE);
                    } else {
                        llPencraft.setVisibility(View.GONE);
                        pencraft="";
                    }
                }
            }
        });
    }

    /**
     * BIND_AUTO_CREATE starts the service if it is not running. A thrown exception is only logged,
     * which leaves jWebSClientService null and sending blocked.
     */
    private void bindService() {
        try {
            // 绑定服务
            Intent bindIntent = new Intent(mContext, JWebSocketClientService.class);
            bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            Log.e("websocket", "绑定服务异常");
        }
    }

    /**
     * Filters on the same action string that onReceive checks.
     */
    private void doRegisterReceiver() {
        chatMessageReceiver = new ChatMessageReceiver();
        IntentFilter filter = new IntentFilter("com.dhy.health.healthhut");
        ContextCompat.registerReceiver(this, chatMessageReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Parses each broadcast's "message" extra as JSON on the UI thread. Messages without a
     * "sendMessage" key are ignored, and parse errors are only logged.
     */
    private class ChatMessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.dhy.health.healthhut")) {
                String message = intent.getStringExtra("message");

                // Adapter changes are made on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(message);
                            if (jsonObject.has("sendMessage")) {

                                // The quota text opens AiDialog and still falls through to
                                // setAiData, so it also appears in the chat.
                                if (jsonObject.getString("sendMessage").equals("您的免费次数已用完，请观看激励视频或升级为会员。")) {

                                    new AiDialog(mContext, new AiListener() {
                                        @Override
                                        public void rewradListener() {
                                            // If isShowAd returns false for this placement,
                                            // tapping the reward option does nothing.
                                            if (CApplication.getInstance().isShowAd("激励视频")) {
                                                // The progress dialog closes on load failure or
                                                // right after the ad is shown.
                                                showDialog("提示", "获取中，请稍后...");
                                                idReward = false;
                                                RewardVideoAdUtil.getInstance().loadAd("激励视频", mContext, new RewardVideoExListener() {
                                                    @Override
                                                    public void onRewardFailed() {
                                                        dissmiss();
                                                    }

                                                    @Override
                                                    public void onRewardedVideoAdLoaded() {
                                                        RewardVideoAdUtil.getInstance().showAd(AIHomeActivity.this);
                                                        dissmiss();
                                                    }

                                                    @Override
                                                    public void onReward(ATAdInfo entity) {
                                                        idReward = true;
                                                    }

                                                    @Override
                                                    public void onClose(ATAdInfo entity) {
                                                        // Runs on close whether or not onReward fired; it
                                                        // adds an empty AI entry and asks the server over
                                                        // the socket client to continue, and that reply
                                                        // fills the entry through setAiData.
                                                        adapter.createAiData();
                                                        client.send("{\"type\": \"watch_video\"}");
                                                    }
                                                });
                                            }
                                        }

                                        @Override
                                        public void vipListener() {
                                            // The other dialog choice opens the membership screen.
                                            toClass(VipActivity.class);
                                        }
                                    }).show();

                                }

                                Log.e("sendMessage", jsonObject.getString("sendMessage"));
                                // Every "sendMessage" value, including the quota text, goes to
                                // setAiData for the current AI entry.
                                adapter.setAiData(jsonObject.getString("sendMessage"));
                            }

                        } catch (JSONException e) {
                            Log.e("websocket", "消息解析异常", e);
                        }
                    }
                });
            }
        }
    }

    /**
     * On connect, caches the binder, the service and its client; on disconnect it only logs, so
     * the cached references stay set.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.e("MainActivity", "服务与活动成功绑定");
            binder = (JWebSocketClientService.JWebSocketClientBinder) service;
            jWebSClientService = binder.getService();
            client = jWebSClientService.client;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e("MainActivity", "服务与活动成功断开");
        }
    };

    /**
     * Unregisters the receiver, closes the socket client and unbinds the service, in that order.
     */
    private void unregitster() {
        Log.e("receiver","解绑");
        //解除广播接收器
        if (chatMessageReceiver != null) {
            unregisterReceiver(chatMessageReceiver);
        }
        //关闭连接
        if (client != null) {
            client.close();
        }

        //解除Service服务使用
        unbindService(serviceConnection);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The first resume does nothing because setData already registered and bound; only a
        // return from ChatRoomActivity rebuilds both.
        if (isBack) {
            isBack = false;
            Log.e("receiver","注册");
            doRegisterReceiver();
            bindService();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Skipped while isBack is true, since leaving for the chat room already ran unregitster.
        if (!isBack) {
            unregitster();
        }
    }

    @Override
    protected int setLayout() {
        // Layout resource for this screen.
        return R.layout.activity_aihome;
    }

    @Override
    protected String getPlacementName() {
        // Fixed placement name returned to the base class.
        return "热启动开屏1";
    }
}
