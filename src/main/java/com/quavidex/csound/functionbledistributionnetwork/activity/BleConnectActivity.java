/*
 * Scans for BLE devices, lists them, and connects to the one the user taps. On success it passes
 * the chosen Wi-Fi credentials on to BleSendSsidPwdActivity. onCreate registers a Bluetooth state
 * receiver, sets the BLE listener and then binds the service, and a bind success starts the first
 * scan. If Bluetooth is off, startScan asks the user to enable it, and the receiver restarts the
 * scan once the adapter reports STATE_ON. mHandle times out each scan after 10 seconds and
 * schedules connection retries. The context field doubles as a liveness flag that onStop clears.
 */
package com.quavidex.csound.functionbledistributionnetwork.activity;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavidex.blelib.ble.bleapi.BleUtils;
import com.quavidex.csound.R;
import com.quavidex.csound.functionbledistributionnetwork.adapter.BleDeviceAdapter;
import com.quavidex.csound.functionbledistributionnetwork.blemanager.BleListener;
import com.quavidex.csound.functionbledistributionnetwork.blemanager.BleManageInstance;
import com.quavidex.csound.functionbledistributionnetwork.dialog.OpenBleDialogFragment;
import com.quavidex.csound.functionmain.activity.BaseActivity;
import com.quavidex.csound.functionmain.bean.DeviceScanBean;
import com.quavidex.csound.functionmain.log.LogPrint;
import com.quavidex.csound.functionmain.utils.AppUtil;
import com.quavidex.csound.functionmain.utils.ToastUI;
import com.quavidex.csound.functionmain.widget.WaveView;
import com.quavidex.csound.functionmine.dialog.BleSearchDeviceDialogFragment;

import java.util.ArrayList;

