/*
 * Collects a text entry and up to three pictures and submits them in one request. Tapping a
 * picture view stores its slot in tapped and opens a chooser. onActivityResult then recompresses
 * the chosen image, saves it through MediaStore, turns it into a File, shows it in the slot and
 * passes it to uploadPic. uploadPic posts the file and keeps the two names the server returns in
 * that slot's pair of fields, and addRepair later sends all six fields with the text. While the
 * slot that returned last still has an empty name, picks for other slots and submission stop with
 * a toast.
 */
package com.jalsara.yezhu.activity.service;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.FileUtils;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsara.yezhu.Consts.UrlConst;
import com.jalsara.yezhu.R;
import com.jalsara.yezhu.activity.BaseActivity;
import com.jalsara.yezhu.application.MyApplication;
import com.jalsara.yezhu.utils.BitmapUtils;
import com.jalsara.yezhu.utils.DecodeUtils;
import com.jalsara.yezhu.utils.DialogUtile;
import com.jalsara.yezhu.utils.ImageLoaderUtils;
import com.jalsara.yezhu.utils.LogUtils;
import com.jalsara.yezhu.utils.MyOkHttpUtils;
import com.jalsara.yezhu.utils.MyUrlUtils;
import com.jalsara.yezhu.utils.NoDoubleClickListener;
import com.jalsara.yezhu.utils.ToastUtils;
import com.jalsara.yezhu.view.MyStringCallBack;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.donkingliang.imageselector.utils.UriUtils;
import com.donkingliang.imageselector.utils.VersionUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ComplaintActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private TextView title;
    private TextView confirm;
    private TextView tou;
    private TextView jian;
    private EditText edit_context;
    private ImageView pic1;
    private ImageView pic2;
    private ImageView pic3;
    /**
     * One pair of fields per slot: the *main field receives the reply's "pic" value and the other
     * its "mainpic" value. Each stays empty until that slot's upload succeeds, and unused slots
     * are sent empty by addRepair.
     */
    private String piconemain="";
    private String picone="";
    private String pictwomain="";
    private String pictwo="";
    private String picthreemain="";
    private String picthree="";
    /**
     * Holds the slot whose picture came back last: 0 means none yet, 1 to 3 mean pic1 to pic3.
     * Each upload response is stored under the slot its upload was started for.
     */
    private int position;
    /**
     * The slot tapped last; it becomes position only once a picture comes back for it, so a
     * cancelled pick holds no slot.
     */
    private int tapped;
    /**
     * Overwritten by every returned pick; it holds the file most recently displayed and uploaded.
     */
    private File file;
    /**
     * Both chooser branches use this code, so onActivityResult handles gallery and camera results
     * the same way.
     */
    private static final int REQUEST_CODE = 17;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint);
        initView();
    }

    private void initView() {
        showSuccessView(0);
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        confirm = findViewById(R.id.confirm);
        tou = findViewById(R.id.tou);
        jian = findViewById(R.id.jian);
        edit_context = findViewById(R.id.edit_context);
        pic1 = findViewById(R.id.pic1);
        pic2 = findViewById(R.id.pic2);
        pic3 = findViewById(R.id.pic3);

        back.setOnClickListener(this);
        title.setText("投诉建议");
        confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Trimmed first, so text made only of spaces counts as empty and is refused.
                String content = edit_context.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showToast("请填写投诉或建议");
                    return;
                }
                // Only the slot that returned last is checked. For example, if slot 1 has uploaded
                // and a slot 2 picture is still uploading, position is 2 and pictwo is empty, so
                // submission stops. With position 0 nothing is checked and all picture fields go
                // out empty.
                if (position == 2){
                    if (TextUtils.isEmpty(pictwo)){
                        ToastUtils.showToast("图片正在上传，请稍后再试");
                        return;
                    }
                }else if (position == 3){
                    if (TextUtils.isEmpty(picthree)){
                        ToastUtils.showToast("图片正在上传，请稍后再试");
                        return;
                    }
                }else if (position == 1){
                    if (TextUtils.isEmpty(picone)){
                        ToastUtils.showToast("图片正在上传，请稍后再试");
                        return;
                    }
                }
                addRepair(content);
            }
        });

        tou.setOnClickListener(this);
        jian.setOnClickListener(this);
        pic1.setOnClickListener(this);
        pic2.setOnClickListener(this);
        pic3.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // Swaps backgrounds and text colours between tou and jian so exactly one of them looks
            // selected.
            case R.id.tou:
                jian.setBackgroundResource(R.drawable.color_nosex_16);
                tou.setBackgroundResource(R.drawable.color_sex_16);
                tou.setTextColor(Color.WHITE);
                jian.setTextColor(Color.parseColor("#222222"));
                break;
            case R.id.jian:
                tou.setBackgroundResource(R.drawable.color_nosex_16);
                jian.setBackgroundResource(R.drawable.color_sex_16);
                jian.setTextColor(Color.WHITE);
                tou.setTextColor(Color.parseColor("#222222"));
                break;
            case R.id.pic1:
                // These guards refuse a pick for another slot while the last returned slot has no
                // stored name; picking that same slot again is not checked. Example: with position
                // 1 and picone empty, pic1 goes ahead but pic2 shows the toast.
                if (position == 2){
                    if (TextUtils.isEmpty(pictwo)){
                        ToastUtils.showToast("图片正在上传，请稍后再试");
                        return;
                    }
                }else if (position == 3){
                    if (TextUtils.isEmpty(picthree)){
                        ToastUtils.showToast("图片正在上传，请稍后再试");
                        return;
                    }
                }
                // Set before the chooser opens so that onActivityResult knows which slot the
                // picture belongs to.
                tapped = 1;
                selectPic();
                break;
            case R.id.pic2:
                if (position == 1){
                    if (TextUtils.isEmpty(picone)){
                        ToastUtils.showToast("图片正在上传，请稍后再试");
                        return;
                    }
                }else if (position == 3){
                    if (TextUtils.isEmpty(picthree)){
                        ToastUtils.showToast("图片正在上传，请稍后再试");
                        return;
                    }
                }
                tapped = 2;
                selectPic();
                break;
            case R.id.pic3:
                if (position == 2){
                    if (TextUtils.isEmpty(pictwo)){
                        ToastUtils.showToast("图片正在上传，请稍后再试");
                        return;
                    }
                }else if (position == 1){
                    if (TextUtils.isEmpty(picone)){
                        ToastUtils.showToast("图片正在上传，请稍后再试");
                        return;
                    }
                }
                tapped = 3;
                selectPic();
                break;
        }
    }

    /**
     * Sends the house and login identifiers, the text, the fixed values "1" and "5", and all six
     * picture fields as one GET. A reply with Ret "1" shows its message and closes the screen; any
     * other Ret shows the message and keeps the entry for another try.
     */
    private void addRepair(String content) {
        Map<String, String> map = new HashMap<>();
        map.put("PBH001", MyApplication.getHouseInfo().getPBH001());
        map.put("PBF001", MyApplication.getLoginInfo().getPBF001());
        map.put("PBZ051", MyApplication.getHouseInfo().getPBZ051());
        map.put("PYK005", content);
        map.put("PYK004", "1");
        map.put("PYK058", "5");
        map.put("picone",picone);
        map.put("piconemain",piconemain);
        map.put("pictwo",pictwo);
        map.put("pictwomain",pictwomain);
        map.put("picthree",picthree);
        map.put("picthreemain",picthreemain);
        DialogUtile.showLoading(this);
        MyOkHttpUtils.get().requestGet(MyUrlUtils.getFullURL(UrlConst.addRepair), map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                DialogUtile.closeDialog();
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is decoded with DecodeUtils before the outer characters are trimmed.
                String str = DecodeUtils.decode(response.body().string());
                // Drops the first character and the last two of the decoded body. For example, a
                // 20-character body keeps characters 1 to 17. A body shorter than 3 characters
                // leaves an empty string, which fails to parse below.
                String substring = str.length() < 3 ? "" : str.substring(1, str.length() - 2);
                DialogUtile.closeDialog();
                try {
                    JSONObject jsonObject = new JSONObject(substring);
                    // Ret is compared as the string "1", not as a number.
                    if (jsonObject.getString("Ret").equals("1")) {
                        ToastUtils.showToast(jsonObject.getString("MsgInfo"));
                        finish();
                    } else {
                        ToastUtils.showToast(jsonObject.getString("MsgInfo"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(e.toString());
                }
            }
        });
    }

    private void selectPic() {
        // If any of the three permissions is missing, they are requested, but the chooser below
        // opens without waiting for the answer.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
        // Index 0 opens the selector in single-pick mode with camera, preview and 1:1 crop; any
        // other index opens the camera alone with the same crop.
        final CharSequence[] items = {"相册", "拍照"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("添加图片");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    ImageSelector.builder()
                            .useCamera(true)
                            .setCrop(true)
                            .setCropRatio(1)
                            .setSingle(true)
                            .canPreview(true)
                            .start(ComplaintActivity.this, REQUEST_CODE);
                } else {
                    ImageSelector.builder()
                            .setCrop(true)
                            .setCropRatio(1)
                            .onlyTakePhoto(true)
                            .start(ComplaintActivity.this, REQUEST_CODE);
                }
            }
        }).create();
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, but a cancelled pick that returns no data is skipped here.
        // tapped is then never copied, so position and the slot fields stay as they were.
        if (requestCode == REQUEST_CODE && data != null) {
            // Only the first entry is used, since both chooser modes return a single image.
            ArrayList<String> images = data.getStringArrayListExtra("select_result");

            Uri uri = UriUtils.getImageContentUri(this, images.get(0));
            Bitmap bitmap = null;
            try {
                InputStream in = getContentResolver().openInputStream(uri);
                // The full image is decoded and then recompressed with quality 10 before it is
                // saved, so the smaller copy is what gets uploaded.
                bitmap = BitmapUtils.compressByQuality(BitmapFactory.decodeStream(in), 10);
                in.close();
                // Writes the compressed bitmap into the media store and returns a content URI
                // string for the new entry.
                String inserted = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null);
                // null when the picture could not be stored, e.g. before storage access is granted
                if (inserted == null) {
                    ToastUtils.showToast("上传图片失败");
                    return;
                }
                Uri insertUri = Uri.parse(inserted);
                // From Android Q the content is copied into the app's cache. Older versions read
                // the stored file path from the media DATA column.
                if (VersionUtils.isAndroidQ()) {
                    file = uriToFileApiQ(insertUri, this);
                } else {
                    file = uri2File(insertUri);
                }
                // The slot is committed only after the picture has been saved, so an early return
                // leaves the previous slot in place.
                position = tapped;
                if (position == 1){
                    ImageLoaderUtils.display(this, pic1, file);
                }else if (position == 2){
                    ImageLoaderUtils.display(this, pic2, file);
                }else if (position == 3){
                    ImageLoaderUtils.display(this, pic3, file);
                }
                // The thumbnail is shown before the upload starts, so the picture appears while
                // its names are still empty.
                uploadPic(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Returns null for a null URI, for a scheme other than file or content, or when the copy
     * throws. A file URI maps straight to its path.
     */
    public static File uriToFileApiQ(Uri uri, Context context) {
        File file = null;
        //android10以上转换
        if (uri == null) {
            return file;
        }
        if (uri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
            file = new File(uri.getPath());
        } else if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            //把文件复制到沙盒目录
            ContentResolver contentResolver = context.getContentResolver();
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(uri));
            // The first + adds two longs, not two strings. The name is the current milliseconds
            // plus a whole number from 1000 to 2000, followed by the extension; for example 5000 +
            // 1500 with "jpg" gives "6500.jpg".
            String fileName = System.currentTimeMillis() + Math.round((Math.random() + 1) * 1000) + "." + extension;

            InputStream is = null;
            try {
                is = contentResolver.openInputStream(uri);
                File cache = new File(context.getExternalCacheDir().getAbsolutePath(), fileName);
                FileOutputStream fos = new FileOutputStream(cache);
                // This copy method is in android.os from API 29, which matches the Android Q
                // branch that calls it.
                FileUtils.copy(is, fos);
                // Assigned only after the copy completes, so a failed copy returns null.
                file = cache;
                fos.close();
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * Reads the DATA path from the first row of a media query. If the query returns no cursor, the
     * URI's own path is used instead.
     */
    private File uri2File(Uri uri) {
        String img_path;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
        if (actualimagecursor == null) {
            img_path = uri.getPath();
        } else {
            int actual_image_column_index = actualimagecursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            actualimagecursor.moveToFirst();
            img_path = actualimagecursor.getString(actual_image_column_index);
        }
        return new File(img_path);
    }

    private void uploadPic(File f) throws IOException {
        Map<String, String> map = new HashMap<>();
        map.put("PBZ051", MyApplication.getHouseInfo().getPBZ051());
        String[] split = f.getName().split("/");
        String filename = split[split.length - 1];
        // Copied here because position moves to a new slot if another picture returns before this
        // reply arrives.
        final int slot = position;

        DialogUtile.showLoading(this);
        // Sends a multipart POST with the file under "photo" and PBZ051 as a parameter; the
        // loading dialog opened above is closed in both outcomes.
        OkHttpUtils.post().addFile("photo", filename, f).url(MyUrlUtils.getFullURL(UrlConst.uploadPic)).params(map).build().execute(new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                DialogUtile.closeDialog();
                // On failure the slot's names stay empty, so the guards keep blocking other slots
                // and submission until this slot is picked again and succeeds.
                LogUtils.i(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                DialogUtile.closeDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("Ret").equals("1")) {
                        // The slot is the one this upload was started for, even if another slot
                        // has been picked since.
                        if (slot == 1){
                            piconemain = jsonObject.getString("pic");
                            picone = jsonObject.getString("mainpic");
                        }else if (slot == 2){
                            pictwomain = jsonObject.getString("pic");
                            pictwo = jsonObject.getString("mainpic");
                        }else if (slot == 3){
                            picthreemain = jsonObject.getString("pic");
                            picthree = jsonObject.getString("mainpic");
                        }
                    } else {
                        // A rejected upload also leaves the names empty, with the same blocking
                        // effect as a failure.
                        ToastUtils.showToast("上传图片失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
