/*
 * Lists the people a device is shared with and lets the user remove one or add one by phone
 * number, with each change sent to the server through HttpReqManager. onCreate sets up the title
 * and the adapter before it reads the device from the intent and loads the list, so the list
 * callback finds mAdapter set. Both delete and add end by reloading the list. The loading dialog
 * is shown before each request and closed by its callbacks; after a successful delete it stays
 * open until the reload returns.
 */
package com.quavidex.csound.functionmine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.activity.BaseActivity;
import com.quavidex.csound.functionmain.bean.wifidevice.GainWifiDeviceList;
import com.quavidex.csound.functionmain.bean.wifidevice.GainWifiDeviceShareList;
import com.quavidex.csound.functionmain.http.HttpReqManager;
import com.quavidex.csound.functionmain.utils.AppUtil;
import com.quavidex.csound.functionmain.utils.ConstantsMain;
import com.quavidex.csound.functionmain.utils.ToastUI;
import com.quavidex.csound.functionmine.adapter.ShareAdapter;
import com.quavidex.csound.functionmine.dialog.TypeDialogFragment;
import com.google.gson.Gson;
import com.swipe.SwipeMenuRecyclerView;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @Description: 设备共享设备列表
 */
public class ShareListActivity extends BaseActivity {
    @BindView(R.id.btnLeft)
    ImageButton imgBtnLeft;
    @BindView(R.id.lay_title_bar)
    RelativeLayout layTitleBar;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.rv_share)
    SwipeMenuRecyclerView rvShare;
    @BindView(R.id.lay_share_empty)
    RelativeLayout layShareEmpty;

    private ShareAdapter mAdapter;
    /**
     * The same list instance is passed to the adapter on every load and is cleared and refilled
     * rather than replaced, so onItemDelete's positions keep matching it.
     */
    private ArrayList<GainWifiDeviceShareList.ContentBean> contentBeans = new ArrayList<>();
    /**
     * The device whose shares are shown; its mac is sent as deviceSn in every request.
     */
    private GainWifiDeviceList.ContentBean contentBean;


    @Override
    protected int getContentView() {
        return R.layout.activity_share_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initShare creates mAdapter, which the list request started by initData
        // uses in its callback.
        initTitle();
        initShare();
        initData();
    }

    private void initData() {
        // The launching intent must carry the device under this key, since every request reads its
        // mac.
        contentBean = (GainWifiDeviceList.ContentBean) getIntent().getSerializableExtra(ConstantsMain.WIFIDEVICEMESSAGE);

        // The dialog opened here is closed by the list request's callbacks.
        showDialog();
        requestDeviceShareList();
    }


    /**
     * 获取共享列表
     */
    private void requestDeviceShareList() {
        String userId = AppUtil.getUserId();
        String deviceSn = contentBean.getMac();
        HttpReqManager.getInstance().deviceShareGainPeopleList(userId, deviceSn, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Dismissed before parsing, so the dialog also closes when parsing throws. An error
                // status comes without a body and keeps the old list, as a failure does.
                dismissDialog();
                if (response.body() == null) {
                    return;
                }
                try {
                    String body = response.body().string();
                    Gson gson = new Gson();
                    GainWifiDeviceShareList wifiDeviceShareList = gson.fromJson(body, GainWifiDeviceShareList.class);
                    // ret 0 marks success, and only then is the list replaced; otherwise the
                    // server's msg is toasted and the old rows stay.
                    if (wifiDeviceShareList.getRet() == 0) {
                        contentBeans.clear();
                        contentBeans.addAll(wifiDeviceShareList.getContent());
                        mAdapter.setData(contentBeans);
                        // An empty result swaps the list for the empty-state layout and a
                        // non-empty one swaps back, so only one of the two is visible.
                        if (contentBeans.size() > 0) {
                            layShareEmpty.setVisibility(View.GONE);
                            rvShare.setVisibility(View.VISIBLE);
                        } else {
                            layShareEmpty.setVisibility(View.VISIBLE);
                            rvShare.setVisibility(View.GONE);
                        }


                    } else {
                        ToastUI.showShort(wifiDeviceShareList.getMsg());
                    }

                } catch (IOException e) {
                    // A body that cannot be read is only logged; the dialog was already closed
                    // above.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dismissDialog();
            }
        });


    }

    /**
     * 删除共享人
     */
    public void requestDeletePeople(String deviceSharedUserId) {
        String userId = AppUtil.getUserId();
        String deviceSn = contentBean.getMac();
        // The caller has already shown the loading dialog before this request starts.
        HttpReqManager.getInstance().deviceShareDeletePeople(userId, deviceSharedUserId, deviceSn, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // An error status comes without a body and is handled as a failure.
                if (response.body() == null) {
                    dismissDialog();
                    return;
                }
                try {
                    String body = response.body().string();
                    JSONObject jsonObject = new JSONObject(body);
                    // With ret 0 the dialog stays open and passes to the reload, which closes it;
                    // any other ret closes it here and toasts the server's msg.
                    if (jsonObject.optInt("ret") == 0) {
                        ToastUI.showShort(R.string.devicepople_delete_succeed);
                        requestDeviceShareList();
                    } else {
                        dismissDialog();
                        ToastUI.showShort(jsonObject.optString("msg"));
                    }

                } catch (JSONException e) {
                    // Parse errors and read errors are only logged and close the dialog, and the
                    // list is left unchanged.
                    e.printStackTrace();
                    dismissDialog();
                } catch (IOException e) {
                    e.printStackTrace();
                    dismissDialog();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dismissDialog();
            }
        });
    }


    @OnClick({R.id.btnLeft, R.id.btn_add_share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnLeft:
                finish();
                break;
            case R.id.btn_add_share:
                // Request code 100 is the one onActivityResult checks before it reads the entered
                // phone number.
                startActivityForResult(new Intent(context, AddShareActivity.class), 100);
                break;
        }
    }


    private void initTitle() {
        titleTop(layTitleBar, 0);
        StatusBarLightMode(true);
        tvTitle.setText(R.string.mine_device_share);
        imgBtnLeft.setImageResource(R.mipmap.ic_back);

    }


    private void initShare() {

        // The adapter takes this activity, and the delete callback set below is its only way back
        // into this screen.
        mAdapter = new ShareAdapter(this);
        rvShare.setLayoutManager(new LinearLayoutManager(this));
        rvShare.setAdapter(mAdapter);
        mAdapter.setIntemOnClick(new ShareAdapter.IntemOnClick() {
            @Override
            public void onItemDelete(int position) {
                showDialog();
                // The position is looked up in contentBeans, which works because the adapter shows
                // that same list.
                requestDeletePeople(contentBeans.get(position).getUserId());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or data-less result does nothing; only RESULT_OK with data starts the add
        // request.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 100:
                    // The number is passed on unchanged, and requestAddPeople sends it as the
                    // sharer's phone.
                    String phoneNumber = data.getStringExtra(ConstantsMain.DEVICESHARE_ADDPEOPLE_MOBILE);
                    showDialog();
                    requestAddPeople(phoneNumber);
                    break;
            }
        }
    }

    /**
     * Adds the person with phone number phoneSharer as a sharer of this device; the caller shows
     * the loading dialog first.
     */
    public void requestAddPeople(String phoneSharer) {
        String userId = AppUtil.getUserId();
        String deviceSn = contentBean.getMac();
        HttpReqManager.getInstance().deviceShareAddPeople(userId, deviceSn, phoneSharer, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // An error status comes without a body and is handled as a failure.
                if (response.body() == null) {
                    dismissDialog();
                    return;
                }
                try {
                    String body = response.body().string();
                    JSONObject jsonObject = new JSONObject(body);
                    // On success the loading dialog closes and a type 3 dialog opens, whose
                    // onComplete reloads the list; that reload shows no loading dialog of its own.
                    if (jsonObject.optInt("ret") == 0) {
                        dismissDialog();
                        TypeDialogFragment dialogFragment = new TypeDialogFragment(3);
                        dialogFragment.setListener(new TypeDialogFragment.Listener() {
                            @Override
                            public void onComplete() {
                                requestDeviceShareList();

                            }
                        });
                        dialogFragment.showDialog(getSupportFragmentManager(), dialogFragment);

                    } else {
                        dismissDialog();
                        String msg = jsonObject.optString("msg");
                        // On failure a type 4 dialog opens, showing the server's msg when it has
                        // one and keeping its own text otherwise; closing it does nothing further.
                        TypeDialogFragment dialogFragment = new TypeDialogFragment(4);
                        if (!TextUtils.isEmpty(msg)) {
                            dialogFragment.setTextContent(msg);
                        }
                        dialogFragment.setListener(new TypeDialogFragment.Listener() {
                            @Override
                            public void onComplete() {

                            }
                        });
                        dialogFragment.showDialog(getSupportFragmentManager(), dialogFragment);


                    }

                } catch (JSONException e) {
                    // Parse errors and read errors are only logged and close the dialog, with no
                    // message shown to the user.
                    e.printStackTrace();
                    dismissDialog();
                } catch (IOException e) {
                    e.printStackTrace();
                    dismissDialog();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dismissDialog();
            }
        });
    }
}
