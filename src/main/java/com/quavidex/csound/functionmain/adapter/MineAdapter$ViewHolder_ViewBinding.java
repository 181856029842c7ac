/*
 * Attaches each view field of MineAdapter.ViewHolder to its view in a list-item layout by resource
 * id, and detaches them again on unbind. The constructor fills every field from the inflated item
 * view passed as source, and unbind clears the same fields. The held target is the only state:
 * unbind works once, and a second call fails because target is already null.
 */
package com.quavidex.csound.functionmain.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.widget.InterceptTouchLinearLayout;
import com.quavidex.csound.functionmain.widget.ShadowContainer;

public class MineAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled and later cleared; set to null by unbind, which marks the
   * bindings as cleared.
   */
  private MineAdapter.ViewHolder target;

  /**
   * Expects source to be the inflated item view that contains every listed id, and fills the
   * holder's fields in one pass.
   */
  @UiThread
  public MineAdapter$ViewHolder_ViewBinding(MineAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another class throws, and the quoted
    // field description appears in that error message.
    target.shadowContainer = Utils.findRequiredViewAsType(source, R.id.shadowContainer, "field 'shadowContainer'", ShadowContainer.class);
    target.inContent = Utils.findRequiredViewAsType(source, R.id.in_content, "field 'inContent'", InterceptTouchLinearLayout.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_devicename, "field 'tvDeviceName'", TextView.class);
    target.tvDevicIsOnline = Utils.findRequiredViewAsType(source, R.id.tv_device_isonline, "field 'tvDevicIsOnline'", TextView.class);
    target.imgElectricityStatus = Utils.findRequiredViewAsType(source, R.id.img_electricity_status, "field 'imgElectricityStatus'", ImageView.class);
    target.tvSinger = Utils.findRequiredViewAsType(source, R.id.tv_singer, "field 'tvSinger'", TextView.class);
    target.tvLine = Utils.findRequiredViewAsType(source, R.id.tv_line, "field 'tvLine'", TextView.class);
    target.tvSong = Utils.findRequiredViewAsType(source, R.id.tv_song, "field 'tvSong'", TextView.class);
    target.sbVolume = Utils.findRequiredViewAsType(source, R.id.sb_volume, "field 'sbVolume'", SeekBar.class);
    target.imgEq = Utils.findRequiredViewAsType(source, R.id.iv_eq, "field 'imgEq'", ImageView.class);
    target.imgClock = Utils.findRequiredViewAsType(source, R.id.iv_clock, "field 'imgClock'", ImageView.class);
    target.imgChannel = Utils.findRequiredViewAsType(source, R.id.iv_channel, "field 'imgChannel'", ImageView.class);
    target.imgSetting = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'imgSetting'", ImageView.class);
    target.layNodeviceContent = Utils.findRequiredViewAsType(source, R.id.rl_nodevice, "field 'layNodeviceContent'", RelativeLayout.class);
    target.layButtonNoDevice = Utils.findRequiredViewAsType(source, R.id.ll_button_adddevice, "field 'layButtonNoDevice'", LinearLayout.class);
    target.btnAddDevice = Utils.findRequiredViewAsType(source, R.id.btn_adddevice, "field 'btnAddDevice'", Button.class);
    target.layContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'layContent'", RelativeLayout.class);
    target.layOfflineMasklayer = Utils.findRequiredViewAsType(source, R.id.rl_offline_masklayer, "field 'layOfflineMasklayer'", RelativeLayout.class);
    target.imgSettingMasklayer = Utils.findRequiredViewAsType(source, R.id.iv_setting_masklayer, "field 'imgSettingMasklayer'", ImageView.class);
    target.tvElectricity = Utils.findRequiredViewAsType(source, R.id.tv_electricity, "field 'tvElectricity'", TextView.class);
  }

  /**
   * Releases the holder's view references; only the first call succeeds.
   */
  @Override
  @CallSuper
  public void unbind() {
    MineAdapter.ViewHolder target = this.target;
    // A second unbind lands here, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so the guard above fires on any later call.
    this.target = null;

    // Nulling every field means the holder no longer keeps the item views reachable; each field
    // set in the constructor is cleared here.
    target.shadowContainer = null;
    target.inContent = null;
    target.tvDeviceName = null;
    target.tvDevicIsOnline = null;
    target.imgElectricityStatus = null;
    target.tvSinger = null;
    target.tvLine = null;
    target.tvSong = null;
    target.sbVolume = null;
    target.imgEq = null;
    target.imgClock = null;
    target.imgChannel = null;
    target.imgSetting = null;
    target.layNodeviceContent = null;
    target.layButtonNoDevice = null;
    target.btnAddDevice = null;
    target.layContent = null;
    target.layOfflineMasklayer = null;
    target.imgSettingMasklayer = null;
    target.tvElectricity = null;
  }
}
