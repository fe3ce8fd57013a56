/*
 * Shows the four function keys of a switch device, each with a text summary of what it is set to
 * do, and leaves the device-specific loading and editing to subclasses. onCreate reads the device
 * type, code and key count from the launching intent, picks the key artwork, then calls getInfo.
 * The subclass fetches the key settings and hands the list to setViews. setViews writes each key's
 * summary into its row and makes a tap on that row call functionKeyClick with the key's model.
 * getDesc builds each summary from the trigger type, enable flag, key bitmask and delay time.
 */
package com.belrovia.android.simpleroome.customkey;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.model.CustomKeyModel;

import java.util.List;

public abstract class BaseSwitchCustomKeyActivity extends BaseActivity {


    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.iv_custom)
    ImageView iv_custom;
    @Bind(R.id.rl_1)
    RelativeLayout rl_1;
    @Bind(R.id.iv_1)
    ImageView iv_1;
    @Bind(R.id.tv_1)
    TextView tv_1;
    @Bind(R.id.rl_2)
    RelativeLayout rl_2;
    @Bind(R.id.iv_2)
    ImageView iv_2;
    @Bind(R.id.tv_2)
    TextView tv_2;
    @Bind(R.id.rl_3)
    RelativeLayout rl_3;
    @Bind(R.id.iv_3)
    ImageView iv_3;
    @Bind(R.id.tv_3)
    TextView tv_3;
    @Bind(R.id.ll_function_4)
    LinearLayout ll_function_4;
    @Bind(R.id.rl_4)
    RelativeLayout rl_4;
    @Bind(R.id.iv_4)
    ImageView iv_4;
    @Bind(R.id.tv_4)
    TextView tv_4;
    @Bind(R.id.ll_cycle)
    LinearLayout ll_cycle;
    /**
     * Latest key settings passed to setViews. Subclasses also fill and update this list directly.
     */
    protected List<CustomKeyModel> mList;
    protected String mDeviceCode;
    /**
     * Number of physical keys on the switch; getDesc handles 1 to 3. Defaults to 1 when the intent
     * carries no keySize.
     */
    protected int keySize;
    /**
     * Device type from the intent, 6 by default. initView only handles 6 and 11.
     */
    protected int mType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, which writes into the row views.
        setContentView(R.layout.act_switch_custom_key);
        mType = getIntent().getIntExtra("type",6);
        mDeviceCode = getIntent().getStringExtra("deviceCode");
        keySize = getIntent().getIntExtra("keySize",1);
        initView();
        // getInfo comes last, so the rows already show the right icons before the subclass starts
        // loading the settings.
        getInfo();

    }

    /**
     * Type 6 shows the fourth function row and hides ll_cycle. Type 11 with one key does the same.
     * With more keys it hides the fourth row, shows ll_cycle, and moves rows 2 to 4 one icon up
     * (key3, key4, key5). Any other type leaves the layout's own images and visibility unchanged.
     */
    private void initView() {
        tv_center.setText(R.string.custom_key);
        switch (mType){
            case 6:
                iv_custom.setImageResource(R.mipmap.switch_custom_zb_key);
                iv_1.setImageResource(R.mipmap.switch_custom_zb_key1);
                iv_2.setImageResource(R.mipmap.switch_custom_zb_key2);
                iv_3.setImageResource(R.mipmap.switch_custom_zb_key3);
                iv_4.setImageResource(R.mipmap.switch_custom_zb_key4);
                ll_function_4.setVisibility(View.VISIBLE);
                ll_cycle.setVisibility(View.GONE);
                break;
            case 11:
                iv_custom.setImageResource(keySize==1?R.mipmap.switch_custom_bt_key:R.mipmap.switch_custom_bt_keys);
                iv_1.setImageResource(R.mipmap.switch_custom_bt_key1);
                iv_2.setImageResource(keySize==1?R.mipmap.switch_custom_bt_key2:R.mipmap.switch_custom_bt_key3);
                iv_3.setImageResource(keySize==1?R.mipmap.switch_custom_bt_key3:R.mipmap.switch_custom_bt_key4);
                iv_4.setImageResource(keySize==1?R.mipmap.switch_custom_bt_key4:R.mipmap.switch_custom_bt_key5);
                ll_function_4.setVisibility(keySize==1?View.VISIBLE:View.GONE);
                ll_cycle.setVisibility(keySize==1?View.GONE:View.VISIBLE);
                break;
        }
    }
    /**
     * Subclasses load the key settings here and deliver them through setViews.
     */
    protected abstract void getInfo();
    protected abstract void functionKeyClick(CustomKeyModel model);
    /**
     * A model's function key number 0 to 3 selects row 1 to 4, and other numbers are skipped. Each
     * listener captures its model, so after the list changes setViews must run again to replace
     * listeners that hold old models. Rows with no matching model keep their previous text and
     * listener.
     */
    protected void setViews(final List<CustomKeyModel> mList){
        this.mList = mList;
        for (final CustomKeyModel model:mList){
            switch (model.getFunctionKeyNum()){
                case 0:
                    setDesc(tv_1,model);
                    rl_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            functionKeyClick(model);
                        }
                    });
                    break;
                case 1:
                    setDesc(tv_2,model);
                    rl_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            functionKeyClick(model);
                        }
                    });
                    break;
                case 2:
                    setDesc(tv_3,model);
                    rl_3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            functionKeyClick(model);
                        }
                    });
                    break;
                case 3:
                    setDesc(tv_4,model);
                    rl_4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            functionKeyClick(model);
                        }
                    });
                    break;
            }
        }
    }
    private void setDesc(TextView view,CustomKeyModel model){
        view.setText(getDesc(model));
    }
    /**
     * For trigger types 1 to 6, an enable value of 0 gives not_enable. Any other trigger type
     * gives not_set whatever the enable value is.
     */
    private String getDesc(CustomKeyModel model){
        String desc = "";
        switch (model.getTriggerType()){
            case 1:
                if (model.getEnable()==0){
                    desc = getResources().getString(R.string.not_enable);
                }else {
                    // pad the key option to 4 bits, one bit per key
                    String binary = Integer.toBinaryString(model.getKeyOption());
                    int subtraction;
                    int length = binary.length();
                    subtraction = 4 - length;
                    for (int i = 0; i < subtraction; i++) {
                        binary = "0" + binary;
                    }
                    switch (keySize){
                        case 1:
                            // With one key, only bit 0 is read.
                            if (binary.substring(3).equals("1")){
                                desc = getResources().getString(R.string.key);
                            }
                            break;
                        // With two keys, bit 0 is the left key and bit 1 the right key.
                        case 2:
                            if (binary.substring(3).equals("1")){
                                desc = getResources().getString(R.string.left_key);
                            }
                            if (binary.substring(2,3).equals("1")){
                                desc = desc.equals("")?"":desc+"、";
                                desc += getResources().getString(R.string.right_key);
                            }
                            break;
                        // With three keys, bit 0 is left, bit 1 center and bit 2 right. For
                        // keyOption 5 ("0101") this gives the left and right key names joined by
                        // 、.
                        case 3:
                            if (binary.substring(3).equals("1")){
                                desc = getResources().getString(R.string.left_key);
                            }
                            if (binary.substring(2,3).equals("1")){
                                desc = desc.equals("")?"":desc+"、";
                                desc += getResources().getString(R.string.center_key);
                            }
                            if (binary.substring(1,2).equals("1")){
                                desc = desc.equals("")?"":desc+"、";
                                desc += getResources().getString(R.string.right_key);
                            }
                            break;
                    }
                    // lazyTime is counted in seconds and split into whole hours and leftover
                    // minutes. For example, 5400 gives 1 hour 30 minutes, 3600 gives 1 hour with
                    // the minute part left out, and 1800 gives 0 hours 30 minutes. The time text
                    // and then the key list fill the two placeholders of n_times_delay_off_dev.
                    desc = String.format(getResources().getString(R.string.n_times_delay_off_dev),model.getLazyTime()/60/60+getResources().getString(R.string.hour)+(model.getLazyTime()/60%60==0?"":model.getLazyTime()/60%60+getResources().getString(R.string.minute_1)),desc);
                }

                break;
            case 2:
                if (model.getEnable()==0){
                    desc = getResources().getString(R.string.not_enable);
                }else {
                    // A scene trigger shows the scene name as stored in the model.
                    desc = model.getSceneName();
                }
                break;
            case 3:
                if (model.getEnable()==0){
                    desc = getResources().getString(R.string.not_enable);
                }else {
                    // A device trigger joins the open/close text, the action room name, the
                    // switch_update_s text and the action device name.
                    desc = getResources().getString(R.string.open)+"/"+getResources().getString(R.string.close)+model.getActionRoomName()+getResources().getString(R.string.switch_update_s)+model.getActionDeviceName();
                }
                break;
            case 4:
                if (model.getEnable()==0){
                    desc = getResources().getString(R.string.not_enable);
                }else {
                    desc = getResources().getString(R.string.double_click_type4);
                }
                break;
            case 5:
                if (model.getEnable()==0){
                    desc = getResources().getString(R.string.not_enable);
                }else {
                    desc = getResources().getString(R.string.double_click_type6);
                }
                break;
            case 6:
                if (model.getEnable()==0){
                    desc = getResources().getString(R.string.not_enable);
                }else {
                    desc = getResources().getString(R.string.double_click_type2);
                }
                break;
            default:
                desc = getResources().getString(R.string.not_set);
        }
        return desc;
    }
}
