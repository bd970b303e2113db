/*
 * Adds a household member to the current house. When started with the "activity" extra "query", it
 * instead shows one member's details with a delete action. initView reads the mode and the member
 * id extras, and onResume then always runs queryMemberDetail. A successful query fills and locks
 * the form from the first member entry and is kept in memberDetailEntity for memberDetailDel. In
 * add mode the submit button runs memberApproveNew, which validates the form and sends it with the
 * selected relation and sex; a successful submit or delete closes the screen.
 */
package com.jalsara.yezhu.activity.mine;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsara.yezhu.Consts.UrlConst;
import com.jalsara.yezhu.R;
import com.jalsara.yezhu.activity.BaseActivity;
import com.jalsara.yezhu.adapter.RelationAdapter;
import com.jalsara.yezhu.application.MyApplication;
import com.jalsara.yezhu.bean.MemberDetailEntity;
import com.jalsara.yezhu.utils.DecodeUtils;
import com.jalsara.yezhu.utils.DialogUtile;
import com.jalsara.yezhu.utils.DialogUtils;
import com.jalsara.yezhu.utils.FormatUtils;
import com.jalsara.yezhu.utils.LogUtils;
import com.jalsara.yezhu.utils.MyOkHttpUtils;
import com.jalsara.yezhu.utils.MyUrlUtils;
import com.jalsara.yezhu.utils.ToastUtils;
import com.jalsara.yezhu.utils.UiUtils;
import com.jalsara.yezhu.view.MyGridView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：添加成员
 */
