/*
 * Lets the user rate an item identified by the "pyk001" intent extra with one of three choices
 * plus required text, then submits it. Tapping hao, zhong or cha highlights that view, dims the
 * other two and stores "1", "2" or "3" in evaluated. Confirm sends that value with the text in a
 * GET request and closes the screen only when the reply's Ret is "1".
 */
package com.jalsara.yezhu.activity.service;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsara.yezhu.Consts.UrlConst;
import com.jalsara.yezhu.R;
import com.jalsara.yezhu.activity.BaseActivity;
import com.jalsara.yezhu.application.MyApplication;
import com.jalsara.yezhu.utils.DecodeUtils;
import com.jalsara.yezhu.utils.DialogUtile;
import com.jalsara.yezhu.utils.MyOkHttpUtils;
import com.jalsara.yezhu.utils.MyUrlUtils;
import com.jalsara.yezhu.utils.ToastUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluatedActivity extends BaseActivity implements View.OnClickListener {

	private ImageView back;
	private TextView title;
	/**
	 * Defaults to "1", the same value tapping hao stores, so submitting without choosing sends
	 * that.
	 */
	private String evaluated = "1";
	private TextView hao;
	private TextView zhong;
	private TextView cha;
	private EditText edit_context;
	private TextView confirm;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluated);
		initView();
	}

	private void initView() {
		showSuccessView(0);
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		hao = (TextView) findViewById(R.id.hao);
		zhong = (TextView) findViewById(R.id.zhong);
		cha = (TextView) findViewById(R.id.cha);
		edit_context = (EditText) findViewById(R.id.edit_context);
		confirm = (TextView) findViewById(R.id.confirm);
		confirm.setOnClickListener(this);
		back.setOnClickListener(this);
		hao.setOnClickListener(this);
		cha.setOnClickListener(this);
		zhong.setOnClickListener(this);
		title.setText("评价");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.hao:
			// Each choice sets all three backgrounds, so exactly one view carries color_sex_16
			// after any tap.
			hao.setBackgroundResource(R.drawable.color_sex_16);
			zhong.setBackgroundResource(R.drawable.color_nosex_16);
			cha.setBackgroundResource(R.drawable.color_nosex_16);
			evaluated = "1";
			break;
		case R.id.zhong:
			hao.setBackgroundResource(R.drawable.color_nosex_16);
			zhong.setBackgroundResource(R.drawable.color_sex_16);
			cha.setBackgroundResource(R.drawable.color_nosex_16);
			evaluated = "2";
			break;
		case R.id.cha:
			hao.setBackgroundResource(R.drawable.color_nosex_16);
			zhong.setBackgroundResource(R.drawable.color_nosex_16);
			cha.setBackgroundResource(R.drawable.color_sex_16);
			evaluated = "3";
			break;
		case R.id.confirm:
			rankRepair();
			break;
		default:
			break;
		}
	}

	private void rankRepair() {
		String content = edit_context.getText().toString();
		// Empty text stops here with a toast and no request. Whitespace-only text passes, since
		// TextUtils.isEmpty checks only length.
		if (TextUtils.isEmpty(content)) {
			ToastUtils.showToast("请填写评价内容！");
			return;
		}
		// PYK001 is the id from the intent, PYK009 the chosen value, and PYK011 the text.
		Map<String, String> map = new HashMap<>();
		map.put("PYK001", getIntent().getStringExtra("pyk001"));
		map.put("PYK009", evaluated);
		map.put("PYK011", content);
		DialogUtile.showLoading(this);
		MyOkHttpUtils.get().requestGet(MyUrlUtils.getFullURL(UrlConst.rankRepair), map, new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				DialogUtile.closeDialog();
				ToastUtils.showToast(e.getMessage());
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String result = DecodeUtils.decode(response.body().string());
				// Same trimming as the detail screen: drop the first character and the last two,
				// or use an empty string for results under three characters.
				String s = result.length() < 3 ? "" : result.substring(1, result.length() - 2);
				DialogUtile.closeDialog();
				try {
					JSONObject json = new JSONObject(s);
					// Any other Ret value leaves the screen open without a message. A missing Ret
					// key throws and reaches the catch.
					if (json.getString("Ret").equals("1")) {
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Parse failures show a fixed string resource rather than the exception text.
					ToastUtils.showToast(MyApplication.getAppContext().getString(R.string.failure_to_obtain_data));
				}
			}
		});
	}
}
