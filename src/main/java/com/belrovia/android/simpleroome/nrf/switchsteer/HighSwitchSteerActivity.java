/*
 * Runs a five-page, step-by-step calibration of one to three keys on a device reached through
 * BleConnectHelper, and optionally uploads the resulting levels to a server. onClick turns button
 * presses into calibration commands, each carrying a command code and a key bitmask from getkes.
 * The BleNewSwitchSteerEvent handler moves the page forward when a matching reply arrives, or
 * shows an error dialog that restarts at page 2. setStep redraws the page from shared state:
 * mStep, mKey, keysize and the per-key done flags, which the blinking runnable also reads every
 * second. The overridden finish may send a closing command and wait, and a HighSwitchSteerEvent
 * with id "54" can end that wait early by posting per-key levels to the server first.
 */
package com.belrovia.android.simpleroome.nrf.switchsteer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.event.BleNewSwitchSteerEvent;
import com.belrovia.android.simpleroome.event.HighSwitchSteerEvent;
import com.belrovia.android.simpleroome.event.SteerSuccessEvent;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.SwitchCommand;
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;
import com.belrovia.android.simpleroome.ui.TipDialog;
import com.belrovia.android.simpleroome.util.BitmapUtil;
import com.belrovia.android.simpleroome.util.VersionUtil;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HighSwitchSteerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Firmware version parts taken from the launching intent. They are used only in finish(),
     * where VersionUtil compares them with 3, 2, 2. The intent defaults are the fields' current
     * values, so a missing extra leaves 0.
     */
    private int mMajor, mMinor, mBuild;
    /**
     * Copied unchanged into every JSON object that the id "54" event handler uploads.
     */
    private String mDeviceCode;
    /**
     * Current page, 1 to 5, and the value that onClick, onEvent and the blink runnable branch on.
     * It starts at 1 without setStep(1) being called, so the first page shown is whatever the
     * layout displays by default.
     */
    private int mStep = 1;
    /**
     * Number of keys, taken from the intent with a default of 3. Every keysize switch handles only
     * 1, 2 and 3, so any other value shows no key group on pages 2 to 5 and blinks nothing.
     */
    private int keysize;

    /**
     * Shortcut view that posts a success event and closes. setStep hides it on every call and
     * shows it again only on page 2, once at least one key has its done flag set.
     */
    @Bind(R.id.rl_right)
    RelativeLayout rl_right;

    /**
     * Shown only on page 5. Tapping it returns to page 2 so another key can be chosen.
     */
    @Bind(R.id.tv_again)
    TextView tv_again;
    @Bind(R.id.tv_center)
    TextView tv_center;
    /**
     * Main action button: its meaning depends on mStep, or it means "complete" once allDone is
     * true. Several paths disable it until a checkbox is ticked or a reply arrives.
     */
    @Bind(R.id.btn_1)
    Button btn_1;
    /**
     * Test button. It is visible only on page 5, and it is disabled between sending the test
     * command and getting the test reply.
     */
    @Bind(R.id.btn_2)
    Button btn_2;
    @Bind(R.id.tv_bottom_tip)
    TextView tv_bottom_tip;
    @Bind(R.id.tv_high_steer_top)
    TextView tv_high_steer_top;
    @Bind(R.id.tv_high_steer_top_tip)
    TextView tv_high_steer_top_tip;

    /**
     * Page containers. For steps 1 to 5, setStep makes exactly one of these visible and hides the
     * other four.
     */
    @Bind(R.id.rl_step1)
    RelativeLayout rl_step1;
    @Bind(R.id.rl_step2)
    RelativeLayout rl_step2;
    @Bind(R.id.rl_step3)
    RelativeLayout rl_step3;
    @Bind(R.id.rl_step4)
    RelativeLayout rl_step4;
    @Bind(R.id.rl_step5)
    RelativeLayout rl_step5;

    /**
     * Page 2 holds one selection group per keysize. Each checkbox in a group sets mKey to its own
     * 1-based position, and the boxes within a group exclude each other.
     */
    @Bind(R.id.ll_step2_1)
    LinearLayout ll_step2_1;
    @Bind(R.id.cb_step2_1_1)
    CheckBox cb_step2_1_1;
    @Bind(R.id.tv_step2_1_1)
    TextView tv_step2_1_1;

    @Bind(R.id.ll_step2_2)
    LinearLayout ll_step2_2;
    @Bind(R.id.cb_step2_2_1)
    CheckBox cb_step2_2_1;
    @Bind(R.id.tv_step2_2_1)
    TextView tv_step2_2_1;
    @Bind(R.id.cb_step2_2_2)
    CheckBox cb_step2_2_2;
    @Bind(R.id.tv_step2_2_2)
    TextView tv_step2_2_2;

    @Bind(R.id.ll_step2_3)
    LinearLayout ll_step2_3;
    @Bind(R.id.cb_step2_3_1)
    CheckBox cb_step2_3_1;
    @Bind(R.id.tv_step2_3_1)
    TextView tv_step2_3_1;
    @Bind(R.id.cb_step2_3_2)
    CheckBox cb_step2_3_2;
    @Bind(R.id.tv_step2_3_2)
    TextView tv_step2_3_2;
    @Bind(R.id.cb_step2_3_3)
    CheckBox cb_step2_3_3;
    @Bind(R.id.tv_step2_3_3)
    TextView tv_step2_3_3;

    /**
     * Page 3 shows one diagram per key: an image plus a top bar and a bottom bar. The selected
     * key's top bar is what the runnable blinks on this page.
     */
    @Bind(R.id.ll_step3_1)
    LinearLayout ll_step3_1;
    @Bind(R.id.iv_step3_1_1)
    ImageView iv_step3_1_1;
    @Bind(R.id.v_step3_1_1_top)
    View v_step3_1_1_top;
    @Bind(R.id.v_step3_1_1_bottom)
    View v_step3_1_1_bottom;

    @Bind(R.id.ll_step3_2)
    LinearLayout ll_step3_2;
    @Bind(R.id.iv_step3_2_1)
    ImageView iv_step3_2_1;
    @Bind(R.id.v_step3_2_1_top)
    View v_step3_2_1_top;
    @Bind(R.id.v_step3_2_1_bottom)
    View v_step3_2_1_bottom;
    @Bind(R.id.iv_step3_2_2)
    ImageView iv_step3_2_2;
    @Bind(R.id.v_step3_2_2_top)
    View v_step3_2_2_top;
    @Bind(R.id.v_step3_2_2_bottom)
    View v_step3_2_2_bottom;

    @Bind(R.id.ll_step3_3)
    LinearLayout ll_step3_3;
    @Bind(R.id.iv_step3_3_1)
    ImageView iv_step3_3_1;
    @Bind(R.id.v_step3_3_1_top)
    View v_step3_3_1_top;
    @Bind(R.id.v_step3_3_1_bottom)
    View v_step3_3_1_bottom;
    @Bind(R.id.iv_step3_3_2)
    ImageView iv_step3_3_2;
    @Bind(R.id.v_step3_3_2_top)
    View v_step3_3_2_top;
    @Bind(R.id.v_step3_3_2_bottom)
    View v_step3_3_2_bottom;
    @Bind(R.id.iv_step3_3_3)
    ImageView iv_step3_3_3;
    @Bind(R.id.v_step3_3_3_top)
    View v_step3_3_3_top;
    @Bind(R.id.v_step3_3_3_bottom)
    View v_step3_3_3_bottom;

    /**
     * Page 4 uses the same structure as page 3, but the bar colours are swapped so that the bottom
     * bar is the one that blinks.
     */
    @Bind(R.id.ll_step4_1)
    LinearLayout ll_step4_1;
    @Bind(R.id.iv_step4_1_1)
    ImageView iv_step4_1_1;
    @Bind(R.id.v_step4_1_1_top)
    View v_step4_1_1_top;
    @Bind(R.id.v_step4_1_1_bottom)
    View v_step4_1_1_bottom;

    @Bind(R.id.ll_step4_2)
    LinearLayout ll_step4_2;
    @Bind(R.id.iv_step4_2_1)
    ImageView iv_step4_2_1;
    @Bind(R.id.v_step4_2_1_top)
    View v_step4_2_1_top;
    @Bind(R.id.v_step4_2_1_bottom)
    View v_step4_2_1_bottom;
    @Bind(R.id.iv_step4_2_2)
    ImageView iv_step4_2_2;
    @Bind(R.id.v_step4_2_2_top)
    View v_step4_2_2_top;
    @Bind(R.id.v_step4_2_2_bottom)
    View v_step4_2_2_bottom;

    @Bind(R.id.ll_step4_3)
    LinearLayout ll_step4_3;
    @Bind(R.id.iv_step4_3_1)
    ImageView iv_step4_3_1;
    @Bind(R.id.v_step4_3_1_top)
    View v_step4_3_1_top;
    @Bind(R.id.v_step4_3_1_bottom)
    View v_step4_3_1_bottom;
    @Bind(R.id.iv_step4_3_2)
    ImageView iv_step4_3_2;
    @Bind(R.id.v_step4_3_2_top)
    View v_step4_3_2_top;
    @Bind(R.id.v_step4_3_2_bottom)
    View v_step4_3_2_bottom;
    @Bind(R.id.iv_step4_3_3)
    ImageView iv_step4_3_3;
    @Bind(R.id.v_step4_3_3_top)
    View v_step4_3_3_top;
    @Bind(R.id.v_step4_3_3_bottom)
    View v_step4_3_3_bottom;

    /**
     * Page 5 has a single background view per key; the runnable blinks the selected key's
     * background.
     */
    @Bind(R.id.ll_step5_1)
    LinearLayout ll_step5_1;
    @Bind(R.id.iv_step5_1_1)
    ImageView iv_step5_1_1;
    @Bind(R.id.v_step5_1_1_bg)
    View v_step5_1_1_bg;
    @Bind(R.id.iv_step5_1_1_check)
    ImageView iv_step5_1_1_check;

    @Bind(R.id.ll_step5_2)
    LinearLayout ll_step5_2;
    @Bind(R.id.iv_step5_2_1)
    ImageView iv_step5_2_1;
    @Bind(R.id.v_step5_2_1_bg)
    View v_step5_2_1_bg;
    @Bind(R.id.iv_step5_2_1_check)
    ImageView iv_step5_2_1_check;
    @Bind(R.id.iv_step5_2_2)
    ImageView iv_step5_2_2;
    @Bind(R.id.v_step5_2_2_bg)
    View v_step5_2_2_bg;
    @Bind(R.id.iv_step5_2_2_check)
    ImageView iv_step5_2_2_check;

    @Bind(R.id.ll_step5_3)
    LinearLayout ll_step5_3;
    @Bind(R.id.iv_step5_3_1)
    ImageView iv_step5_3_1;
    @Bind(R.id.v_step5_3_1_bg)
    View v_step5_3_1_bg;
    @Bind(R.id.iv_step5_3_1_check)
    ImageView iv_step5_3_1_check;
    @Bind(R.id.iv_step5_3_2)
    ImageView iv_step5_3_2;
    @Bind(R.id.v_step5_3_2_bg)
    View v_step5_3_2_bg;
    @Bind(R.id.iv_step5_3_2_check)
    ImageView iv_step5_3_2_check;
    @Bind(R.id.iv_step5_3_3)
    ImageView iv_step5_3_3;
    @Bind(R.id.v_step5_3_3_bg)
    View v_step5_3_3_bg;
    @Bind(R.id.iv_step5_3_3_check)
    ImageView iv_step5_3_3_check;

    /**
     * Key images decoded or mirrored once in initDrawable, and reused by setStep on pages 3 to 5.
     * The first number is the keysize whose layout uses the image.
     */
    private Bitmap key1Bitmap1;
    private Bitmap key1Bitmap2;
    private Bitmap key2Bitmap1;
    private Bitmap key2Bitmap2;
    private Bitmap key2Bitmap3;
    private Bitmap key2Bitmap4;
    private Bitmap key3Bitmap1;
    private Bitmap key3Bitmap2;
    private Bitmap key3Bitmap3;
    private Bitmap key3Bitmap4;
    private Bitmap key3Bitmap5;
    private Bitmap key3Bitmap6;

    /**
     * Selected key: 1, 2 or 3, or 0 when no page-2 checkbox is ticked. getkes turns it into the
     * bitmask sent with every calibration command, and setStep and the runnable use it to choose
     * which diagram to highlight.
     */
    private int mKey;
    /**
     * Set true only inside setStep(2), when every key for the current keysize is done. Nothing in
     * this class sets it false again, so from then on btn_1 only posts success and finishes.
     */
    private boolean allDone = false;//是否全部校准完成
    /**
     * Per-key completion flags. onClick sets one on page 5 when btn_1 is pressed, before the
     * completion command is even sent. setStep(2) reads them to lock and mark finished keys. No
     * code here clears them, so "again" and the error dialog keep finished keys locked.
     */
    private boolean mKey1done = false;
    private boolean mKey2done = false;
    private boolean mKey3done = false;

    /**
     * Created while the activity is constructed on the main thread, so the blink runnable runs on
     * the UI thread and may touch views directly.
     */
    private Handler handler=new Handler();
    /**
     * Blink counter, incremented on every tick. An odd value paints home and an even value paints
     * home_50, so the first tick (0) paints home_50 and the next (1) paints home.
     */
    private int changeNum=0;
    /**
     * Blinks the highlight of the currently selected key once per second, alternating between the
     * home and home_50 colours. It reschedules itself on the main-thread handler until it is
     * removed in onDestroy.
     */
    private Runnable runnable=new Runnable() {
        @Override
        public void run() {
            // Only the bar of the key in mKey on the current page is repainted. On pages 1 and 2,
            // or with mKey 0, no branch matches, but the counter still advances and the tick is
            // still rescheduled.
            switch (keysize){
                case 1:
                    if (mKey==1){
                        switch (mStep){
                            case 3:
                                // The top bar blinks on page 3, where setStep(3) first paints it
                                // home_50 with a solid home bottom bar.
                                v_step3_1_1_top.setBackgroundColor(getResources().getColor(changeNum%2!=0?R.color.home:R.color.home_50));
                                break;
                            case 4:
                                // The bottom bar blinks on page 4, matching setStep(4), which
                                // paints the bottom bar home_50 and the top bar home.
                                v_step4_1_1_bottom.setBackgroundColor(getResources().getColor(changeNum%2!=0?R.color.home:R.color.home_50));
                                break;
                            case 5:
                                // Page 5 has no separate bars, so the whole key background blinks.
                                v_step5_1_1_bg.setBackgroundColor(getResources().getColor(changeNum%2!=0?R.color.home:R.color.home_50));
                                break;
                        }
                    }
                    break;
                // Same pattern for the two-key layout, selected by mKey 1 or 2. A mKey of 3
                // matches nothing here.
                case 2:
                    switch (mKey){
                        case 1:
                            switch (mStep){
                                case 3:
                                    v_step3_2_1_top.setBackgroundColor(getResources().getColor(changeNum%2!=0?R.color.home:R.color.home_50));
                                    break;
                                case 4:
                                    v_step4_2_1_bottom.setBackgroundColor(getResources().getColor(changeNum%2!=0?R.color.home:R.color.home_50));
                                    break;
                                case 5:
                                    v_step5_2_1_bg.setBackgroundColor(getResources().getColor(changeNum%2!=0?R.color.home:R.color.home_50));
                                    break;
                            }
                            break;
                        case 2:
                            switch (mStep){
                                case 3:
                                    v_step3_2_2_top.setBackgroundColor(getResources().getColor(changeNum%2!=0?R.color.home:R.color.home_50));
                                    break;
                                case 4:
                                    v_step4_2_2_bottom.setBackgroundColor(getResources().getColor(changeNum%2!=0?R.color.home:R.color.home_50));
                                    break;
                                case 5:
                                    v_step5_2_2_bg.setBackgroundColor(getResources().getColor(changeNum%2!=0?R.color.home:R.color.home_50));
                                    break;
                            }
                        break;
                    }
                    break;
                // Three-key layout: each of the three keys has its own bar for each of pages 3, 4
                // and 5.
                case 3:
                    switch (mKey){
                        case 1:
                            switch (mStep){
                                case 3:
                                    v_step3_3_1_top.setBackgroundColor(getResources().getColor(changeNum%2!=0?R.color.home:R.color.home_50));
                                    break;
                                case 4:
                                    v_step4_3_1_bottom.setBackgroundColor(getResources().getColor(changeNum%2!=0?R.color.home:R.color.home_50));
                                    break;
                                case 5:
                                    v_step5_3_1_bg.setBackgroundColor(getResources().getColor(changeNum%2!=0?R.color.home:R.color.home_50));
                                    break;
                            }
                            break;
                        case 2:
                            switch (mStep){
                                case 3:
                                    v_step3_3_2_top.setBackgroundColor(getResources().getColor(changeNum%2!=0?R.color.home:R.color.home_50));
                                    break;
                                case 4:
                                    v_step4_3_2_bottom.setBackgroundColor(getResources().getColor(changeNum%2!=0?R.color.home:R.color.home_50));
                                    break;
                                case 5:
                                    v_step5_3_2_bg.setBackgroundColor(getResources().getColor(changeNum%2!=0?R.color.home:R.color.home_50));
                                    break;
                            }
                            break;
                        case 3:
                            switch (mStep){
                                case 3:
                                    v_step3_3_3_top.setBackgroundColor(getResources().getColor(changeNum%2!=0?R.color.home:R.color.home_50));
                                    break;
                                case 4:
                                    v_step4_3_3_bottom.setBackgroundColor(getResources().getColor(changeNum%2!=0?R.color.home:R.color.home_50));
                                    break;
                                case 5:
                                    v_step5_3_3_bg.setBackgroundColor(getResources().getColor(changeNum%2!=0?R.color.home:R.color.home_50));
                                    break;
                            }
                            break;
                    }
                    break;
            }
            // The tick reposts itself after painting, so the loop runs once a second until
            // onDestroy removes the callback.
            changeNum++;
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_high_switch_steer);
        // EventBus rejects registering the same subscriber twice, so registration is guarded. Both
        // @Subscribe handlers below depend on it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mDeviceCode = getIntent().getStringExtra("deviceCode");
        // keySize falls back to 3 when the caller gives none, so the three-key layout is used.
        keysize = getIntent().getIntExtra("keySize", 3);
        mMajor = getIntent().getIntExtra("major", mMajor);
        mMinor = getIntent().getIntExtra("minor", mMinor);
        mBuild = getIntent().getIntExtra("build", mBuild);
        // Runs after setContentView because initView sets listeners on the bound views and starts
        // the blink loop.
        initView();
    }

    private void initView() {
        // Bitmaps are prepared before anything can call setStep, because pages 3 to 5 set them
        // directly into the ImageViews.
        initDrawable();
        tv_center.setText(R.string.ble_switch_guide);
        btn_1.setOnClickListener(this);
        btn_2.setOnClickListener(this);
        rl_right.setOnClickListener(this);

        cb_step2_1_1.setOnClickListener(this);
        cb_step2_2_1.setOnClickListener(this);
        cb_step2_2_2.setOnClickListener(this);
        cb_step2_3_1.setOnClickListener(this);
        cb_step2_3_2.setOnClickListener(this);
        cb_step2_3_3.setOnClickListener(this);
        tv_again.setOnClickListener(this);
        // The first blink comes one second after start; the runnable then keeps rescheduling
        // itself.
        handler.postDelayed(runnable,1000);
    }

    private void initDrawable() {
        int keyOPtion;
        // The default label sits beside "en" and "zh", so any language other than "ko" gets option
        // 1.
        switch (RoomeConstants.LANGUAGE) {
            default:
            case "en":
            case "zh":
                keyOPtion = 1;
                break;
            case "ko":
                keyOPtion = 2;
                break;
        }

        // The two branches build the same set of images but swap which mirror mode, 0 or 1, is
        // used for each derived bitmap. For example, key1Bitmap2 is jz_key1 mirrored with mode 0
        // under "ko" and with mode 1 otherwise.
        if (keyOPtion == 2) {
            key1Bitmap1 = BitmapFactory.decodeResource(this.getResources(), R.mipmap.jz_key1);
            key1Bitmap2 = BitmapUtil.getMirrorBitmap(key1Bitmap1, 0);

            key2Bitmap1 = BitmapFactory.decodeResource(this.getResources(), R.mipmap.jz_key2);
            key2Bitmap2 = BitmapUtil.getMirrorBitmap(key2Bitmap1, 0);
            key2Bitmap3 = BitmapUtil.getMirrorBitmap(key2Bitmap1, 1);
            // key2Bitmap4 mirrors key2Bitmap2 in the other mode, so it carries both mirror modes
            // applied to the decoded key image.
            key2Bitmap4 = BitmapUtil.getMirrorBitmap(key2Bitmap2, 1);

            key3Bitmap1 = BitmapFactory.decodeResource(this.getResources(), R.mipmap.jz_key3_1);
            key3Bitmap2 = BitmapUtil.getMirrorBitmap(key3Bitmap1, 0);
            key3Bitmap3 = BitmapFactory.decodeResource(this.getResources(), R.mipmap.jz_key3_2);
            key3Bitmap4 = BitmapUtil.getMirrorBitmap(key3Bitmap3, 0);
            // key3Bitmap5 is key3Bitmap1 in the second mode, and key3Bitmap6 is the twice-mirrored
            // version. Page 4 swaps the selected third key from key3Bitmap6 to key3Bitmap5.
            key3Bitmap5 = BitmapUtil.getMirrorBitmap(key3Bitmap1, 1);
            key3Bitmap6 = BitmapUtil.getMirrorBitmap(key3Bitmap2, 1);
        } else {
            key1Bitmap1 = BitmapFactory.decodeResource(this.getResources(), R.mipmap.jz_key1);
            key1Bitmap2 = BitmapUtil.getMirrorBitmap(key1Bitmap1, 1);

            key2Bitmap1 = BitmapFactory.decodeResource(this.getResources(), R.mipmap.jz_key2);
            key2Bitmap2 = BitmapUtil.getMirrorBitmap(key2Bitmap1, 1);
            key2Bitmap3 = BitmapUtil.getMirrorBitmap(key2Bitmap1, 0);
            key2Bitmap4 = BitmapUtil.getMirrorBitmap(key2Bitmap2, 0);

            key3Bitmap1 = BitmapFactory.decodeResource(this.getResources(), R.mipmap.jz_key3_1);
            key3Bitmap2 = BitmapUtil.getMirrorBitmap(key3Bitmap1, 1);
            key3Bitmap3 = BitmapFactory.decodeResource(this.getResources(), R.mipmap.jz_key3_2);
            key3Bitmap4 = BitmapUtil.getMirrorBitmap(key3Bitmap3, 1);
            key3Bitmap5 = BitmapUtil.getMirrorBitmap(key3Bitmap1, 0);
            key3Bitmap6 = BitmapUtil.getMirrorBitmap(key3Bitmap2, 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Posts success and then calls the overridden finish, which may wait before the screen
            // actually closes.
            case R.id.rl_right:
                EventBus.getDefault().post(new SteerSuccessEvent(true));
                finish();
                break;
            // Restarts at key selection. Done flags are kept, so finished keys show as locked.
            case R.id.tv_again:
                setStep(2);
                break;
            case R.id.btn_1:
                // allDone is true only after setStep(2) has found every key done. btn_1 then reads
                // "complete" and closes instead of sending commands.
                if (allDone) {
                    EventBus.getDefault().post(new SteerSuccessEvent(true));
                    finish();
                } else {
                    switch (mStep) {
                        // Moving from page 1 to page 2 happens locally, without any device
                        // command.
                        case 1:
                            setStep(mStep + 1);
                            break;
                        case 2:
                            // Page 2 sends command code 1 for the selected key. The page does not
                            // change here; the doWhat 1 reply calls setStep(mStep + 1), moving
                            // from 2 to 3.
                            BleConnectHelper.getInstance().SendStr(BleCommand.getNewSwitchCalibrationCom(1, getkes()));
                            break;
                        case 3:
                            // Page 3 sends code 4 and waits. The doWhat 4 reply with mStep 3 moves
                            // to page 4.
                            BleConnectHelper.getInstance().SendStr(BleCommand.getNewSwitchCalibrationCom(4, getkes()));
                            break;
                        case 4:
                            // Page 4 sends code 4 and also moves to page 5 at once. When the reply
                            // arrives with mStep 5, onEvent's doWhat 4 case matches neither 3 nor
                            // 4, so it does nothing.
                            BleConnectHelper.getInstance().SendStr(BleCommand.getNewSwitchCalibrationCom(4, getkes()));
                            setStep(mStep + 1);
                            break;
                        case 5:
                            // The selected key is marked done on the button press, before the code
                            // 6 reply arrives. With mKey 0 no flag is set, but the command still
                            // goes out with getkes' fallback mask.
                            switch (mKey) {
                                case 1:
                                    mKey1done = true;
                                    break;
                                case 2:
                                    mKey2done = true;
                                    break;
                                case 3:
                                    mKey3done = true;
                                    break;
                            }
                            BleConnectHelper.getInstance().SendStr(BleCommand.getNewSwitchCalibrationCom(6, getkes()));
                            break;
                    }
                }
                break;
            case R.id.btn_2:
                //测试
                BleConnectHelper.getInstance().SendStr(BleCommand.getNewSwitchCalibrationCom(5, getkes()));
                btn_2.setEnabled(false);
                break;
            case R.id.cb_step2_1_1:
                // Ticking a box enables btn_1 and records its key; unticking disables btn_1 and
                // resets mKey to 0. Example with keysize 3: ticking the second box sets mKey 2,
                // which getkes sends as mask 2.
                if (cb_step2_1_1.isChecked()) {
                    btn_1.setEnabled(true);
                    mKey = 1;
                } else {
                    btn_1.setEnabled(false);
                    mKey = 0;
                }
                break;

            case R.id.cb_step2_2_1:
                // The other boxes in the group are unticked first, so at most one box is ticked
                // and mKey always matches it. setChecked does not trigger onClick, so clearing a
                // box here does not reset mKey a second time.
                cb_step2_2_2.setChecked(false);
                if (cb_step2_2_1.isChecked()) {
                    btn_1.setEnabled(true);
                    mKey = 1;
                } else {
                    btn_1.setEnabled(false);
                    mKey = 0;
                }
                break;
            case R.id.cb_step2_2_2:
                cb_step2_2_1.setChecked(false);
                if (cb_step2_2_2.isChecked()) {
                    btn_1.setEnabled(true);
                    mKey = 2;
                } else {
                    btn_1.setEnabled(false);
                    mKey = 0;
                }
                break;

            case R.id.cb_step2_3_1:
                cb_step2_3_2.setChecked(false);
                cb_step2_3_3.setChecked(false);
                if (cb_step2_3_1.isChecked()) {
                    btn_1.setEnabled(true);
                    mKey = 1;
                } else {
                    btn_1.setEnabled(false);
                    mKey = 0;
                }
                break;
            case R.id.cb_step2_3_2:
                cb_step2_3_1.setChecked(false);
                cb_step2_3_3.setChecked(false);
                if (cb_step2_3_2.isChecked()) {
                    btn_1.setEnabled(true);
                    mKey = 2;
                } else {
                    btn_1.setEnabled(false);
                    mKey = 0;
                }
                break;
            case R.id.cb_step2_3_3:
                cb_step2_3_1.setChecked(false);
                cb_step2_3_2.setChecked(false);
                if (cb_step2_3_3.isChecked()) {
                    btn_1.setEnabled(true);
                    mKey = 3;
                } else {
                    btn_1.setEnabled(false);
                    mKey = 0;
                }
                break;
        }
    }

    private void setStep(int step) {
        // Hidden on every page change. Only page 2 shows it again, when at least one key is done.
        rl_right.setVisibility(View.GONE);
        switch (step) {
            case 1:
                tv_high_steer_top.setText(R.string.high_steer_top_1);
                tv_high_steer_top_tip.setText(R.string.high_steer_top_tip_1);
                btn_1.setText(getResources().getString(R.string.high_steer_btn_1));
                rl_step1.setVisibility(View.VISIBLE);
                rl_step2.setVisibility(View.GONE);
                rl_step3.setVisibility(View.GONE);
                rl_step4.setVisibility(View.GONE);
                rl_step5.setVisibility(View.GONE);
                mStep = 1;
                break;
            case 2:
                // tv_again is hidden here and shown again only on page 5.
                tv_again.setVisibility(View.INVISIBLE);
                tv_high_steer_top.setText(R.string.high_steer_top_2);
                tv_high_steer_top_tip.setText(R.string.high_steer_top_tip_2);
                btn_1.setText(getResources().getString(R.string.high_steer_btn_2));
                btn_2.setVisibility(View.GONE);
                tv_bottom_tip.setVisibility(View.GONE);
                mStep = 2;
                rl_step1.setVisibility(View.GONE);
                rl_step2.setVisibility(View.VISIBLE);
                rl_step3.setVisibility(View.GONE);
                rl_step4.setVisibility(View.GONE);
                rl_step5.setVisibility(View.GONE);

                // Draws the key group for keysize. A done key gets the green done image, becomes
                // unclickable and shows the "steered" text. A key that is not done goes back to an
                // unticked, clickable box.
                switch (keysize) {
                    case 1:
                        ll_step2_1.setVisibility(View.VISIBLE);
                        ll_step2_2.setVisibility(View.GONE);
                        ll_step2_3.setVisibility(View.GONE);
                        // With one key, finishing it means everything is done, so btn_1 becomes
                        // "complete" and stays enabled.
                        if (mKey1done) {
                            cb_step2_1_1.setBackground(getResources().getDrawable(R.mipmap.jz_done_green));
                            cb_step2_1_1.setClickable(false);
                            tv_step2_1_1.setText(R.string.steered);
                            tv_step2_1_1.setTextColor(getResources().getColor(R.color.c_8cc63f));
                            btn_1.setText(R.string.complete);
                            btn_1.setEnabled(true);
                            allDone = true;
                            rl_right.setVisibility(View.VISIBLE);
                        } else {
                            // Unticking a box from code does not go through onClick, so mKey keeps
                            // its last value until the user taps a box. btn_1 stays disabled in
                            // the meantime.
                            cb_step2_1_1.setBackground(getResources().getDrawable(R.drawable.checkbox_bg));
                            cb_step2_1_1.setClickable(true);
                            cb_step2_1_1.setChecked(false);
                            btn_1.setEnabled(false);
                        }
                        break;
                    case 2:
                        ll_step2_1.setVisibility(View.GONE);
                        ll_step2_2.setVisibility(View.VISIBLE);
                        ll_step2_3.setVisibility(View.GONE);
                        if (mKey1done) {
                            cb_step2_2_1.setBackground(getResources().getDrawable(R.mipmap.jz_done_green));
                            cb_step2_2_1.setClickable(false);
                            tv_step2_2_1.setText(R.string.steered);
                            tv_step2_2_1.setTextColor(getResources().getColor(R.color.c_8cc63f));
                            rl_right.setVisibility(View.VISIBLE);
                        } else {
                            cb_step2_2_1.setBackground(getResources().getDrawable(R.drawable.checkbox_bg));
                            cb_step2_2_1.setClickable(true);
                            cb_step2_2_1.setChecked(false);
                        }

                        if (mKey2done) {
                            cb_step2_2_2.setBackground(getResources().getDrawable(R.mipmap.jz_done_green));
                            cb_step2_2_2.setClickable(false);
                            tv_step2_2_2.setText(R.string.steered);
                            tv_step2_2_2.setTextColor(getResources().getColor(R.color.c_8cc63f));
                            rl_right.setVisibility(View.VISIBLE);
                        } else {
                            cb_step2_2_2.setBackground(getResources().getDrawable(R.drawable.checkbox_bg));
                            cb_step2_2_2.setClickable(true);
                            cb_step2_2_2.setChecked(false);
                        }

                        // Both keys must be done for allDone. Otherwise btn_1 is disabled until
                        // the user ticks one of the remaining boxes.
                        if (mKey1done && mKey2done) {
                            btn_1.setText(R.string.complete);
                            btn_1.setEnabled(true);
                            allDone = true;
                        } else {
                            btn_1.setEnabled(false);
                        }
                        break;
                    case 3:
                        ll_step2_1.setVisibility(View.GONE);
                        ll_step2_2.setVisibility(View.GONE);
                        ll_step2_3.setVisibility(View.VISIBLE);
                        if (mKey1done) {
                            cb_step2_3_1.setBackground(getResources().getDrawable(R.mipmap.jz_done_green));
                            cb_step2_3_1.setClickable(false);
                            tv_step2_3_1.setText(R.string.steered);
                            tv_step2_3_1.setTextColor(getResources().getColor(R.color.c_8cc63f));
                            rl_right.setVisibility(View.VISIBLE);
                        } else {
                            cb_step2_3_1.setBackground(getResources().getDrawable(R.drawable.checkbox_bg));
                            cb_step2_3_1.setClickable(true);
                            cb_step2_3_1.setChecked(false);
                        }

                        if (mKey2done) {
                            cb_step2_3_2.setBackground(getResources().getDrawable(R.mipmap.jz_done_green));
                            cb_step2_3_2.setClickable(false);
                            tv_step2_3_2.setText(R.string.steered);
                            tv_step2_3_2.setTextColor(getResources().getColor(R.color.c_8cc63f));
                            rl_right.setVisibility(View.VISIBLE);
                        } else {
                            cb_step2_3_2.setBackground(getResources().getDrawable(R.drawable.checkbox_bg));
                            cb_step2_3_2.setClickable(true);
                            cb_step2_3_2.setChecked(false);
                        }

                        if (mKey3done) {
                            cb_step2_3_3.setBackground(getResources().getDrawable(R.mipmap.jz_done_green));
                            cb_step2_3_3.setClickable(false);
                            tv_step2_3_3.setText(R.string.steered);
                            tv_step2_3_3.setTextColor(getResources().getColor(R.color.c_8cc63f));
                            rl_right.setVisibility(View.VISIBLE);
                        } else {
                            cb_step2_3_3.setBackground(getResources().getDrawable(R.drawable.checkbox_bg));
                            cb_step2_3_3.setClickable(true);
                            cb_step2_3_3.setChecked(false);
                        }

                        // All three keys must be done. For example, keys 1 and 3 done with key 2
                        // not done leaves btn_1 disabled and only the second box clickable.
                        if (mKey1done && mKey2done && mKey3done) {
                            btn_1.setText(R.string.complete);
                            btn_1.setEnabled(true);
                            allDone = true;
                        } else {
                            btn_1.setEnabled(false);
                        }
                        break;
                }
                break;
            case 3:
                // Page 3 paints the selected key's top bar home_50 and its bottom bar home, and
                // the other keys' bars white. With mKey 0 no case matches, and the bar colours
                // stay as they were.
                btn_1.setText(getResources().getString(R.string.high_steer_btn_3));
                btn_2.setVisibility(View.GONE);
                tv_high_steer_top.setText(R.string.high_steer_top_3);
                tv_high_steer_top_tip.setText(R.string.high_steer_top_tip_3);
                tv_bottom_tip.setVisibility(View.VISIBLE);
                mStep = 3;
                rl_step1.setVisibility(View.GONE);
                rl_step2.setVisibility(View.GONE);
                rl_step3.setVisibility(View.VISIBLE);
                rl_step4.setVisibility(View.GONE);
                rl_step5.setVisibility(View.GONE);
                switch (keysize) {
                    case 1:
                        ll_step3_1.setVisibility(View.VISIBLE);
                        ll_step3_2.setVisibility(View.GONE);
                        ll_step3_3.setVisibility(View.GONE);
                        // Every key on page 3 uses its mirrored variant: key1Bitmap2,
                        // key2Bitmap2/4 and key3Bitmap2/4/6.
                        iv_step3_1_1.setImageBitmap(key1Bitmap2);
                        if (mKey == 1) {
                            v_step3_1_1_top.setBackgroundColor(getResources().getColor(R.color.home_50));
                            v_step3_1_1_bottom.setBackgroundColor(getResources().getColor(R.color.home));
                        }
                        break;
                    case 2:
                        ll_step3_1.setVisibility(View.GONE);
                        ll_step3_2.setVisibility(View.VISIBLE);
                        ll_step3_3.setVisibility(View.GONE);
                        iv_step3_2_1.setImageBitmap(key2Bitmap2);
                        iv_step3_2_2.setImageBitmap(key2Bitmap4);
                        switch (mKey) {
                            case 1:
                                v_step3_2_1_top.setBackgroundColor(getResources().getColor(R.color.home_50));
                                v_step3_2_1_bottom.setBackgroundColor(getResources().getColor(R.color.home));
                                v_step3_2_2_top.setBackgroundColor(getResources().getColor(R.color.white));
                                v_step3_2_2_bottom.setBackgroundColor(getResources().getColor(R.color.white));
                                break;
                            case 2:
                                v_step3_2_1_top.setBackgroundColor(getResources().getColor(R.color.white));
                                v_step3_2_1_bottom.setBackgroundColor(getResources().getColor(R.color.white));
                                v_step3_2_2_top.setBackgroundColor(getResources().getColor(R.color.home_50));
                                v_step3_2_2_bottom.setBackgroundColor(getResources().getColor(R.color.home));
                                break;
                        }
                        break;
                    case 3:
                        ll_step3_1.setVisibility(View.GONE);
                        ll_step3_2.setVisibility(View.GONE);
                        ll_step3_3.setVisibility(View.VISIBLE);
                        iv_step3_3_1.setImageBitmap(key3Bitmap2);
                        iv_step3_3_2.setImageBitmap(key3Bitmap4);
                        iv_step3_3_3.setImageBitmap(key3Bitmap6);

                        switch (mKey) {
                            case 1:
                                v_step3_3_1_top.setBackgroundColor(getResources().getColor(R.color.home_50));
                                v_step3_3_1_bottom.setBackgroundColor(getResources().getColor(R.color.home));
                                v_step3_3_2_top.setBackgroundColor(getResources().getColor(R.color.white));
                                v_step3_3_2_bottom.setBackgroundColor(getResources().getColor(R.color.white));
                                v_step3_3_3_top.setBackgroundColor(getResources().getColor(R.color.white));
                                v_step3_3_3_bottom.setBackgroundColor(getResources().getColor(R.color.white));
                                break;
                            case 2:
                                v_step3_3_1_top.setBackgroundColor(getResources().getColor(R.color.white));
                                v_step3_3_1_bottom.setBackgroundColor(getResources().getColor(R.color.white));
                                v_step3_3_2_top.setBackgroundColor(getResources().getColor(R.color.home_50));
                                v_step3_3_2_bottom.setBackgroundColor(getResources().getColor(R.color.home));
                                v_step3_3_3_top.setBackgroundColor(getResources().getColor(R.color.white));
                                v_step3_3_3_bottom.setBackgroundColor(getResources().getColor(R.color.white));
                                break;
                            case 3:
                                v_step3_3_1_top.setBackgroundColor(getResources().getColor(R.color.white));
                                v_step3_3_1_bottom.setBackgroundColor(getResources().getColor(R.color.white));
                                v_step3_3_2_top.setBackgroundColor(getResources().getColor(R.color.white));
                                v_step3_3_2_bottom.setBackgroundColor(getResources().getColor(R.color.white));
                                v_step3_3_3_top.setBackgroundColor(getResources().getColor(R.color.home_50));
                                v_step3_3_3_bottom.setBackgroundColor(getResources().getColor(R.color.home));
                                break;
                        }
                        break;
                }
                break;
            case 4:
                tv_high_steer_top.setText(R.string.high_steer_top_4);
                tv_high_steer_top_tip.setText(R.string.high_steer_top_tip_4);
                btn_1.setText(getResources().getString(R.string.high_steer_btn_4));
                btn_2.setVisibility(View.GONE);
                tv_bottom_tip.setVisibility(View.GONE);

                mStep = 4;
                rl_step1.setVisibility(View.GONE);
                rl_step2.setVisibility(View.GONE);
                rl_step3.setVisibility(View.GONE);
                rl_step4.setVisibility(View.VISIBLE);
                rl_step5.setVisibility(View.GONE);
                switch (keysize) {
                    case 1:
                        ll_step4_1.setVisibility(View.VISIBLE);
                        ll_step4_2.setVisibility(View.GONE);
                        ll_step4_3.setVisibility(View.GONE);
                        // Page 4 swaps the bar colours: top home and bottom home_50. The blink
                        // runnable then toggles the bottom bar.
                        iv_step4_1_1.setImageBitmap(key1Bitmap1);
                        if (mKey == 1) {
                            v_step4_1_1_top.setBackgroundColor(getResources().getColor(R.color.home));
                            v_step4_1_1_bottom.setBackgroundColor(getResources().getColor(R.color.home_50));
                        }
                        break;
                    case 2:
                        ll_step4_1.setVisibility(View.GONE);
                        ll_step4_2.setVisibility(View.VISIBLE);
                        ll_step4_3.setVisibility(View.GONE);
                        // Every key first gets the page-3 image. Then only the selected key is
                        // swapped to its other variant: key2Bitmap1 or key2Bitmap3, and for three
                        // keys key3Bitmap1, 3 or 5.
                        iv_step4_2_1.setImageBitmap(key2Bitmap2);
                        iv_step4_2_2.setImageBitmap(key2Bitmap4);
                        switch (mKey) {
                            case 1:
                                iv_step4_2_1.setImageBitmap(key2Bitmap1);
                                v_step4_2_1_top.setBackgroundColor(getResources().getColor(R.color.home));
                                v_step4_2_1_bottom.setBackgroundColor(getResources().getColor(R.color.home_50));
                                v_step4_2_2_top.setBackgroundColor(getResources().getColor(R.color.white));
                                v_step4_2_2_bottom.setBackgroundColor(getResources().getColor(R.color.white));
                                break;
                            case 2:
                                iv_step4_2_2.setImageBitmap(key2Bitmap3);
                                v_step4_2_1_top.setBackgroundColor(getResources().getColor(R.color.white));
                                v_step4_2_1_bottom.setBackgroundColor(getResources().getColor(R.color.white));
                                v_step4_2_2_top.setBackgroundColor(getResources().getColor(R.color.home));
                                v_step4_2_2_bottom.setBackgroundColor(getResources().getColor(R.color.home_50));
                                break;
                        }
                        break;
                    case 3:
                        ll_step4_1.setVisibility(View.GONE);
                        ll_step4_2.setVisibility(View.GONE);
                        ll_step4_3.setVisibility(View.VISIBLE);
                        iv_step4_3_1.setImageBitmap(key3Bitmap2);
                        iv_step4_3_2.setImageBitmap(key3Bitmap4);
                        iv_step4_3_3.setImageBitmap(key3Bitmap6);
                        switch (mKey) {
                            case 1:
                                iv_step4_3_1.setImageBitmap(key3Bitmap1);
                                v_step4_3_1_top.setBackgroundColor(getResources().getColor(R.color.home));
                                v_step4_3_1_bottom.setBackgroundColor(getResources().getColor(R.color.home_50));
                                v_step4_3_2_top.setBackgroundColor(getResources().getColor(R.color.white));
                                v_step4_3_2_bottom.setBackgroundColor(getResources().getColor(R.color.white));
                                v_step4_3_3_top.setBackgroundColor(getResources().getColor(R.color.white));
                                v_step4_3_3_bottom.setBackgroundColor(getResources().getColor(R.color.white));
                                break;
                            case 2:
                                iv_step4_3_2.setImageBitmap(key3Bitmap3);
                                v_step4_3_1_top.setBackgroundColor(getResources().getColor(R.color.white));
                                v_step4_3_1_bottom.setBackgroundColor(getResources().getColor(R.color.white));
                                v_step4_3_2_top.setBackgroundColor(getResources().getColor(R.color.home));
                                v_step4_3_2_bottom.setBackgroundColor(getResources().getColor(R.color.home_50));
                                v_step4_3_3_top.setBackgroundColor(getResources().getColor(R.color.white));
                                v_step4_3_3_bottom.setBackgroundColor(getResources().getColor(R.color.white));
                                break;
                            case 3:
                                iv_step4_3_3.setImageBitmap(key3Bitmap5);
                                v_step4_3_1_top.setBackgroundColor(getResources().getColor(R.color.white));
                                v_step4_3_1_bottom.setBackgroundColor(getResources().getColor(R.color.white));
                                v_step4_3_2_top.setBackgroundColor(getResources().getColor(R.color.white));
                                v_step4_3_2_bottom.setBackgroundColor(getResources().getColor(R.color.white));
                                v_step4_3_3_top.setBackgroundColor(getResources().getColor(R.color.home));
                                v_step4_3_3_bottom.setBackgroundColor(getResources().getColor(R.color.home_50));
                                break;
                        }
                        break;
                }
                break;
            case 5:
                tv_high_steer_top.setText(R.string.high_steer_top_5);
                tv_high_steer_top_tip.setText(R.string.high_steer_top_tip_5);
                btn_1.setText(getResources().getString(R.string.high_steer_btn_5));
                // On page 5, btn_1 stays disabled until the test reply (doWhat 5) enables it, so a
                // key cannot be marked done before a test has run. btn_2 is reset to the
                // manual-test label.
                btn_1.setEnabled(false);
                btn_2.setEnabled(true);
                btn_2.setText(R.string.switch_manual_test);
                btn_2.setVisibility(View.VISIBLE);
                tv_bottom_tip.setVisibility(View.GONE);
                tv_again.setVisibility(View.VISIBLE);
                mStep = 5;
                rl_step1.setVisibility(View.GONE);
                rl_step2.setVisibility(View.GONE);
                rl_step3.setVisibility(View.GONE);
                rl_step4.setVisibility(View.GONE);
                rl_step5.setVisibility(View.VISIBLE);

                switch (keysize) {
                    case 1:
                        ll_step5_1.setVisibility(View.VISIBLE);
                        ll_step5_2.setVisibility(View.GONE);
                        ll_step5_3.setVisibility(View.GONE);
                        // Page 5 reuses the page-3 images. Only the selected key's background is
                        // tinted home_50, and the runnable then blinks it.
                        iv_step5_1_1.setImageBitmap(key1Bitmap2);
                        if (mKey == 1) {
                            v_step5_1_1_bg.setBackgroundColor(getResources().getColor(R.color.home_50));
                        }
                        break;
                    case 2:
                        ll_step5_1.setVisibility(View.GONE);
                        ll_step5_2.setVisibility(View.VISIBLE);
                        ll_step5_3.setVisibility(View.GONE);
                        iv_step5_2_1.setImageBitmap(key2Bitmap2);
                        iv_step5_2_2.setImageBitmap(key2Bitmap4);
                        switch (mKey) {
                            case 1:
                                v_step5_2_1_bg.setBackgroundColor(getResources().getColor(R.color.home_50));
                                v_step5_2_2_bg.setBackgroundColor(getResources().getColor(R.color.white));
                                break;
                            case 2:
                                v_step5_2_1_bg.setBackgroundColor(getResources().getColor(R.color.white));
                                v_step5_2_2_bg.setBackgroundColor(getResources().getColor(R.color.home_50));
                                break;
                        }
                        break;
                    case 3:
                        ll_step5_1.setVisibility(View.GONE);
                        ll_step5_2.setVisibility(View.GONE);
                        ll_step5_3.setVisibility(View.VISIBLE);
                        iv_step5_3_1.setImageBitmap(key3Bitmap2);
                        iv_step5_3_2.setImageBitmap(key3Bitmap4);
                        iv_step5_3_3.setImageBitmap(key3Bitmap6);
                        switch (mKey) {
                            case 1:
                                v_step5_3_1_bg.setBackgroundColor(getResources().getColor(R.color.home_50));
                                v_step5_3_2_bg.setBackgroundColor(getResources().getColor(R.color.white));
                                v_step5_3_3_bg.setBackgroundColor(getResources().getColor(R.color.white));
                                break;
                            case 2:
                                v_step5_3_1_bg.setBackgroundColor(getResources().getColor(R.color.white));
                                v_step5_3_2_bg.setBackgroundColor(getResources().getColor(R.color.home_50));
                                v_step5_3_3_bg.setBackgroundColor(getResources().getColor(R.color.white));
                                break;
                            case 3:
                                v_step5_3_1_bg.setBackgroundColor(getResources().getColor(R.color.white));
                                v_step5_3_2_bg.setBackgroundColor(getResources().getColor(R.color.white));
                                v_step5_3_3_bg.setBackgroundColor(getResources().getColor(R.color.home_50));
                                break;
                        }
                        break;
                }
                break;
            // Step 6 closes through the overridden finish, so any closing command and delay still
            // apply.
            case 6:
                finish();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleNewSwitchSteerEvent event) {
        // The event comes in three kinds: a class-upload report, a successful reply and a failed
        // reply with an errorCode. Only a failed class upload leads to an error dialog in the
        // first kind.
        if (event.isClassUpload) {
            if (event.uploadSuc) {
                System.out.println("接到当前档位" + event.mClass);
            } else {
                showErrorDialog(getResources().getString(R.string.steering_failed_tip));
            }
        } else if (event.isSuc) {
            // A successful reply acts only when it carries doWhat. That value matches the command
            // code sent from onClick: 1 start, 4 confirm, 5 test, 6 complete. Codes 0, 2 and 3 are
            // only logged.
            if (event.isHaveExtra) {
                switch (event.doWhat) {
                    case 0:
                        System.out.println("接到查询");
                        break;
                    case 1:
                        System.out.println("接到开始");
                        // The start reply is received while on page 2, so mStep + 1 opens page 3.
                        setStep(mStep+1);
                        break;
                    case 2:
                        System.out.println("接到上传");
                        break;
                    case 3:
                        System.out.println("接到失败");
                        break;
                    case 4:
                        System.out.println("接到确认");
                        // A confirm reply advances only from page 3 or page 4. The late reply to
                        // page 4's own command, which arrives once page 5 is showing, is ignored.
                        if (mStep == 3) {
                            setStep(4);
                        } else if (mStep == 4) {
                            setStep(5);
                        }
                        break;
                    case 5:
                        System.out.println("接到测试");
                        btn_2.setText(R.string.test_again);
                        btn_2.setEnabled(true);
                        btn_1.setEnabled(true);
                        break;
                    case 6:
                        System.out.println("接到完成");
                        // Completion posts success, then returns to page 2. There, setStep locks
                        // the finished key and may set allDone.
                        EventBus.getDefault().post(new SteerSuccessEvent(true));
                        setStep(2);
                        break;
                }
            }
        } else {
            // Error codes 1 to 5 each open the retry dialog. Codes 2 to 5 fill the shared format
            // string with a three-digit code, and any other code shows nothing.
            switch (event.errorCode) {
                case 1:
                    showErrorDialog(getResources().getString(R.string.steering_error_1));
                    break;
                case 2:
                    showErrorDialog(String.format(getResources().getString(R.string.steering_error), "002"));
                    break;
                case 3:
                    showErrorDialog(String.format(getResources().getString(R.string.steering_error), "003"));
                    break;
                case 4:
                    showErrorDialog(String.format(getResources().getString(R.string.steering_error), "004"));
                    break;
                case 5:
                    showErrorDialog(String.format(getResources().getString(R.string.steering_error), "005"));
                    break;
            }
        }
    }

    /**
     * Shows a one-button failure dialog that cannot be dismissed by touching outside it. Its
     * button closes the dialog and restarts at page 2, keeping keys that are already done.
     */
    private void showErrorDialog(String str) {
        final TipDialog tip_dialog = new TipDialog(this);
        tip_dialog.setmTitle(getResources().getString(R.string.steering_failed));
        tip_dialog.setmTipStr(str);
        tip_dialog.setOneBottom(true);
        tip_dialog.setmBottomCenterStr(getResources().getString(R.string.steering_again));
        tip_dialog.setmCenterListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tip_dialog.dismiss();
                setStep(2);
            }
        });
        tip_dialog.setCanceledOnTouchOutside(false);
        tip_dialog.show();
    }

    /**
     * Turns the 1-based key index into a one-bit mask: 1 gives 1, 2 gives 2, 3 gives 4. Any other
     * value, including 0 when nothing is ticked, also gives 4. The same masks appear as keyOption
     * in the uploaded JSON.
     */
    private int getkes() {
        switch (mKey) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 4;
        }
        return 4;
    }

    @Override
    public void finish() {
        // When the version check against 3, 2, 2 passes, closing is delayed. A closing command is
        // sent, and the screen shuts after three seconds unless the id "54" upload closes it
        // first. Otherwise the activity closes immediately.
        if (VersionUtil.getVersionControlFromInt(mMajor, mMinor, mBuild, 3, 2, 2)) {
            // Repeated finish calls while the loading state is showing return early, so the
            // closing command is not sent twice.
            if(isLoading){
                return;
            }
            showLoading();
            BleConnectHelper.getInstance().SendStr(BleCommand.getHighSwitchSteerCom(false, 0, 0, 0, 0, 0, 0));
            // Runs on a new main-thread Handler. The isDestroyed check skips the delayed close
            // when the upload callback has already closed and destroyed the activity. super.finish
            // is used so the override does not run again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(!isDestroyed()){
                        onlyClearLoading();
                        HighSwitchSteerActivity.super.finish();
                    }
                }
            }, 3000);
        } else {
            super.finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HighSwitchSteerEvent event) {
        // Only id "54" is handled. It builds one entry per key, using keyOption masks 1, 2 and 4
        // that match getkes, and each entry's on and off levels from the event.
        switch (event.id) {
            case "54":
                JSONArray jsonArray = new JSONArray();
                JSONObject jsonObject1 = new JSONObject();
                JSONObject jsonObject2 = new JSONObject();
                JSONObject jsonObject3 = new JSONObject();
                // If any put fails, the stack trace is printed and the array is still sent, using
                // whatever fields were set before the failure.
                try {
                    jsonObject1.put("deviceCode", mDeviceCode);
                    jsonObject1.put("keyOption", 1);
                    jsonObject1.put("steererAdjustType", 2);
                    jsonObject1.put("steererLevelOn", event.key1on);
                    jsonObject1.put("steererLevelOff", event.key1off);

                    jsonObject2.put("deviceCode", mDeviceCode);
                    jsonObject2.put("keyOption", 2);
                    jsonObject2.put("steererAdjustType", 2);
                    jsonObject2.put("steererLevelOn", event.key2on);
                    jsonObject2.put("steererLevelOff", event.key2off);

                    jsonObject3.put("deviceCode", mDeviceCode);
                    jsonObject3.put("keyOption", 4);
                    jsonObject3.put("steererAdjustType", 2);
                    jsonObject3.put("steererLevelOn", event.key3on);
                    jsonObject3.put("steererLevelOff", event.key3off);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Entries are added by keysize: 1 sends key 1, 2 adds key 2, and 3 adds key 3.
                // Because the checks are >= 2 and == 3, a keysize of 4 would send only the first
                // two entries.
                jsonArray.put(jsonObject1);
                if (keysize >= 2) {
                    jsonArray.put(jsonObject2);
                }
                if (keysize == 3) {
                    jsonArray.put(jsonObject3);
                }
                // Success and failure both clear the loading state and close through super.finish.
                // This skips the override, which would otherwise send the closing command again
                // and start another three-second wait.
                SwitchCommand.adjustSteererForBt(
                        RequestBody.create(RoomeConstants.JSON, jsonArray.toString()),
                        new LBCallBack<LBModel<String>>() {
                            @Override
                            public void onSuccess(LBModel<String> model) {
                                onlyClearLoading();
                                HighSwitchSteerActivity.super.finish();
                            }

                            @Override
                            public void onFailure(String msg) {
                                // The base callback's onFailure runs before the screen closes, so
                                // any handling it does still happens.
                                super.onFailure(msg);
                                onlyClearLoading();
                                HighSwitchSteerActivity.super.finish();
                            }
                        });
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events reaching a destroyed activity. Removing the callback ends the
        // once-a-second blink loop, which would otherwise keep rescheduling itself and keep this
        // activity referenced from the handler.
        EventBus.getDefault().unregister(this);
        handler.removeCallbacks(runnable);
    }
}