public class AddMemberActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Relation labels shown in the grid. The chosen label text itself is sent as PBF006, and
     * queryMemberDetail maps a returned label back to its index in this array.
     */
    private String[] relation = {"夫妻", "父母", "子女", "亲属", "好友", "租客"};
    private RelationAdapter adapter;
    private ImageView back;
    private TextView title;
    private EditText et_phone, et_card, edit_name;
    private TextView right;
    private TextView room;
    private TextView man, woman;
    /**
     * Current sex choice, set by the man and woman buttons. It starts as "男", so a form submitted
     * without a tap sends that value.
     */
    private String sex = "男";
    private MyGridView relationList;
    /**
     * Index into relation chosen in the grid. It starts at 0, so submitting without a tap sends
     * the first label.
     */
    private int relationIndex;
    private TextView addMember;
    /**
     * Value of the "activity" extra; "query" selects the detail mode, and any other value or none
     * keeps the add form.
     */
    private String mode;
    private MemberDetailEntity memberDetailEntity;
    /**
     * Member id from the "REMBERPBF001" extra; when it is empty, queryMemberDetail uses the
     * "member_id" extra instead.
     */
    private String pbf001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_member);
        initView();
    }

    private void initView() {
        showSuccessView(0);

        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        edit_name = (EditText) findViewById(R.id.et_username);
        et_card = (EditText) findViewById(R.id.et_card);
        et_phone = (EditText) findViewById(R.id.et_phone);
        room = (TextView) findViewById(R.id.room);
        man = (TextView) findViewById(R.id.man);
        woman = (TextView) findViewById(R.id.woman);
        addMember = (TextView) findViewById(R.id.addMember);
        back.setOnClickListener(this);
        man.setOnClickListener(this);
        woman.setOnClickListener(this);
        addMember.setOnClickListener(this);

        title.setText("添加成员");
        // Built from the current house fields PBH002 and PBH003, the literal "单元" and PBH005, with
        // no separators added.
        room.setText(MyApplication.getHouseInfo().getPBH002() + MyApplication.getHouseInfo().getPBH003() + "单元" + MyApplication.getHouseInfo().getPBH005());
        relationList = (MyGridView) findViewById(R.id.relationList);
        adapter = new RelationAdapter(this, relation);
        relationList.setAdapter(adapter);
        relationList.setVerticalSpacing(UiUtils.dp2px(9));
        relationList.setHorizontalSpacing(UiUtils.dp2px(8));
        relationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In query mode taps are ignored, so the relation loaded from the server stays
                // highlighted.
                if (!TextUtils.isEmpty(mode) && mode != null && mode.equals("query")) {
                    return;
                }
                relationIndex = position;
                // The adapter keeps its own selection, so it is set and redrawn alongside
                // relationIndex.
                adapter.setSeclection(position);
                adapter.notifyDataSetChanged();
            }
        });
        right = (TextView) findViewById(R.id.right);
        // Read after the grid listener is attached; the listener checks mode at tap time, so the
        // order does not matter.
        mode = getIntent().getStringExtra("activity");
        pbf001 = getIntent().getStringExtra("REMBERPBF001");
        // Query mode swaps the title, shows the delete button and hides submit. The right button
        // gets its click listener only in this branch.
        if (!TextUtils.isEmpty(mode) && mode != null && mode.equals("query")) {
            title.setText("成员详情");
            right.setVisibility(View.VISIBLE);
            right.setText("删除");
            right.setOnClickListener(this);
            addMember.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.man:
                // Each button selects itself and resets the other, so the highlight follows the
                // last tap and sex matches it.
                man.setBackgroundResource(R.drawable.color_sex_16);
                woman.setBackgroundResource(R.drawable.color_nosex_16);
                man.setTextColor(Color.WHITE);
                woman.setTextColor(Color.parseColor("#222222"));
                sex = "男";
                break;
            case R.id.woman:
                man.setBackgroundResource(R.drawable.color_nosex_16);
                woman.setBackgroundResource(R.drawable.color_sex_16);
                woman.setTextColor(Color.WHITE);
                man.setTextColor(Color.parseColor("#222222"));
                sex = "女";
                break;
            case R.id.back:
                finish();
                break;
            case R.id.addMember:
                memberApproveNew();
                break;
            case R.id.right:
                // Deletion needs confirmation. Confirm dismisses the dialog before the request
                // starts, and cancel only dismisses.
                DialogUtils.showDialog(AddMemberActivity.this, "是否确定删除成员", new DialogUtils.OnDialogClick() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        memberDetailDel();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
                break;
        }
    }

    //删除成员（新）
    private void memberDetailDel() {
        // Builds the delete request from the login and house ids and the "status" and "member_id"
        // extras. It also adds the loaded member's PBF001 once queryMemberDetail has filled
        // memberDetailEntity; if no detail was loaded yet, REMBERPBF001 is left out.
        Map<String, String> params = new HashMap<>();
        params.put("PBF001", MyApplication.getLoginInfo().getPBF001());
        params.put("PBH001", MyApplication.getHouseInfo().getPBH001());
        if (memberDetailEntity != null && memberDetailEntity.getMemberDetailInfo().size() > 0) {
            params.put("REMBERPBF001", memberDetailEntity.getMemberDetailInfo().get(0).getPBF001());
        }
        params.put("status", getIntent().getStringExtra("status"));
        params.put("member_id", getIntent().getStringExtra("member_id"));
        MyOkHttpUtils.get().requestGet(MyUrlUtils.getFullURL(UrlConst.memberDetailDelNew), params, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                String json = DecodeUtils.decode(result);
                // Same trimming as the detail query. The first character and the last two are
                // removed; a shorter text than 3 characters is parsed as empty.
                String str = json.length() < 3 ? "" : json.substring(1, json.length() - 2);
                try {
                    // Success is "Ret" equal to "1"; the server message is then shown and the
                    // screen closes.
                    JSONObject jsonObject = new JSONObject(str);
                    String code = jsonObject.getString("Ret");
                    LogUtils.i(jsonObject.toString());
                    if (code.equals("1")) {//请求成功
                        ToastUtils.showToast(jsonObject.getString("MsgInfo"));
                        finish();
                    } else {
                        //获取返回中的错误信息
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
        queryMemberDetail();
    }

    /**
     * Runs on every onResume in both modes. The member id comes from pbf001 when it is set,
     * otherwise from the "member_id" extra, and no house id is sent.
     */
    private void queryMemberDetail() {
        Map<String, String> params = new HashMap<>();
        params.put("PBF001", MyApplication.getLoginInfo().getPBF001());
        if (!TextUtils.isEmpty(pbf001) && pbf001 != null) {
            params.put("REMBERPBF001", pbf001);
        } else {
            params.put("REMBERPBF001", getIntent().getStringExtra("member_id"));
        }


        DialogUtile.showLoading(AddMemberActivity.this);
        MyOkHttpUtils.get().requestGet(MyUrlUtils.getFullURL(UrlConst.queryMemberDetail), params, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                DialogUtile.closeDialog();
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                String json = DecodeUtils.decode(result);
                // Drops the first character and the last two before parsing. A shorter text than
                // 3 characters is parsed as empty, which the JSONException catch reports.
                String str = json.length() < 3 ? "" : json.substring(1, json.length() - 2);
                // The dialog is closed before parsing, so it is gone on every response path,
                // including the JSONException one.
                DialogUtile.closeDialog();
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    String code = jsonObject.getString("Ret");
                    if (code.equals("1")) {//请求成功
                        // The server message is shown even on success, before the form is filled.
                        ToastUtils.showToast(jsonObject.getString("MsgInfo"));
                        Gson gson = new Gson();
                        Type type = TypeToken.get(MemberDetailEntity.class).getType();
                        // Gson reads the same trimmed text that passed the "Ret" check.
                        memberDetailEntity = gson.fromJson(str, type);//用Gson解析Json数据，这里的参数是，json的字符串，以及解析成的对象类型
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only the first entry of the member list is used; an empty list
                                // leaves the form editable and unchanged.
                                if (memberDetailEntity != null && memberDetailEntity.getMemberDetailInfo() != null) {
                                    if (memberDetailEntity.getMemberDetailInfo().size() > 0) {
                                        // Loaded values are locked by removing focus, so the text
                                        // fields can't be edited while they show a stored member.
                                        edit_name.setFocusable(false);
                                        et_phone.setFocusable(false);
                                        et_card.setFocusable(false);
                                        edit_name.setText(memberDetailEntity.getMemberDetailInfo().get(0).getPBF005());
                                        et_phone.setText(memberDetailEntity.getMemberDetailInfo().get(0).getPBF007());
                                        et_card.setText(memberDetailEntity.getMemberDetailInfo().get(0).getPBF003());
                                        // Finds the index whose label equals the returned PBF006;
                                        // for example, "子女" selects index 2. If nothing matches,
                                        // the adapter selection stays as it was.
                                        for (int i = 0; i < relation.length; i++) {
                                            if (memberDetailEntity.getMemberDetailInfo().get(0).getPBF006().equals(relation[i])) {
                                                adapter.setSeclection(i);
                                            }
                                        }
                                        adapter.notifyDataSetChanged();
                                        // Both sex buttons are disabled. Only a value of "男" or
                                        // "女" highlights its button, and any other value
                                        // highlights neither.
                                        man.setEnabled(false);
                                        woman.setEnabled(false);
                                        String memberSex = memberDetailEntity.getMemberDetailInfo().get(0).getPBF004();
                                        if (!TextUtils.isEmpty(memberSex)) {
                                            if (memberSex.equals("男")) {
                                                man.setBackgroundResource(R.drawable.color_sex_16);
                                            } else if (memberSex.equals("女")) {
                                                woman.setBackgroundResource(R.drawable.color_sex_16);
                                            }
                                        }
                                    }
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

    /**
     * 人员审核，提交
     */
    private void memberApproveNew() {
        // Checks run in order: name, phone, phone format, card, then card format. The first
        // failure shows its toast and returns before any request, so an empty name with a bad
        // phone reports only the name.
        String reallyName = edit_name.getText().toString().trim();
        String phone = et_phone.getText().toString().trim();
        String cardId = et_card.getText().toString().trim();
        if (TextUtils.isEmpty(reallyName)) {
            ToastUtils.showToast("姓名不能为空");
            return;
        }

        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast("手机号不能为空");
            return;
        }

        if (!FormatUtils.checkPhone(phone)) {
            ToastUtils.showToast("手机号格式不正确");
            return;
        }


        if (TextUtils.isEmpty(cardId)) {
            ToastUtils.showToast("身份证号不能为空");
            return;
        }

        if (!FormatUtils.checkCardID(cardId)) {
            ToastUtils.showToast("身份证格式不正确");
            return;
        }


        Map<String, String> params = new HashMap<>();
        params.put("PBF001", MyApplication.getLoginInfo().getPBF001());
        params.put("PBH001", MyApplication.getHouseInfo().getPBH001());
        params.put("PBF005", reallyName);//姓名
        params.put("PBF003", cardId);//身份证
        params.put("PBF004", sex);//男或女
        params.put("PBF007", phone);//手机号
        // Sends the relation text, not its index.
        params.put("PBF006", relation[relationIndex]);//家庭关系
        // PBZ051 is taken from the current house info, like PBH001.
        params.put("PBZ051", MyApplication.getHouseInfo().getPBZ051());
        DialogUtile.showLoading(AddMemberActivity.this);
        MyOkHttpUtils.get().requestGet(MyUrlUtils.getFullURL(UrlConst.memberApproveNew), params, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                DialogUtile.closeDialog();
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                String json = DecodeUtils.decode(result);
                DialogUtile.closeDialog();
                try {
                    // Unlike the detail and delete replies, this one is parsed from the decoded
                    // text without trimming.
                    JSONObject jsonObject = new JSONObject(json);
                    String code = jsonObject.getString("Ret");
                    // On "Ret" equal to "1" the screen closes; otherwise the server message is
                    // shown and the form stays open for correction.
                    if (code.equals("1")) {//请求成功
                        ToastUtils.showToast(jsonObject.getString("MsgInfo"));
                        finish();
                    } else {
                        ToastUtils.showToast(jsonObject.getString("MsgInfo"));
                    }
                } catch (JSONException e) {
                    // A reply without "Ret" or "MsgInfo", or unparsable text, ends here with the
                    // generic failure toast.
                    e.printStackTrace();
                    ToastUtils.showToast(getString(R.string.failure_to_obtain_data));
                }
            }
        });
    }
}
