/*
 * Walks member management and face capture from the mine tab through their screens, with the
 * Backend rule in place. Each tap's started intent is read from the activity's shadow and built
 * into the next screen. Asynchronous replies are awaited by polling for a toast, a visibility or a
 * text. Media is a small in-memory media store, registered only for the face flow. It lets the
 * image selector find a picture on external storage and lets the app write new images to files.
 * The face flow then runs on one account as a single sequence: resend, deregister, upload,
 * register.
 */
package com.jalsara.yezhu.activity;

import static com.jalsara.yezhu.Backend.row;
import static com.jalsara.yezhu.Backend.text;
import static com.jalsara.yezhu.Backend.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.donkingliang.imageselector.ImageSelectorActivity;
import com.jalsara.yezhu.Backend;
import com.jalsara.yezhu.R;
import com.jalsara.yezhu.activity.mine.AddMemberActivity;
import com.jalsara.yezhu.activity.mine.FaceRecognitionActivity;
import com.jalsara.yezhu.activity.mine.MemberManagementActivity;

import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Supplier;

/** Household members and face capture, from the mine tab, against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MembersFaceTest {

    @Rule
    public final Backend backend = new Backend();

    /** The device's media store: image rows in memory, each backed by a file. */
    public static class Media extends ContentProvider {
        /**
         * Paths kept in insert order; a row's id is its index plus one, and query reports the same
         * numbering.
         */
        private final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        /** A row without a file (a new image) gets one; its bytes go through streams registered for the row. */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            String path = values.getAsString(MediaStore.Images.Media.DATA);
            // A row carrying DATA reuses that file. One without it gets cacheDir/media<n>, where n
            // is the count before adding; for example, the first such row in an empty store is
            // media0.
            final File f = path != null ? new File(path) : new File(getContext().getCacheDir(), "media" + paths.size());
            paths.add(f.getPath());
            // The id equals the new size, so the first row is id 1, matching the _ID that query
            // reports for index 0.
            Uri row = ContentUris.withAppendedId(uri, paths.size());
            ShadowContentResolver resolver = shadowOf(getContext().getContentResolver());
            // Every read opens the file anew, so bytes written later through the output stream are
            // seen; a missing file surfaces as IllegalStateException.
            resolver.registerInputStreamSupplier(row, new Supplier<InputStream>() {
                @Override
                public InputStream get() {
                    try {
                        return new FileInputStream(f);
                    } catch (FileNotFoundException e) {
                        throw new IllegalStateException(e);
                    }
                }
            });
            try {
                // Only new images get an output stream. It is opened here, which creates the empty
                // file at once, so reads succeed even before anything is written.
                if (path == null) {
                    resolver.registerOutputStream(row, new FileOutputStream(f));
                }
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
            return row;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Filters only by comparing args[0] with each path and ignores the selection text;
            // null args returns every row. Adding by column name fills only the columns that
            // appear in the projection.
            MatrixCursor c = new MatrixCursor(projection);
            for (int i = 0; i < paths.size(); i++) {
                if (args == null || args[0].equals(paths.get(i))) {
                    c.newRow().add(MediaStore.Images.Media._ID, i + 1).add(MediaStore.Images.Media.DATA, paths.get(i));
                }
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // Every row reports JPEG, whatever the file holds.
            return "image/jpeg";
        }

        /**
         * Updates and deletes change nothing and report 0 rows.
         */
        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
    }

    /** Logs in, picks the house, and taps the mine tab's entry: the intent it starts. */
    private static Intent fromMineTab(int house, int entry) throws Exception {
        // Opens home for the given house index, switches to the third tab (index 2) and idles, so
        // the tab's content is in place before its entry is tapped.
        MainActivity main = AccountTabsTest.home(house);
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.rg_main_activity_bottom);
        tabs.check(tabs.getChildAt(2).getId());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Drains the intents from login and tab switching, so the returned intent is the one
        // started by the entry tap.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the screens that led here
        }
        main.findViewById(entry).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private static void click(Activity a, int id, String expected) throws Exception {
        // The toast record is reset first, so waitForToast cannot match a toast left from an
        // earlier step.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        waitForToast(expected);
    }

    private static void visible(final View view, final int visibility) throws Exception {
        // Polls with looper runs until the view reaches the visibility, since lists are filled
        // only after the replies arrive.
        Backend.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getVisibility() == visibility;
            }
        });
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void memberIsAddedShownInDetailAndDeleted() throws Exception {
        // House 1's member list starts empty: the placeholder shows and the grid is gone.
        Intent intent = fromMineTab(1, R.id.chengyuanguanli);
        ActivityController<MemberManagementActivity> list = Robolectric.buildActivity(MemberManagementActivity.class, intent).setup();
        final GridView grid = (GridView) list.get().findViewById(R.id.memberGrid);
        visible(list.get().findViewById(R.id.nopic), View.VISIBLE);
        assertEquals(View.GONE, grid.getVisibility());

        // The add screen first loads the house's room, which shows as a success toast and the room
        // label.
        list.get().findViewById(R.id.right).performClick();
        AddMemberActivity add = Robolectric.buildActivity(AddMemberActivity.class,
                shadowOf(list.get()).getNextStartedActivity()).setup().get();
        waitForToast("查询成功");
        assertEquals("5栋1单元1202", text(add.findViewById(R.id.room)));
        // Validation runs field by field and stops at the first failure. An empty name fails
        // first. Then the 12-prefixed phone number is refused, and then the 6-digit card is
        // refused.
        click(add, R.id.addMember, "姓名不能为空");
        type(add, R.id.et_username, "刘洋");
        type(add, R.id.et_phone, "12345678901");
        type(add, R.id.et_card, "123456");
        click(add, R.id.addMember, "手机号格式不正确");
        type(add, R.id.et_phone, "13911112222");
        click(add, R.id.addMember, "身份证格式不正确");
        type(add, R.id.et_card, "440301199010100028");
        GridView relations = (GridView) add.findViewById(R.id.relationList);
        // Relation index 2 and the female option are chosen before the valid submit; the detail
        // screen later shows both as selected.
        relations.performItemClick(relations.getChildAt(2), 2, 2);
        add.findViewById(R.id.woman).performClick();
        click(add, R.id.addMember, "添加成功");
        assertTrue(add.isFinishing());

        // Pause and resume make the list reload; it then shows one member with the default avatar,
        // because no photo was taken.
        list.pause().resume();
        visible(grid, View.VISIBLE);
        assertEquals(View.GONE, list.get().findViewById(R.id.nopic).getVisibility());
        assertEquals(1, grid.getAdapter().getCount());
        View cell = row(grid, 0);
        assertEquals("刘洋", text(cell.findViewById(R.id.name)));
        // no photo yet: the default avatar
        assertEquals(R.mipmap.morentouxiang2, shadowOf(((ImageView) cell.findViewById(R.id.touxiang)).getDrawable()).getCreatedFromResId());
        // Tapping the member opens the same activity in detail mode; the query intent is kept for
        // the error case at the end.
        grid.performItemClick(cell, 0, 0);
        Intent query = shadowOf(list.get()).getNextStartedActivity();
        AddMemberActivity detail = Robolectric.buildActivity(AddMemberActivity.class, query).setup().get();
        AccountTabsTest.waitForText(detail.getWindow().getDecorView(), R.id.et_username, "刘洋");
        assertEquals("成员详情", text(detail.findViewById(R.id.title)));
        assertEquals("440301199010100028", text(detail.findViewById(R.id.et_card)));
        // In detail mode the phone field cannot take focus, and the chosen sex and relation both
        // carry the selected background.
        assertFalse(detail.findViewById(R.id.et_phone).isFocusable());
        assertEquals(R.drawable.color_sex_16, shadowOf(detail.findViewById(R.id.woman).getBackground()).getCreatedFromResId());
        GridView shown = (GridView) detail.findViewById(R.id.relationList);
        assertEquals(R.drawable.color_sex_16,
                shadowOf(row(shown, 2).findViewById(R.id.relation).getBackground()).getCreatedFromResId());

        // Delete asks for confirmation; the toast record is reset before confirming, so earlier
        // toasts cannot satisfy the wait.
        detail.findViewById(R.id.right).performClick();
        ShadowToast.reset();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_conform).performClick();
        waitForToast("删除成功");
        assertTrue(detail.isFinishing());
        list.pause().resume();
        visible(list.get().findViewById(R.id.nopic), View.VISIBLE);

        // an empty reply to the detail, as on a server error, fails in place
        HttpServer empty = Backend.emptyReplies();
        // Reopening the detail with the kept intent while only empty replies come back must toast
        // the load failure.
        Robolectric.buildActivity(AddMemberActivity.class, query).setup();
        waitForToast("获取数据失败");
        empty.stop(0);
    }

    /**
     * Builds the face screen and waits until its status label shows the expected registration
     * state, which arrives asynchronously.
     */
    private static FaceRecognitionActivity openFace(Intent intent, String state) throws Exception {
        FaceRecognitionActivity face = Robolectric.buildActivity(FaceRecognitionActivity.class, intent).setup().get();
        AccountTabsTest.waitForText(face.getWindow().getDecorView(), R.id.status, state);
        return face;
    }

    @Test
    public void faceIsResentDeregisteredUploadedAndRegistered() throws Exception {
        Intent intent = fromMineTab(1, R.id.renliancaiji);
        // The account starts registered: the button offers deregistration, and the room list shows
        // the door unit with a retry button on the first row only.
        FaceRecognitionActivity face = openFace(intent, "已注册");
        assertEquals("张伟", text(face.findViewById(R.id.name)));
        assertEquals("注销", text(face.findViewById(R.id.register)));
        ListView rooms = (ListView) face.findViewById(R.id.roomList);
        assertEquals("5栋1单元门口机", text(row(rooms, 0).findViewById(R.id.room)));
        assertEquals(View.GONE, row(rooms, 1).findViewById(R.id.retry).getVisibility());
        ShadowToast.reset();
        // Retry on row 0 resends the face and finishes the screen.
        row(rooms, 0).findViewById(R.id.retry).performClick();
        waitForToast("人脸信息重新注册请求成功");
        assertTrue(face.isFinishing());

        // Reopened after the resend, the first row no longer offers retry; deregistering then
        // finishes the screen again.
        face = openFace(intent, "已注册");
        rooms = (ListView) face.findViewById(R.id.roomList);
        assertEquals(View.GONE, row(rooms, 0).findViewById(R.id.retry).getVisibility());
        click(face, R.id.register, "人脸信息注销成功");
        assertTrue(face.isFinishing());

        face = openFace(intent, "未注册");
        // While unregistered, registering without a picture is refused.
        click(face, R.id.register, "请上传图片！");
        // A real picture is copied under the public Pictures folder so the selector can find it.
        // The media provider is then registered under the "media" authority, and camera and
        // storage permissions are granted before the photo button is tapped.
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "me.png");
        picture.getParentFile().mkdirs();
        Files.copy(new File("stubs/backend/img/avatar1.png").toPath(), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Robolectric.setupContentProvider(Media.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        face.findViewById(R.id.zhaopian).performClick();
        // Item 0 of the photo dialog starts the image selector, whose intent is built into that
        // activity directly.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = shadowOf(face).getNextStartedActivity();
        final ImageSelectorActivity selector = Robolectric.buildActivity(ImageSelectorActivity.class, pick).setup().get();
        // The selector's list is reached by position in its layout: the second child of the
        // content root's first child.
        final ListView images = (ListView) ((ViewGroup) ((ViewGroup) selector.findViewById(android.R.id.content))
                .getChildAt(0)).getChildAt(1);
        // Waits until the list shows two entries, then picks position 1.
        Backend.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return images.getAdapter().getCount() == 2;
            }
        });
        images.performItemClick(null, 1, 1);
        ShadowToast.reset();
        // The selector's result goes back to the face screen as RESULT_OK, which uploads the
        // image; registering then succeeds, and a fresh open reads registered.
        shadowOf(face).receiveResult(pick, Activity.RESULT_OK, shadowOf(selector).getResultIntent());
        waitForToast("上传图片成功");
        click(face, R.id.register, "人脸信息注册操作成功");
        assertTrue(face.isFinishing());
        openFace(intent, "已注册");
    }
}
