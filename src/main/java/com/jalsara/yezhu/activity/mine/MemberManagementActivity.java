/*
 * Lists the members linked to the logged-in owner's current house in a grid, and opens
 * AddMemberActivity to add a member or view one. queryMemberList runs on every resume, so
 * returning from AddMemberActivity shows any change. It stores the parsed reply in memberListBean,
 * which the grid's item click reads by position. A successful reply with an empty list hides the
 * grid and shows the nopic placeholder instead.
 */
package com.jalsara.yezhu.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsara.yezhu.Consts.UrlConst;
import com.jalsara.yezhu.R;
import com.jalsara.yezhu.activity.BaseActivity;
import com.jalsara.yezhu.adapter.MemberManagementAdapter;
import com.jalsara.yezhu.application.MyApplication;
import com.jalsara.yezhu.bean.MemberListEntity;
import com.jalsara.yezhu.utils.DecodeUtils;
import com.jalsara.yezhu.utils.DialogUtile;
import com.jalsara.yezhu.utils.LogUtils;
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
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberManagementActivity extends BaseActivity implements View.OnClickListener {


    private ImageView back;
    private TextView title;
    private TextView right;
    private GridView memberGrid;
    private MemberManagementAdapter adapter;
    /**
     * Null until the first successful load. Each load replaces it, and the item click reads member
     * data from it.
     */
    private MemberListEntity memberListBean;
    /**
     * Placeholder shown instead of the grid when the loaded member list is empty.
     */
    private TextView nopic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_management);
        initView();
    }

    private void initView() {
        showSuccessView(0);
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        right = findViewById(R.id.right);
        nopic = findViewById(R.id.nopic);
        right.setVisibility(View.VISIBLE);
        memberGrid = findViewById(R.id.memberGrid);
        // Spacing is given in dp and converted to pixels so it scales with screen density.
        memberGrid.setHorizontalSpacing(UiUtils.dp2px(7));
        memberGrid.setVerticalSpacing(UiUtils.dp2px(16));
        memberGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid gets an adapter only after a load with a non-empty list, and the
                // adapter is built from this same getMemberInfo list. As a result, a clicked
                // position indexes that list.
                if (memberListBean.getMemberInfo() != null) {
                    Intent intent = new Intent(MemberManagementActivity.this, AddMemberActivity.class);
                    // "query" plus the member's ids and status opens AddMemberActivity for an
                    // existing member. The add button below starts it with no extras.
                    intent.putExtra("activity", "query");
                    intent.putExtra("REMBERPBF001", memberListBean.getMemberInfo().get(position).getPBF001());
                    intent.putExtra("status", memberListBean.getMemberInfo().get(position).getStatus());
                    intent.putExtra("member_id", memberListBean.getMemberInfo().get(position).getMember_id());
                    startActivity(intent);
                    // Passing 0 for both animations turns off the transition.
                    overridePendingTransition(0, 0);
                }
            }
        });
        right.setText("添加成员");
        right.setOnClickListener(this);
        back.setOnClickListener(this);
        title.setText("成员管理");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right:
                startActivity(new Intent(UiUtils.getAppContext(), AddMemberActivity.class));
                overridePendingTransition(0, 0);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, not just on create, so additions and edits made in
        // AddMemberActivity appear on return.
        queryMemberList();
    }

    private void queryMemberList() {
        Map<String, String> params = new HashMap<>();
        params.put("PBF001", MyApplication.getLoginInfo().getPBF001());
        params.put("PBH001", MyApplication.getHouseInfo().getPBH001());
        DialogUtile.showLoading(this);
        MyOkHttpUtils.get().requestGet(MyUrlUtils.getFullURL(UrlConst.queryMemberList), params, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                DialogUtile.closeDialog();
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = DecodeUtils.decode(response.body().string());
                // Drops the first character and the last two. Fewer than three characters leave an
                // empty string, which the JSON catch reports.
                String json = res.length() < 3 ? "" : res.substring(1, res.length() - 2);
                DialogUtile.closeDialog();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String ret = jsonObject.getString("Ret");
                    LogUtils.i(jsonObject.toString());
                    if (ret.equals("1")) {
                        Gson gson = new Gson();
                        TypeToken<MemberListEntity> typeToken = TypeToken.get(MemberListEntity.class);
                        // The same trimmed text checked above is parsed into the entity on the
                        // callback thread. The grid is then updated in the Runnable on the UI
                        // thread.
                        memberListBean = gson.fromJson(json, typeToken.getType());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // When the entity or its member list is null, the grid and
                                // placeholder stay as they were. Only a present list, empty or
                                // not, switches them.
                                if (memberListBean != null && memberListBean.getMemberInfo() != null) {
                                    if (memberListBean.getMemberInfo().size() > 0) {
                                        MemberManagementAdapter memberManagementAdapter = new MemberManagementAdapter(MemberManagementActivity.this, memberListBean.getMemberInfo());
                                        memberGrid.setAdapter(memberManagementAdapter);
                                        nopic.setVisibility(View.GONE);
                                        memberGrid.setVisibility(View.VISIBLE);
                                    } else {
                                        nopic.setVisibility(View.VISIBLE);
                                        memberGrid.setVisibility(View.GONE);
                                    }
                                }
                            }
                        });
                    } else {
                        // A reply other than "1" leaves the earlier list on screen and shows the
                        // server's message.
                        ToastUtils.showToast(jsonObject.getString("MsgInfo"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(getString(R.string.failure_to_obtain_data));
                }
            }
        });
    }
}
