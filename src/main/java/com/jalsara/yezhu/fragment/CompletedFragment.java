/*
 * Lists the user's finished repairs for the current house, or a no-data view when there are none.
 * Each onResume sends a GET with the house, the login and TYP set to 2; the network callback
 * unwraps the reply, checks its Ret, parses it with Gson into repairListEntity and hands display
 * to the UI thread. Replies whose Ret is not 1 change nothing on screen.
 */
package com.jalsara.yezhu.fragment;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsara.yezhu.Consts.UrlConst;
import com.jalsara.yezhu.R;
import com.jalsara.yezhu.adapter.CompletedAdapter;
import com.jalsara.yezhu.application.MyApplication;
import com.jalsara.yezhu.bean.RepairListEntity;
import com.jalsara.yezhu.utils.DecodeUtils;
import com.jalsara.yezhu.utils.DialogUtile;
import com.jalsara.yezhu.utils.MyOkHttpUtils;
import com.jalsara.yezhu.utils.MyUrlUtils;
import com.jalsara.yezhu.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CompletedFragment extends BaseFragment {
    private ListView completedList;
    /**
     * Shared between the network callback that assigns it and the UI task that reads it.
     */
    private RepairListEntity repairListEntity;
    private TextView nopic;

    @Override
    protected void initData() {
        showSuccessView(0);

        completedList = findViewById(R.id.completedList);
        nopic = findViewById(R.id.nopic);
    }

    @Override
    protected int getFragmrntLayoutId() {
        return R.layout.fragment_completed;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the list refreshes each time the page comes back into view.
        queryMyRepair();
    }

    private void queryMyRepair() {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("PBH001", MyApplication.getHouseInfo().getPBH001());
        map.put("PBF001", MyApplication.getLoginInfo().getPBF001());
        map.put("TYP", "2");
        try {
            DialogUtile.showLoading(activity);
        }catch(NullPointerException e){
            ToastUtils.showToast("页面数据异常，请退出重试");
            return;
        }
        MyOkHttpUtils.get().requestGet(MyUrlUtils.getFullURL(UrlConst.queryMyRepair), map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                DialogUtile.closeDialog();
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                String returnData = response.body().string();
                String decode = DecodeUtils.decode(returnData);
                // Same unwrapping as the fee query: the first and last two characters are dropped.
                // Fewer than 3 characters leave an empty string, which fails to parse below.
                String substring = decode.length() < 3 ? "" : decode.substring(1, decode.length() - 2);
                // Dismissed before parsing so the JSONException path also closes it.
                DialogUtile.closeDialog();
                try {
                    JSONObject jsonObject = new JSONObject(substring);
                    // getString coerces a numeric Ret, so a reply with Ret 1 or "1" passes the
                    // check below; a missing Ret throws and lands in the catch.
                    String ret = jsonObject.getString("Ret");
                    if (ret.equals("1")) {
                        Gson gson = new Gson();
                        // Parsed a second time, into the typed entity, only after the status check
                        // passes.
                        repairListEntity = gson.fromJson(substring, TypeToken.get(RepairListEntity.class).getType());
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A reply with no list leaves the previous views as they were.
                                if (repairListEntity == null || repairListEntity.getMyrepairinfo() == null) {
                                    return;
                                }
                                // An empty list shows the no-data view and hides the list;
                                // otherwise the reverse, with a new adapter for the items.
                                if (repairListEntity.getMyrepairinfo().size() > 0) {
                                    completedList.setAdapter(new CompletedAdapter(activity, repairListEntity.getMyrepairinfo()));
                                    completedList.setVisibility(View.VISIBLE);
                                    nopic.setVisibility(View.GONE);
                                } else {
                                    nopic.setVisibility(View.VISIBLE);
                                    completedList.setVisibility(View.GONE);
                                }
                            }
                        });

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Shows the exception text, for example when the unwrapped reply is empty and
                    // cannot start a JSON object.
                    ToastUtils.showToast(e.toString());
                }
            }
        });
    }
}
