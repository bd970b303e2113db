/*
 * Collects a property repair request made of a text description, one of three categories and up to
 * three pictures, then sends it to the server as GET parameters. Tapping a picture slot opens a
 * gallery-or-camera chooser through ImageSelector. onActivityResult decodes the returned image,
 * recompresses it, saves it to the media store, turns it back into a File, shows it in the tapped
 * slot and uploads it at once. The upload callback stores the server's two addresses in that
 * slot's fields, and addRepair later sends them. While the most recently picked slot still has no
 * thumbnail address, taps on other slots and on submit are refused with a toast, so each upload
 * must answer before the next step.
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

/*
* 物业报修
 */
public class RepairActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The three picture slots, numbered 1 to 3 in position, tapped and the upload's slot.
     */
    private ImageView back,pic1,pic2,pic3;
    private EditText edit_context;//内容
    private TextView title,confirm,jia,gong,other;
    /**
     * Set from the "pic" key of slot 1's upload reply, while picone takes "mainpic". Both stay
     * empty strings until that reply arrives and are sent as they are, so an unused slot submits
     * empty values.
     */
    private String piconemain="";//上传后的图片地址
    private String picone="";//上传后的图片地址缩列图
    /**
     * Same pairing for slots 2 and 3: the main field takes "pic" and the plain field takes
     * "mainpic".
     */
    private String pictwomain="";
    private String pictwo="";
    private String picthreemain="";
    private String picthree="";
    /**
     * The file for the latest picked picture, replaced on each result and handed to uploadPic.
     */
    private File file;
    /**
     * 0 until the first picture is picked, then 1, 2 or 3 for the slot whose picture came back
     * last. Each upload fills the fields of the slot it was started for.
     */
    private int position;//选择图片的位置
    /**
     * The slot tapped last; it becomes position only once a picture comes back for it, so a
     * cancelled pick holds no slot.
     */
    private int tapped;
    /**
     * Both chooser branches start with this code, and onActivityResult only handles results that
     * carry it.
     */
    private static final int REQUEST_CODE = 17;
    /**
     * Starts at "1" to match the jia button's starting state, so a request submitted without
     * tapping a category is sent as type 1.
     */
    private String pyk058="1";//报修类型：1 jia，2 gong，3 other

    /**
     * The layout must be set before initView looks up its views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair);
        initView();
    }

    private void initView() {
        showSuccessView(0);

        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        confirm=findViewById(R.id.confirm);
        jia=findViewById(R.id.jia);
        gong=findViewById(R.id.gong);
        other=findViewById(R.id.other);

        edit_context = findViewById(R.id.edit_context);
        pic1 = findViewById(R.id.pic1);
        pic2 = findViewById(R.id.pic2);
        pic3 = findViewById(R.id.pic3);

        back.setOnClickListener(this);
        title.setText("物业报修");
        confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The text is trimmed, so whitespace alone counts as empty and is refused before
                // any picture check runs.
                String content=edit_context.getText().toString().trim();
                if (TextUtils.isEmpty(content)){
                    ToastUtils.showToast("请填写物业报修");
                }else {

                    // Only the slot in position is checked, because earlier slots had to finish
                    // uploading before another slot could be tapped. For example, if slot 2 was
                    // picked last and its reply has not come, pictwo is empty and submit stops
                    // here. With position still 0, none of the branches match and the request goes
                    // out with no pictures.
                    if (position==2){
                        if (TextUtils.isEmpty(pictwo)){
                            ToastUtils.showToast("图片正在上传，请稍后再试");
                            return;
                        }
                    }else if (position==3){
                        if (TextUtils.isEmpty(picthree)){
                            ToastUtils.showToast("图片正在上传，请稍后再试");
                            return;
                        }
                    }else {
                        if (position==1){
                            if (TextUtils.isEmpty(picone)){
                                ToastUtils.showToast("图片正在上传，请稍后再试");
                                return;
                            }
                        }
                    }
                    addRepair(content);
                }

            }
        });
        jia.setOnClickListener(this);
        gong.setOnClickListener(this);
        other.setOnClickListener(this);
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
            // Each category case highlights its own button with color_sex_16 and white text,
            // resets the other two, and sets the type sent as PYK058.
            case R.id.jia:
                jia.setBackgroundResource(R.drawable.color_sex_16);
                gong.setBackgroundResource(R.drawable.color_nosex_16);
                other.setBackgroundResource(R.drawable.color_nosex_16);
                jia.setTextColor(Color.parseColor("#ffffff"));
                gong.setTextColor(Color.parseColor("#222222"));
                other.setTextColor(Color.parseColor("#222222"));
                pyk058="1";
                break;
            case R.id.gong:
                jia.setBackgroundResource(R.drawable.color_nosex_16);
                gong.setBackgroundResource(R.drawable.color_sex_16);
                other.setBackgroundResource(R.drawable.color_nosex_16);
                jia.setTextColor(Color.parseColor("#222222"));
                gong.setTextColor(Color.parseColor("#ffffff"));
                other.setTextColor(Color.parseColor("#222222"));
                pyk058="2";
                break;
            case R.id.other:
                jia.setBackgroundResource(R.drawable.color_nosex_16);
                gong.setBackgroundResource(R.drawable.color_nosex_16);
                other.setBackgroundResource(R.drawable.color_sex_16);
                jia.setTextColor(Color.parseColor("#222222"));
                gong.setTextColor(Color.parseColor("#222222"));
                other.setTextColor(Color.parseColor("#ffffff"));
                pyk058="3";
                break;
            // This refuses the tap only when slot 2 or 3 was picked last and has no thumbnail yet.
            // Tapping slot 1 again is never blocked here, which lets a failed upload be retried in
            // the same slot.
            case R.id.pic1:
                if (position==2){
                    if (TextUtils.isEmpty(pictwo)){
                        ToastUtils.showToast("图片正在上传，请稍后再试");
                        return;
                    }
                }else if (position==3){
                    if (TextUtils.isEmpty(picthree)){
                        ToastUtils.showToast("图片正在上传，请稍后再试");
                        return;
                    }
                }
                // tapped must be set before the chooser opens, because onActivityResult reads it
                // to find the slot.
                tapped=1;
                selectPic();
                break;
            // Same rule as slot 1, checking slots 1 and 3 instead.
            case R.id.pic2:
                if (position==1){
                    if (TextUtils.isEmpty(picone)){
                        ToastUtils.showToast("图片正在上传，请稍后再试");
                        return;
                    }
                }else if (position==3){
                    if (TextUtils.isEmpty(picthree)){
                        ToastUtils.showToast("图片正在上传，请稍后再试");
                        return;
                    }
                }
                tapped=2;
                selectPic();
                break;
            // Same rule again, checking slots 1 and 2.
            case R.id.pic3:
                if (position==2){
                    if (TextUtils.isEmpty(pictwo)){
                        ToastUtils.showToast("图片正在上传，请稍后再试");
                        return;
                    }
                }else if (position==1){
                    if (TextUtils.isEmpty(picone)){
                        ToastUtils.showToast("图片正在上传，请稍后再试");
                        return;
                    }
                }
                tapped=3;
                selectPic();
                break;
        }
    }

    /**
     * House and login details come from MyApplication. PYK004 is always "1". All six picture
     * fields are sent even when empty.
     */
    private void addRepair(String content) {
        Map<String, String> params = new HashMap<>();
        params.put("PBH001", MyApplication.getHouseInfo().getPBH001());
        params.put("PBF001", MyApplication.getLoginInfo().getPBF001());
        params.put("PBZ051", MyApplication.getHouseInfo().getPBZ051());
        params.put("PYK005",content);
        params.put("PYK004","1");
        params.put("PYK058",pyk058);
        params.put("picone",picone);
        params.put("piconemain",piconemain);
        params.put("pictwo",pictwo);
        params.put("pictwomain",pictwomain);
        params.put("picthree",picthree);
        params.put("picthreemain",picthreemain);

        // The loading dialog is closed in both callbacks, whether the request fails or a reply
        // comes back.
        DialogUtile.showLoading(this);
        MyOkHttpUtils.get().requestGet(MyUrlUtils.getFullURL(UrlConst.addRepair), params, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // A network failure shows only the exception message, and the screen stays open so
                // the user can submit again.
                DialogUtile.closeDialog();
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String netData = response.body().string();
                netData = DecodeUtils.decode(netData);
                // Drops the first character and the last two of the decoded text. For example, 20
                // characters become characters 1 to 17, which is 17 characters. Text shorter than
                // three characters leaves an empty string, which fails to parse below.
                String data = netData.length() < 3 ? "" : netData.substring(1, netData.length() - 2);
                // The dialog is closed before parsing, so it also closes when the reply is not
                // valid JSON.
                DialogUtile.closeDialog();
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // The screen closes only when Ret is "1". Any other Ret shows MsgInfo and
                    // keeps the form filled in for another try.
                    if (jsonObject.getString("Ret").equals("1")) {
                        ToastUtils.showToast(jsonObject.getString("MsgInfo"));
                        finish();
                    }else {
                        ToastUtils.showToast(jsonObject.getString("MsgInfo"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(e.toString());
                }

            }
        });
    }

    /*
    * 调起相机或选择相册
     */
    private void selectPic() {
        //请求权限
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The permission request is asynchronous and does not hold back the chooser below,
            // which opens whatever the answer is.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        }

        // Item 0 opens the gallery and item 1 opens the camera.
        String[] items = {"相册", "拍照"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("添加图片");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The gallery mode picks a single image with the camera also offered, preview on,
                // and a 1:1 crop. The other branch only takes a photo, also cropped 1:1. Both
                // report back under REQUEST_CODE.
                if (which == 0) {
                    ImageSelector.builder()
                            .useCamera(true)
                            .setCrop(true)
                            .setCropRatio(1f)
                            .setSingle(true)
                            .canPreview(true)
                            .start(RepairActivity.this, REQUEST_CODE);
                } else {
                    ImageSelector.builder()
                            .setCrop(true)
                            .setCropRatio(1f)
                            .onlyTakePhoto(true)
                            .start(RepairActivity.this, REQUEST_CODE);
                }
            }
        }).create();
        builder.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so a result is handled whenever it carries data.
        if (requestCode == REQUEST_CODE && data != null) {
            //选中的图片路径
            ArrayList<String> select = data.getStringArrayListExtra("select_result");

            // The chosen path is turned into a content Uri so that it can be opened through the
            // ContentResolver.
            Uri imageUri = UriUtils.getImageContentUri(this, select.get(0));
            Bitmap bmp;
            try {
                InputStream in = getContentResolver().openInputStream(imageUri);
                bmp = BitmapFactory.decodeStream(in);
                in.close();

                bmp = BitmapUtils.compressByQuality(bmp, 10);

                // The recompressed bitmap is saved as a new media store entry, and the string
                // returned is that entry's Uri.
                String inserted = MediaStore.Images.Media
                        .insertImage(getContentResolver(), bmp, null, null);
                // null when the picture could not be stored, e.g. before storage access is granted
                if (inserted == null) {
                    ToastUtils.showToast("上传图片失败");
                    return;
                }
                Uri insertUri = Uri.parse(inserted);
                // When VersionUtils reports Android Q, the entry is copied into the app's cache
                // directory. Otherwise, the file path is read from the media store row.
                if (VersionUtils.isAndroidQ()) {
                    file = uriToFileApiQ(insertUri, this);
                } else {
                    file = uri2File(insertUri);
                }
                position = tapped;
                // The picture appears in its slot before the upload starts. Its thumbnail field
                // stays empty until the reply arrives, which keeps the other pickers and submit
                // blocked for that time.
                if (position == 1) {
                    ImageLoaderUtils.display(this, pic1, file);
                } else if (position == 2) {
                    ImageLoaderUtils.display(this, pic2, file);
                } else if (position == 3) {
                    ImageLoaderUtils.display(this, pic3, file);

                }
                uploadPic(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null for a null Uri or for a scheme that is neither file nor content. A file Uri
     * maps straight to its path, and a content Uri is copied.
     */
    public static File uriToFileApiQ(Uri uri, Context context) {
        File file = null;
        if (uri == null) {
            return file;
        }
        if (uri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
            file = new File(uri.getPath());
        } else if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            //把文件复制到沙盒目录
            ContentResolver contentResolver = context.getContentResolver();
            // The two numbers are added before the string is joined, so the name is the current
            // milliseconds plus a value from 1000 to 2000. For example, a random draw of 0.25 adds
            // round(1.25 × 1000) = 1250. The extension comes from the entry's MIME type, so
            // "image/jpeg" gives "jpg".
            String displayName = System.currentTimeMillis() + Math.round((Math.random() + 1) * 1000)
                    + "." + MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(uri));
            InputStream is = null;
            try {
                is = contentResolver.openInputStream(uri);
                File cache = new File(context.getExternalCacheDir().getAbsolutePath(),displayName);
                FileOutputStream fos = new FileOutputStream(cache);
                // android.os.FileUtils.copy is available from Android Q on, which matches the only
                // branch that calls this method.
                FileUtils.copy(is, fos);
                // file is assigned only after the copy finishes, so an IOException leaves it null.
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
     * 将URI转换为file文件
     */
    private File uri2File(Uri uri) {
        // The DATA constant read here is the shared "_data" column, which holds the file path for
        // image rows as well.
        Cursor actualimagecursor = managedQuery(uri, new String[]{MediaStore.Video.Media.DATA},
                null, null, null);

        String img_path;
        // Without a cursor, the Uri's own path is used as the file path.
        if (actualimagecursor == null) {

            img_path = uri.getPath();
        } else {
            int actual_image_column_index = actualimagecursor
                    .getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            actualimagecursor.moveToFirst();
            img_path = actualimagecursor
                    .getString(actual_image_column_index);
        }
        return new File(img_path);
    }


    /*
     * 上传图片文件
     */
    private void uploadPic(File file) throws IOException {
        Map<String, String> params = new HashMap<>();
        params.put("PBZ051", MyApplication.getHouseInfo().getPBZ051());

        // getName already leaves out directories, so the split gives a single part and picName is
        // the whole name, for example "6250.jpg".
        String[] path = file.getName().split("/");
        String picName = path[path.length - 1];
        // The slot is captured now, so the reply fills the slot this upload was started for even
        // if position changes before it arrives.
        final int slot = position;

        DialogUtile.showLoading(this);
        OkHttpUtils.post().addFile("photo", picName, file).
                url(MyUrlUtils.getFullURL(UrlConst.uploadPic)).
                params(params).
                build().
                execute(new MyStringCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        DialogUtile.closeDialog();
                        LogUtils.i(e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        DialogUtile.closeDialog();

                        try {
                            // This reply is parsed as it arrives, with no decode or trimming step.
                            // A JSON error is only printed and leaves the fields unchanged.
                            JSONObject jsonObject = new JSONObject(response);
                            // On success, the slot this upload was started for gets both
                            // addresses, and its non-empty thumbnail unlocks the other pickers and
                            // submit. Any other Ret leaves the fields empty.
                            if (jsonObject.getString("Ret").equals("1")) {
                                if (slot == 1) {
                                    piconemain = jsonObject.getString("pic");
                                    picone = jsonObject.getString("mainpic");
                                } else if (slot == 2) {
                                    pictwomain = jsonObject.getString("pic");
                                    pictwo = jsonObject.getString("mainpic");
                                } else if (slot == 3) {
                                    picthreemain = jsonObject.getString("pic");
                                    picthree = jsonObject.getString("mainpic");

                                }

                            } else {
                                ToastUtils.showToast("上传图片失败");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
