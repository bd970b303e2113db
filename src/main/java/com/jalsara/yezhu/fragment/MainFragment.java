/*
 * Builds the home screen: it binds the shortcut tiles and a horizontal card strip, each of which
 * opens one activity with no transition animation. Each time the fragment resumes, it restarts the
 * banner's auto-play and starts three GET requests with OkHttp callbacks, for banner images, the
 * latest owner notice and the current temperature. Each callback reads and decodes the body,
 * parses it on the callback thread, and posts view updates to the UI thread only while the
 * fragment still has an activity. House and login details are read from MyApplication for the
 * screen and for every request, and onStop pauses the auto-play that onResume starts.
 */
package com.jalsara.yezhu.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalsara.yezhu.Consts.UrlConst;
import com.jalsara.yezhu.R;
import com.jalsara.yezhu.activity.main.CloudIntercomActivity;
import com.jalsara.yezhu.activity.main.ElectricInfoActivity;
import com.jalsara.yezhu.activity.main.InterchangeActivity;
import com.jalsara.yezhu.activity.main.MonitoringEquipmentActivity;
import com.jalsara.yezhu.activity.main.NoticeActivity;
import com.jalsara.yezhu.activity.main.OneOpenActivity;
import com.jalsara.yezhu.activity.main.ParkingPlaceActivity;
import com.jalsara.yezhu.activity.main.RentingActivity;
import com.jalsara.yezhu.activity.main.ScanOpenActivity;
import com.jalsara.yezhu.activity.main.TrafficRecordActivity;
import com.jalsara.yezhu.activity.main.VisitorCodeActivity;
import com.jalsara.yezhu.activity.main.VisitorParkingActivity;
import com.jalsara.yezhu.activity.main.WaterInfoActivity;
import com.jalsara.yezhu.activity.mine.PropertyPaymentActivity;
import com.jalsara.yezhu.activity.service.ComplaintActivity;
import com.jalsara.yezhu.activity.service.RepairActivity;
import com.jalsara.yezhu.adapter.PropertyAdapter;
import com.jalsara.yezhu.application.MyApplication;
import com.jalsara.yezhu.bean.NoticeEntity;
import com.jalsara.yezhu.bean.Property;
import com.jalsara.yezhu.bean.WeatherEntity;
import com.jalsara.yezhu.utils.DecodeUtils;
import com.jalsara.yezhu.utils.DialogUtile;
import com.jalsara.yezhu.utils.MyOkHttpUtils;
import com.jalsara.yezhu.utils.MyUrlUtils;
import com.jalsara.yezhu.utils.ToastUtils;
import com.jalsara.yezhu.utils.UiUtils;
import com.jalsara.yezhu.view.HorizontalItemDecoration;
import com.jalsara.yezhu.view.ScaleTransformer;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The views are bound in initData and used later by onResume, onStop and the network callbacks, so
 * initData has to run before any of them or the banner and text fields are still null.
 */
public class MainFragment extends BaseFragment implements View.OnClickListener {
    private Banner banner;
    private LinearLayout yijiankaimen, fangkema, saomakaimen, yunduijiang,
            wodechewei, huanchetongxing, fangketingche, tongxingjilu, linear, dianfei, shuifei, zufang,jiankong;
    /**
     * Rebuilt by initData, and its order decides which screen each card position opens in the
     * adapter's click listener.
     */
    private List<Property> cardList = new ArrayList<>();
    /**
     * Cleared and refilled on the callback thread in getLists, then handed to the banner on the UI
     * thread.
     */
    private List<String> imageList = new ArrayList<>();
    /**
     * Written on the callback thread and read later inside the posted runnable, so a newer reply
     * that lands first is the one that runnable shows.
     */
    private NoticeEntity noticeEntity;
    private TextView community, temperature, notice;

