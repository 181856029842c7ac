/*
 * Lets the user choose a Wi-Fi network and enter its password before device setup continues. The
 * text in tvWifiName is the selection itself, and a placeholder string means none is chosen. It is
 * set from the current connection in onResume and onConnected, or from a tapped entry in the
 * swipe-refresh scan list. isHasPwd records whether the chosen network is secured; it decides
 * whether the password field shows and when Next is enabled. nextActivity validates the pair,
 * passes wifi_name, wifi_password and wifi_haspassword to the subclass's nextStep() activity, then
 * finishes.
 */
package com.quavidex.csound.functionbledistributionnetwork.activity;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavidex.csound.R;
import com.quavidex.csound.functionbledistributionnetwork.adapter.SelectWorkDeviceAdapter;
import com.quavidex.csound.functionbledistributionnetwork.utils.WifiHotManger;
import com.quavidex.csound.functionbledistributionnetwork.utils.WifiUtils;
import com.quavidex.csound.functionmain.log.LogPrint;
import com.quavidex.csound.functionmain.utils.AppUtil;
import com.quavidex.csound.functionmain.utils.SharePreferecnceMainUtils;
import com.quavidex.csound.functionmain.utils.ToastUI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class AbstractSsidPwdActivity extends BaseDistriActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.tv_wifiname)
    TextView tvWifiName;
    @BindView(R.id.ed_wifi_pwd)
    EditText edWifiPwd;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.btnLeft)
    ImageButton btnLeft;

    @BindView(R.id.img_selectwifiname_arrow)
    ImageView imgSelectWifiNameArrow;
    @BindView(R.id.img_selectwifipsw_status)
    ImageView imgSelectWifiPswStatus;

    @BindView(R.id.rl_selectwifiname)
    RelativeLayout laySelectWifiName;
    @BindView(R.id.tv_nopsw_cover)
    TextView tvNoPswCover;
    @BindView(R.id.title_bar)
    RelativeLayout layTitleBar;

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.view2)
    View view2;
    @BindView(R.id.mSwipe)
    SwipeRefreshLayout swipe;
    @BindView(R.id.lv_wifi)
    RecyclerView lvWifi;
    /**
     * Shows wifiRes, and item click positions index into that same list.
     */
    private SelectWorkDeviceAdapter mSelectWorkDeviceAdapter;

    /**
     * True while the scan list is expanded.
     */
    boolean wifiListShowed = false;
    /**
     * Whether the selected network needs a password. It sets password field visibility, the Next
     * button state and whether a password is sent.
     */
    private boolean isHasPwd = false;
    /**
     * Starts true, so the password is masked until the eye toggle is used.
     */
    boolean isHidePsw = true;
    /**
     * Scan results with duplicates removed and sorted by signal strength. Each scanWifi call
     * rebuilds it.
     */
    private List<ScanResult> wifiRes = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.activity_ble_distri_network;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        initUI();
        initWifiRecycleView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a connected device gets its current SSID prefilled. setWifiName then restores any
        // saved password for it.
        if (AppUtil.isNetworkConnected()) {
            setWifiName(mWifiUtils.getWifiName());
        }
    }

    @Override
    public void onConnected(String ssid, String serverIp) {
        Log.e("WANG", "onConnected: " + ssid);
        // Strips quote characters, so a reported "\"Home\"" becomes Home.
        setWifiName(ssid.replaceAll("\"", ""));
    }

    @OnClick({R.id.btnLeft, R.id.btn_next, R.id.rl_selectwifiname, R.id.rl_selectwifipsw})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnLeft:
                isDirecteFinish();
                break;
            case R.id.btn_next:
                nextActivity();
                break;
            case R.id.rl_selectwifiname:
                onClickSelectWifi();
                break;
            case R.id.rl_selectwifipsw:

                isHidePsw = !isHidePsw;
                if (isHidePsw) {
                    imgSelectWifiPswStatus.setImageResource(R.mipmap.ble_hide);
                    edWifiPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());

                } else {
                    imgSelectWifiPswStatus.setImageResource(R.mipmap.ble_display);
                    edWifiPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }

                // Puts the cursor back at the end of the text after the transformation changes.
                edWifiPwd.setSelection(edWifiPwd.getText().toString().length());
                break;
            default:
        }
    }

    private void initWifiRecycleView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        lvWifi.setHasFixedSize(true);
        lvWifi.setLayoutManager(layoutManager);
        mSelectWorkDeviceAdapter = new SelectWorkDeviceAdapter();
        lvWifi.setAdapter(mSelectWorkDeviceAdapter);
        swipe.setColorSchemeResources(R.color.colorAccent);
        swipe.setOnRefreshListener(this);
        // Picking a network fills in its name and any saved password, reads its security from the
        // scan entry, updates the form and collapses the list.
        mSelectWorkDeviceAdapter.setOnItemClickListener(position -> {
            final String mWifiName = wifiRes.get(position).SSID;
            isHasPwd = WifiUtils.getWifiAuth(wifiRes.get(position)) != WifiHotManger.WIFI_AUTH_NONE;
            LogPrint.e("isHasPwd==" + isHasPwd);

            tvWifiName.setText(mWifiName);
            String wifiPwd = SharePreferecnceMainUtils.getWifiPwd(mWifiName);
            LogPrint.e("mWifiName==" + mWifiName);

            if (!TextUtils.isEmpty(wifiPwd)) {
                edWifiPwd.setText(wifiPwd);
                edWifiPwd.setSelection(wifiPwd.length());
            } else {
                edWifiPwd.setText("");
            }
            // For a secured network Next is left as it was. The text watcher enables it once a
            // password is typed.
            if (!isHasPwd) {
                btnNext.setEnabled(true);
            }
            // Open networks hide the password field and show the no-password cover instead.
            tvNoPswCover.setVisibility(isHasPwd ? View.GONE : View.VISIBLE);
            edWifiPwd.setVisibility(isHasPwd ? View.VISIBLE : View.GONE);

            swipe.setVisibility(View.GONE);

            if (swipe.isRefreshing()) {
                swipe.setRefreshing(false);
            }

            tvWifiName.setEnabled(true);
            wifiListShowed = false;
            imgSelectWifiNameArrow.setImageResource(R.mipmap.ble_collapse);
        });
    }

    private void initUI() {

        // INVISIBLE, unlike GONE, keeps the row's space in the layout.
        if (isVisiableSelectWifiName()) {
            laySelectWifiName.setVisibility(View.VISIBLE);
        } else {
            laySelectWifiName.setVisibility(View.INVISIBLE);
        }

        edWifiPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String passWordStr = s.toString();
                // Only secured networks gate Next on the password. For open networks the button
                // state is set elsewhere.
                if (isHasPwd) {
                    // Next needs a non-empty password and a real SSID rather than the placeholder
                    // text.
                    if (!TextUtils.isEmpty(passWordStr) && !tvWifiName.getText().toString().equals(getString(R.string.activity_bleinputpsd_pleaseselectwifiaccount))) {
                        btnNext.setEnabled(true);
                    } else {
                        btnNext.setEnabled(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Shows the given SSID, refills its saved password if there is one, and looks up its security
     * by name through WifiHotManger to set isHasPwd and the form. Empty or null input resets to
     * the placeholder and returns early, leaving isHasPwd unchanged.
     */
    public void setWifiName(final String wifiName) {
        if (TextUtils.isEmpty(wifiName)) {
            tvWifiName.setEnabled(false);
            tvWifiName.setText(getString(R.string.activity_bleinputpsd_pleaseselectwifiaccount));
            edWifiPwd.setText("");
            return;
        }

        tvWifiName.setEnabled(true);
        tvWifiName.setText(wifiName);
        String wifiPwd = SharePreferecnceMainUtils.getWifiPwd(wifiName);
        LogPrint.e("mWifiName==" + wifiName);

        if (!TextUtils.isEmpty(wifiPwd)) {
            edWifiPwd.setText(wifiPwd);
            edWifiPwd.setSelection(wifiPwd.length());
        } else {
            edWifiPwd.setText("");
        }

        isHasPwd = WifiHotManger.getInstance().getSecurity(wifiName) != WifiHotManger.WIFI_AUTH_NONE;

        // Secured network: Next is enabled only if a saved password was filled in. Open network:
        // Next is always enabled.
        if (isHasPwd) {
            if (TextUtils.isEmpty(edWifiPwd.getText().toString())) {
                btnNext.setEnabled(false);
            } else {
                btnNext.setEnabled(true);
            }
            tvNoPswCover.setVisibility(View.GONE);
            edWifiPwd.setVisibility(View.VISIBLE);
        } else {
            btnNext.setEnabled(true);
            tvNoPswCover.setVisibility(View.VISIBLE);
            edWifiPwd.setVisibility(View.GONE);
        }
    }

    /**
     * The subclass chooses whether the network selector row is shown.
     */
    abstract boolean isVisiableSelectWifiName();


    private void initTitle() {
        if (isImmersive) {
            layTitleBar.setPadding(0, AppUtil.getStatusBarHeight(this), 0, 0);
        }
        tvTitle.setText(R.string.connected_devices);
        btnLeft.setImageResource(R.mipmap.ic_back);
    }

    private void onClickSelectWifi() {

        // Without a network connection only a toast appears, and the list state does not change.
        if (!AppUtil.isNetworkConnected()) {
            ToastUI.showShort(R.string.network_error);
            return;
        }

        wifiListShowed = !wifiListShowed;
        if (!wifiListShowed) {
            imgSelectWifiNameArrow.setImageResource(R.mipmap.ble_collapse);
            swipe.setVisibility(View.GONE);
            view2.setVisibility(View.VISIBLE);
        } else {
            imgSelectWifiNameArrow.setImageResource(R.mipmap.ble_unfold);
            swipe.setVisibility(View.VISIBLE);
            view2.setVisibility(View.INVISIBLE);
            String currentWifiName = tvWifiName.getText().toString();
            // The placeholder counts as no selection, so the adapter receives "" and Next is
            // disabled.
            if (currentWifiName.equals(getString(R.string.activity_bleinputpsd_pleaseselectwifiaccount))) {
                currentWifiName = "";
            }
            mSelectWorkDeviceAdapter.setCurWifiName(currentWifiName);
            // Example: a secured network with an empty password disables Next, while an open
            // network with any real name enables it.
            if (TextUtils.isEmpty(currentWifiName) ||
                    (isHasPwd && edWifiPwd.getText().toString().length() == 0)) {
                btnNext.setEnabled(false);
            } else {
                btnNext.setEnabled(true);
            }
            scanWifi();
        }
    }

    private void nextActivity() {
        final String wifiName = tvWifiName.getText().toString();
        final String wifiPwd = edWifiPwd.getText().toString();

        // Android reports "<unknown ssid>" when the connected SSID cannot be read, for example
        // without location access. The user is either asked to enable location or told to connect
        // to Wi-Fi.
        if ("<unknown ssid>".equals(wifiName)) {

            if (!isLocationServiceEnable()) {
                showLocationDialog();
                return;
            } else {
                ToastUI.showShort(R.string.please_connect_wifi);
                return;
            }
        }


        if (TextUtils.isEmpty(wifiName) || wifiName.equals(getString(R.string.activity_bleinputpsd_pleaseselectwifiaccount))) {
            ToastUI.showShort(R.string.activity_bleinputpsd_wifiaccount_isempty);
            return;
        } else if (wifiName.getBytes().length > 128) {
            ToastUI.showShort(R.string.activity_bleinputpsd_wifiaccount_toolong);
            return;
        }

        if (isHasPwd) {
            if (TextUtils.isEmpty(wifiPwd)) {
                ToastUI.showShort(R.string.activity_bleinputpsd_wifipsw_isempty);
                return;
            } else if (wifiPwd.getBytes().length > 64) {
                ToastUI.showShort(R.string.activity_bleinputpsd_wifipsw_toolong);
                return;
            }
        }


        Intent startIntent = new Intent(AbstractSsidPwdActivity.this, nextStep());
        startIntent.putExtra("wifi_name", wifiName);
        LogPrint.e("isHasPwd= " + isHasPwd);
        // An open network always sends an empty password, even if text remains in the field.
        if (isHasPwd) {
            startIntent.putExtra("wifi_password", wifiPwd);
        } else {
            startIntent.putExtra("wifi_password", "");
        }
        startIntent.putExtra("wifi_haspassword", isHasPwd);
        startActivity(startIntent);
        finish();
    }

    /**
     * Rebuilds wifiRes from the scan results available right after a scan is started. It drops
     * entries with an empty SSID, keeps one entry per SSID, sorts by signal and hands the list to
     * the adapter.
     */
    public void scanWifi() {
        wifiRes.clear();

        mWifiUtils.WifiOpen();
        mWifiUtils.WifiStartScan();
        List<ScanResult> allwifi = new ArrayList();
        HashMap<String, ScanResult> mapwifi = new HashMap();
        List<ScanResult> scanwifi = mWifiUtils.getScanResults();
        for (int f = 0; f < scanwifi.size(); f++) {
            if (!scanwifi.get(f).SSID.equals("")) {
                // Later results overwrite earlier ones, so for a duplicate SSID the last entry is
                // kept whatever its signal. Example: "Cafe" at -70 then at -50 keeps -50; in the
                // reverse order it keeps -70.
                mapwifi.put(scanwifi.get(f).SSID, scanwifi.get(f));
                allwifi.add(scanwifi.get(f));
            }
        }
        // keep one scan result per SSID
        Set<String> filterwifi = new HashSet<>();
        for (int g = 0; g < allwifi.size(); g++) {
            filterwifi.add(allwifi.get(g).SSID);

        }
        // HashSet iteration order is unspecified, so the order before sorting is arbitrary.
        String[] wifiname = filterwifi.toArray(new String[0]);
        for (String aWifiname : wifiname) {
            wifiRes.add(mapwifi.get(aWifiname));
        }
        Collections.sort(wifiRes, new Comparator<ScanResult>() {

            @Override
            public int compare(ScanResult lhs, ScanResult rhs) {
                // Sorts strongest signal first. Networks with equal levels keep their order.
                return Integer.compare(rhs.level, lhs.level);
            }
        });

        mWifiUtils.getConfiguration();

        // An empty list on API 23 or above shows the toast_open_gps message.
        if (wifiRes.size() == 0) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ToastUI.showLong(R.string.toast_open_gps);
            }
        }


        mSelectWorkDeviceAdapter.setData(wifiRes);

    }

    @Override
    public void onRefresh() {
        // The spinner is stopped before scanning, and the scan then runs synchronously on this
        // thread.
        if (swipe.isRefreshing()) {
            swipe.setRefreshing(false);
        }
        scanWifi();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here, so an open list collapses before the screen is left.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isDirecteFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Collapses the scan list if it is showing; otherwise closes the screen.
     */
    private void isDirecteFinish() {

        if (swipe.getVisibility() == View.VISIBLE) {
            swipe.setVisibility(View.GONE);
            wifiListShowed = false;
            imgSelectWifiNameArrow.setImageResource(R.mipmap.ble_collapse);
        } else {
            finish();
        }
    }

    /**
     * Activity class that receives the validated credentials.
     */
    abstract Class<?> nextStep();

}
