/*
 * Chat screen that sends typed text through a bound JWebSocketClientService and shows replies in a
 * RecyclerView driven by AiAdapter. setData builds the adapter, registers a receiver for two
 * broadcast actions and binds the service; sending waits until onServiceConnected has filled in
 * the service and its client. Replies arrive as JSON broadcasts, are parsed on the UI thread and
 * passed to the adapter, and a reply equal to the used-up-quota text also opens a dialog offering
 * a rewarded video or the VIP screen. Item buttons copy, regenerate or delete an entry, and
 * onDestroy unregisters the receiver and unbinds.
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
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anythink.core.api.ATAdInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.calbevik.common.CApplication;
import com.calbevik.common.ad.myinterface.RewardVideoExListener;
import com.calbevik.common.ad.util.RewardVideoAdUtil;
import com.calbevik.common.activity.VipActivity;
import com.calbevik.common.base.BaseActivity;
import com.calbevik.common.dialog.PublicTextDialog;
import com.calbevik.common.myinterface.PublicTextDialogInterface;
import com.calbevik.common.util.ImageLoaderManager;
import com.calbevik.common.util.ToastUtil;
import com.talrator.channel.R;
import com.talrator.channel.adapter.AiAdapter;
import com.talrator.channel.dialog.AiDialog;
import com.calbevik.common.model.AIData;
import com.talrator.channel.myinterface.AiListener;
import com.calbevik.common.service.JWebSocketClient;
import com.calbevik.common.service.JWebSocketClientService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AIActivity extends BaseActivity {

    private TextView tvTitle;
    private EditText edtContent;
    private Button btnSend;
    private RecyclerView rvList;
    private List<AIData> aiDataList;
    private AiAdapter adapter;
    private String title;
    private String avatar;
    private ImageView imgAvatar;
    /**
     * These three are null from creation until onServiceConnected runs; the send button checks
     * jWebSClientService for this.
     */
    private JWebSocketClientService.JWebSocketClientBinder binder;
    private JWebSocketClientService jWebSClientService;
    private JWebSocketClient client;
    /**
     * Cleared before each rewarded-video load and set only in onReward, so onClose sends the
     * follow-up request just when the reward callback fired for that video.
     */
    private boolean idReward;

    @Override
    protected int setLayout() {
        return R.layout.activity_aiactivity;
    }

    @Override
    protected void setView() {
        setBack();
        imgAvatar = fvbi(R.id.img_avatar);
        tvTitle = fvbi(R.id.tv_title);
        edtContent = fvbi(R.id.edt_ai);
        rvList = fvbi(R.id.rv_list);
        btnSend = fvbi(R.id.btn_send_ai_message);
    }

    @Override
    protected void setData() {
        title = getIntent().getStringExtra("title");
        avatar = getIntent().getStringExtra("avatar");
        ImageLoaderManager.loadImage(mContext, avatar, imgAvatar);
        // Without a title extra the layout's default text stays.
        if (title != null) {
            tvTitle.setText(title);
        }
        // initAdapter runs before the receiver is registered because handled broadcasts write
        // straight into adapter.
        initAdapter();
        doRegisterReceiver();
        bindService();
    }

    @Override
    protected void setClick() {
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a zero-length text is refused; a text of spaces passes and is sent.
                if (edtContent.getText().toString().isEmpty()) {
                    ToastUtil.showShortToast("内容不能为空");
                    return;
                }
                // Until the service is bound there is nothing to send on; the text stays in the box.
                if (jWebSClientService == null) {
                    return;
                }
                // The user's entry and then an AI entry are added before the text goes out, and
                // the box is cleared only after sendMsg has read it.
                adapter.createUserData(edtContent.getText().toString());
                adapter.createAiData();
                jWebSClientService.sendMsg(edtContent.getText().toString());
                edtContent.setText("");
                // Scrolls to the last index: with two entries already shown and two just added,
                // getItemCount() is 4 and the target is 3.
                rvList.smoothScrollToPosition(adapter.getItemCount() - 1);
            }
        });
        edtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The button background follows whether the box holds any text, switching on every
                // edit.
                if (edtContent.getText().toString().isEmpty()) {
                    btnSend.setBackgroundResource(R.drawable.btn_send_normal_ai_bg);
                } else {
                    btnSend.setBackgroundResource(R.drawable.btn_send_press_ai_bg);
                }
            }
        });
    }

    private void initAdapter() {
        aiDataList = new ArrayList<>();
        adapter = new AiAdapter(aiDataList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        // Entries are laid out from the bottom, so a short list sits at the bottom of the
        // RecyclerView instead of the top.
        layoutManager.setStackFromEnd(true);
        rvList.setLayoutManager(layoutManager);
        rvList.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
                String content = aiDataList.get(position).getContent();
                if (content.equals("您的免费次数已用完，请观看激励视频或升级为会员。")) {

                }
            }
        });
        // Only these three child views report clicks to the listener below; tv_1 copies, tv_2
        // regenerates and tv_3 deletes.
        adapter.addChildClickViewIds(R.id.tv_1, R.id.tv_2, R.id.tv_3);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_1:
                        String content = aiDataList.get(position).getContent();
                        // Copies the tapped entry's content as plain text to the system clipboard
                        // under the label simple text.
                        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        cmb.setPrimaryClip(ClipData.newPlainText("simple text", content));
                        ToastUtil.showShortToast("文本已复制到粘贴板");
                        break;
                    case R.id.tv_2:
                        // Regenerate blanks this reply and resends the nearest user entry above it,
                        // its question (a rewarded video adds a reply of its own after the first).
                        int question = position - 1;
                        while (question >= 0 && aiDataList.get(question).getType() != 2) question--;
                        // With entry types [2, x, x], where x is any other type, a tap at position
                        // 2 checks 1 then 0 and resends entry 0; with no type-2 entry above, the
                        // tap does nothing.
                        if (question < 0) break;
                        aiDataList.get(position).setContent("");
                        jWebSClientService.sendMsg(aiDataList.get(question).getContent());
                        break;
                    case R.id.tv_3:
                        new PublicTextDialog(mContext, "提示", "确定要删除当前对话吗？删除后将不可恢复", new PublicTextDialogInterface() {
                            @Override
                            public void enterClick() {
                                // position is the one captured when the delete button was tapped,
                                // and the whole list is redrawn after removal.
                                aiDataList.remove(position);
                                baseQuickAdapter.notifyDataSetChanged();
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

    @Override
    protected String getPlacementName() {
        // Returns the same placement name as AddIconActivity.
        return "热启动开屏1";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checked because the receiver is only created in setData.
        if (chatMessageReceiver != null) {
            unregisterReceiver(chatMessageReceiver);
        }
        unbindService(serviceConnection);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void bindService() {
        try {
            Intent bindIntent = new Intent(mContext, JWebSocketClientService.class);
            // BIND_AUTO_CREATE starts the service if needed; if binding throws, the error is only
            // logged and the service fields stay null, so taps on send do nothing.
            bindService(bindIntent, serviceConnection, BIND_AUTO_CREATE);
        } catch (Exception exception) {
            Log.e("websocket", "绑定服务异常");
        }
    }

    /**
     * 动态注册广播
     */
    ChatMessageReceiver chatMessageReceiver;


    private void doRegisterReceiver() {
        chatMessageReceiver = new ChatMessageReceiver();
        // One filter covers both actions handled in ChatMessageReceiver, and RECEIVER_NOT_EXPORTED
        // keeps broadcasts from other apps out.
        IntentFilter filter = new IntentFilter("com.dhy.health.healthhut");
        filter.addAction("com.talrator.open");
        ContextCompat.registerReceiver(this, chatMessageReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private class ChatMessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // "com.dhy.health.healthhut" (the socket service) carries a JSON reply in the "message" extra. The other registered
            // action, "com.talrator.open", instead sends an opening line built from this chat's title.
            if (intent.getAction().equals("com.dhy.health.healthhut")) {
                String message = intent.getStringExtra("message");
                Log.e("websocketmessage", message);
                // Parsing and adapter updates run inside runOnUiThread; a message that is not
                // valid JSON is logged and dropped.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(message);
                            // Only messages with a sendMessage key reach the adapter; the
                            // used-up-quota text is still passed to setAiData after its dialog is
                            // shown.
                            if (jsonObject.has("sendMessage")) {
                                if (jsonObject.getString("sendMessage").equals("您的免费次数已用完，请观看激励视频或升级为会员。")) {
                                    new AiDialog(mContext, new AiListener() {
                                        @Override
                                        public void rewradListener() {
                                            // When isShowAd returns false for this placement,
                                            // choosing the video does nothing.
                                            if (CApplication.getInstance().isShowAd("激励视频")) {
                                                showDialog("提示", "获取中，请稍后...");
                                                idReward = false;
                                                RewardVideoAdUtil.getInstance().loadAd("激励视频", mContext, new RewardVideoExListener() {
                                                    @Override
                                                    public void onRewardFailed() {
                                                        dissmiss();
                                                    }

                                                    @Override
                                                    public void onRewardedVideoAdLoaded() {
                                                        // The ad is shown as soon as it loads and the
                                                        // waiting dialog is closed right after; a failed
                                                        // load only closes the dialog.
                                                        RewardVideoAdUtil.getInstance().showAd(AIActivity.this);
                                                        dissmiss();
                                                    }

                                                    @Override
                                                    public void onReward(ATAdInfo atAdInfo) {
                                                        idReward = true;
                                                    }

                                                    @Override
                                                    public void onClose(ATAdInfo atAdInfo) {
                                                        // After a rewarded close, a new AI entry is added
                                                        // and a watch_video message goes out directly on the
                                                        // socket client rather than through sendMsg.
                                                        if (idReward) {
                                                            adapter.createAiData();
                                                            client.send("{\"type\": \"watch_video\"}");
                                                        }
                                                    }
                                                });
                                            }
                                        }

                                        @Override
                                        public void vipListener() {
                                            toClass(VipActivity.class);
                                        }
                                    }).show();
                                }
                                adapter.setAiData(jsonObject.getString("sendMessage"));
                            }
                        } catch (JSONException e) {
                            Log.e("websocket", "消息解析异常", e);
                        }
                    }
                });

            } else {
                client.send("你是" + title);
            }
        }
    }

    /**
     * @describe 服务连接桥
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.e("MainActivity", "服务与活动成功绑定");
            // The binder gives direct access to the service object, from which the socket client
            // is read.
            binder = (JWebSocketClientService.JWebSocketClientBinder) service;
            jWebSClientService = binder.getService();
            // The client comes from the bound service, which owns it; this activity unbinds in
            // onDestroy.
            client = jWebSClientService.client;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only logs; binder, service and client keep their last values after a disconnect.
            Log.e("MainActivity", "服务与活动成功断开");
        }
    };

}
