/*
 * Drives the AI assistant under Robolectric against BackendServer. The home floating button opens
 * AIHomeActivity, prompts travel over the JWebSocketClientService socket, and the chat room leads
 * to a persona chat in AIActivity. Because the bind would otherwise get no binder, connect()
 * builds the service, registers its binder for later binds and waits for the socket to open before
 * any screen binds. disconnect() tears it down and waits for the close. Replies arrive on other
 * threads, so each check on the lists goes through waitFor from StartTest until the condition
 * holds.
 */
package com.belsaro.dinyan;

import static com.belsaro.dinyan.StartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.calbevik.common.model.AIData;
import com.calbevik.common.service.JWebSocketClient;
import com.calbevik.common.service.JWebSocketClientService;
import com.calbevik.common.view.FloatingWindow.CFloatingView;
import com.talrator.channel.activity.AIActivity;
import com.talrator.channel.activity.AIHomeActivity;
import com.talrator.channel.activity.ChatRoomActivity;
import com.talrator.channel.adapter.AiAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.BackendServer;

/** The floating button opens the AI assistant; prompts go over the chat WebSocket and the replies fill the list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AiAssistantJobTest {

    @Test
    public void floatingButtonOpensTheAssistantWhoseChatAnswersOverTheSocket() throws Exception {
        // The backend answers each prompt with "收到：" followed by the prompt text, which is what
        // the reply checks below expect.
        BackendServer.start();
        Activity main = StartTest.start();
        // Only the direct children of the content view are searched for the floating button.
        View floating = find((ViewGroup) main.findViewById(android.R.id.content));
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, form a tap with no movement; the
        // floating view is driven here through touch events.
        floating.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        floating.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // Robolectric records the start instead of launching it, so the screen is built from this
        // intent below.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(AIHomeActivity.class.getName(), open.getComponent().getClassName());

        // Connecting before setup lets the home screen's bind find the registered binder with its
        // socket already open.
        ServiceController<JWebSocketClientService> service = connect(open);

        ActivityController<AIHomeActivity> homeScreen = Robolectric.buildActivity(AIHomeActivity.class, open).setup();
        AIHomeActivity home = homeScreen.get();
        assertEquals(View.GONE, home.findViewById(com.talrator.channel.R.id.ll_translate).getVisibility());
        ((EditText) home.findViewById(com.talrator.channel.R.id.edt_send)).setText("你好");
        StartTest.show("aihome", home.getWindow().getDecorView());
        home.findViewById(com.talrator.channel.R.id.img_send).performClick();
        // The adapter's own data list is kept, so later waits see the items the replies add to it.
        List<AIData> list = adapter(home, com.talrator.channel.R.id.rv_list).getData();
        // Index 0 holds the prompt and index 1 holds the reply.
        waitFor(() -> list.get(1).getContent().equals("收到：你好"));
        assertEquals("你好", list.get(0).getContent());
        StartTest.show("aihome-reply", home.getWindow().getDecorView());

        // translate chip: the prompt gets "转为" and the chosen language
        RecyclerView chips = home.findViewById(com.talrator.channel.R.id.rv_list_2);
        chips.getChildAt(0).performClick();
        StartTest.show("aihome-translate", home.getWindow().getDecorView());
        ((EditText) home.findViewById(com.talrator.channel.R.id.edt_send)).setText("苹果");
        home.findViewById(com.talrator.channel.R.id.img_send).performClick();  // no language chosen: refused
        assertEquals("请选择语言", ShadowToast.getTextOfLatestToast());
        // The refused send added nothing: the prompt and reply from before are still the only two
        // items.
        assertEquals(2, list.size());
        RecyclerView languages = home.findViewById(com.talrator.channel.R.id.rv_list_tag);
        // The first language is chosen, which the expected reply shows as 英语.
        languages.getChildAt(0).performClick();
        ((EditText) home.findViewById(com.talrator.channel.R.id.edt_send)).setText("苹果");
        home.findViewById(com.talrator.channel.R.id.img_send).performClick();
        // The sent prompt is the text, then "转为", then the language: "苹果" becomes "苹果转为英语". The
        // list grows from 2 to 4 with that prompt and its reply.
        waitFor(() -> list.size() == 4 && list.get(3).getContent().equals("收到：苹果转为英语"));

        home.findViewById(com.talrator.channel.R.id.img_to_chat_room).performClick();
        Intent room = shadowOf(home).getNextStartedActivity();
        // the home screen unbound its only binding: Android ends the service, the next bind creates it anew
        service.destroy();
        // A fresh service with its own socket answers the chat room's bind.
        ServiceController<JWebSocketClientService> roomService = connect(room);
        ChatRoomActivity chat = Robolectric.buildActivity(ChatRoomActivity.class, room).setup().get();
        RecyclerView personas = chat.findViewById(com.talrator.channel.R.id.rv_list_3);
        StartTest.show("chatroom", chat.getWindow().getDecorView());
        assertEquals(19, personas.getAdapter().getItemCount());
        homeScreen.pause().stop().destroy();  // the home screen already let go of its receiver and binding
        // The second persona row starts AIActivity with the persona title as the "title" extra.
        personas.getChildAt(1).performClick();
        Intent persona = shadowOf(chat).getNextStartedActivity();
        assertEquals("可爱萝莉", persona.getStringExtra("title"));

        ActivityController<AIActivity> aiScreen = Robolectric.buildActivity(AIActivity.class, persona).setup();
        AIActivity ai = aiScreen.get();
        ((EditText) ai.findViewById(com.talrator.channel.R.id.edt_ai)).setText("在吗");
        ai.findViewById(com.talrator.channel.R.id.btn_send_ai_message).performClick();
        List<AIData> talk = adapter(ai, com.talrator.channel.R.id.rv_list).getData();
        // The reply to "在吗" comes back on the socket of the service that connect(room) built.
        waitFor(() -> talk.get(1).getContent().equals("收到：在吗"));
        StartTest.show("ai", ai.getWindow().getDecorView());
        aiScreen.pause().stop().destroy();
        assertTrue(roomService.get().client.isOpen());  // the service's socket, still there for the next chat
        // This ends the service so no reply outlives the test.
        disconnect(roomService);
    }

    @Test
    public void aSendBeforeTheChatIsBoundKeepsTheTextAndClosingThenIsSafe() throws Exception {
        // Bind requests for the chat service now fail, so AIActivity never gets a connection.
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(RuntimeEnvironment.getApplication(), JWebSocketClientService.class));
        ActivityController<AIActivity> screen = Robolectric.buildActivity(AIActivity.class, new Intent().putExtra("title", "可爱萝莉")).setup();
        EditText input = screen.get().findViewById(com.talrator.channel.R.id.edt_ai);
        input.setText("在吗");
        screen.get().findViewById(com.talrator.channel.R.id.btn_send_ai_message).performClick();
        // With no connection, the send leaves the typed text in place and adds no item; the
        // destroy after it must not throw even though nothing was bound.
        assertEquals("在吗", input.getText().toString());
        assertEquals(0, adapter(screen.get(), com.talrator.channel.R.id.rv_list).getData().size());
        screen.pause().stop().destroy();
    }

    @Test
    public void aPersonaChatIntroducesThePersonaOnceTheSocketConnects() throws Exception {
        BackendServer.start();
        // Built without an intent; only the persona list is needed here.
        ChatRoomActivity chat = Robolectric.buildActivity(ChatRoomActivity.class).setup().get();
        ((RecyclerView) chat.findViewById(com.talrator.channel.R.id.rv_list_3)).getChildAt(1).performClick();
        Intent persona = shadowOf(chat).getNextStartedActivity();
        // the chat registers its receiver and binds, the bind creates the service, which then connects
        ServiceController<JWebSocketClientService> service = Robolectric.buildService(JWebSocketClientService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), JWebSocketClientService.class), service.get().onBind(persona));
        // Only create() runs here, so the chat is bound and listening before the service exists.
        ActivityController<AIActivity> ai = Robolectric.buildActivity(AIActivity.class, persona).create();
        service.create();
        ai.start().resume();
        // The persona introduction is the text "你是" followed by the persona title, sent once the
        // socket opens.
        waitFor(() -> BackendServer.store().prompts().contains("你是可爱萝莉"));
        disconnect(service);
    }

    /** The app's own service answers the bind (Robolectric hands a null binder otherwise), once its socket is open. */
    private static ServiceController<JWebSocketClientService> connect(Intent intent) throws InterruptedException {
        // create() makes the service open its socket; onBind on the same instance yields the
        // binder handed to every later bind.
        ServiceController<JWebSocketClientService> controller = Robolectric.buildService(JWebSocketClientService.class).create();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), JWebSocketClientService.class), controller.get().onBind(intent));
        // This returns only once the socket is open, so prompts sent right after do not race the
        // connection.
        waitFor(() -> controller.get().client.isOpen());
        return controller;
    }

    /** Ends the service and waits until its socket is shut, so no late reply reaches the next test's main looper. */
    private static void disconnect(ServiceController<JWebSocketClientService> service) throws InterruptedException {
        // The socket is taken before destroy so it can still be polled once the service is gone.
        JWebSocketClient socket = service.get().client;
        service.destroy();
        waitFor(socket::isClosed);
    }

    private static AiAdapter adapter(Activity activity, int id) {
        // This assumes the list at id uses an AiAdapter; any other adapter fails the cast.
        return (AiAdapter) ((RecyclerView) activity.findViewById(id)).getAdapter();
    }

    private static View find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof CFloatingView) {
                return group.getChildAt(i);
            }
        }
        // This fails the test when no direct child of the content view is a CFloatingView.
        throw new AssertionError("no floating button");
    }
}
