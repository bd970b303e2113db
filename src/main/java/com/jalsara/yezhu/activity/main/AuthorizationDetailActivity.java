package com.jalsara.yezhu.activity.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsara.yezhu.R;
import com.jalsara.yezhu.activity.BaseActivity;
import com.jalsara.yezhu.bean.TemporaryRecordEntity;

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
        dataBean = (TemporaryRecordEntity.DataBean) getIntent().getSerializableExtra("dataBean");
        shiji.setText("¥" + dataBean.getPB33K2());
        chepai.setText(dataBean.getPBP004());
        shijianduan.setText(dataBean.getPBP060().substring(0, dataBean.getPBP060().length() - 3) + "--" +
                dataBean.getPBP061().substring(0, dataBean.getPBP061().length() - 3));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
