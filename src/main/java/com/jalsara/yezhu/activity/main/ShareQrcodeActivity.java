/*
 * Builds a visitor QR code for the user's house, shows it, and shares a link to it through WeChat.
 * initView reads the intent extras: count sets the usage limit, and type picks the validity
 * window, either 12, 24 or 48 hours from device time or an explicit start and end. Each onResume
 * fires getBxnQrcode, which stores bxnPhoto and draws it into qrcode, and getGutesQrcode, which
 * leads to getData building qrCodeText and drawing it into qrcode2. The share button packs
 * qrCodeText and bxnPhoto into a web link, so it carries whatever those requests have set by the
 * time of the click.
 */
package com.jalsara.yezhu.activity.main;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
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
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @className：ShareQrcodeActivity
 * @classDescription：访客二维码页面
 */

public class ShareQrcodeActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private TextView title;
    private ImageView qrcode, qrcode2;
    private TextView start_time, end_time;
    private TextView count;
    private TextView share;

    /**
     * Window bounds in seconds: device or parsed milliseconds divided by 1000, multiplied back by
     * 1000 for the labels.
     */
    private long startStamp, endStamp;
    private String elivatorStartTime;
    /**
     * Window length in minutes, passed as the key's valid time.
     */
    private int elivatorEndMinuts;

    private Bitmap qrCodeBitmap, bxnBitmap;
    /**
     * Filled by the two requests and read by the share click; bxnPhoto stays null until a Ret 1
     * bxn response arrives.
     */
    private String bxnPhoto, qrCodeText;

    private int type;//按钮的类型  1(12小时) 2(1天) 3(2天) 4（自定义时间）
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once before the layout is set, with signature checking off (third argument
        // false).
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        setContentView(R.layout.activity_share_qrcode);
        initView();
    }

    private void initView() {
        showSuccessView(0);

        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        qrcode = (ImageView) findViewById(R.id.qrcode);
        qrcode2 = (ImageView) findViewById(R.id.qrcode2);
        start_time = (TextView) findViewById(R.id.start_time);
        end_time = (TextView) findViewById(R.id.end_time);
        count = (TextView) findViewById(R.id.count);
        share = (TextView) findViewById(R.id.share);

        back.setOnClickListener(this);
        share.setOnClickListener(this);
        title.setText("访客二维码");

        //有效次数
        count.setText("有效次数：" + getIntent().getStringExtra("count"));

        // type must be a numeric string extra, since Integer.parseInt throws otherwise. A value
        // outside 1 to 4 leaves both stamps and the minute count at zero.
        type = Integer.parseInt(getIntent().getStringExtra("type"));
        // Types 1 to 3 start at device time and differ only in length: 12 hours is 43,200 s and
        // 720 min, 1 day is 86,400 s and 1,440 min, and 2 days is 172,800 s and 2,880 min.
        if (type == 1) {
            elivatorStartTime = BasisTimesUtils.getDeviceTimes();
            startStamp = BasisTimesUtils.getLongTime(BasisTimesUtils.getDeviceTime()) / 1000;
            endStamp = startStamp + 12 * 60 * 60;
            elivatorEndMinuts = 12 * 60;

            start_time.setText(BasisTimesUtils.getStringTime(startStamp * 1000));
            end_time.setText(BasisTimesUtils.getStringTime(endStamp * 1000));
        } else if (type == 2) {
            elivatorStartTime = BasisTimesUtils.getDeviceTimes();
            startStamp = BasisTimesUtils.getLongTime(BasisTimesUtils.getDeviceTime()) / 1000;
            endStamp = startStamp + 24 * 60 * 60;
            elivatorEndMinuts = 24 * 60;
            start_time.setText(BasisTimesUtils.getStringTime(startStamp * 1000));
            end_time.setText(BasisTimesUtils.getStringTime(endStamp * 1000));
        } else if (type == 3) {
            elivatorStartTime = BasisTimesUtils.getDeviceTimes();
            startStamp = BasisTimesUtils.getLongTime(BasisTimesUtils.getDeviceTime()) / 1000;
            endStamp = startStamp + 24 * 60 * 60 * 2;
            elivatorEndMinuts = 24 * 60 * 2;
            start_time.setText(BasisTimesUtils.getStringTime(startStamp * 1000));
            end_time.setText(BasisTimesUtils.getStringTime(endStamp * 1000));
        } else if (type == 4) {
            // The custom window arrives as formatted strings, which are parsed to milliseconds for
            // the stamps and shown on the labels as given.
            String start = getIntent().getStringExtra("startStamp");
            startStamp = BasisTimesUtils.getLongTime(start) / 1000;
            String end = getIntent().getStringExtra("endStamp");
            endStamp = BasisTimesUtils.getLongTime(end) / 1000;

            // Every dash, colon and space is removed, leaving a single run of digits when the
            // start text uses only those separators.
            elivatorStartTime = start.replaceAll("-", "").replaceAll(":", "").replace(" ", "");

            start_time.setText(start);
            end_time.setText(end);

            // The cast binds before the division, so the difference in seconds is truncated to
            // whole minutes: 5,430 s gives 90.
            elivatorEndMinuts = (int) (endStamp - startStamp) / 60;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.share:
                //分享二维码
                String bxn = (bxnPhoto == null) ? "000" : bxnPhoto;

                // qrCodeText is the full payload built in getData, including the trailing CRLF, so it
                // goes URL-encoded. It is null until getData has run.
                String url = "http://share.example/jslowner/index.php/PhoneApp/OwnerManage/share.html?gl=" + Uri.encode(qrCodeText) +
                        "&bxn=" + bxn + "&content=请将此二维码对准门禁机扫码开门";
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = url;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = "访客二维码";
                // The description names the inviting user and the room built from house fields
                // PBH002, PBH003 and PBH005 joined by dashes.
                msg.description = MyApplication.getLoginInfo().getHouseUserInfo().getUserName() + "邀请您访问" + MyApplication.getHouseInfo().getPBH002() + "-" + MyApplication.getHouseInfo().getPBH003() + "-" + MyApplication.getHouseInfo().getPBH005() + "室,请将此二维码对准门禁机扫码开门";
                Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.icon);
                msg.setThumbImage(thumb);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The current time in milliseconds gives each request its own transaction id;
                // WXSceneSession sends to a chat rather than the timeline.
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneSession;
                api.sendReq(req);
                break;
        }
    }

    /**
     * Visitor key for the user's room from startStamp for elivatorEndMinuts minutes, limited to
     * the count extra, which must parse as an int. Count 3 with an empty suffix gives a three-use
     * key followed by CRLF. The text is kept in qrCodeText for the share link and drawn at 400 by
     * 400.
     */
    private void getData(String retCode) {
        qrCodeText = QRCodeApi.genQrCodeString(
                EKeyInfo.newVisitorKey().setUserRoom(MyApplication.getHouseInfo().getUserRoom())
                        .setBeginTime(startStamp).setValidTime(elivatorEndMinuts)
                        .setLimitCount(Integer.parseInt(getIntent().getStringExtra("count")))) + retCode + "\r\n";
        LogUtils.i(qrCodeText);

        qrCodeBitmap = QRCodeCreateUtils.createQRCodeBitmap(qrCodeText, 400, 400);

        qrcode2.setImageBitmap(qrCodeBitmap);

        // Removing before posting keeps a single blink loop when getData runs again on a later
        // resume.
        handler.removeCallbacks(task);
        handler.post(task);
    }

    private Handler handler = new Handler();
    /**
     * Blinks qrcode once per second by toggling alpha between exactly 1 and 0. It re-posts itself
     * before flipping, so it runs until onDestroy removes it.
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
     * Posts the window, the count extra as nums and the user's phone. Ret 1 stores bxnPhoto inside
     * the callback and draws it, or hides qrcode when it is the text null. Ret 0 hides qrcode, Ret
     * 2 toasts MsgInfo, and other values change nothing. The body is parsed whole, with no
     * trimming.
     */
    private void getBxnQrcode() {
        Map<String, String> params = new HashMap<>();
        params.put("PBZ051", MyApplication.getHouseInfo().getPBZ051());
        params.put("starttime", String.valueOf(startStamp));
        params.put("endtime", String.valueOf(endStamp));
        params.put("nums", getIntent().getStringExtra("count"));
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
                        bxnPhoto = jsonObject.getString("bxnPhoto");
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
     * Trims one leading and two trailing characters from the decoded body before parsing. Ret 3
     * gives the suffix ":" plus data.code; any other Ret passes an empty suffix. getData runs on
     * the UI thread in both cases, so the code is drawn unless parsing fails.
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
    protected void onResume() {
        super.onResume();
        getBxnQrcode();
        getGutesQrcode();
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
