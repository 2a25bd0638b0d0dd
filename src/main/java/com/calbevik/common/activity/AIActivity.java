/*
 * Runs an AI chat screen whose messages travel over a WebSocket owned by a bound service. The send
 * button appends the user's text and an AI entry to the adapter, then passes the text to the
 * service's sendMsg. Replies come back as broadcasts whose "message" extra holds JSON, and the
 * "sendMessage" field is handed to the adapter on the UI thread. Each resume builds the adapter
 * once, registers the receiver and binds the service; pause unregisters the receiver and closes
 * the socket client. The service and client references are null until onServiceConnected runs.
 */
package com.calbevik.common.activity;

import android.content.BroadcastReceiver;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.calbevik.common.R;
import com.calbevik.common.adapter.AiAdapter;
import com.calbevik.common.base.BaseActivity;
import com.calbevik.common.model.AIData;
import com.calbevik.common.service.JWebSocketClient;
import com.calbevik.common.service.JWebSocketClientService;
import com.calbevik.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AI助手页
 */
public class AIActivity extends BaseActivity {
    private EditText edtContent;
    private RecyclerView rvList;
    private Button btnSend;
    private AiAdapter adapter;
    private boolean isSetData;
    private List<AIData> aiDataList;
    /**
     * Copied from the service's public field on connect; null before the first bind completes, and
     * read by onPause and the item-click handler.
     */
    private JWebSocketClient client;
    /**
     * Set only in onServiceConnected; the send handler uses it to tell whether sending is possible
     * yet.
     */
    private JWebSocketClientService jWebSClientService;
    private JWebSocketClientService.JWebSocketClientBinder binder;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.e("MainActivity", "服务与活动成功绑定");
            // The cast depends on the service returning its own binder type; the references stay
            // set after a disconnect, since onServiceDisconnected only logs.
            binder = (JWebSocketClientService.JWebSocketClientBinder) service;
            jWebSClientService = binder.getService();
            client = jWebSClientService.client;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e("MainActivity", "服务与活动成功断开");
        }
    };

    @Override
    protected int setLayout() {
        return R.layout.activity_aiactivity;
    }

    @Override
    protected String getPlacementName() {
        return null;
    }

    @Override
    protected void setView() {
        setBack();
        setTitle("AI助手");
        edtContent = fvbi(R.id.edt_ai);
        rvList = fvbi(R.id.rv_list);
        btnSend = fvbi(R.id.btn_send_ai_message);
    }

    @Override
    protected void setData() {

    }

    @Override
    protected void setClick() {
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edtContent.getText().toString().isEmpty()) {
                    ToastUtil.showShortToast("内容不能为空");
                    return;
                }
                // Until the service is bound there is nothing to send on; the text stays in the box.
                if (jWebSClientService == null) {
                    return;
                }
                // The user's entry and then an AI entry from createAiData are appended before the
                // text is sent.
                adapter.createUserData(edtContent.getText().toString());
                adapter.createAiData();
                jWebSClientService.sendMsg(edtContent.getText().toString());
                // The box is cleared only after both the adapter and sendMsg have read its text.
                edtContent.setText("");
                // Scrolls to the last index; on the first send the list holds the greeting plus
                // two new entries, so this is position 2.
                rvList.smoothScrollToPosition(adapter.getItemCount() - 1);
                btnSend.setText("终止");
            }
        });
        edtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The background depends only on emptiness, so whitespace-only text counts as
                // non-empty here and in the send check.
                if (edtContent.getText().toString().isEmpty()) {
                    btnSend.setBackgroundResource(R.drawable.btn_send_normal_ai_bg);
                } else {
                    btnSend.setBackgroundResource(R.drawable.btn_send_press_ai_bg);
                }
            }
        });
    }

    /**
     * Builds a list holding one type-1 greeting entry and attaches the adapter; onResume calls
     * this only while adapter is null, so the conversation survives pause and resume.
     */
    private void initAdapter() {
        aiDataList = new ArrayList<>();
        AIData aiData = new AIData();
        aiData.setType(1);
        aiData.setContent("嗨!我是你的专属AI助手。无论何时有疑问，都能找我。凭借丰富知识和强大分析能力，我会迅速给出精准答案，助你求知无忧。");
        aiDataList.add(aiData);
        adapter = new AiAdapter(aiDataList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        // stackFromEnd keeps a short conversation anchored at the bottom of the view.
        layoutManager.setStackFromEnd(true);
        rvList.setLayoutManager(layoutManager);
        rvList.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Acts only on a tap on an entry whose text exactly equals the free-uses notice:
                // it adds an AI entry and sends a watch_video request straight through the socket
                // client rather than through sendMsg.
                if (aiDataList.get(position).getContent().equals("您的免费次数已用完，请观看激励视频或升级为会员。")) {
                    AIActivity.this.adapter.createAiData();
                    client.send("{\"type\": \"watch_video\"}");
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Assigned on every resume, so this is non-null after the first onResume.
        if (chatMessageReceiver != null) {
            unregisterReceiver(chatMessageReceiver);
        }
        // the service may not be bound yet
        if (client != null) {
            client.close();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter == null) {
            initAdapter();
        }
        // Both steps run on every resume, pairing with the unregister and close in onPause.
        doRegisterReceiver();
        bindService();
    }

    private void bindService() {
        try {
            Intent bindIntent = new Intent(mContext, JWebSocketClientService.class);
            // BIND_AUTO_CREATE starts the service if needed; the connection callback arrives
            // later, so jWebSClientService stays null until then.
            bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            Log.e("websocket", "绑定服务异常");
        }
    }

    ChatMessageReceiver chatMessageReceiver;

    private void doRegisterReceiver() {
        chatMessageReceiver = new ChatMessageReceiver();
        // Only broadcasts carrying this exact action string reach the receiver.
        IntentFilter filter = new IntentFilter("com.dhy.health.healthhut");
        registerReceiver(chatMessageReceiver, filter);
    }

    private class ChatMessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra is read on the receiver's thread; parsing and adapter updates are posted
            // to the UI thread.
            String message = intent.getStringExtra("message");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (message == null) {
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(message);
                        // JSON without a sendMessage key is ignored; for example
                        // {"sendMessage":"hi"} passes "hi" to setAiData.
                        if (jsonObject.has("sendMessage")) {
                            adapter.setAiData(jsonObject.getString("sendMessage"));
                        }
                    } catch (JSONException e) {
                        // Malformed JSON is only logged and leaves the list unchanged.
                        Log.e("websocket", "消息解析异常", e);
                    }
                }
            });
        }
    }
}
