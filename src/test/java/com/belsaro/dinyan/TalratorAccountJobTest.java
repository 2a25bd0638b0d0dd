/*
 * Drives one account flow against BackendServer under Robolectric: a visitor sign-in through
 * LoginDialog, then binding a phone in BindingActivity (reached from the profile's phone row),
 * then a nickname edit in a dialog. State passes between the steps through SPUtils (loginChannel,
 * userId, nickname) and through the server's user record. That record is read back with the userId
 * captured right after the visitor sign-in. After each change, the profile controller is paused
 * and resumed, so UserInfoActivity runs onResume again before its views are checked.
 */
package com.belsaro.dinyan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.calbevik.common.dialog.LoginDialog;
import com.calbevik.common.myinterface.LoginListener;
import com.calbevik.common.util.SPUtils;
import com.talrator.channel.R;
import com.talrator.channel.activity.BindingActivity;
import com.talrator.channel.activity.UserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import server.BackendServer;

/** A visitor binds a phone by SMS code and renames itself on the profile screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TalratorAccountJobTest {

    @Test
    public void visitorBindsAPhoneBySmsCodeAndRenamesItself() throws Exception {
        BackendServer.start();
        // setup() runs create, start and resume, so the profile is on screen before the login
        // dialog is shown over it.
        ActivityController<UserInfoActivity> controller = Robolectric.buildActivity(UserInfoActivity.class).setup();
        UserInfoActivity profile = controller.get();
        // the visitor sign-in of the app's login dialog
        new LoginDialog(profile, 0, new LoginListener() {
            // Both callbacks are left empty because the test checks the sign-in through SPUtils,
            // not through the listener.
            public void LoginSuccess() { }
            public void LoginFail() { }
        }).show();
        // getLatestDialog returns the dialog shown most recently, which here is the login dialog
        // just opened.
        Dialog login = ShadowDialog.getLatestDialog();
        login.findViewById(com.calbevik.common.R.id.img_privacy).performClick();
        login.findViewById(com.calbevik.common.R.id.tv_tourist_login).performClick();
        // The sign-in counts as done only once the stored channel reads YK; userId is read after
        // that, so it belongs to this visitor.
        StartTest.waitFor(() -> "YK".equals(SPUtils.getParam("loginChannel", "")));
        // userId is stored as a long with 0 as the default, and it becomes the string key that
        // BackendServer.store().user takes.
        String userId = String.valueOf(SPUtils.getParam("userId", 0L));

        // The resume with a visitor and no bound phone leaves the phone row showing its add text
        // instead of a number.
        controller.pause().resume();
        TextView phone = profile.findViewById(R.id.tv_phone);
        assertEquals("添加", phone.getText().toString());
        StartTest.show("user-info", profile.getWindow().getDecorView());
        phone.performClick();
        // Under Robolectric the click only records the intent, so BindingActivity has to be built
        // from it by hand.
        Intent bind = shadowOf(profile).getNextStartedActivity();
        BindingActivity binding = Robolectric.buildActivity(BindingActivity.class, bind).setup().get();
        StartTest.show("binding", binding.getWindow().getDecorView());
        ((EditText) binding.findViewById(R.id.edt_phone)).setText("13800000000");
        TextView code = binding.findViewById(R.id.tv_get_code);
        code.performClick();
        // Each evaluation advances the main looper by one second, so the countdown ticks; the
        // label turns all digits once it shows seconds left.
        StartTest.waitFor(() -> {  // code sent: the 60 s countdown runs
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return code.getText().toString().matches("\\d+");
        });
        ((EditText) binding.findViewById(R.id.edt_code)).setText("1234");
        binding.findViewById(R.id.btn_login).performClick();  // the agreement is not ticked yet
        // The refused bind shows up only as this toast; the screen stays open.
        assertEquals("请先阅读并同意用户协议与隐私政策", ShadowToast.getTextOfLatestToast());
        assertFalse(binding.isFinishing());
        binding.findViewById(R.id.img_check).performClick();
        binding.findViewById(R.id.btn_login).performClick();
        // Finishing marks a successful bind: the channel moves from YK to SJ, and the same visitor
        // id's server record gains the phone.
        StartTest.waitFor(binding::isFinishing);
        assertEquals("SJ", SPUtils.getParam("loginChannel", ""));
        assertEquals("13800000000", BackendServer.store().user(userId).get("phone"));

        // A second resume makes the profile show the bound number in place of the add text.
        controller.pause().resume();
        assertEquals("13800000000", phone.getText().toString());
        profile.findViewById(R.id.tv_nickname).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(com.calbevik.common.R.id.edt_content)).setText("小明");
        edit.findViewById(com.calbevik.common.R.id.btn_submit).performClick();
        Map<String, Object> user = BackendServer.store().user(userId);
        // The server record is checked first, then the profile's nickname view, then the nickname
        // kept in SPUtils.
        StartTest.waitFor(() -> "小明".equals(user.get("nickName")));
        StartTest.waitFor(() -> "小明".equals(((TextView) profile.findViewById(R.id.tv_nickname)).getText().toString()));
        assertTrue(SPUtils.getParam("nickname", "").equals("小明"));
    }
}
