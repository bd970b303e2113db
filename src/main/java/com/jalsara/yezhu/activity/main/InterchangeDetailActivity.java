/*
 * Lets the user change the licence plate on one parking record that another screen passes in as
 * the "dataBean" extra. The plate field opens a KeyboardUtil keyboard, created on the first touch
 * and reused after that. Pressing the replace button sends the house, login and record ids with
 * the new plate to the changeVehicleLicense endpoint, and the screen closes when the reply's ret
 * is "1".
 */
package com.jalsara.yezhu.activity.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsara.yezhu.Consts.UrlConst;
import com.jalsara.yezhu.R;
import com.jalsara.yezhu.activity.BaseActivity;
import com.jalsara.yezhu.application.MyApplication;
import com.jalsara.yezhu.bean.OwnerParkEntity;
import com.jalsara.yezhu.utils.DecodeUtils;
import com.jalsara.yezhu.utils.DialogUtile;
import com.jalsara.yezhu.utils.KeyboardUtil;
import com.jalsara.yezhu.utils.MyOkHttpUtils;
import com.jalsara.yezhu.utils.MyUrlUtils;
import com.jalsara.yezhu.utils.ToastUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 换车
 */

public class InterchangeDetailActivity extends BaseActivity implements View.OnClickListener{
    private ImageView back;
    private TextView title;
    private EditText chepai;
    private TextView room;
    private TextView replaced;
    /**
     * Record received from the intent. It supplies the initial plate text and the PBP110 value
     * sent with the change request.
     */
    private OwnerParkEntity.DataBean databean;
    /**
     * Created lazily on the first touch of the plate field and reused for later touches.
     */
    private KeyboardUtil keyboardUtil;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interchange_detail);
        showSuccessView(0);
        initView();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        chepai = (EditText) findViewById(R.id.chepai);
        room = (TextView) findViewById(R.id.room);
        replaced = (TextView) findViewById(R.id.replaced);

        back.setOnClickListener(this);
        replaced.setOnClickListener(this);

        title.setText("换车详情");
        room.setText(MyApplication.getHouseInfo().getPBH002()+MyApplication.getHouseInfo().getPBH003()+"单元"+MyApplication.getHouseInfo().getPBH005());

        chepai.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(keyboardUtil == null){
                    keyboardUtil = new KeyboardUtil(InterchangeDetailActivity.this,chepai);
                    // The call to hide the system input method runs only when the helper is first
                    // created; later touches just show the custom keyboard again.
                    keyboardUtil.hideSoftInputMethod();
                    keyboardUtil.showKeyboard();
                }else {
                    keyboardUtil.showKeyboard();
                }
                // Returning false leaves the touch unconsumed, so the EditText still handles it as
                // usual, for focus and cursor placement.
                return false;
            }
        });

        // The extra is required; the next line calls a method on it straight away.
        databean = (OwnerParkEntity.DataBean) getIntent().getSerializableExtra("dataBean");

        // A null plate on the record becomes an empty field rather than the text "null".
        chepai.setText(databean.getPBP004() != null?databean.getPBP004():"");
    }

    @Override
    public void onClick(View v) {
            switch (v.getId()){
                case R.id.back:
                    finish();
                    break;
                case R.id.replaced:
                    changeVehicleLicense();
                    break;
            }
    }

    private void changeVehicleLicense() {
        // The text is not trimmed, so only a truly empty field is rejected here.
        String plate = chepai.getText().toString();
        if(TextUtils.isEmpty(plate)){
            ToastUtils.showToast("车牌不能为空");
            return;
        }
        Map<String,String> map = new HashMap<>();
        map.put("PBH001",MyApplication.getHouseInfo().getPBH001());
        map.put("PBF001",MyApplication.getLoginInfo().getPBF001());
        map.put("PBP004",plate);
        map.put("PBP110",databean.getPBP110());
        // PBP007 is always sent as an empty string.
        map.put("PBP007","");
        map.put("PBZ051",MyApplication.getHouseInfo().getPBZ051());
        DialogUtile.showLoading(this);
        MyOkHttpUtils.get().requestGet(MyUrlUtils.getFullURL(UrlConst.changeVehicleLicense), map, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                DialogUtile.closeDialog();
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String decode = DecodeUtils.decode(response.body().string());
                // Uses the same trimming as the list screen: first character and last two dropped.
                // A reply shorter than 3 characters becomes "", which makes new JSONObject throw,
                // so the generic failure toast is shown.
                String result = decode.length() < 3 ? "" : decode.substring(1,decode.length() - 2);
                DialogUtile.closeDialog();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A ret of "1" closes the screen with no toast. Any other value shows the
                    // server's MsgInfo and keeps the screen open so the plate can be edited again.
                    if(jsonObject.getString("ret").equals("1")){
                       finish();
                    }else {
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