public class BleConnectActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "BleConnectActivity";
    @BindView(R.id.lv_wifilist)
    ListView lvBleList;
    @BindView(R.id.title_bar)
    LinearLayout layTitleBar;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.btnLeft)
    ImageView imgLeft;
    @BindView(R.id.waveView)
    WaveView waveView;
    @BindView(R.id.rl_blesearch)
    RelativeLayout layBleSearch;
    @BindView(R.id.mSwipe)
    SwipeRefreshLayout swipe;

    /**
     * Replaced by a fresh copy on every scan result; item clicks and the success path look up
     * devices here.
     */
    private ArrayList<DeviceScanBean> lists = new ArrayList<>();
    private BleDeviceAdapter adapter;

    /**
     * Blocks a second tap while a connection is pending; only the failure path resets it, since
     * success finishes the activity.
     */
    private boolean isConnecting = false;
    /**
     * Set on a successful connection so onStop leaves the BLE service bound for the next screen.
     */
    private boolean isSucceed = false;
    private Context context;
    private String mac;
    private static final int SCAN_TIMEOUT = 10000;
    private static final int MSG_STOP_SCAN = 1002;
    private static final int MSG_CLOSE_DIALOG = 1003;
    private static final int RETRY_CONNECTDEVICE = 10004;
    private static final int RETRY_INTERVAL_TIME = 500;
    private static final int RETRY_COUNT_MAX = 3;
    /**
     * Counts consecutive failures. Retries happen while it is at most RETRY_COUNT_MAX, so failures
     * 1 to 3 each schedule a retry and the 4th reports failure, which gives at most four
     * connection attempts.
     */
    private int retryCount = 0;

    private boolean isHasPwd;

    private BluetoothAdapterReceiver mReceiver;

    private class BluetoothAdapterReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                Bundle extras = intent.getExtras();
                // 参照文档可知，state有四种方法
                // STATE_TURNING_OFF,STATE_OFF,STATE_TURNING_ON,STATE_ON
                int mState = extras.getInt(BluetoothAdapter.EXTRA_STATE);
                // Only STATE_ON acts: once the user lets Bluetooth be enabled, the scan that
                // openBle interrupted starts here.
                switch (mState) {
                    case BluetoothAdapter.STATE_OFF:
                        break;
                    case BluetoothAdapter.STATE_ON:
                        LogPrint.i("bt on start scan");
                        startScan();
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        break;
                }
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // context is nulled in onStop when finishing, so any message still arriving after
            // cleanup is ignored.
            if (context == null) {
                return;
            }
            switch (msg.what) {
                //扫描超时
                case MSG_STOP_SCAN:
                    // The scan timeout ends both the pull-to-refresh spinner and the search
                    // animation and shows the list. If nothing was found, it offers a retry.
                    if (swipe.isRefreshing()) {
                        swipe.setRefreshing(false);
                    }
                    layBleSearch.setVisibility(View.GONE);
                    swipe.setVisibility(View.VISIBLE);
                    if (lists.size() == 0) {
                        showBleRetrySearchDialog();
                    }
                    stopScan();
                    dismissDialog();
                    break;
                case MSG_CLOSE_DIALOG:
                    dismissDialog();
                    break;
                //连接失败重新连接
                case RETRY_CONNECTDEVICE:
                    // mac is set when the user taps a device, so a retry reconnects to that same
                    // device.
                    if (!TextUtils.isEmpty(mac)) {
                        BleManageInstance.getInstance().connectDevice(mac);
                    }
                    break;
            }
        }
    };

    private void showBleRetrySearchDialog() {
        BleSearchDeviceDialogFragment bleSearchDeviceDialogFragment = new BleSearchDeviceDialogFragment();
        bleSearchDeviceDialogFragment.showDialog(getSupportFragmentManager(), bleSearchDeviceDialogFragment);
        bleSearchDeviceDialogFragment.setRetrySearch(new BleSearchDeviceDialogFragment.BleRetrySearchListener() {
            @Override
            public void bleRetrySearch() {
                // Stop then start restarts the wave animation from scratch before the search view
                // is shown again.
                waveView.stop();
                waveView.start();
                swipe.setVisibility(View.GONE);
                layBleSearch.setVisibility(View.VISIBLE);
                startScan();
            }
        });
    }

    private BleListener bleListener = new BleListener() {

        @Override
        public void onBleServiceBindSuccess(boolean isSuc) {
            // Scanning waits for this callback, which is why the listener is set before
            // bindService in onCreate.
            startScan();
        }

        @Override
        public void connectDeviceResult(String mac, boolean isSuc) {
            LogPrint.e("connectDeviceResult===" + isSuc);
            if (isSuc) {
                // A pending retry is cancelled and the counter cleared, so a late retry cannot
                // reconnect after success.
                mHandle.removeMessages(RETRY_CONNECTDEVICE);
                retryCount = 0;
                connectDeviceSuccess(mac);
            } else {
                retryCount++;
                LogPrint.e("retryCount===" + retryCount);
                if (retryCount <= RETRY_COUNT_MAX) {
                    //连接失败重新连接(重连3次都失败则提示断开)
                    mHandle.sendEmptyMessageDelayed(RETRY_CONNECTDEVICE, RETRY_INTERVAL_TIME);
                } else {
                    connectDeviceFail();
                }
            }
        }

        @Override
        public void onScanResult(final ArrayList<DeviceScanBean> list) {
            notifyScanAdapterDataChange(list);
        }
    };

    @Override
    @SuppressLint("InlinedApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        registerReceiver();
        initData();
        initUI();
        //注意一定要设置成功后再扫描设备
        BleManageInstance.getInstance().setBleListening(bleListener);
        BleManageInstance.getInstance().bindService();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_bleconnect;
    }

    private void initData() {
        // Defaults to true when the caller passes no extra; the value is only forwarded to the
        // next screen.
        isHasPwd = getIntent().getBooleanExtra("wifi_haspassword", true);
    }

    private void registerReceiver() {
        mReceiver = new BluetoothAdapterReceiver();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Unregistered in onStop only when the activity is finishing.
        registerReceiver(mReceiver, mFilter);
    }

    private void openBle() {
        OpenBleDialogFragment openBleDialogFragment = new OpenBleDialogFragment();
        openBleDialogFragment.showDialog(getSupportFragmentManager(), openBleDialogFragment);
        openBleDialogFragment.setOpenBleListener(new OpenBleDialogFragment.OpenBleListener() {
            @Override
            public void onOpenBleComplete() {
                // Enabling is asynchronous; scanning resumes from the receiver's STATE_ON case,
                // not here.
                BleUtils.getBleAdapter(context).enable();
            }

            @Override
            public void onOpenBleCancel() {
                BleConnectActivity.this.finish();
            }
        });
    }

    private void initUI() {
        swipe.setColorSchemeResources(R.color.colorAccent);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                waveView.stop();
                layBleSearch.setVisibility(View.GONE);
                swipe.setVisibility(View.VISIBLE);
                // A manual refresh empties the list and adapter first, so devices that are gone do
                // not stay shown.
                lists.clear();
                adapter.setDataChange(lists);
                startScan();
            }
        });
        adapter = new BleDeviceAdapter(context);
        lvBleList.setAdapter(adapter);
        lvBleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap ends any refresh spinner. If no connection is pending, it stops the scan,
                // remembers the device's MAC and marks the row as selected.
                if (swipe.isRefreshing()) {
                    swipe.setRefreshing(false);
                }
                if (isConnecting) {
                    ToastUI.showShort(R.string.bleconneting);
                } else {
                    isConnecting = true;
                    stopScan();
                    // Uses the row id as the index into lists, so the adapter's ids must match
                    // list positions.
                    mac = lists.get((int) id).getMacAddress();
                    Log.e(TAG,"connect mac:"+mac);
                    BleManageInstance.getInstance().connectDevice(mac);
                    adapter.setSelectPosition((int) id);
                }
            }
        });
        initTitle();
        initWaveView();
    }

    private void initWaveView() {
        // Delayed 50 ms before reading sizes. The ring centre is half the screen width across and
        // top + width/2 down, with radius width/2. For example, top 100 and width 200 give centre
        // y 200 and radius 100.
        mHandle.postDelayed(new Runnable() {
            @Override
            public void run() {
                float top = getResources().getDimension(R.dimen.ble_search_top);
                float width = getResources().getDimension(R.dimen.ble_search_width);
                DisplayMetrics dm = AppUtil.getScreeMessage(BleConnectActivity.this);
                int screenWidth = dm.widthPixels;  //获取宽度
                waveView.setStyle(Paint.Style.STROKE);
                waveView.setColor(ContextCompat.getColor(context, R.color.colorAccent));
                waveView.setmInitialParams(screenWidth / 2, top + width / 2, width / 2);
                waveView.start();
            }
        }, 50);
    }

    private void initTitle() {
        // In immersive mode the title bar is padded by the status bar height so its content sits
        // below the status bar.
        if (isImmersive) {
            //处理标题栏
            int statusBarHeight = AppUtil.getStatusBarHeight(this);
            layTitleBar.setPadding(0, statusBarHeight, 0, 0);
        }
        tvTitle.setText(R.string.connected_devices);
        imgLeft.setImageResource(R.mipmap.ic_back);
    }

    /**
     * 开始扫描
     */
    public void startScan() {
        // With Bluetooth off, nothing is scanned; the enable dialog runs instead and no timeout is
        // scheduled.
        if (!BleUtils.isBluetoothOpen(context)) {
            openBle();
            return;
        }
        BleManageInstance.getInstance().startScan();
        // Clears any earlier timeout so the 10-second window always counts from the latest scan
        // start.
        if (mHandle.hasMessages(MSG_STOP_SCAN)) {
            mHandle.removeMessages(MSG_STOP_SCAN);
        }
        mHandle.sendEmptyMessageDelayed(MSG_STOP_SCAN, SCAN_TIMEOUT);
    }

    private void stopScan() {
        BleManageInstance.getInstance().stopScan();
    }

    private void notifyScanAdapterDataChange(final ArrayList<DeviceScanBean> list) {
        // Scan results may arrive off the main thread, so the list and views are updated on the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty result keeps the search animation running. Any device switches the
                // screen to the list.
                if (list.size() != 0) {
                    waveView.stop();
                    swipe.setVisibility(View.VISIBLE);
                    layBleSearch.setVisibility(View.GONE);
                }
                // Two separate shallow copies keep the activity's list, the adapter's data and the
                // scanner's list from sharing one ArrayList.
                lists = (ArrayList<DeviceScanBean>) list.clone();
                adapter.setDataChange((ArrayList<DeviceScanBean>) list.clone());
            }
        });
    }

    @Override
    @OnClick({R.id.btnLeft})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLeft:
                finish();
                break;
        }
    }

    /**
     * 蓝牙连接失败回调
     */
    public void connectDeviceFail() {
        Log.e(TAG, "connectDeviceFail");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Resets the retry counter, the connecting flag and the row highlight, so the user
                // can tap a device again.
                retryCount = 0;
                isConnecting = false;
                if (adapter != null) {
                    adapter.setSelectPosition(-1);
                }
                ToastUI.showShort(R.string.ble_failed);
            }
        });
    }

    /**
     * 蓝牙连接成功回调
     *
     * @param mac 连接设备的mac地址
     */
    public void connectDeviceSuccess(String mac) {
        Log.e(TAG, "connectDeviceSuccess");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isSucceed = true;
                dismissDialog();
                if (adapter != null) {
                    adapter.setSelectPosition(-1);
                }
                // The name comes from the latest scan list; it stays empty if the MAC is no longer
                // listed, and the last match wins.
                String deviceName = "";
                for (int i = 0; i < lists.size(); i++) {
                    if (lists.get(i).getMacAddress().equals(mac)) {
                        deviceName = lists.get(i).getDeviceName();
                    }
                }
                Intent intent = new Intent(BleConnectActivity.this, BleSendSsidPwdActivity.class);
                intent.putExtra("INTENT_BLE_MAC", mac);
                intent.putExtra("INTENT_BLE_NAME", deviceName);
                // The Wi-Fi name and password this screen received are passed on unchanged, with
                // the has-password flag.
                intent.putExtra("wifi_name", getIntent().getStringExtra("wifi_name"));
                intent.putExtra("wifi_password", getIntent().getStringExtra("wifi_password"));
                intent.putExtra("wifi_haspassword", isHasPwd);
                startActivity(intent);
                finish();
            }
        });
    }


    @Override
    protected void onStop() {
        // Cleanup runs only when finishing: it drops pending messages, removes the listener and
        // clears context, and unbinds the service unless a connection succeeded.
        if (isFinishing()) {
            unregisterReceiver(mReceiver);
            if (mHandle != null) {
                mHandle.removeCallbacksAndMessages(null);
            }
            BleManageInstance.getInstance().removeBleListening(bleListener);
            if (!isSucceed) {
                BleManageInstance.getInstance().unBindService();
            }
            context = null;
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The animation is stopped on every destroy, whether or not onStop ran its finishing
        // cleanup.
        waveView.stop();
        super.onDestroy();
    }

}
