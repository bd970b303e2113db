/*
 * Lists notices with title, time and content, and lets the user open or delete each one. Tapping a
 * row opens NoticeDetailActivity with the notice's PAN001. Tapping the delete icon asks for
 * confirmation, then delOwnerNotice sends the logged-in user's PBF001 and the PAN001 in a GET
 * request while a loading dialog shows. When the server returns Ret "1", the entry is removed from
 * the shared list on the UI thread and the list is redrawn; any other reply shows MsgInfo as a
 * toast.
 */
package com.jalsara.yezhu.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsara.yezhu.Consts.UrlConst;
import com.jalsara.yezhu.R;
import com.jalsara.yezhu.activity.main.NoticeDetailActivity;
import com.jalsara.yezhu.application.MyApplication;
import com.jalsara.yezhu.bean.NoticeEntity;
import com.jalsara.yezhu.utils.DecodeUtils;
import com.jalsara.yezhu.utils.DialogUtile;
import com.jalsara.yezhu.utils.DialogUtils;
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
 * 公告
 */
public class NoticeAdapter extends BaseAdapter {

    /**
     * Must be an Activity, not a plain Context, because the delete callback uses runOnUiThread to
     * change the list.
     */
    private Activity context;
    /**
     * The list the adapter draws from; delOwnerNotice removes entries from this same object, so
     * the list the caller passed in shrinks too.
     */
    private List<NoticeEntity.DataBean> data;

    public NoticeAdapter(Activity context, List<NoticeEntity.DataBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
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
        ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_notice, viewGroup, false);
            holder = new ViewHolder();
            holder.delete = (ImageView) view.findViewById(R.id.delete);
            holder.title = (TextView) view.findViewById(R.id.title);
            // The content text goes into the view whose id is context.
            holder.content = (TextView) view.findViewById(R.id.context);
            holder.time = (TextView) view.findViewById(R.id.time);
            holder.main = (LinearLayout) view.findViewById(R.id.main);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final NoticeEntity.DataBean dataBean = data.get(i);
        holder.title.setText(dataBean.getPAN002());
        holder.time.setText(dataBean.getPAN003());
        holder.content.setText(dataBean.getPAN007());
        // Copied into a final local so the listeners below can capture it, since anonymous classes
        // can only use final or effectively final locals.
        final int position = i;
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent until the user confirms; cancelling only dismisses the dialog,
                // and both handlers dismiss it themselves.
                DialogUtils.showDialog(context, "是否确定删除通知", new DialogUtils.OnDialogClick() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        delOwnerNotice(dataBean, position);
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                });

            }
        });
        // Only PAN001 is passed, so the detail screen has just that one value from this row.
        holder.main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, NoticeDetailActivity.class);
                intent.putExtra("pan001", dataBean.getPAN001());
                context.startActivity(intent);
            }
        });

        return view;
    }

    /**
     * 删除公告
     */
    private void delOwnerNotice(NoticeEntity.DataBean dataBean, final int position) {
        Map<String, String> map = new HashMap<>();
        map.put("PBF001", MyApplication.getLoginInfo().getPBF001());
        map.put("PAN001", dataBean.getPAN001());
        DialogUtile.showLoading(context);
        MyOkHttpUtils.get().requestGet(MyUrlUtils.getFullURL(UrlConst.delOwnerNotice), map, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // On failure the list is left unchanged and the exception message is shown.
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
                // Closed before parsing so the dialog also goes away on a reply that is not valid
                // JSON.
                DialogUtile.closeDialog();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String ret = jsonObject.getString("Ret");
                    if (ret.equals("1")) {
                        // On success the server's own MsgInfo is shown rather than a fixed text.
                        ToastUtils.showToast(jsonObject.getString("MsgInfo"));
                        // The removal and notifyDataSetChanged are posted to the UI thread
                        // together, so the adapter's data and the list view change in one step.
                        // Example: deleting the notice at position 2 of five leaves four, and the
                        // entries at 3 and 4 move up to 2 and 3.
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                data.remove(position);
                                notifyDataSetChanged();
                            }
                        });
                    } else {
                        ToastUtils.showToast(jsonObject.getString("MsgInfo"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(context.getString(R.string.failure_to_obtain_data));
                }
            }
        });
    }


    private class ViewHolder {
        private TextView title, content, time;
        private ImageView delete;
        private LinearLayout main;
    }
}
