/*
 * Lists repair records for the current house and login. Each onResume calls queryMyRepair, which
 * sends a GET request. When the reply's "Ret" is "1", it fills processList through a
 * ProcessAdapter, or shows nopic when the list is empty. The host activity is captured once before
 * the request and reused inside the callback for runOnUiThread and the adapter. repairListEntity
 * holds the latest parsed reply.
 */
package com.jalsara.yezhu.fragment;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsara.yezhu.Consts.UrlConst;
import com.jalsara.yezhu.R;
import com.jalsara.yezhu.adapter.ProcessAdapter;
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

public class ProcessFragment extends BaseFragment {

    private ListView processList;
    private TextView nopic;
    private RepairListEntity repairListEntity;

    @Override
    protected void initData() {
        showSuccessView(0);
        processList = (ListView) findViewById(R.id.processList);
        nopic = (TextView) findViewById(R.id.nopic);
    }

    @Override
    protected int getFragmrntLayoutId() {
        return R.layout.fragment_process;
    }

    @Override
    public void onResume() {
        super.onResume();
        queryMyRepair();
    }

    /**
     * 获取报修记录列表
     */
    private void queryMyRepair() {
        // Captured before sending, so a detached fragment makes no request. The callback uses this
        // reference instead of calling getActivity() again.
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        //参数
        Map<String, String> params = new HashMap<>();
        // Filters by both the house's PBH001 and the login's PBF001. TYP is always sent as the
        // fixed string "1".
        params.put("PBH001", MyApplication.getHouseInfo().getPBH001());
        params.put("PBF001", MyApplication.getLoginInfo().getPBF001());
        params.put("TYP", "1");
        try {
            // A NullPointerException while showing the dialog cancels the request and shows a
            // toast instead of the list.
            DialogUtile.showLoading(activity);
        } catch (NullPointerException e) {
            ToastUtils.showToast("页面数据异常，请退出重试");
            return;
        }
        MyOkHttpUtils.get().requestGet(MyUrlUtils.getFullURL(UrlConst.queryMyRepair), params, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                DialogUtile.closeDialog();
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = DecodeUtils.decode(response.body().string());
                // Drops the first character and the last two. A decoded result under 3 characters
                // becomes "", which fails to parse and shows the failure toast.
                final String strJSon = result.length() < 3 ? "" : result.substring(1, result.length() - 2);
                // Closed before parsing, so a parse failure still clears the dialog.
                DialogUtile.closeDialog();

                try {
                    JSONObject jsonObject = new JSONObject(strJSon);
                    // Any "Ret" other than "1" changes nothing on screen and shows no message, so
                    // the previous list stays. A missing "Ret" throws JSONException and shows the
                    // failure toast.
                    if (jsonObject.getString("Ret").equals("1")) {
                        repairListEntity = new Gson().fromJson(strJSon, TypeToken.get(RepairListEntity.class).getType());
                        //操作UI必须回到主线程
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // A null list leaves both views unchanged. A non-empty list shows
                                // processList, and an empty one swaps in nopic.
                                if (repairListEntity != null && repairListEntity.getMyrepairinfo() != null) {
                                    if (repairListEntity.getMyrepairinfo().size() > 0) {
                                        ProcessAdapter processAdapter = new ProcessAdapter(activity, repairListEntity.getMyrepairinfo());
                                        processList.setAdapter(processAdapter);
                                        processList.setVisibility(View.VISIBLE);
                                        nopic.setVisibility(View.GONE);
                                    } else {
                                        nopic.setVisibility(View.VISIBLE);
                                        processList.setVisibility(View.GONE);
                                    }
                                }
                            }
                        });
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(MyApplication.getAppContext().getString(R.string.failure_to_obtain_data));
                }
            }
        });
    }

}
