/*
 * Shows a list of cities and hands the chosen one back to the screen that started this one. On
 * creation, getData fills the list either from a process-wide cached list model or by fetching it
 * from the server, and initView wires the search bar. Typing into the search field filters the
 * loaded cities locally against six id and name fields, and each filter result replaces the
 * adapter outright. A click on the search bar switches the top bar into search mode, tracked by
 * isSearching, and cancel restores it. Tapping a row returns that city as the activity result and
 * closes the screen.
 */
package com.belrovia.android.simpleroome.worldcity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.city.CityListModel;
import com.belrovia.android.simpleroome.model.city.CityModel;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.RoomeCommand;
import com.belrovia.android.simpleroome.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

public class ChoseCityActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.rl_topbar)
    RelativeLayout rl_topbar;

    @Bind(R.id.rl_search)
    RelativeLayout rl_search;
    @Bind(R.id.tv_search)
    TextView tv_search;
    @Bind(R.id.et_search)
    EditText et_search;
    @Bind(R.id.iv_del)
    ImageView iv_del;
    @Bind(R.id.rl_cancel)
    RelativeLayout rl_cancel;

    @Bind(R.id.rv_list)
    RecyclerView rv_list;
    private LinearLayoutManager mManager;

    /**
     * Holds the full city list, either fetched or taken from the RoomeConstants cache. It stays
     * null until the first fetch succeeds, and both the text watcher and the search action test
     * for that.
     */
    private CityListModel mModel;
    /**
     * Holds the array that the last server response or cache load put on screen; a search result
     * replaces the full list here.
     */
    private CityModel[] mCitys;

    /**
     * Guards the search-bar click so that search mode is entered only once, until cancel resets
     * it.
     */
    private boolean isSearching = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_chose_city);
        // Data loading starts before the views are wired. On a cache hit the list is shown right
        // here; otherwise it arrives later through the callback.
        getData();
        initView();
    }

    private void initView() {
        tv_center.setText(getResources().getText(R.string.city));
        mManager = new LinearLayoutManager(this);
        rv_list.setLayoutManager(mManager);

        rl_search.setOnClickListener(this);
        rl_cancel.setOnClickListener(this);
        iv_del.setOnClickListener(this);
        // Rebuilds the list after every edit, including the clears done by iv_del and cancel,
        // since setText("") also fires this watcher.
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is shown only while the field holds text.
                if (!TextUtils.isEmpty(et_search.getText())) {
                    iv_del.setVisibility(View.VISIBLE);
                } else {
                    iv_del.setVisibility(View.GONE);
                }

                if (et_search.getText().equals("")) {
                    rv_list.setAdapter(new CityAdapter(ChoseCityActivity.this, new ArrayList<CityModel>(Arrays.asList(mModel.getCityDTOs()))));
                } else {
                    // Filtering needs the full list, so until it has loaded, edits only toggle the
                    // clear icon.
                    if (mModel != null) {
                        ArrayList<CityModel> mList = new ArrayList<>();
                        // Each city is added at most once, in list order, if any of its non-empty
                        // fields contains the typed text as a case-sensitive substring; the later
                        // checks skip a city that an earlier field already added. Example: typing
                        // "Par" keeps a city named "Paris" even when its ids do not match, and
                        // lists it only once even if its station name also contains "Par".
                        for (int i = 0; i < mModel.getCityDTOs().length; i++) {
                            //匹配countryid
                            if (mModel.getCityDTOs()[i].getCountryId() != null && !mModel.getCityDTOs()[i].getCountryId().equals("")) {
                                if (mModel.getCityDTOs()[i].getCountryId().contains(et_search.getText().toString())) {
                                    mList.add(mModel.getCityDTOs()[i]);
                                }
                            }
                            //匹配国家
                            if (mModel.getCityDTOs()[i].getCountryName() != null && !mModel.getCityDTOs()[i].getCountryName().equals("")) {
                                if (mModel.getCityDTOs()[i].getCountryName().contains(et_search.getText().toString()) && !mList.contains(mModel.getCityDTOs()[i])) {
                                    mList.add(mModel.getCityDTOs()[i]);
                                }
                            }
                            //匹配stationid
                            if (mModel.getCityDTOs()[i].getStationId() != null && !mModel.getCityDTOs()[i].getStationId().equals("")) {
                                if (mModel.getCityDTOs()[i].getStationId().contains(et_search.getText().toString()) && !mList.contains(mModel.getCityDTOs()[i])) {
                                    mList.add(mModel.getCityDTOs()[i]);
                                }
                            }
                            //匹配station
                            if (mModel.getCityDTOs()[i].getStationName() != null && !mModel.getCityDTOs()[i].getStationName().equals("")) {
                                if (mModel.getCityDTOs()[i].getStationName().contains(et_search.getText().toString()) && !mList.contains(mModel.getCityDTOs()[i])) {
                                    mList.add(mModel.getCityDTOs()[i]);
                                }
                            }
                            //匹配cityid
                            if (mModel.getCityDTOs()[i].getCityId() != null && !mModel.getCityDTOs()[i].getCityId().equals("")) {
                                if (mModel.getCityDTOs()[i].getCityId().contains(et_search.getText().toString()) && !mList.contains(mModel.getCityDTOs()[i])) {
                                    mList.add(mModel.getCityDTOs()[i]);
                                }
                            }
                            //匹配城市
                            if (mModel.getCityDTOs()[i].getCityName() != null && !mModel.getCityDTOs()[i].getCityName().equals("")) {
                                if (mModel.getCityDTOs()[i].getCityName().contains(et_search.getText().toString()) && !mList.contains(mModel.getCityDTOs()[i])) {
                                    mList.add(mModel.getCityDTOs()[i]);
                                }
                            }
                        }
                        // A fresh adapter over the new list replaces the old one rather than
                        // updating it.
                        rv_list.setAdapter(new CityAdapter(ChoseCityActivity.this, mList));
                    }
                }
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled here. Returning true consumes it,
                // while any other action returns false and gets the default behavior.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (et_search.getText().toString() != null && !et_search.getText().toString().equals("")) {
                        // The keyboard is hidden before the lookup starts.
                        clearInput();
                        // The server is asked for matches only when no full list is held;
                        // otherwise the text watcher has already filtered locally.
                        if (mModel == null) {
                            RoomeCommand.selectByMatchWord(et_search.getText().toString(), new LBCallBack<LBModel<CityModel[]>>() {
                                @Override
                                public void onSuccess(LBModel<CityModel[]> lbModel) {
                                    // The response is stored first, then the adapter swap is
                                    // posted to the UI thread, since views may only be changed
                                    // there.
                                    mCitys = lbModel.data;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            rv_list.setAdapter(new CityAdapter(ChoseCityActivity.this, new ArrayList<CityModel>(Arrays.asList(mCitys))));
                                        }
                                    });
                                }

                                @Override
                                public void onFailure(String error) {
                                    super.onFailure(error);
                                    showToast(error);
                                }
                            });
                        }
                    } else {
                        // Empty input shows a hint instead of searching, and the action is still
                        // consumed.
                        showToast(getResources().getString(R.string.search_null));
                        et_search.setFocusable(true);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clicks from the three listeners set in initView are routed here by view id.
        switch (v.getId()) {
            case R.id.rl_search:
                if (!isSearching) {
                    rl_topbar.setVisibility(View.GONE);
                    tv_search.setVisibility(View.GONE);
                    et_search.setVisibility(View.VISIBLE);
                    rl_cancel.setVisibility(View.VISIBLE);
                    isSearching = true;
                    showInput();
                }
                break;
            case R.id.iv_del:
                // Clearing the text lets afterTextChanged hide this icon and rebuild the list.
                et_search.setText("");
                break;
            case R.id.rl_cancel:
                // Leaving search mode undoes every visibility change made on entry and also hides
                // the clear icon. It resets isSearching so the search bar can be entered again.
                et_search.setText("");
                rl_topbar.setVisibility(View.VISIBLE);
                tv_search.setVisibility(View.VISIBLE);
                et_search.setVisibility(View.GONE);
                iv_del.setVisibility(View.GONE);
                rl_cancel.setVisibility(View.GONE);
                isSearching = false;
                clearInput();
                break;
        }
    }

    /**
     * 获取焦点并弹出软键盘
     */
    private void showInput() {
        // Both focusable flags are set so that requestFocus can take effect on the field.
        et_search.setFocusable(true);
        et_search.setFocusableInTouchMode(true);
        et_search.requestFocus();
        // 延迟150毫秒弹出输入法
        Timer timer = new Timer();
        // The task runs on the Timer's own background thread after the delay, not on the UI
        // thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) et_search
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_search, 0);
            }
        }, 150);
    }

    /**
     * 软件盘隐藏
     */
    private void clearInput() {
        // 隐藏软件盘
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // The field's window token names the window whose keyboard is closed.
        imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
    }

    private void getData() {
        // The list model is cached in a static field, so only the first opening in a process shows
        // loading and fetches; later openings reuse the cached model.
        if (RoomeConstants.MCITYLISTMODEL == null) {
            showLoading();
            RoomeCommand.getNextCityList(1, 0, 0, new LBCallBack<LBModel<CityListModel>>() {
                @Override
                public void onSuccess(LBModel<CityListModel> lbModel) {
                    // The loading indicator is cleared on both success and failure, so it never
                    // stays up after the request ends.
                    onlyClearLoading();
                    mModel = lbModel.data;
                    // Publishing the model to the cache here lets later openings take the else
                    // branch.
                    RoomeConstants.MCITYLISTMODEL = mModel;
                    mCitys = mModel.getCityDTOs();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            rv_list.setAdapter(new CityAdapter(ChoseCityActivity.this, new ArrayList<CityModel>(Arrays.asList(mCitys))));
                        }
                    });
                }

                @Override
                public void onFailure(String error) {
                    super.onFailure(error);
                    onlyClearLoading();
                    showToast(error);
                }
            });
        } else {
            mModel = RoomeConstants.MCITYLISTMODEL;
            mCitys = mModel.getCityDTOs();
            rv_list.setAdapter(new CityAdapter(ChoseCityActivity.this, new ArrayList<CityModel>(Arrays.asList(mCitys))));
        }
    }

    /**
     * Each instance owns the list it is given; the activity replaces the whole adapter instead of
     * changing this list.
     */
    private class CityAdapter extends RecyclerView.Adapter<CityAdapter.CityViewHolder> {
        private Context mContext;
        private LayoutInflater mInflater;
        private ArrayList<CityModel> mList;

        public CityAdapter(Context context, ArrayList<CityModel> list) {
            this.mContext = context;
            this.mList = list;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CityViewHolder(mInflater.inflate(R.layout.item_city, parent, false));
        }

        @Override
        public void onBindViewHolder(CityViewHolder holder, final int position) {
            // When the language is "zh", rows show the country, station and city names; otherwise
            // they show the three ids. Both forms are joined by StringUtil.getCityStr.
            if (RoomeConstants.LANGUAGE.equals("zh")) {
                holder.tv_name.setText(StringUtil.getCityStr(mList.get(position).getCountryName(), mList.get(position).getStationName(), mList.get(position).getCityName()));
            } else {
                holder.tv_name.setText(StringUtil.getCityStr(mList.get(position).getCountryId(), mList.get(position).getStationId(), mList.get(position).getCityId()));
            }
            // The listener is set again on every bind, so a recycled row always reports the city
            // at the position it was last bound to.
            holder.rl_country.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // The caller reads the result under "model" with result code 1.
                    intent.putExtra("model", mList.get(position));
                    setResult(1, intent);
                    finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            // The row count follows the list passed in, so an empty filter result shows an empty
            // list.
            return mList.size();
        }

        public class CityViewHolder extends RecyclerView.ViewHolder {

            private TextView tv_name;
            private RelativeLayout rl_country;

            public CityViewHolder(View itemView) {
                super(itemView);
                // Views are looked up once per holder and reused when the row is recycled.
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                rl_country = (RelativeLayout) itemView.findViewById(R.id.rl_country);
            }
        }

    }

}
