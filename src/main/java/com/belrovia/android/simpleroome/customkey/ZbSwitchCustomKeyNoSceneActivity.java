/*
 * Shown when a multi-key switch needs a scene but the home has none: it sets the title and sends
 * the user to MainActivity with the new-scene fragment tag, closing itself as it goes.
 */
package com.belrovia.android.simpleroome.customkey;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;

import com.belrovia.android.simpleroome.MainActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.fragment.NewSceneFragment;

/**
 * Zigbee多键无线开关选择场景的时候若家庭里没有场景，需要跳转至新建场景（进入MainActivity选择新建场景Fragment）
 */
public class ZbSwitchCustomKeyNoSceneActivity extends BaseActivity {
    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.btn_add_scene)
    Button btn_add_scene;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_switch_custom_key_no_scene);
        // initView dereferences the bound views, so it must run after setContentView.
        initView();
    }

    private void initView() {
        tv_center.setText(R.string.choose_scene);
        btn_add_scene.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ZbSwitchCustomKeyNoSceneActivity.this, MainActivity.class);
                intent.putExtra("fragment", NewSceneFragment.FRAGMENT_TAG);
                startActivity(intent);
                // Finishing here keeps this screen off the back stack, so returning from scene
                // creation does not land on it again.
                finish();
            }
        });
    }

}
