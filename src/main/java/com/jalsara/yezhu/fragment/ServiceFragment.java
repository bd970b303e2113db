/*
 * Shows the service list for the current house with a search box. onResume and the query button
 * both call queryServiceList. It sends searchStr with page "1" and, on a reply containing "data",
 * fills convenientList through a ConvenientAdapter or shows nopic when the list is empty. Item
 * clicks look up serviceListEntity, the last parsed reply, by position to start
 * ConvenientDetailActivity. searchStr changes only when query is tapped, so typed but unsubmitted
 * text is not sent, and every resume reuses the last submitted term.
 */
package com.jalsara.yezhu.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsara.yezhu.Consts.UrlConst;
import com.jalsara.yezhu.R;
import com.jalsara.yezhu.activity.service.ConvenientDetailActivity;
import com.jalsara.yezhu.adapter.ConvenientAdapter;
import com.jalsara.yezhu.application.MyApplication;
import com.jalsara.yezhu.bean.ServiceListEntity;
import com.jalsara.yezhu.utils.DecodeUtils;
import com.jalsara.yezhu.utils.DialogUtile;
import com.jalsara.yezhu.utils.MyOkHttpUtils;
import com.jalsara.yezhu.utils.MyUrlUtils;
import com.jalsara.yezhu.utils.ToastUtils;
import com.jalsara.yezhu.utils.UiUtils;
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

public class ServiceFragment extends BaseFragment implements View.OnClickListener {

    private ImageView back;
    private EditText search;
    private TextView query;
    private TextView nopic;
    private ListView convenientList;
    private ServiceListEntity serviceListEntity;
    /**
     * Starts as "" and is replaced only in onClick. Every request sends it as the "search"
     * parameter.
     */
    private String searchStr = "";

    @Override
    protected void initData() {
        showSuccessView(0);
        back = (ImageView) findViewById(R.id.back);
        search = (EditText) findViewById(R.id.search);
        query = (TextView) findViewById(R.id.query);
        nopic = (TextView) findViewById(R.id.nopic);
        convenientList = (ListView) findViewById(R.id.convenientList);

        query.setOnClickListener(this);

        // position indexes serviceListEntity.getData(), the same list given to the adapter, so a
        // click reads the entry of the row tapped.
        convenientList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(UiUtils.getAppContext(), ConvenientDetailActivity.class);
                intent.putExtra("psp001", serviceListEntity.getData().get(position).getPSP001());
                intent.putExtra("business_picture", serviceListEntity.getData().get(position).getBusiness_picture());
                startActivity(intent);
                getActivity().overridePendingTransition(0, 0);
            }
        });
    }

    @Override
    protected int getFragmrntLayoutId() {
        return R.layout.fragment_service;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.query:
                // The term is captured only here, so later resumes reuse this text even if the box
                // is edited afterwards.
                searchStr = search.getText().toString();
                queryServiceList();
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        queryServiceList();
    }

    /**
     * 查询便民服务列表
     */
    private void queryServiceList() {
        Map<String, String> params = new HashMap<>();
        params.put("PBH001", MyApplication.getHouseInfo().getPBH001());
        params.put("search", searchStr); //搜索
        // Fixed at "1", so only the first page is ever requested.
        params.put("page", "1"); //页码
        // A NullPointerException while showing the dialog cancels the request and shows a toast
        // instead of the list.
        try {
            DialogUtile.showLoading(getActivity());
        } catch (NullPointerException e) {
            ToastUtils.showToast("页面数据异常，请退出重试");
            return;
        }
        MyOkHttpUtils.get().requestGet(MyUrlUtils.getFullURL(UrlConst.queryServiceList), params, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                DialogUtile.closeDialog();
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = DecodeUtils.decode(response.body().string());
                // Drops the first character and the last two. A decoded result under 3 characters
                // becomes "", which fails to parse below.
                final String strJSon = result.length() < 3 ? "" : result.substring(1, result.length() - 2);
                // Closed before parsing, so a parse failure still clears the dialog.
                DialogUtile.closeDialog();
                try {
                    JSONObject jsonObject = new JSONObject(strJSon);
                    // A reply without "data" shows the server's message.
                    if (jsonObject.has("data")) {
                        // The check above uses has() rather than optJSONArray, so any value stored
                        // under "data" reaches this Gson mapping.
                        serviceListEntity = new Gson().fromJson(strJSon, TypeToken.get(ServiceListEntity.class).getType());
                        // Once the fragment has left its activity, the reply is dropped.
                        final FragmentActivity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        //操作UI必须回到主线程
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A null or empty list hides convenientList and shows nopic, so a
                                // search with no matches clears the previous results.
                                if (serviceListEntity.getData() != null && serviceListEntity.getData().size() != 0) {
                                    ConvenientAdapter convenientAdapter = new ConvenientAdapter(activity, serviceListEntity.getData());
                                    convenientList.setAdapter(convenientAdapter);
                                    convenientList.setVisibility(View.VISIBLE);
                                    nopic.setVisibility(View.GONE);
                                } else {
                                    nopic.setVisibility(View.VISIBLE);
                                    convenientList.setVisibility(View.GONE);
                                }
                            }
                        });
                    } else {
                        // A missing "MsgInfo" throws JSONException, which the catch below turns
                        // into a toast.
                        ToastUtils.showToast(jsonObject.getString("MsgInfo"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Shows the exception's own text, where the other fragments show the fixed
                    // failure_to_obtain_data string.
                    ToastUtils.showToast(e.toString());
                }
            }
        });
    }
}
