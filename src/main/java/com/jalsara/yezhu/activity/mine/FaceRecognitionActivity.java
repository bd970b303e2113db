/*
 * Shows the logged-in owner's face record for the current house, uploads a new square face photo,
 * and then registers or deregisters that face. Each time the screen resumes, getOwnerFaceInfo
 * reloads the record into faceInfoEntity and fills the views. Tapping the photo runs selectPic.
 * The picked image comes back in onActivityResult, which compresses it, saves it to the gallery,
 * turns it into a File and passes it to uploadFaceInfo. A successful upload stores the returned
 * photo path in pma133. The register button acts on its own label: registering needs an upload
 * first, and deregistering needs the record to say it is registered.
 */
package com.jalsara.yezhu.activity.mine;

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
import android.net.Uri;
import android.os.Bundle;
import android.os.FileUtils;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsara.yezhu.Consts.UrlConst;
import com.jalsara.yezhu.R;
import com.jalsara.yezhu.activity.BaseActivity;
import com.jalsara.yezhu.adapter.FaceAdapter;
import com.jalsara.yezhu.application.MyApplication;
import com.jalsara.yezhu.bean.FaceInfoEntity;
import com.jalsara.yezhu.utils.BitmapUtils;
import com.jalsara.yezhu.utils.DecodeUtils;
import com.jalsara.yezhu.utils.DialogUtile;
import com.jalsara.yezhu.utils.ImageLoaderUtils;
import com.jalsara.yezhu.utils.LogUtils;
import com.jalsara.yezhu.utils.MyOkHttpUtils;
import com.jalsara.yezhu.utils.MyUrlUtils;
import com.jalsara.yezhu.utils.ToastUtils;
import com.jalsara.yezhu.view.MyStringCallBack;
import com.jalsara.yezhu.view.NoListView;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.donkingliang.imageselector.utils.UriUtils;
import com.donkingliang.imageselector.utils.VersionUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceRecognitionActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private TextView title;
    private TextView name;
    private TextView status;
    private ImageView face;
    private TextView register;
    private NoListView roomList;
    /**
     * Last image file built in onActivityResult; it is the file passed to uploadFaceInfo.
     */
    private File file;
    /**
     * Null until getOwnerFaceInfo gets a successful reply. registerFaceInfoFirst reads PMA130 from
     * it only when it is set.
     */
    private FaceInfoEntity faceInfoEntity;
    /**
     * Sent as PMA130 on registration. It stays empty unless the fetched record carries a non-empty
     * value.
     */
    private String pma130 = "";
    /**
     * Empty until an upload succeeds. registerFaceInfoFirst refuses to send while it is empty, so
     * the photo must be uploaded before registering.
     */
    private String pma133 = "";
    /**
     * Links the picker launch in selectPic to onActivityResult; results with any other request
     * code are ignored.
     */
    private static final int REQUEST_CODE = 17;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_recognition);
        initView();
    }

    private void initView() {
        showSuccessView(0);
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        name = findViewById(R.id.name);
        status = findViewById(R.id.status);
        face = findViewById(R.id.zhaopian);
        register = findViewById(R.id.register);
        roomList = findViewById(R.id.roomList);
        back.setOnClickListener(this);
        title.setText("人脸采集");
        face.setOnClickListener(this);
        register.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.zhaopian:
                selectPic();
                break;
            case R.id.register:
                // The label is the only state used here. It becomes "注销" only when
                // getOwnerFaceInfo sees the state "已注册"; otherwise it keeps its layout text. A
                // label matching neither string does nothing.
                if (register.getText().toString().equals("点击注册")) {
                    registerFaceInfoFirst();
                } else if (register.getText().toString().equals("注销")) {
                    deleteFaceInfo();
                }
                break;
        }
    }

    private void deleteFaceInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("PBF001", MyApplication.getLoginInfo().getPBF001());
        params.put("PBH001", MyApplication.getHouseInfo().getPBH001());
        DialogUtile.showLoading(this);
        // Unlike the other GET replies, this one is parsed whole, with no characters trimmed.
        MyOkHttpUtils.get().requestGet(MyUrlUtils.getFullURL(UrlConst.deleteFaceInfo), params, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                DialogUtile.closeDialog();
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseStr = DecodeUtils.decode(response.body().string());
                DialogUtile.closeDialog();
                try {
                    JSONObject jsonObject = new JSONObject(responseStr);
                    String ret = jsonObject.getString("Ret");
                    // "1" means success. finish closes the screen, so the next visit fetches the
                    // record afresh.
                    if (ret.equals("1")) {
                        ToastUtils.showToast("人脸信息注销成功");
                        finish();
                    } else {
                        ToastUtils.showToast(jsonObject.getString("MsgInfo"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(getString(R.string.failure_to_obtain_data));
                }
            }
        });
    }

    private void registerFaceInfoFirst() {
        // Takes PMA130 from the fetched record when it is non-empty. Otherwise pma130 keeps its
        // earlier value, which starts empty.
        if (faceInfoEntity != null) {
            if (!TextUtils.isEmpty(faceInfoEntity.getFaceInfo().getPMA130())) {
                pma130 = faceInfoEntity.getFaceInfo().getPMA130();
            }
        }
        // Checked before the loading dialog opens, so an early return leaves no dialog to close.
        if (TextUtils.isEmpty(pma133)) {
            ToastUtils.showToast("请上传图片！");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("PBF001", MyApplication.getLoginInfo().getPBF001());
        params.put("PBH001", MyApplication.getHouseInfo().getPBH001());
        params.put("PBZ051", MyApplication.getHouseInfo().getPBZ051());
        params.put("PMA130", pma130);
        params.put("PMA133", pma133);
        DialogUtile.showLoading(this);
        MyOkHttpUtils.get().requestGet(MyUrlUtils.getFullURL(UrlConst.registerFaceInfoFirst), params, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                DialogUtile.closeDialog();
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseStr = DecodeUtils.decode(response.body().string());
                // Drops the first character and the last two before parsing. A reply under three
                // characters leaves an empty string, which the JSONException catch below reports.
                String json = responseStr.length() < 3 ? "" : responseStr.substring(1, responseStr.length() - 2);
                DialogUtile.closeDialog();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String ret = jsonObject.getString("Ret");
                    if (ret.equals("1")) {
                        ToastUtils.showToast("人脸信息注册操作成功");
                        finish();
                    } else {
                        ToastUtils.showToast(jsonObject.getString("MsgInfo"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(getString(R.string.failure_to_obtain_data));
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and on every return, including the return from the picker, so the
        // record and the button label are reloaded each time.
        getOwnerFaceInfo();
    }

    private void getOwnerFaceInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("PBF001", MyApplication.getLoginInfo().getPBF001());
        params.put("PBH001", MyApplication.getHouseInfo().getPBH001());
        DialogUtile.showLoading(this);
        MyOkHttpUtils.get().requestGet(MyUrlUtils.getFullURL(UrlConst.getOwnerFaceInfo), params, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtils.showToast(e.getMessage());
                DialogUtile.closeDialog();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseStr = DecodeUtils.decode(response.body().string());
                // Same trim as the registration reply: first character and last two dropped, with
                // an empty string for replies under three characters.
                String json = responseStr.length() < 3 ? "" : responseStr.substring(1, responseStr.length() - 2);
                DialogUtile.closeDialog();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    LogUtils.i(json);
                    // Reads the lowercase key "ret", while the other replies here use "Ret".
                    // JSONObject keys are case-sensitive.
                    String ret = jsonObject.getString("ret");
                    if (ret.equals("1")) {
                        Gson gson = new Gson();
                        TypeToken<FaceInfoEntity> typeToken = TypeToken.get(FaceInfoEntity.class);
                        // The trimmed text is parsed a second time into the entity. The field is
                        // assigned on the callback thread, then read by the Runnable below and
                        // later by registerFaceInfoFirst.
                        faceInfoEntity = gson.fromJson(json, typeToken.getType());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The photo is replaced only when PMA1331 is non-empty; otherwise
                                // the view keeps whatever image it already shows.
                                if (faceInfoEntity.getFaceInfo().getPMA1331() != null) {
                                    if (!TextUtils.isEmpty(faceInfoEntity.getFaceInfo().getPMA1331())) {
                                        ImageLoaderUtils.display(FaceRecognitionActivity.this, face, faceInfoEntity.getFaceInfo().getPMA1331());
                                    }
                                }
                                name.setText(faceInfoEntity.getFaceInfo().getPBF005());
                                status.setText(faceInfoEntity.getFaceInfo().getState());
                                // Only this exact state switches the label to "注销". Nothing here
                                // sets it back, so the label changes again only when the screen is
                                // recreated.
                                if ("已注册".equals(faceInfoEntity.getFaceInfo().getState())) {
                                    register.setText("注销");
                                }
                                // Without a device list the list view is left as it was.
                                if (faceInfoEntity.getFaceInfo().getDevice() != null) {
                                    FaceAdapter faceAdapter = new FaceAdapter(FaceRecognitionActivity.this, faceInfoEntity.getFaceInfo().getDevice());
                                    roomList.setAdapter(faceAdapter);
                                }
                            }
                        });
                    } else {
                        ToastUtils.showToast(jsonObject.getString("MsgInfo"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(getString(R.string.failure_to_obtain_data));
                }
            }
        });
    }

    private void selectPic() {
        // requestPermissions is asynchronous, so the chooser below opens right away whether or not
        // the permissions end up granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
        final CharSequence[] items = {"相册", "拍照"};
        AlertDialog.Builder listDialog =
                new AlertDialog.Builder(this);
        listDialog.setTitle("添加图片");
        listDialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Item 0 opens the album picker, which also offers the camera; item 1 opens the
                // camera only. Both crop to a 1:1 square, and both return to REQUEST_CODE.
                if (which == 0) {
                    ImageSelector.builder()
                            .useCamera(true)
                            .setCrop(true)
                            .setCropRatio(1)
                            .setSingle(true)
                            .canPreview(true)
                            .start(FaceRecognitionActivity.this, REQUEST_CODE);
                } else {
                    ImageSelector.builder()
                            .setCrop(true)
                            .setCropRatio(1)
                            .onlyTakePhoto(true)
                            .start(FaceRecognitionActivity.this, REQUEST_CODE);
                }
            }
        }).create();
        listDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked. Any result with this request code and non-null data is
        // handled.
        if (requestCode == REQUEST_CODE && data != null) {
            // Only the first selected path is used, matching the single-image picker.
            ArrayList<String> selectPath = data.getStringArrayListExtra("select_result");
            Uri imageContentUri = UriUtils.getImageContentUri(this, selectPath.get(0));
            try {
                InputStream in = getContentResolver().openInputStream(imageContentUri);
                Bitmap bm = BitmapFactory.decodeStream(in);
                in.close();
                // The compressed bitmap, not the decoded original, is what gets saved and
                // uploaded.
                Bitmap bitmap = BitmapUtils.compressByQuality(bm, 10);
                // Writes a new gallery entry and returns its content URI as a string.
                String inserted = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null);
                // null when the picture could not be stored, e.g. before storage access is granted
                if (inserted == null) {
                    ToastUtils.showToast("上传图片失败");
                    return;
                }
                Uri imageUri = Uri.parse(inserted);
                // On Android Q and later the image is copied into the app cache through a stream.
                // On earlier versions its path is read from the media store.
                if (VersionUtils.isAndroidQ()) {
                    file = uriToFileApiQ(imageUri, this);
                } else {
                    file = uri2File(imageUri);
                }
                uploadFaceInfo(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null for a null uri, for a scheme other than file or content, or when the copy
     * fails. A file uri maps straight to its path. A content uri is copied into a new file in the
     * external cache. Example name: millis 5000 and random 0.25 give round(1250) = 1250, so 6250,
     * and image/jpeg gives "6250.jpg".
     */
    public static File uriToFileApiQ(Uri uri, Context context) {
        File file = null;
        if (uri == null) {
            return file;
        }
        if (uri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
            file = new File(uri.getPath());
        } else if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            ContentResolver contentResolver = context.getContentResolver();
            // The two numbers are added before the text is joined. The result is the current
            // millis plus a value from 1000 to 2000. A MIME type with no known extension gives a
            // "null" suffix.
            String displayName = System.currentTimeMillis() + Math.round((Math.random() + 1) * 1000)
                    + "." + MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(uri));
            try {
                InputStream is = contentResolver.openInputStream(uri);
                File cache = new File(context.getExternalCacheDir().getAbsolutePath(), displayName);
                FileOutputStream fos = new FileOutputStream(cache);
                FileUtils.copy(is, fos);
                // Assigned before the streams are closed, so an IOException from close is caught
                // and the copied file is still returned.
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
     * Reads the DATA column of the first row, or falls back to the uri's own path when the query
     * returns no cursor. managedQuery leaves the cursor to the activity, which is why it is not
     * closed here.
     */
    private File uri2File(Uri uri) {
        String[] data = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(uri, data, null, null, null);
        String path;
        if (cursor == null) {
            path = uri.getPath();
        } else {
            int column = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            path = cursor.getString(column);
        }
        return new File(path);
    }

    private void uploadFaceInfo(File file) throws IOException {
        Map<String, String> params = new HashMap<>();
        params.put("PBF001", MyApplication.getLoginInfo().getPBF001());
        params.put("PBZ051", MyApplication.getHouseInfo().getPBZ051());
        params.put("PBH001", MyApplication.getHouseInfo().getPBH001());
        // File.getName already excludes directory separators, so the split yields one element and
        // fileName equals the bare file name.
        String[] split = file.getName().split("/");
        String fileName = split[split.length - 1];
        DialogUtile.showLoading(this);
        // Sends a multipart POST with the image as the "photo" part. The reply string is parsed
        // whole, without the trim used for the GET replies.
        OkHttpUtils.post().addFile("photo", fileName, file).url(MyUrlUtils.getFullURL(UrlConst.uploadFaceInfo))
                .params(params).build().execute(new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                DialogUtile.closeDialog();
                LogUtils.i(e.toString());
            }

            @Override
            public void onResponse(final String response, int id) {
                super.onResponse(response, id);
                DialogUtile.closeDialog();
                try {
                    final JSONObject jsonObject = new JSONObject(response);
                    LogUtils.i(jsonObject.toString());
                    String ret = jsonObject.getString("Ret");
                    if (ret.equals("1")) {
                        ToastUtils.showToast("上传图片成功");
                        // mainPhoto is a path that MyUrlUtils.getFullURL expands for display. The
                        // raw value is what registration later sends as PMA133.
                        final String mainPhoto = jsonObject.getString("mainPhoto");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ImageLoaderUtils.display(FaceRecognitionActivity.this, face, MyUrlUtils.getFullURL(mainPhoto));
                                // Set in the same Runnable as the display, so registration is
                                // possible only after this has run on the UI thread.
                                pma133 = mainPhoto;
                            }
                        });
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
