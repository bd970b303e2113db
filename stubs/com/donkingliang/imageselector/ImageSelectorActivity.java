/* Stand-in for ImageSelector's picker screen (com.donkingliang.imageselector, not served by any
 * registry), its views built in code so it needs no resources. It lists the image files of the
 * device's public Pictures and DCIM folders and of the MediaStore, newest first, one path a row; a
 * tap answers RESULT_OK with that path in an ArrayList<String> under "select_result". With
 * onlyTakePhoto, or from the "拍照" row (useCamera), it takes a photo with ACTION_IMAGE_CAPTURE into a
 * file in the app's external Pictures dir and answers with its path; the file's Uri is a file://
 * Uri, as there is no FileProvider. Not done: crop (setCrop/setCropRatio), preview and multiple
 * selection; one picked path always comes back as it is. */
package com.donkingliang.imageselector;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.donkingliang.imageselector.utils.ImageSelector;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class ImageSelectorActivity extends Activity {
    public static final String EXTRA_USE_CAMERA = "use_camera";
    public static final String EXTRA_CROP = "crop";
    public static final String EXTRA_CROP_RATIO = "crop_ratio";
    public static final String EXTRA_SINGLE = "single";
    public static final String EXTRA_CAN_PREVIEW = "can_preview";
    public static final String EXTRA_ONLY_TAKE_PHOTO = "only_take_photo";

    private static final String TAG = "ImageSelector";
    private static final String STATE_PHOTO_PATH = "photo_path";
    private static final int REQUEST_TAKE_PHOTO = 1;
    private static final String CAMERA_ROW = "拍照";

    private boolean useCamera;
    private boolean onlyTakePhoto;
    private String photoPath;
    private ListView listView;
    private TextView emptyView;
    private ArrayAdapter<String> adapter;
    private final List<String> rows = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        useCamera = intent.getBooleanExtra(EXTRA_USE_CAMERA, true);
        onlyTakePhoto = intent.getBooleanExtra(EXTRA_ONLY_TAKE_PHOTO, false);
        // Only logged: one whole image always comes back, neither cropped nor previewed.
        Log.i(TAG, "asked: crop=" + intent.getBooleanExtra(EXTRA_CROP, false)
                + " ratio=" + intent.getFloatExtra(EXTRA_CROP_RATIO, 1f)
                + " single=" + intent.getBooleanExtra(EXTRA_SINGLE, false)
                + " preview=" + intent.getBooleanExtra(EXTRA_CAN_PREVIEW, true));
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString(STATE_PHOTO_PATH);
        }
        setTitle("选择图片");

        if (onlyTakePhoto) {
            if (savedInstanceState == null) {
                takePhoto();
            }
            return;
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        emptyView = new TextView(this);
        emptyView.setText("正在查找图片…");
        emptyView.setPadding(32, 32, 32, 32);
        root.addView(emptyView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listView = new ListView(this);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);

        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String row = rows.get(position);
                if (useCamera && position == 0) {
                    takePhoto();
                } else {
                    returnPath(row);
                }
            }
        });
        // No runtime permission is requested before the images are loaded, unlike the library's
        // own picker, which asks for storage read permission first and loads only once it is
        // granted.
        loadImages();
    }

    private void loadImages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> found = findImages();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rows.clear();
                        if (useCamera) {
                            rows.add(CAMERA_ROW);
                        }
                        rows.addAll(found);
                        adapter.notifyDataSetChanged();
                        if (found.isEmpty()) {
                            emptyView.setText("没有找到图片");
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }).start();
    }

    /** Paths of the existing image files, newest first. */
    private List<String> findImages() {
        Set<String> paths = new LinkedHashSet<>();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    if (path != null && new File(path).isFile()) {
                        paths.add(path);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        scanFolder(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), paths);
        scanFolder(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), paths);
        List<String> list = new ArrayList<>(paths);
        Collections.sort(list, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                long ta = new File(a).lastModified();
                long tb = new File(b).lastModified();
                return ta == tb ? a.compareTo(b) : (ta > tb ? -1 : 1);
            }
        });
        return list;
    }

    private void scanFolder(File dir, Set<String> paths) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                scanFolder(f, paths);
            } else if (isImage(f.getName())) {
                paths.add(f.getAbsolutePath());
            }
        }
    }

    private static boolean isImage(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        return n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png")
                || n.endsWith(".gif") || n.endsWith(".webp") || n.endsWith(".bmp");
    }

    private void takePhoto() {
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = getFilesDir();
        }
        dir.mkdirs();
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ROOT).format(new Date()) + ".jpg";
        File photo = new File(dir, name);
        photoPath = photo.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        try {
            startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
            photoPath = null;
            if (onlyTakePhoto) {
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_TAKE_PHOTO) {
            return;
        }
        File photo = photoPath == null ? null : new File(photoPath);
        if (resultCode == RESULT_OK && photo != null && photo.length() > 0) {
            returnPath(photo.getAbsolutePath());
        } else {
            if (photo != null) {
                photo.delete();
            }
            photoPath = null;
            if (onlyTakePhoto) {
                finish();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_PHOTO_PATH, photoPath);
    }

    private void returnPath(String path) {
        ArrayList<String> result = new ArrayList<>();
        result.add(path);
        Intent data = new Intent();
        data.putStringArrayListExtra(ImageSelector.SELECT_RESULT, result);
        setResult(RESULT_OK, data);
        finish();
    }
}
