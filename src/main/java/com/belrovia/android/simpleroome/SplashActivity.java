/*
 * Runs at launch: records the locale and server host, and takes an optional device description
 * from the launch URI. It then either shows a pager of time-limited ad images or waits one second.
 * Finally it logs in with stored credentials to open MainActivity, or falls back to LoginActivity.
 * showAd chooses between the two display paths, and skipToMain is the exit, reached by timer, skip
 * button, dragging past the last ad, or back press. The points list and the drag flags are shared
 * between the pager listener and the skip logic.
 */
package com.belrovia.android.simpleroome;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.model.AdImgModel;
import com.belrovia.android.simpleroome.model.AdModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.SimpleBleModel;
import com.belrovia.android.simpleroome.model.UDLoginModel;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.RoomeCommand;
import com.belrovia.android.simpleroome.prefs.CommonPrefs;
import com.belrovia.android.simpleroome.user.LoginActivity;
import com.belrovia.android.simpleroome.util.JsonUtil;
import com.belrovia.android.simpleroome.util.UIUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SplashActivity extends BaseActivity {

    @Bind(R.id.ll_test)
    LinearLayout ll_test;
    @Bind(R.id.btn_nor)
    Button btn_nor;
    @Bind(R.id.btn_test)
    Button btn_test;

    @Bind(R.id.rl_logo)
    RelativeLayout rl_logo;

    @Bind(R.id.vp_ad)
    ViewPager vp_ad;
    @Bind(R.id.btn_skip)
    Button btn_skip;
    @Bind(R.id.ll_point)
    LinearLayout ll_point;

    /**
     * One dot view per ad image, in page order, so a page's index is also its dot's index.
     */
    ArrayList<View> points = new ArrayList<View>();

    /**
     * isDragPage is true while the pager is being dragged. isDragSkiped makes the
     * drag-past-the-end exit fire once. isShowedAd switches the back key to skipToMain once the
     * pager is shown.
     */
    private boolean isDragPage = false;
    private boolean isDragSkiped = false;
    private boolean isShowedAd = false;

    private SharedPreferences roomesetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_splash);

        // Runs before the preferences are read. It sets RoomeConstants.simpleBleModel only when
        // the launch intent carries a complete URI.
        getModelFromWidget();

        roomesetting = getSharedPreferences("roomesetting", Context.MODE_PRIVATE);
        // Country, language and host are static values in RoomeConstants. They are refreshed on
        // every launch from the device locale and the stored preference.
        RoomeConstants.COUNTRY = Locale.getDefault().getCountry();
        RoomeConstants.LANGUAGE = Locale.getDefault().getLanguage();
        RoomeConstants.HOST = roomesetting.getString("roomeHost", RoomeConstants.getDefaultRoomeHost());
        //转换可能存在的"cn"和"us"为正确的value
        if(RoomeConstants.HOST.contains("cn") || RoomeConstants.HOST.contains("us")){
            RoomeConstants.HOST = RoomeConstants.HOST.replace("cn", "0");
            RoomeConstants.HOST = RoomeConstants.HOST.replace("us","1");
        }
        // The host is written back even when unchanged, so a converted value replaces the stored
        // one for later launches.
        SharedPreferences.Editor editor = roomesetting.edit();
        editor.putString("roomeHost", RoomeConstants.HOST);
        editor.apply();
        ll_test.setVisibility(View.GONE);

        showAd();
    }

    private void showAd() {

        ArrayList<String> imgUrls = new ArrayList<>();
        ArrayList<AdImgModel> adImgModels = new ArrayList<>();
        List<AdModel> adModels = CommonPrefs.getInstance(this).getAd();

        // && binds tighter than ||, so the ads are skipped in two cases: the stored exit time is
        // at most 30 minutes ago and an ad was already shown, or no ads are stored. With the flag
        // set, an exit 10 minutes ago skips the ads; an exit 40 minutes ago shows them if any are
        // stored.
        if ((System.currentTimeMillis() - (CommonPrefs.getInstance(this).getExit_Time())) <= 30 * 60 * 1000
                && CommonPrefs.getInstance(this).getHave_Showed_Ad()
                || adModels == null || adModels.size() <= 0) {
            vp_ad.setVisibility(View.GONE);
            btn_skip.setVisibility(View.GONE);
            ll_point.setVisibility(View.GONE);
            // With nothing to show, the splash stays for 1000 ms before skipToMain runs on the
            // main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    skipToMain();
                }
            }, 1000);


        } else {
            Gson gson = new Gson();
            // The stored list is round-tripped through Gson and JsonUtil to rebuild it as AdModel
            // objects before their fields are read.
            adModels = JsonUtil.fromJsonList(gson.toJson(adModels), AdModel.class);
            for (AdModel adModel : adModels) {
                // Only ads whose start and end times enclose the current time (both ends
                // inclusive) contribute images. Each image adds one 18 dp dot, and the first dot
                // is highlighted.
                if (System.currentTimeMillis() >= adModel.getStartTime()
                        && System.currentTimeMillis() <= adModel.getEndTime()) {
                    for (AdImgModel adImgModel : adModel.getImgLink()) {
                        adImgModels.add(adImgModel);

                        View point = new View(this);
                        point.setBackground(getResources().getDrawable(points.size() == 0 ? R.drawable.home_point : R.drawable.gray_point));
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(UIUtil.dip2px(this, 18), UIUtil.dip2px(this, 18));
                        point.setLayoutParams(lp);
                        points.add(point);
                        ll_point.addView(point);
                    }
                }
            }

            // If no image falls in its time window, the else branch falls back to the same
            // one-second delay as when no ads are stored.
            if (adImgModels.size() > 0) {
                btn_skip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        skipToMain();
                    }
                });
                ll_test.setVisibility(View.GONE);
                vp_ad.setVisibility(View.VISIBLE);
                btn_skip.setVisibility(View.VISIBLE);
                ll_point.setVisibility(View.VISIBLE);
                // Setting the flag here lets a launch within 30 minutes of the stored exit time
                // skip the ads.
                CommonPrefs.getInstance(this).setHave_Showed_Ad(true);

                vp_ad.setAdapter(new MyPagerAdapter(this, adImgModels));
                vp_ad.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        // A drag on the last page cannot move further, so the offset stays at 0
                        // pixels. That combination leaves the splash once, guarded by
                        // isDragSkiped.
                        if (!isDragSkiped && position == points.size() - 1 && isDragPage && positionOffsetPixels == 0) {
                            isDragSkiped = true;
                            skipToMain();
                        }
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Every dot is reset to gray, then the dot at the selected position is
                        // highlighted. This relies on points having one entry per page.
                        for (View point : points) {
                            point.setBackground(getResources().getDrawable(R.drawable.gray_point));
                        }
                        points.get(position).setBackground(getResources().getDrawable(R.drawable.home_point));
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        if (state == ViewPager.SCROLL_STATE_DRAGGING) isDragPage = true;
                        else isDragPage = false;
                    }
                });

                // From here on, the back key leaves through skipToMain instead of the default back
                // handling.
                isShowedAd = true;
            } else {
                vp_ad.setVisibility(View.GONE);
                btn_skip.setVisibility(View.GONE);
                ll_point.setVisibility(View.GONE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        skipToMain();
                    }
                }, 1000);
            }
        }
    }

    /**
     * Picks a login path from the roomesetting preferences. A non-empty phone number and password
     * log in with j_spring_security_check; otherwise a stored unionId logs in with udlogin;
     * otherwise LoginActivity opens directly. Each path finishes the splash after starting the
     * next activity, except a first-path failure with a non-empty message.
     */
    public void skipToMain() {
        if (!roomesetting.getString("phoneNumber", "").equals("") && !roomesetting.getString("passWord", "").equals("")) {
            RoomeCommand.j_spring_security_check(roomesetting.getString("phoneNumber", ""), roomesetting.getString("passWord", ""), new LBCallBack<LBModel<String>>() {
                @Override
                public void onSuccess(LBModel<String> result) {
                    // result.data is stored as unionId, the key the udlogin path reads on later
                    // launches.
                    SharedPreferences.Editor editor = roomesetting.edit();
                    editor.putString("unionId", result.data);
                    editor.apply();

                    Intent intent2 = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent2);
                    finish();
                }

                @Override
                public void onFailure(String msg) {
                    super.onFailure(msg);
                    // j_spring_security_check reports each failure first with an empty message and
                    // then with its text; only the empty one opens the login screen, so it opens once.
                    if (msg.equals("")) {
                        Intent intent3 = new Intent();
                        intent3.setClass(SplashActivity.this, LoginActivity.class);
                        startActivity(intent3);
                        finish();
                    }
                }
            });
        } else if (!roomesetting.getString("unionId", "").equals("")) {
            // Any udlogin failure sends the user to LoginActivity, and the stored unionId is left
            // unchanged.
            RoomeCommand.udlogin(roomesetting.getString("unionId", ""), new LBCallBack<LBModel<UDLoginModel>>() {
                @Override
                public void onSuccess(LBModel<UDLoginModel> result) {
                    Intent intent2 = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent2);
                    finish();
                }

                @Override
                public void onFailure(String msg) {
                    super.onFailure(msg);

                    Intent intent3 = new Intent();
                    intent3.setClass(SplashActivity.this, LoginActivity.class);
                    startActivity(intent3);
                    finish();
                }
            });
        } else {
            Intent intent3 = new Intent();
            intent3.setClass(this, LoginActivity.class);
            startActivity(intent3);
            finish();
        }
    }

    /**
     * Serves one ImageView per ad image. The view itself is the page key, so isViewFromObject
     * compares by identity and destroyItem removes that view from the container.
     */
    private class MyPagerAdapter extends PagerAdapter {

        private Context mContext;
        private ArrayList<AdImgModel> mList = new ArrayList<AdImgModel>();
        private ArrayList<ImageView> imgList = new ArrayList<ImageView>();

        public MyPagerAdapter(Context context, ArrayList<AdImgModel> list) {
            this.mContext = context;
            this.mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(mContext);
            // Glide loads the image at its original size and caches both source and result on
            // disk. The view then crops the image to fill the page.
            Glide.with(SplashActivity.this).load(mList.get(position).getImgUrl()).crossFade()
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).
                            diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
            container.addView(imageView);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imgList.add(imageView);

            // Only links starting with http make the image clickable. A click opens WebActivity
            // with the link and the detail title, leaving the splash open behind it.
            if (mList.get(position).getLink() != null && mList.get(position).getLink().startsWith("http")) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SplashActivity.this, WebActivity.class);
                        intent.putExtra("url", mList.get(position).getLink());
                        intent.putExtra("title", getResources().getString(R.string.detail));
                        startActivity(intent);
                    }
                });
            }
            return imageView;
        }
    }


    /**
     * Reads bletype, macaddress and deviceCode from the query of the launching URI. All three must
     * be present and non-empty, and bletype must parse as an int, otherwise parseInt throws
     * NumberFormatException.
     */
    private void getModelFromWidget() {
        Intent linkIntent = getIntent();
        Uri uri = linkIntent.getData();

        if(uri != null){
            String bletype = uri.getQueryParameter("bletype");
            String macaddress = uri.getQueryParameter("macaddress");
            String deviceCode = uri.getQueryParameter("deviceCode");
            if(bletype != null && macaddress != null && deviceCode != null
                    && !"".equals(bletype) && !"".equals(macaddress) && !"".equals(deviceCode)){
                RoomeConstants.simpleBleModel = new SimpleBleModel(macaddress,Integer.parseInt(bletype),deviceCode);
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Once the ad pager is showing, back goes to the login flow rather than the default back
        // handling.
        if (isShowedAd) {
            skipToMain();
        } else
            super.onBackPressed();
    }
}
