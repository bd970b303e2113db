/*
 * Lists per-device face records and lets the user ask the server to register a face again. getView
 * binds each DeviceBean to a recycled row through a ViewHolder and shows a retry control only on
 * rows whose status code is 0. Tapping that control calls resetFaceInfo, which sends the record's
 * PMA140 in a GET request while a loading dialog shows. When the reply's Ret is "1" the hosting
 * activity is finished; otherwise the server's MsgInfo is shown as a toast.
 */
package com.jalsara.yezhu.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsara.yezhu.Consts.UrlConst;
import com.jalsara.yezhu.R;
import com.jalsara.yezhu.bean.FaceInfoEntity;
import com.jalsara.yezhu.utils.DecodeUtils;
import com.jalsara.yezhu.utils.DialogUtile;
import com.jalsara.yezhu.utils.MyOkHttpUtils;
import com.jalsara.yezhu.utils.MyUrlUtils;
import com.jalsara.yezhu.utils.ToastUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人脸信息
 */
public class FaceAdapter extends BaseAdapter{

    /**
     * Hosting screen, used for inflation, the loading dialog, string lookup and finish() after a
     * successful request.
     */
    private Activity activity;
    private List<FaceInfoEntity.FaceInfoBean.DeviceBean> deviceBeans;

    public FaceAdapter(Activity activity,List<FaceInfoEntity.FaceInfoBean.DeviceBean> deviceBeans){
        this.activity = activity;
        this.deviceBeans = deviceBeans;
    }

    @Override
    public int getCount() {
        return deviceBeans.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position boxed by getItemId, not the DeviceBean at that position.
        return getItemId(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A null view means there is no row to recycle, so a new one is inflated and its views are
        // cached in the tag; otherwise the cached holder is reused and every field below is
        // rewritten.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_face,viewGroup,false);
            holder = new ViewHolder();
            holder.disp = (TextView) view.findViewById(R.id.disp);
            holder.room = (TextView) view.findViewById(R.id.room);
            holder.retry = (TextView) view.findViewById(R.id.retry);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        FaceInfoEntity.FaceInfoBean.DeviceBean deviceBean = deviceBeans.get(i);

        holder.room.setText(deviceBean.getDEV());
        holder.disp.setText(deviceBean.getSTATUS_DISP());
        // Both branches set visibility, so a recycled row never keeps the retry control of an
        // earlier record. Example: status 0 shows it, status 1 hides it.
        if(deviceBean.getSTATUS_CODE() == 0){
            holder.retry.setVisibility(View.VISIBLE);
        }else{
            holder.retry.setVisibility(View.GONE);
        }
        //重新注册人脸信息
        holder.retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetFaceInfo(deviceBean,activity);
            }
        });
        return view;
    }

    /**
     * 重新注册人脸信息
     */
    private void resetFaceInfo(FaceInfoEntity.FaceInfoBean.DeviceBean deviceBean,Activity activity) {
        Map<String, String> map = new HashMap<>();
        map.put("PMA140",deviceBean.getPMA140());
        DialogUtile.showLoading(activity);
        // The loading dialog opened above is closed in both callbacks; on a network failure the
        // exception message becomes the toast.
        MyOkHttpUtils.get().requestGet(MyUrlUtils.getFullURL(UrlConst.resetFaceInfo), map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                DialogUtile.closeDialog();
                ToastUtils.showToast(e.getMessage());
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String decode = DecodeUtils.decode(response.body().string());
                // Drops the first character and the last two before parsing, so a 10-character
                // reply keeps characters 1 to 7. A decoded reply shorter than three characters
                // leaves nothing, which fails below as bad JSON.
                String json = decode.length() < 3 ? "" : decode.substring(1, decode.length() - 2);
                // Closed before parsing so the dialog also goes away when the reply is not valid
                // JSON.
                DialogUtile.closeDialog();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String ret = jsonObject.getString("Ret");
                    if (ret.equals("1")) {
                        ToastUtils.showToast("人脸信息重新注册请求成功");
                        activity.finish();
                    } else {
                        ToastUtils.showToast(jsonObject.getString("MsgInfo"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(activity.getString(R.string.failure_to_obtain_data));
                }
            }
        });
    }


    private class ViewHolder {
        private TextView disp,room,retry;
    }
}
