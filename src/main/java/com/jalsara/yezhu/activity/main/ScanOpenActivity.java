/*
 * Shows the door-opening QR codes for the current house. Each onResume first asks the server for a
 * time window. Once that response sets startStamp, endStamp and elivatorEndMinuts, the UI thread
 * fills the two time labels and fires two more requests. getBxnQrcode renders the server's
 * bxnPhoto text into qrcode or hides it. getGutesQrcode fetches an optional code suffix and hands
 * it to getData, which builds the visitor key string, draws it into qrcode2 and starts the loop
 * that blinks qrcode; the window fields must be set before the bxn request and getData read them.
 */
package com.jalsara.yezhu.activity.main;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsara.yezhu.Consts.UrlConst;
import com.jalsara.yezhu.R;
import com.jalsara.yezhu.activity.BaseActivity;
import com.jalsara.yezhu.application.MyApplication;
import com.jalsara.yezhu.utils.BasisTimesUtils;
import com.jalsara.yezhu.utils.DecodeUtils;
import com.jalsara.yezhu.utils.LogUtils;
import com.jalsara.yezhu.utils.MyOkHttpUtils;
import com.jalsara.yezhu.utils.MyUrlUtils;
import com.jalsara.yezhu.utils.QRCodeCreateUtils;
import com.jalsara.yezhu.utils.ToastUtils;
import com.mili.smartsdk.qrcode.QRCodeApi;
import com.mili.smartsdk.qrcode.entity.EKeyInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @className：ScanOpenActivity
 * @classDescription：扫码开门页面
 */

