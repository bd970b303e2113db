/*
 * Shows one authorization record passed in through the dataBean extra and lets the user cancel it.
 * Cancelling sends the record's PB33K1 and the logged-in user's PBF001 to delBookACar through
 * requestBookACar. That static helper, shared within the package, shows a loading dialog, toasts
 * the server's MsgInfo and runs a callback on the UI thread only when Ret is 1; here that callback
 * finishes the screen.
 */
package com.jalsara.yezhu.activity.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsara.yezhu.Consts.UrlConst;
import com.jalsara.yezhu.R;
import com.jalsara.yezhu.activity.BaseActivity;
import com.jalsara.yezhu.application.MyApplication;
import com.jalsara.yezhu.bean.TemporaryRecordEntity;
import com.jalsara.yezhu.utils.DecodeUtils;
import com.jalsara.yezhu.utils.DialogUtile;
import com.jalsara.yezhu.utils.MyOkHttpUtils;
import com.jalsara.yezhu.utils.MyUrlUtils;
import com.jalsara.yezhu.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
* @Description: 授权记录详情界面
*/
public class AuthorizationDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private TextView title, cancel, chepai, shijian, shijianduan, yuyue, shiji;
    private TemporaryRecordEntity.DataBean dataBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorization_detail);
        initView();
    }

    private void initView() {
        showSuccessView(0);
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        chepai = (TextView) findViewById(R.id.chepai);
        shijian = (TextView) findViewById(R.id.shijian);
        shijianduan = (TextView) findViewById(R.id.shijianduan);
        yuyue = (TextView) findViewById(R.id.yuyue);
        shiji = (TextView) findViewById(R.id.shiji);
        cancel = (TextView) findViewById(R.id.cancel);
        back.setOnClickListener(this);
        cancel.setOnClickListener(this);
        title.setText("记录详情");
        // The extra must be present and hold a TemporaryRecordEntity.DataBean; a missing extra
        // leaves dataBean null and the next line throws.
        dataBean = (TemporaryRecordEntity.DataBean) getIntent().getSerializableExtra("dataBean");
        shiji.setText("¥" + dataBean.getPB33K2());
        chepai.setText(dataBean.getPBP004());
        // Each time string loses its last three characters before the two are joined with --;
        // values of 19 characters keep 16 each, and a value shorter than 3 characters makes
        // substring throw.
        shijianduan.setText(dataBean.getPBP060().substring(0, dataBean.getPBP060().length() - 3) + "--" +
                dataBean.getPBP061().substring(0, dataBean.getPBP061().length() - 3));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.cancel:
                delBookACar();
                break;
        }
    }

    /** 取消预约：删掉这条授权记录，成功后回到授权记录（onResume 重新查询） */
    private void delBookACar() {
        Map<String, String> params = new HashMap<>();
        // PB33K5 carries the current user's PBF001, the same value the record list query sends.
        params.put("PB33K1", dataBean.getPB33K1());
        params.put("PB33K5", MyApplication.getLoginInfo().getPBF001());
        requestBookACar(this, UrlConst.delBookACar, params, new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    /** 预约车的请求（添加、删除）：提示服务器的 MsgInfo，Ret 为 1 时执行 done */
    static void requestBookACar(final Activity activity, String url, Map<String, String> params, final Runnable done) {
        DialogUtile.showLoading(activity);
        MyOkHttpUtils.get().requestGet(MyUrlUtils.getFullURL(url), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                DialogUtile.closeDialog();
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Decoding and unwrapping match the other screens: the first character and last
                // two are dropped, and fewer than 3 characters yields an empty string that
                // JSONObject rejects.
                String decode = DecodeUtils.decode(response.body().string());
                // Closed before parsing so the dialog goes away even when the reply is malformed.
                DialogUtile.closeDialog();
                try {
                    JSONObject object = new JSONObject(decode.length() < 3 ? "" : decode.substring(1, decode.length() - 2));
                    // MsgInfo is shown for every parsed reply, success or not; if it is absent,
                    // getString throws and done never runs.
                    ToastUtils.showToast(object.getString("MsgInfo"));
                    if (object.getString("Ret").equals("1")) {
                        // done is posted to the activity's UI thread, so it can touch views or
                        // finish whatever thread delivers the response.
                        activity.runOnUiThread(done);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(activity.getString(R.string.failure_to_obtain_data));
                }
            }
        });
    }
}
