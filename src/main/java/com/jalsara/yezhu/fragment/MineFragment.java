/*
 * Builds the owner's profile screen. initData binds the views and sends every click to onClick,
 * which opens the matching activity, or for tuichuzhanghao asks for confirmation and signs out.
 * Each onResume sends two independent GET requests, queryOwnerDetail and queryOweFeeList. Their
 * callbacks parse the reply body and post view updates through the host activity's runOnUiThread.
 * The ownerDetail field is written by the detail reply and read by the touxiang/setting click,
 * which forwards it once it exists. The reply handlers write into name, room, touxiang and total,
 * so initData has to bind those views before any reply arrives.
 */
package com.jalsara.yezhu.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.jalsara.yezhu.Consts.UrlConst;
import com.jalsara.yezhu.R;
import com.jalsara.yezhu.activity.LoginActivity;
import com.jalsara.yezhu.activity.mine.AboutActivity;
import com.jalsara.yezhu.activity.mine.ChangePwdActivity;
import com.jalsara.yezhu.activity.mine.FaceRecognitionActivity;
import com.jalsara.yezhu.activity.mine.MemberManagementActivity;
import com.jalsara.yezhu.activity.mine.PersonalDataActivity;
import com.jalsara.yezhu.activity.mine.PropertyPaymentActivity;
import com.jalsara.yezhu.activity.mine.SwitchPropertyActivity;
import com.jalsara.yezhu.activity.service.MyServiceActivity;
import com.jalsara.yezhu.application.MyApplication;
import com.jalsara.yezhu.bean.FeeListEntity;
import com.jalsara.yezhu.bean.LoginInfo;
import com.jalsara.yezhu.bean.OwnerDetail;
import com.jalsara.yezhu.utils.DecodeUtils;
import com.jalsara.yezhu.utils.DialogUtile;
import com.jalsara.yezhu.utils.DialogUtils;
import com.jalsara.yezhu.utils.ImageLoaderUtils;
import com.jalsara.yezhu.utils.MyOkHttpUtils;
import com.jalsara.yezhu.utils.MyUrlUtils;
import com.jalsara.yezhu.utils.ToastUtils;
import com.jalsara.yezhu.utils.UiUtils;
import com.melsatra.dongsdk.DongSDKProxy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the single click listener for all of its own views, so each id registered in initData is
 * dispatched through the switch in onClick.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    private ImageView touxiang;
    private ImageView setting;
    private TextView name;
    private TextView room;
    private TextView pay;
    private TextView total;
    private LinearLayout qiehuanfangchan;
    private LinearLayout wodefuwu;
    private LinearLayout renliancaiji;
    private LinearLayout chengyuanguanli;
    private LinearLayout xiugaimima;
    private LinearLayout guanyuwomen;
    private LinearLayout tuichuzhanghao;
    /**
     * Null until the first detail reply with a "data" array is parsed, and replaced by each later
     * one; read by the touxiang/setting click.
     */
    private OwnerDetail ownerDetail;
    private Set<String> set = new HashSet<>();

    @Override
    protected void initData() {
        showSuccessView(0);
        touxiang = (ImageView) findViewById(R.id.touxiang);
        setting = (ImageView) findViewById(R.id.setting);
        name = (TextView) findViewById(R.id.name);
        room = (TextView) findViewById(R.id.room);
        pay = (TextView) findViewById(R.id.pay);
        total = (TextView) findViewById(R.id.total);
        qiehuanfangchan = (LinearLayout) findViewById(R.id.qiehuanfangchan);
        wodefuwu = (LinearLayout) findViewById(R.id.wodefuwu);
        renliancaiji = (LinearLayout) findViewById(R.id.renliancaiji);
        chengyuanguanli = (LinearLayout) findViewById(R.id.chengyuanguanli);
        xiugaimima = (LinearLayout) findViewById(R.id.xiugaimima);
        guanyuwomen = (LinearLayout) findViewById(R.id.guanyuwomen);
        tuichuzhanghao = (LinearLayout) findViewById(R.id.tuichuzhanghao);


        // Every id registered here has a case in onClick. A new clickable view needs both a
        // registration and a case, or its taps do nothing.
        touxiang.setOnClickListener(this);
        setting.setOnClickListener(this);
        pay.setOnClickListener(this);

        qiehuanfangchan.setOnClickListener(this);
        wodefuwu.setOnClickListener(this);
        renliancaiji.setOnClickListener(this);
        chengyuanguanli.setOnClickListener(this);
        xiugaimima.setOnClickListener(this);
        guanyuwomen.setOnClickListener(this);
        tuichuzhanghao.setOnClickListener(this);


        // Placeholder until the fee reply arrives. It is the same text that a reply with no usable
        // amounts produces, so the screen looks the same either way.
        total.setText("0.0");
    }

    @Override
    protected int getFragmrntLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // touxiang falls through to the setting case, so both open PersonalDataActivity.
            case R.id.touxiang:
            case R.id.setting:
                Intent intentSetting = new Intent(UiUtils.getAppContext(), PersonalDataActivity.class);
                // If the detail reply has not arrived yet, the activity starts without the
                // "ownerDetail" extra.
                if (ownerDetail != null) {
                    intentSetting.putExtra("ownerDetail", ownerDetail);
                }
                getActivity().startActivity(intentSetting);
                // Called right after startActivity to turn off the transition animation. Every
                // navigation branch repeats it; the sign-out branch does not.
                getActivity().overridePendingTransition(0, 0);
                break;

            case R.id.renliancaiji:
                getActivity().startActivity(new Intent(UiUtils.getAppContext(), FaceRecognitionActivity.class));
                getActivity().overridePendingTransition(0, 0);
                break;

            case R.id.chengyuanguanli:
                getActivity().startActivity(new Intent(UiUtils.getAppContext(), MemberManagementActivity.class));
                getActivity().overridePendingTransition(0, 0);

                break;

            case R.id.pay:
                getActivity().startActivity(new Intent(UiUtils.getAppContext(), PropertyPaymentActivity.class));
                getActivity().overridePendingTransition(0, 0);
                break;

            case R.id.wodefuwu:
                getActivity().startActivity(new Intent(UiUtils.getAppContext(), MyServiceActivity.class));
                getActivity().overridePendingTransition(0, 0);
                break;

            case R.id.xiugaimima:
                getActivity().startActivity(new Intent(UiUtils.getAppContext(), ChangePwdActivity.class));
                getActivity().overridePendingTransition(0, 0);
                break;

            case R.id.guanyuwomen:
                getActivity().startActivity(new Intent(UiUtils.getAppContext(), AboutActivity.class));
                getActivity().overridePendingTransition(0, 0);
                break;

            case R.id.qiehuanfangchan:
                getActivity().startActivity(new Intent(UiUtils.getAppContext(), SwitchPropertyActivity.class));
                getActivity().overridePendingTransition(0, 0);
                break;

            case R.id.tuichuzhanghao:
                // Nothing is torn down until onConfirm. Cancelling only closes the dialog and
                // leaves the session as it is.
                DialogUtils.showDialog(getActivity(), getString(R.string.sign_out), new DialogUtils.OnDialogClick() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        // The dialog is dismissed before the activity is finished below, so it is
                        // not left attached to a finishing activity.
                        dialog.dismiss();

                        //关闭推送
                        if (!JPushInterface.isPushStopped(getActivity())) {
                            JPushInterface.stopPush(getActivity());
                            JPushInterface.setAlias(getActivity(), 1, "");
                            JPushInterface.setTags(getActivity(), 1, null);
                        }
                        //退出DongSDK登录
                        DongSDKProxy.loginOut();

                        DongSDKProxy.requestSetPushInfo(0, 7, JPushInterface.getRegistrationID(MyApplication.getAppContext()));   //上传注销信息

                        //进入登录界面
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        getActivity().finish();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both queries rerun on every resume, so returning from PersonalDataActivity or
        // PropertyPaymentActivity refreshes the name, avatar, room and total. The two replies can
        // arrive in either order.
        queryOwnerDetail();
        queryOweFeeList();
    }

    /**
     * 查询业主详情
     */
    private void queryOwnerDetail() {
        Map<String, String> params = new HashMap<>();
        // MyApplication.getLoginInfo() is dereferenced directly, so a login must already be stored
        // when this runs.
        params.put("PBF001", MyApplication.getLoginInfo().getPBF001());
        // The loading dialog opened here is closed by either callback. queryOweFeeList opens no
        // dialog, so the spinner tracks only this request.
        DialogUtile.showLoading(getActivity());
        MyOkHttpUtils.get().requestGet(MyUrlUtils.getFullURL(UrlConst.queryOwnerDetail), params, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                DialogUtile.closeDialog();
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read as a string and decoded before the outer characters are
                // trimmed.
                String result = DecodeUtils.decode(response.body().string());
                // Drops the first character and the last two of the decoded body before parsing. A
                // 10-character result keeps indices 1 to 7, which is 7 characters. A body shorter
                // than 3 characters leaves an empty string, which fails to parse below.
                final String strJSon = result.length() < 3 ? "" : result.substring(1, result.length() - 2);
                // The dialog is closed before parsing, so a JSONException below still leaves it
                // closed.
                DialogUtile.closeDialog();
                try {
                    JSONObject jsonObject = new JSONObject(strJSon);
                    // A reply whose "data" is missing or not an array shows the server's message.
                    if (jsonObject.optJSONArray("data") != null) {
                        // The full reply string is mapped onto OwnerDetail, not just the "data"
                        // array.
                        ownerDetail = new Gson().fromJson(strJSon, TypeToken.get(OwnerDetail.class).getType());
                        // Once the fragment has left its activity (a sign-out), the reply is dropped.
                        final FragmentActivity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        //操作UI必须回到主线程
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only the first entry is shown. An empty list leaves the name and
                                // avatar as they were, while room is still filled below.
                                if (ownerDetail.getData() != null && ownerDetail.getData().size() > 0) {
                                    name.setText(ownerDetail.getData().get(0).getPBF005());
                                    ImageLoaderUtils.displayRound(activity, touxiang, ownerDetail.getData().get(0).getPBF021());
                                }
                                LoginInfo.HouseInfoBean houseInfoBean = MyApplication.getHouseInfo();
                                // Joins PBH002, PBH003, the literal "单元" and PBH005 of the house
                                // held by MyApplication, with no separators.
                                room.setText(houseInfoBean.getPBH002() + houseInfoBean.getPBH003() + "单元" + houseInfoBean.getPBH005());
                            }
                        });
                    } else {
                        // getString throws JSONException when "MsgInfo" is absent, which falls
                        // through to the generic failure toast below.
                        ToastUtils.showToast(jsonObject.getString("MsgInfo"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(MyApplication.getAppContext().getString(R.string.failure_to_obtain_data));
                }
            }
        });
    }

    /**
     * 查询现未缴费信息列表
     */
    private void queryOweFeeList() {
        Map<String, String> params = new HashMap<>();
        // Keyed by the current house's PBH001, so after switching property the next resume shows
        // that house's total.
        params.put("PBH001", MyApplication.getHouseInfo().getPBH001());
        MyOkHttpUtils.get().requestGet(MyUrlUtils.getFullURL(UrlConst.queryOweFeeList), params, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // This request opened no loading dialog, so none needs closing on failure.
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = DecodeUtils.decode(response.body().string());
                final String strJSon = result.length() < 3 ? "" : result.substring(1, result.length() - 2);
                try {
                    JSONObject jsonObject = new JSONObject(strJSon);
                    if (jsonObject.optJSONArray("data") != null) {
                        final FeeListEntity feeListEntity = new Gson().fromJson(strJSon, TypeToken.get(FeeListEntity.class).getType());
                        // Once the fragment has left its activity (a sign-out), the reply is dropped.
                        final FragmentActivity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            // A field of this Runnable, so each reply starts summing from 0 rather
                            // than adding to an earlier total.
                            private double pae310;//paE310表示金额

                            @Override
                            public void run() {
                                if (feeListEntity.getData() != null && feeListEntity.getData().size() != 0) {
                                    for (int i = 0; i < feeListEntity.getData().size(); i++) {
                                        // Null or blank amounts are skipped.
                                        if (feeListEntity.getData().get(i).getPAE310() != null && !TextUtils.isEmpty(feeListEntity.getData().get(i).getPAE310())) {
                                            // Commas are stripped before parsing, so "1,200.40"
                                            // and "30.1" add up to 1230.5.
                                            pae310 += Double.parseDouble(feeListEntity.getData().get(i).getPAE310().replace(",", ""));
                                        }
                                    }
                                }
                                // Rounded to two decimals, then double-to-string concatenation. An
                                // empty or null list shows "0.0", and 1230.5 shows "1230.5".
                                total.setText(Math.round(pae310 * 100) / 100.0 + "");
                            }
                        });
                    } else {
                        // A missing "MsgInfo" throws JSONException, which falls through to the
                        // failure toast.
                        ToastUtils.showToast(jsonObject.getString("MsgInfo"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(MyApplication.getAppContext().getString(R.string.failure_to_obtain_data));
                }
            }
        });
    }

}
