/*
 * Shows the detail of one service entry, identified by the "psp001" intent extra, and lets the
 * user dial its phone number. Each onResume sends a GET request with that id. The OkHttp callback
 * runs off the main thread: it trims and parses the decoded reply, stores it in
 * serviceDetailEntity and posts the view updates through runOnUiThread. The call button reads that
 * same field, so it does nothing until a reply with at least one data item has arrived. The
 * picture comes from the "business_picture" extra, not from the reply.
 */
package com.jalsara.yezhu.activity.service;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsara.yezhu.Consts.UrlConst;
import com.jalsara.yezhu.R;
import com.jalsara.yezhu.activity.BaseActivity;
import com.jalsara.yezhu.bean.ServiceDetailEntity;
import com.jalsara.yezhu.utils.DecodeUtils;
import com.jalsara.yezhu.utils.DialogUtile;
import com.jalsara.yezhu.utils.ImageLoaderUtils;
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

public class ConvenientDetailActivity extends BaseActivity implements View.OnClickListener {

	private ImageView back;
	private ImageView image;
	private TextView title;
	private TextView context;
	private TextView location;
	private TextView project;
	private TextView name;
	private TextView phone;
	private TextView category;
	private ImageView call;

	/**
	 * Written by the network callback and read by the call button. The first element of its data
	 * list supplies every shown field and the dialled number.
	 */
	private ServiceDetailEntity serviceDetailEntity;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convenient_detail);
		initView();
	}

	private void initView() {
		showSuccessView(0);
		back = (ImageView) findViewById(R.id.back);
		image = (ImageView) findViewById(R.id.image);
		title = (TextView) findViewById(R.id.title);
		context = (TextView) findViewById(R.id.context);
		location = (TextView) findViewById(R.id.location);
		project = (TextView) findViewById(R.id.project);
		name = (TextView) findViewById(R.id.name);
		phone = (TextView) findViewById(R.id.phone);
		category = (TextView) findViewById(R.id.category);
		call = (ImageView) findViewById(R.id.call);
		back.setOnClickListener(this);
		call.setOnClickListener(this);
		title.setText("便利详情");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.call:
			// Only dial once the detail with a phone number has been loaded
			if (serviceDetailEntity != null && serviceDetailEntity.getData() != null && serviceDetailEntity.getData().size() != 0) {
				// ACTION_CALL starts the call directly rather than opening the dialler, using the
				// PSP004 value, the same one shown in the phone view.
				startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + serviceDetailEntity.getData().get(0).getPSP004())));
			}
			break;
		default:
			break;
		}
	}

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on creation, so returning to the screen reloads the
        // detail and replaces serviceDetailEntity.
        queryServiceDetail();
    }

    private void queryServiceDetail() {
        Map<String, String> params = new HashMap<>();
        // The id is read from the intent extra "psp001" and sent as the PSP001 query parameter.
        params.put("PSP001", getIntent().getStringExtra("psp001"));
        // The loading dialog opened here is closed in both callback branches, before any parsing.
        DialogUtile.showLoading(this);
        MyOkHttpUtils.get().requestGet(MyUrlUtils.getFullURL(UrlConst.queryServiceDetail), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                DialogUtile.closeDialog();
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = DecodeUtils.decode(response.body().string());
                // Drops the first character and the last two of the decoded body before parsing. A
                // 20-character result becomes characters 1 to 17. A result shorter than 3
                // characters leaves an empty string, which fails to parse below.
                String s = result.length() < 3 ? "" : result.substring(1, result.length() - 2);
                DialogUtile.closeDialog();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A reply without "data" shows the server's message.
                    if (jsonObject.has("data")) {
                        final Gson gson = new Gson();
                        // The whole trimmed string, not just "data", is mapped onto
                        // ServiceDetailEntity. The field is assigned on the callback thread before
                        // the Runnable that reads it is posted.
                        serviceDetailEntity = gson.fromJson(s, TypeToken.get(ServiceDetailEntity.class).getType());
                        // View updates must run on the main thread, which the OkHttp callback is
                        // not on.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (serviceDetailEntity.getData() != null && serviceDetailEntity.getData().size() != 0) {
                                    project.setText(serviceDetailEntity.getData().get(0).getPSP002());
                                    context.setText(serviceDetailEntity.getData().get(0).getPSP012());
                                    location.setText(serviceDetailEntity.getData().get(0).getPSP007());
                                    name.setText(serviceDetailEntity.getData().get(0).getPSP003());
                                    phone.setText(serviceDetailEntity.getData().get(0).getPSP004());
                                    category.setText(serviceDetailEntity.getData().get(0).getPSP0111());
                                    // The picture loads only when the data list is non-empty, and
                                    // its URL comes from the intent, so the reply never changes
                                    // which image is shown.
                                    ImageLoaderUtils.display(ConvenientDetailActivity.this, image, getIntent().getStringExtra("business_picture"));
                                }
                            }
                        });
                    } else {
                        // getString throws JSONException if "MsgInfo" is also missing, which lands
                        // in the catch below.
                        ToastUtils.showToast(jsonObject.getString("MsgInfo"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure shows the exception text itself as the toast.
                    ToastUtils.showToast(e.toString());
                }
            }
        });
    }
}
