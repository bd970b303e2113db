/*
 * Lists entrance doors of three kinds in one flat list, and each row's button sends a request that
 * opens that door. getView works out from the row index which of the three lists the row belongs
 * to. It fills the name, builds the door's request parameters and picks the endpoint, and the
 * click listener hands both to openDoor. openDoor adds the house and owner codes, shows a loading
 * dialog, and sends a GET request. It closes the dialog when the reply or the error arrives and
 * shows a toast.
 */
package com.jalsara.yezhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsara.yezhu.Consts.UrlConst;
import com.jalsara.yezhu.R;
import com.jalsara.yezhu.application.MyApplication;
import com.jalsara.yezhu.bean.DoorListEntity;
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
 * 门禁列表。Rows run gate doors first, then the other doors, then the Bxn doors, and each kind
 * opens through its own endpoint.
 */
public class DoorAdapter extends BaseAdapter {

    private Context context;
    private List<DoorListEntity.DataGateBean> dataGate;
    private List<DoorListEntity.DataOtherBean> dataOther;
    private List<DoorListEntity.BxnDataBean> bxnData;

    /**
     * The three lists are stored as given, not copied, and none may be null because getCount reads
     * all three sizes.
     */
    public DoorAdapter(Context context, List<DoorListEntity.DataGateBean> dataGate,
                       List<DoorListEntity.DataOtherBean> dataOther, List<DoorListEntity.BxnDataBean> bxnData) {
        this.context = context;
        this.dataGate = dataGate;
        this.dataOther = dataOther;
        this.bxnData = bxnData;
    }

    @Override
    public int getCount() {
        // For example, 2 gate doors, 3 other doors and 1 Bxn door give 6 rows.
        return dataGate.size() + dataOther.size() + bxnData.size();
    }

    @Override
    public Object getItem(int i) {
        return getItemId(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The holder is stored as the view's tag, so a recycled row skips inflating and
        // findViewById.
        ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_door, viewGroup, false);
            holder = new ViewHolder();
            holder.doorName = (TextView) view.findViewById(R.id.doorName);
            holder.open = (TextView) view.findViewById(R.id.open);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // A new map is built on every bind and captured by this row's listener, so each row sends
        // only its own door's fields.
        final Map<String, String> params = new HashMap<>();
        final String url;
        // With 2 gate and 3 other doors, rows 0 and 1 are gate doors, row 4 is other door 4 - 2 =
        // 2, and row 5 is Bxn door 5 - 2 - 3 = 0.
        if (i < dataGate.size()) {
            // 莞林门禁
            DoorListEntity.DataGateBean gateBean = dataGate.get(i);
            holder.doorName.setText(gateBean.getDisp());
            params.put("sn", gateBean.getSn());
            params.put("sup", gateBean.getSup());
            params.put("no", gateBean.getNo());
            url = UrlConst.openDoorOfGuanlin;
        } else if (i < dataGate.size() + dataOther.size()) {
            // 硕维门禁
            DoorListEntity.DataOtherBean otherBean = dataOther.get(i - dataGate.size());
            holder.doorName.setText(otherBean.getDisp());
            params.put("sn", otherBean.getSn());
            params.put("sup", otherBean.getSup());
            params.put("no", otherBean.getNo());
            url = UrlConst.openDoorOfGUTES;
        } else {
            // 捷顺门禁
            DoorListEntity.BxnDataBean bxnBean = bxnData.get(i - dataGate.size() - dataOther.size());
            holder.doorName.setText(bxnBean.getDevname());
            params.put("devid", bxnBean.getDevid());
            url = UrlConst.bxnOpenDoor;
        }
        // The listener is set again on every bind because a recycled view still holds the listener
        // of the row it showed before.
        holder.open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDoor(url, params);
            }
        });
        return view;
    }

    /**
     * 开门. The door's own fields go with the current house and owner.
     */
    private void openDoor(String url, Map<String, String> params) {
        // These keys go into the row's own map, so a second tap on the same row overwrites the
        // same three entries.
        params.put("PBH001", MyApplication.getHouseInfo().getPBH001());
        params.put("PBZ051", MyApplication.getHouseInfo().getPBZ051());
        params.put("PBF001", MyApplication.getLoginInfo().getPBF001());
        DialogUtile.showLoading(context);
        MyOkHttpUtils.get().requestGet(MyUrlUtils.getFullURL(url), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                DialogUtile.closeDialog();
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The reply body is read once here and decoded before it is parsed as JSON.
                String decode = DecodeUtils.decode(response.body().string());
                // Drops the first character and the last two, so a decoded reply of length 10
                // keeps characters 1 to 7. A reply shorter than 3 becomes empty, fails to parse
                // below and ends in the failure toast.
                String decode1 = decode.length() < 3 ? "" : decode.substring(1, decode.length() - 2);
                // The dialog is closed before parsing, so it goes away whether or not the reply
                // parses.
                DialogUtile.closeDialog();
                try {
                    // the server's answer, whether the door opened or not
                    ToastUtils.showToast(new JSONObject(decode1).getString("MsgInfo"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Shown when the trimmed reply is not a JSON object or has no MsgInfo field.
                    ToastUtils.showToast(context.getString(R.string.failure_to_obtain_data));
                }
            }
        });
    }

    private class ViewHolder {
        private TextView doorName, open;
    }
}
