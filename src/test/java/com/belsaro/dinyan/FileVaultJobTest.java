/*
 * Robolectric tests for the file manager fragment opened from the home grid, for setting and
 * checking the password, and for the private picture vault behind it. File manager tests create
 * real files in the app's Downloads folder and drive the screen through private helpers: check
 * ticks a row, enter fills and confirms the latest name dialog, and names reads the shown rows in
 * order. Password tests tap the keypad through type and read the prompt through title, with the
 * password kept under the "password" preference. Vault tests open the add dialog with addDialog
 * and answer the gallery with pickIn, whose copies go under Downloads/picture. Screen starts and
 * picture files come from StartTest and ConversionJobTest.
 */
package com.belsaro.dinyan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belsaro.dinyan.activity.MainActivity;
import com.belsaro.dinyan.activity.PasswordInputActivity;
import com.belsaro.dinyan.activity.PrivacyActivity;
import com.belsaro.dinyan.activity.PromptActivity;
import com.belsaro.dinyan.dialog.BigImageDialog;
import com.belsaro.dinyan.fragment.FileFragment;
import com.calbevik.common.util.SPUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** File manager, password lock, private vault behind it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FileVaultJobTest {

    @Test
    public void fileManagerCreatesRenamesMovesAndDeletes() throws Exception {
        MainActivity main = (MainActivity) StartTest.start();
        File root = main.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // The file is created directly in the folder that the file manager lists, before the
        // screen is opened.
        assertTrue(new File(root, "report.final.pdf").createNewFile());
        ConversionJobTest.clickItem(main, R.id.rv_list, 7);   // "文件夹"
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof FileFragment);

        // Opens the new-folder name dialog that enter then fills.
        main.findViewById(R.id.img_create_new_dir).performClick();
        enter("存档");
        assertTrue(new File(root, "存档").isDirectory());
        // The new folder is listed before the existing file.
        assertEquals(Arrays.asList("存档", "report.final.pdf"), names(main));
        StartTest.show("files", main.getWindow().getDecorView());

        check(main, 1);   // rename keeps the extension
        // Ticking a row shows the bottom action bar.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_bottom).getVisibility());
        // ll_main_2_1 is rename: the new name 年报 keeps the part after the last dot, so
        // report.final.pdf becomes 年报.pdf rather than 年报.final.pdf.
        main.findViewById(R.id.ll_main_2_1).performClick();
        enter("年报");
        assertTrue(new File(root, "年报.pdf").exists());
        // The bar hides again once the action is done.
        assertEquals(View.GONE, main.findViewById(R.id.ll_bottom).getVisibility());

        check(main, 1);   // move into the folder chosen in the sheet
        // ll_main_2_3 opens the move sheet.
        main.findViewById(R.id.ll_main_2_3).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        StartTest.show("files_move", sheet.getWindow().getDecorView());
        ((RecyclerView) sheet.findViewById(R.id.rv_list)).findViewHolderForAdapterPosition(0).itemView.performClick();
        sheet.findViewById(R.id.btn_save).performClick();
        assertTrue(new File(root, "存档/年报.pdf").exists());
        // After the move only the folder is left at the top level.
        assertEquals(Arrays.asList("存档"), names(main));

        check(main, 0);   // delete the folder with its content
        // ll_main_2_2 is delete, confirmed by the dialog's tv_dialog_enter button.
        main.findViewById(R.id.ll_main_2_2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_enter).performClick();
        // The folder is removed together with 年报.pdf inside it.
        assertFalse(new File(root, "存档").exists());
        assertEquals(0, names(main).size());
    }

    @Test
    public void passwordIsSetTwiceAndAWrongOneIsRejected() throws Exception {
        MainActivity main = (MainActivity) StartTest.start();
        // icon_pri_3 leads to the prompt screen, whose iv_0 is hidden in this state.
        main.findViewById(R.id.icon_pri_3).performClick();
        PromptActivity prompt = (PromptActivity) ConversionJobTest.next(main, PromptActivity.class);
        StartTest.show("lock_prompt", prompt.getWindow().getDecorView());
        assertEquals(View.GONE, prompt.findViewById(R.id.iv_0).getVisibility());
        // iv_3 closes the prompt and starts the password input.
        prompt.findViewById(R.id.iv_3).performClick();
        assertTrue(prompt.isFinishing());
        PasswordInputActivity input = (PasswordInputActivity) ConversionJobTest.next(prompt, PasswordInputActivity.class);
        assertEquals("请输入新密码", title(input));

        // After the first six digits the title changes to the confirmation prompt.
        type(input, "123456");
        assertEquals("请再次输入密码", title(input));
        type(input, "654321");   // the second entry differs: nothing saved, asked again
        assertEquals("", SPUtils.getParam("password", ""));
        type(input, "123456");
        // Trace: 123456 is entered, then 654321 fails to match and is refused, then 123456 matches
        // the first entry, so it is saved and the screen finishes.
        assertEquals("123456", SPUtils.getParam("password", ""));
        assertTrue(input.isFinishing());
    }

    @Test
    public void vaultOpensAfterThePasswordAndImportsPictures() throws Exception {
        MainActivity main = (MainActivity) StartTest.start();
        // A stored password makes icon_pri_2 ask for verification instead of a new password.
        SPUtils.setParam("password", "246810");
        main.findViewById(R.id.icon_pri_2).performClick();
        PasswordInputActivity input = (PasswordInputActivity) ConversionJobTest.next(main, PasswordInputActivity.class);
        assertEquals("请验证密码", title(input));
        StartTest.show("lock_input", input.getWindow().getDecorView());
        type(input, "111111");
        // A wrong code starts nothing, and the screen stays open for another try.
        assertEquals(null, shadowOf(input).getNextStartedActivity());
        type(input, "246810");
        // The right code starts the vault.
        PrivacyActivity vault = (PrivacyActivity) ConversionJobTest.next(input, PrivacyActivity.class);
        assertEquals("私密图库", ((TextView) vault.findViewById(R.id.tv_title)).getText().toString());

        Dialog add = addDialog(vault);
        StartTest.show("vault_add", add.getWindow().getDecorView());
        add.findViewById(R.id.tv).performClick();   // no storage permission yet: asked first, under one banner
        assertEquals(1, ConversionJobTest.banners());
        // The positive button of the explanation dialog lets the system request go ahead, and that
        // request is granted here.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ConversionJobTest.banners());   // the request was answered (granted): the banner is gone
        List<LocalMedia> picked = pickIn(vault, "p1.png", "p2.png", "p3.png", "p4.png", "p5.png");   // copied within a few ms
        // The vault copies imported pictures into the picture folder under Downloads.
        File[] copies = new File(vault.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "picture").listFiles();
        assertEquals(5, copies.length);
        assertTrue(copies[0].getName().endsWith(".png"));
        // The copies add up to the same number of bytes as the picked files, so none was cut
        // short.
        assertEquals(picked.stream().mapToLong(media -> new File(media.getPath()).length()).sum(),
                Arrays.stream(copies).mapToLong(File::length).sum());
        assertEquals(5, ((RecyclerView) vault.findViewById(R.id.rv_list)).getAdapter().getItemCount());
        StartTest.show("vault", vault.getWindow().getDecorView());
        PrivacyActivity turned = Robolectric.buildActivity(PrivacyActivity.class, vault.getIntent()).setup().recreate().get();  // a turn of the device
        assertEquals("私密图库", ((TextView) turned.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void vaultKeepsTheOpenFolderAfterPicking() throws Exception {
        // The vault is built directly, without the password step, and the controller is kept to
        // drive its lifecycle.
        ActivityController<PrivacyActivity> controller = Robolectric.buildActivity(PrivacyActivity.class).setup();
        PrivacyActivity vault = controller.get();
        // Creates the folder 旅行 through the add dialog's 新建文件夹 entry.
        addDialog(vault).findViewById(R.id.dir).performClick();
        enter("旅行");
        // The new folder is row 0, and clicking it opens it.
        ConversionJobTest.clickItem(vault, R.id.rv_list, 0);
        // Storage permissions are granted first so that importing goes straight to the gallery.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        addDialog(vault).findViewById(R.id.tv).performClick();
        controller.pause().stop();   // the gallery covers the vault
        pickIn(vault, "trip.png");
        // The activity comes back after the result is delivered, and it must still be inside 旅行.
        controller.restart().resume();
        // The picked picture was copied into picture/旅行, not into the top vault folder.
        assertEquals(1, new File(vault.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "picture/旅行").list().length);
        assertEquals(2, ((RecyclerView) vault.findViewById(R.id.rv_list_dir)).getAdapter().getItemCount());   // 全部 > 旅行
        // The open folder shows only its own picture.
        assertEquals(1, ((RecyclerView) vault.findViewById(R.id.rv_list)).getAdapter().getItemCount());
    }

    @Test
    public void fileManagerOpensUpperCasePicturesAndRenamesANameWithoutExtension() throws Exception {
        MainActivity main = (MainActivity) StartTest.start();
        File root = main.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // A PNG is saved under an upper-case .JPG name to check that the extension is matched
        // regardless of case.
        Files.copy(new File(ConversionJobTest.picture("p.png", "1")).toPath(), new File(root, "IMG_01.JPG").toPath());
        assertTrue(new File(root, "todo").createNewFile());
        ConversionJobTest.clickItem(main, R.id.rv_list, 7);   // "文件夹"
        // Both rows are files, with the picture first.
        assertEquals(Arrays.asList("IMG_01.JPG", "todo"), names(main));

        ConversionJobTest.clickItem(main, R.id.rv_list, 0);
        // A BigImageDialog appears, so IMG_01.JPG was treated as a picture.
        assertTrue(ShadowDialog.getLatestDialog() instanceof BigImageDialog);
        check(main, 1);
        main.findViewById(R.id.ll_main_2_1).performClick();
        enter("清单");
        assertTrue(new File(root, "清单").isFile());
    }

    /** Taps + in the vault: its add dialog (导入 R.id.tv, 新建文件夹 R.id.dir). */
    private static Dialog addDialog(PrivacyActivity vault) {
        // Setting it to 0 lets each call open the dialog even when the last tap was within that
        // window.
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);   // the picker's 800 ms double-tap guard
        vault.findViewById(R.id.img_create_new_dir).performClick();
        Fragment page = vault.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The dialog belongs to a DialogFragment tagged addDialog in the child fragment manager of
        // the page in fragment_container.
        return ((DialogFragment) page.getChildFragmentManager().findFragmentByTag("addDialog")).getDialog();
    }

    /** Answers the gallery the vault opened with pictures of these names. */
    private static List<LocalMedia> pickIn(PrivacyActivity vault, String... names) throws Exception {
        // The intent the vault started for result; the gallery answer is sent back against it.
        Intent gallery = shadowOf(vault).getNextStartedActivityForResult().intent;
        List<LocalMedia> picked = new ArrayList<>();
        for (String name : names) {
            LocalMedia media = new LocalMedia();
            // Each picture shows its own name as text, and no MIME type is set here, unlike pick.
            media.setPath(ConversionJobTest.picture(name, name));
            picked.add(media);
        }
        shadowOf(vault).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        // Idling lets the vault's result handling run before the caller counts files.
        shadowOf(Looper.getMainLooper()).idle();
        return picked;
    }

    /** Presses the digits on the screen's keypad, then lets its 300 ms check run. */
    private static void type(PasswordInputActivity input, String digits) throws Exception {
        RecyclerView keys = input.findViewById(R.id.rv);
        StartTest.show("keys", input.getWindow().getDecorView());
        for (char c : digits.toCharArray()) {
            // Digits 1 to 9 sit at positions 0 to 8 and 0 at position 10; for example "246810"
            // taps 1, 3, 5, 7, 0 and 10.
            int position = c == '0' ? 10 : c - '1';
            // The click goes to the key's R.id.fl view rather than to the row itself.
            keys.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.fl).performClick();
        }
        // Idling for 1000 ms covers the 300 ms delayed check, so its result is visible when type
        // returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    private static String title(PasswordInputActivity input) {
        ViewGroup content = input.findViewById(android.R.id.content);
        // The title is the second child of the first view in the content frame, so a layout change
        // there breaks this lookup.
        return ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(1)).getText().toString();
    }

    /** Types into the open name dialog and confirms. */
    private static void enter(String text) {
        // The name dialog is taken to be the dialog shown most recently.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_content)).setText(text);
        dialog.findViewById(R.id.btn_submit).performClick();
        // Idling lets the list refresh after the create or rename.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void check(Activity main, int position) throws Exception {
        StartTest.show("click", main.getWindow().getDecorView());
        RecyclerView list = main.findViewById(R.id.rv_list);
        // Ticks the row's img_check box rather than clicking the row, which would open the file.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.img_check).performClick();
    }

    private static List<String> names(Activity main) throws Exception {
        StartTest.show("click", main.getWindow().getDecorView());
        RecyclerView list = main.findViewById(R.id.rv_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // Folder rows name themselves in tv_dir_name and file rows in tv_file_name, so
            // whichever one the row has is read.
            TextView name = row.findViewById(R.id.tv_dir_name) != null ? row.findViewById(R.id.tv_dir_name) : row.findViewById(R.id.tv_file_name);
            names.add(name.getText().toString());
        }
        return names;
    }
}