    @Override
    protected void initData() {
        showSuccessView(0);
        community = (TextView) findViewById(R.id.community);
        banner = (Banner) findViewById(R.id.banner_main);
        temperature = (TextView) findViewById(R.id.temperature);
        notice = (TextView) findViewById(R.id.notice);
        yijiankaimen = (LinearLayout) findViewById(R.id.yijiankaimen);
        fangkema = (LinearLayout) findViewById(R.id.fangkema);
        saomakaimen = (LinearLayout) findViewById(R.id.saomakaimen);
        yunduijiang = (LinearLayout) findViewById(R.id.yunduijiang);
        wodechewei = (LinearLayout) findViewById(R.id.wodechewei);
        huanchetongxing = (LinearLayout) findViewById(R.id.huanchetongxing);
        fangketingche = (LinearLayout) findViewById(R.id.fangketingche);
        tongxingjilu = (LinearLayout) findViewById(R.id.tongxingjilu);
        linear = (LinearLayout) findViewById(R.id.linear);
        dianfei = (LinearLayout) findViewById(R.id.dianfei);
        shuifei = (LinearLayout)findViewById(R.id.shuifei);
        zufang = (LinearLayout)findViewById(R.id.zufang);
        jiankong = (LinearLayout)findViewById(R.id.jiankong);
        jiankong.setOnClickListener(this);
        zufang.setOnClickListener(this);
        dianfei.setOnClickListener(this);
        shuifei.setOnClickListener(this);
        notice.setOnClickListener(this);
        yijiankaimen.setOnClickListener(this);
        fangkema.setOnClickListener(this);
        saomakaimen.setOnClickListener(this);
        yunduijiang.setOnClickListener(this);
        wodechewei.setOnClickListener(this);
        huanchetongxing.setOnClickListener(this);
        fangketingche.setOnClickListener(this);
        tongxingjilu.setOnClickListener(this);
        // Concatenating with an empty string turns a null value into the text "null" instead of
        // throwing.
        community.setText(MyApplication.getHouseInfo().getPBZ052()+"");
        // Blank until queryWeather's reply sets a value.
        temperature.setText("");

        // Clearing first keeps a repeated initData from adding a second set of the three cards.
        cardList.clear();
        cardList.add(new Property(R.mipmap.baoxiufuwu1));
        cardList.add(new Property(R.mipmap.wuyejiaofei1));
        cardList.add(new Property(R.mipmap.tousujianyi));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // Without this check, each run of initData on the same RecyclerView would stack another
        // decoration and add more spacing between cards.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new HorizontalItemDecoration(10, getContext()));
        }
        PropertyAdapter adapter = new PropertyAdapter(cardList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new PropertyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Positions follow the order in which cardList is filled above. Reordering the
                // adds changes which screen each card opens.
                if (position == 0) {
                    getActivity().startActivity(new Intent(UiUtils.getAppContext(), RepairActivity.class));
                    getActivity().overridePendingTransition(0, 0);
                } else if (position == 1) {
                    getActivity().startActivity(new Intent(UiUtils.getAppContext(), PropertyPaymentActivity.class));
                    getActivity().overridePendingTransition(0, 0);
                } else if (position == 2) {
                    getActivity().startActivity(new Intent(UiUtils.getAppContext(), ComplaintActivity.class));
                    getActivity().overridePendingTransition(0, 0);
                }

            }
        });

    }

    /**
     * Maps each tile id to one activity. Views with no matching case do nothing, and linear and
     * community never get this listener, so they never reach it.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.dianfei:
                getActivity().startActivity(new Intent(UiUtils.getAppContext(), ElectricInfoActivity.class));
                getActivity().overridePendingTransition(0, 0);
                break;
            case R.id.fangkema:
                getActivity().startActivity(new Intent(UiUtils.getAppContext(), VisitorCodeActivity.class));
                getActivity().overridePendingTransition(0, 0);
                break;
            case R.id.fangketingche:
                getActivity().startActivity(new Intent(UiUtils.getAppContext(), VisitorParkingActivity.class));
                getActivity().overridePendingTransition(0, 0);
                break;
            case R.id.huanchetongxing:
                getActivity().startActivity(new Intent(UiUtils.getAppContext(), InterchangeActivity.class));
                getActivity().overridePendingTransition(0, 0);
                break;
            case R.id.jiankong:
                getActivity().startActivity(new Intent(UiUtils.getAppContext(), MonitoringEquipmentActivity.class));
                getActivity().overridePendingTransition(0, 0);
                break;
            case R.id.notice:
                getActivity().startActivity(new Intent(UiUtils.getAppContext(), NoticeActivity.class));
                getActivity().overridePendingTransition(0, 0);
                break;
            case R.id.saomakaimen:
                getActivity().startActivity(new Intent(UiUtils.getAppContext(), ScanOpenActivity.class));
                getActivity().overridePendingTransition(0, 0);
                break;
            case R.id.shuifei:
                getActivity().startActivity(new Intent(UiUtils.getAppContext(), WaterInfoActivity.class));
                getActivity().overridePendingTransition(0, 0);
                break;
            case R.id.tongxingjilu:
                getActivity().startActivity(new Intent(UiUtils.getAppContext(), TrafficRecordActivity.class));
                getActivity().overridePendingTransition(0, 0);
                break;
            case R.id.wodechewei:
                getActivity().startActivity(new Intent(UiUtils.getAppContext(), ParkingPlaceActivity.class));
                getActivity().overridePendingTransition(0, 0);
                break;
            case R.id.yijiankaimen:
                getActivity().startActivity(new Intent(UiUtils.getAppContext(), OneOpenActivity.class));
                getActivity().overridePendingTransition(0, 0);
                break;
            case R.id.yunduijiang:
                getActivity().startActivity(new Intent(UiUtils.getAppContext(), CloudIntercomActivity.class));
                getActivity().overridePendingTransition(0, 0);
                break;
            case R.id.zufang:
                getActivity().startActivity(new Intent(UiUtils.getAppContext(), RentingActivity.class));
                getActivity().overridePendingTransition(0, 0);
                break;
        }
    }
    @Override
    protected int getFragmrntLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with stopAutoPlay in onStop, so the banner only scrolls while the screen is
        // visible.
        banner.startAutoPlay();
        // All three requests are sent again on every resume, so returning from any of the opened
        // activities refreshes the banner, notice and temperature.
        getLists();
        queryOwnerNotice();
        queryWeather();
    }

    private void queryWeather() {
        Map<String, String> map = new HashMap<>();
        map.put("key", "YOUR_HEWEATHER_KEY");
        // The location is X and Y joined by a comma; for example X = 116.4 and Y = 39.9 give
        // "116.4,39.9".
        map.put("location", MyApplication.getHouseInfo().getX() + "," + MyApplication.getHouseInfo().getY());
        MyOkHttpUtils.get().requestGet(MyUrlUtils.getFullURL("https://free-api.heweather.com/s6/weather/now"),map,new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed request only shows the error message, and the temperature keeps
                // whatever it showed before.
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read in full once and then decoded before it is parsed.
                String weatherResponseStr = DecodeUtils.decode(response.body().string());
                final Gson gson = new Gson();
                final WeatherEntity weatherEntity;
                try {
                    weatherEntity = gson.fromJson(weatherResponseStr, new TypeToken<WeatherEntity>() {
                    }.getType());
                } catch (JsonSyntaxException e) {
                    // Not JSON, e.g. an error page: the temperature stays as it was.
                    return;
                }
                // OkHttp callbacks run off the main thread, so views are only updated inside
                // runOnUiThread. Once the fragment has left its activity, the reply is dropped.
                final FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the first HeWeather6 entry is used, and only when its status is
                        // exactly "ok"; a tmp of 23 is shown as "23℃".
                        if (weatherEntity != null && weatherEntity.getHeWeather6().get(0).getStatus().equals("ok")) {
                            temperature.setText(weatherEntity.getHeWeather6().get(0).getNow().getTmp()+"℃");
                        }
                    }
                });
            }
        });
    }

    /**
     * Asks for the owner's notices with the community, house and login identifiers, and shows the
     * first one in the notice text.
     */
    private void queryOwnerNotice() {
        Map<String, String> map = new HashMap<>();
        map.put("PBZ051", MyApplication.getHouseInfo().getPBZ051());
        map.put("PBH001", MyApplication.getHouseInfo().getPBH001());
        map.put("PBF001", MyApplication.getLoginInfo().getPBF001());
        MyOkHttpUtils.get().requestGet(MyUrlUtils.getFullURL(UrlConst.queryOwnerNotice), map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On failure the notice text keeps its previous value; only a toast is shown.
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseStr = DecodeUtils.decode(response.body().string());
                // Drops the first character and the last two before parsing. A 10-character
                // response leaves characters 1 to 7, which is 7 characters. A response of length 3
                // or shorter leaves an empty string.
                String jsonString = responseStr.length() < 3 ? "" : responseStr.substring(1, responseStr.length() - 2);
                // A trimmed empty string makes Gson return null rather than throw, which the null
                // check in the runnable covers.
                Gson gson = new Gson();
                try {
                    noticeEntity = gson.fromJson(jsonString, new TypeToken<NoticeEntity>() {
                    }.getType());
                } catch (JsonSyntaxException e) {
                    // Not JSON, e.g. an error page: the notice stays as it was.
                    return;
                }
                // Once the fragment has left its activity, the reply is dropped.
                final FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Shows only the first notice's PAN002. With no reply (an empty body), null
                        // or empty data, the notice text is left unchanged.
                        if (noticeEntity != null && noticeEntity.getData() != null && noticeEntity.getData().size() > 0) {
                            notice.setText(noticeEntity.getData().get(0).getPAN002());
                        }
                    }
                });
            }
        });
    }

    /**
     * The banner calls displayImage for each slide, and Glide loads the path from imageList into
     * that slide's ImageView.
     */
    public class MyLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // Each path is a PAP003 value taken from the getLists reply.
            Glide.with(context).load(path).into(imageView);
        }
    }

    /**
     * Stops the auto-play started in onResume, so the banner does not keep scrolling while the
     * screen is hidden.
     */
    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }
    /**
     * Fetches the banner image list for the community, shows a loading dialog while it waits, and
     * rebuilds the banner from the reply.
     */
    private void getLists() {
        Map<String, String> map = new HashMap<>();
        map.put("PBZ051", MyApplication.getHouseInfo().getPBZ051());
        // If showing the loading dialog throws a NullPointerException, a toast is shown and no
        // request is sent, so the banner keeps its earlier images.
        try {
            DialogUtile.showLoading(getActivity());
        } catch (NullPointerException e) {
            ToastUtils.showToast("页面数据异常，请退出重试");
            return;
        }
        MyOkHttpUtils.get().requestGet(MyUrlUtils.getFullURL(UrlConst.getLists), map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The dialog is closed on failure too, so a network error does not leave it on
                // screen.
                DialogUtile.closeDialog();
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseStr = DecodeUtils.decode(response.body().string());
                // Same trimming as the notice response: the first character and the last two are
                // removed. A body shorter than 3 characters leaves an empty string.
                String jsonString = responseStr.length() < 3 ? "" : responseStr.substring(1, responseStr.length() - 2);
                // Closing the dialog before parsing means a malformed reply still dismisses it.
                DialogUtile.closeDialog();
                // Cleared before parsing, so a reply that fails partway leaves the list empty or
                // partly filled, but the banner is only updated after the loop finishes.
                imageList.clear();
                try {
                    JSONArray array = new JSONArray(jsonString);

                    for (int i = 0; i < array.length(); i++) {
                        // Each array element adds one path; a reply with two objects gives two
                        // banner slides, in the order the server sent them.
                        imageList.add(array.getJSONObject(i).get("PAP003").toString());
                    }
                    // Once the fragment has left its activity, the reply is dropped.
                    final FragmentActivity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The whole banner setup is applied again on each reply, which
                            // replaces the previous images and click listener.
                            banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
                            banner.setImageLoader(new MyLoader());
                            banner.setImages(imageList);
                            banner.isAutoPlay(true);
                            // Each slide stays for 3000 ms before the next one.
                            banner.setDelayTime(3000);
                            banner.setIndicatorGravity(BannerConfig.CENTER);
                            banner.setOnBannerListener(new OnBannerListener() {
                                @Override
                                public void OnBannerClick(int position) {
                                    // Every slide opens the same fixed web address in a viewing
                                    // app, whatever its position.
                                    Uri uri = Uri.parse("http://www.baidu.com");
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                }
                            });
                            banner.setClipToPadding(false);
                            // The activity captured above is passed on, so the transformer never
                            // gets a null one from getActivity.
                            banner.setPageTransformer(false, new ScaleTransformer(activity));
                            // start is called last, after the images, loader and style are set, so
                            // the banner builds its slides from the new list.
                            banner.start();
                        }
                    });
                } catch (JSONException e) {
                    // A JSON error is only logged; the banner keeps its old images, and the dialog
                    // is already closed.
                    e.printStackTrace();
                }
            }
        });
    }
}