public class ScanOpenActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private TextView title;
    private ImageView qrcode, qrcode2;
    private TextView start_time, end_time;

    /**
     * Window bounds in seconds as the server returns them; they are multiplied by 1000 before
     * formatting and sent unchanged as starttime and endtime.
     */
    private long startStamp, endStamp;
    private String elivatorStartTime;
    /**
     * Window length in minutes, used both as the key's valid time and to derive the end label.
     */
    private int elivatorEndMinuts;

    /**
     * Last generated bitmaps, kept only so onDestroy can recycle them.
     */
    private Bitmap qrCodeBitmap, bxnBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_open);
        initView();
    }

    /**
     * Binds the views that the network callbacks later update; only the back button gets a click
     * listener.
     */
    private void initView() {
        showSuccessView(0);

        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        qrcode = (ImageView) findViewById(R.id.qrcode);
        qrcode2 = (ImageView) findViewById(R.id.qrcode2);
        start_time = (TextView) findViewById(R.id.start_time);
        end_time = (TextView) findViewById(R.id.end_time);

        back.setOnClickListener(this);
        title.setText("扫码开门");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getTimeStampForBarcode();
    }

    /**
     * Builds a visitor key for the user's room that starts at startStamp, lasts elivatorEndMinuts
     * minutes and allows one use. retCode goes between the SDK string and the CRLF terminator, so
     * the suffix ":123" gives key + ":123\r\n" and an empty suffix gives key + "\r\n".
     */
    private void getData(String retCode) {
        String data = QRCodeApi.genQrCodeString(
                EKeyInfo.newVisitorKey().setUserRoom(MyApplication.getHouseInfo().getUserRoom())
                        .setBeginTime(startStamp).setValidTime(elivatorEndMinuts)
                        .setLimitCount(1)) + retCode + "\r\n";
        LogUtils.i(data);

        // Drawn at 500 by 500; each call replaces the field, so only the latest bitmap reaches
        // onDestroy.
        qrCodeBitmap = QRCodeCreateUtils.createQRCodeBitmap(data, 500, 500);

        qrcode2.setImageBitmap(qrCodeBitmap);

        // Starts the one-second blink loop on qrcode, once: a second loop would undo each flip.
        handler.removeCallbacks(task);
        handler.post(task);
    }

    private Handler handler = new Handler();
    /**
     * Re-posts itself before flipping, so the loop keeps running even when a flip does nothing. It
     * toggles qrcode between fully opaque and fully transparent, and any alpha other than exactly
     * 0 or 1 is left as it is.
     */
    private Runnable task = new Runnable() {
        public void run() {
            //每隔1s循环执行run方法  
            handler.postDelayed(this, 1000);

            double alpha = qrcode.getAlpha();
            if (alpha == 1.0) {
                qrcode.setAlpha(0.0f);
            } else if (alpha == 0.0) {
                qrcode.setAlpha(1.0f);
            }
        }
    };

    /**
     * Posts the house id, the window in seconds and the user's phone number, and parses the
     * decoded body whole, without the trimming the GET responses get. Ret 1 draws bxnPhoto into
     * qrcode unless it is the text null, which hides the view like Ret 0 does. Ret 2 toasts
     * MsgInfo, and any other Ret changes nothing.
     */
    private void getBxnQrcode() {
        Map<String, String> params = new HashMap<>();
        params.put("PBZ051", MyApplication.getHouseInfo().getPBZ051());
        params.put("starttime", String.valueOf(startStamp));
        params.put("endtime", String.valueOf(endStamp));
        params.put("phonenumber", MyApplication.getLoginInfo().getHouseUserInfo().getPhone());
        MyOkHttpUtils.get().post(MyUrlUtils.getFullURL(UrlConst.getBxnQrcode), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = DecodeUtils.decode(response.body().string());
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String ret = jsonObject.getString("Ret");
                    if (ret.equals("1")) {
                        //成功
                        final String bxnPhoto = jsonObject.getString("bxnPhoto");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!bxnPhoto.equals("null")) {
                                    bxnBitmap = QRCodeCreateUtils.createQRCodeBitmap(bxnPhoto, 500, 500);

                                    qrcode.setImageBitmap(bxnBitmap);
                                } else {
                                    qrcode.setVisibility(View.GONE);
                                }
                            }
                        });
                    } else if (ret.equals("2")) {
                        ToastUtils.showToast(jsonObject.getString("MsgInfo"));
                    } else if (ret.equals("0")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                qrcode.setVisibility(View.GONE);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(e.toString());
                }
            }
        });
    }

    /**
     * First step of the chain, a GET with the house id. On Ret 1 the four window fields are
     * written inside the callback, and only then does the UI thread show the labels and start the
     * next two requests, which therefore see the new values. Any other Ret only toasts MsgInfo,
     * and a parse failure toasts the exception, so no QR code is built in either case.
     */
    private void getTimeStampForBarcode() {
        Map<String, String> params = new HashMap<>();
        params.put("PBZ051", MyApplication.getHouseInfo().getPBZ051());
        MyOkHttpUtils.get().requestGet(MyUrlUtils.getFullURL(UrlConst.getTimeStampForBarcode), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = DecodeUtils.decode(response.body().string());
                // The decoded body is cut by one leading and two trailing characters before
                // parsing, because the JSON object arrives wrapped. A body shorter than three
                // characters leaves an empty string, which fails to parse.
                String data = result.length() < 3 ? "" : result.substring(1, result.length() - 2);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String ret = jsonObject.getString("Ret");
                    if (ret.equals("1")) {
                        //成功
                        ToastUtils.showToast(jsonObject.getString("MsgInfo"));

                        startStamp = jsonObject.getLong("startStamp");
                        endStamp = jsonObject.getLong("endStamp");
                        elivatorStartTime = jsonObject.getString("elivatorStartTime");
                        elivatorEndMinuts = jsonObject.getInt("elivatorEndMinuts");

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                start_time.setText(BasisTimesUtils.getStringTime(startStamp * 1000));
                                // The end label is derived instead of taken from endStamp:
                                // startStamp 1000 and 30 minutes give 1,000,000 + 1,800,000 =
                                // 2,800,000 ms.
                                end_time.setText(BasisTimesUtils.getStringTime(startStamp * 1000 + elivatorEndMinuts * 60 * 1000));

                                getBxnQrcode();
                                getGutesQrcode();
                            }
                        });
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

    /**
     * GET with house fields PBZ051 and PBH001, with the body trimmed like the time response. Ret 3
     * yields the suffix ":" plus data.code, so code 123 gives ":123"; every other Ret leaves the
     * suffix empty and getData still runs. A JSON failure, including a Ret 3 without data.code,
     * skips getData, so no visitor code is drawn.
     */
    private void getGutesQrcode() {
        Map<String, String> params = new HashMap<>();
        params.put("PBZ051", MyApplication.getHouseInfo().getPBZ051());
        params.put("PBH001", MyApplication.getHouseInfo().getPBH001());

        MyOkHttpUtils.get().requestGet(MyUrlUtils.getFullURL(UrlConst.getGutesQrcode), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = DecodeUtils.decode(response.body().string());
                String data = result.length() < 3 ? "" : result.substring(1, result.length() - 2);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String ret = jsonObject.getString("Ret");
                    String retCode = "";
                    if (ret.equals("3")) {
                        JSONObject codeData = jsonObject.getJSONObject("data");
                        String code = codeData.getString("code");
                        retCode = ":" + code;
                    } else if (ret.equals("1")) {
                        //成功
                    }
                    final String finalRetCode = retCode;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getData(finalRetCode);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(e.toString());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The blink loop stops with the screen.
        handler.removeCallbacks(task);
        if (qrCodeBitmap != null) {
            qrCodeBitmap.recycle();
        }
        if (bxnBitmap != null) {
            bxnBitmap.recycle();
        }
    }
}
