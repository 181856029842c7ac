/*
 * Binds MainFragment's view fields to views found by id in the inflated layout, and routes clicks
 * on nine views to the fragment's single onViewClicked handler. The constructor runs once with the
 * fragment and its root view. Later, unbind clears every field it set and detaches each click
 * listener, so the fragment keeps no views after teardown. The nine view fields exist only so
 * unbind can reach the clickable views again. A second unbind throws IllegalStateException,
 * because target is nulled on the first call.
 */
package com.quavidex.csound.functionmain.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.widget.BannerView;

public class MainFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled in unbind; a null value here is the marker that the
     * bindings have already been cleared.
     */
    private MainFragment target;

    /**
     * Each of these nine fields holds a view that got a click listener. Each is assigned in the
     * constructor and reset to null in unbind once its listener is removed.
     */
    private View view7f09019c;
    private View view7f090144;
    private View view7f0900a7;
    private View view7f0900a9;
    private View view7f0900a8;
    private View view7f0900a6;
    private View view7f090142;
    private View view7f090143;
    private View view7f0901a4;

    @UiThread
    public MainFragment_ViewBinding(MainFragment target, View source) {
        this.target = target;

        // Reused for every view that needs a listener, so the lookup result can be both cast into
        // a field and given a listener.
        View view;
        // findRequiredViewAsType fails with an exception if the id is missing from source or the
        // view is not of the given class; the quoted text names the field in that error.
        target.layEducationBig = Utils.findRequiredViewAsType(source, R.id.rl_education_big, "field 'layEducationBig'", RelativeLayout.class);
        target.tvEducationSmall = Utils.findRequiredViewAsType(source, R.id.tv_education_small, "field 'tvEducationSmall'", TextView.class);
        target.laySoundscapeBig = Utils.findRequiredViewAsType(source, R.id.rl_soundscape_big, "field 'laySoundscapeBig'", RelativeLayout.class);
        target.tvSoundscapeSmall = Utils.findRequiredViewAsType(source, R.id.tv_soundscape_small, "field 'tvSoundscapeSmall'", TextView.class);
        target.layInternationalRadioBig = Utils.findRequiredViewAsType(source, R.id.rl_international_radio_big, "field 'layInternationalRadioBig'", RelativeLayout.class);
        target.tvInternationalRadioSmall = Utils.findRequiredViewAsType(source, R.id.tv_international_radio_small, "field 'tvInternationalRadioSmall'", TextView.class);
        target.layChinaRadioBig = Utils.findRequiredViewAsType(source, R.id.rl_china_radio_big, "field 'layChinaRadioBig'", RelativeLayout.class);
        target.tvChinaRadioSmall = Utils.findRequiredViewAsType(source, R.id.tv_china_radio_small, "field 'tvChinaRadioSmall'", TextView.class);
        target.bannerView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'bannerView'", BannerView.class);
        target.layPoints = Utils.findRequiredViewAsType(source, R.id.ll_points, "field 'layPoints'", LinearLayout.class);
        target.imgBanner = Utils.findRequiredViewAsType(source, R.id.iv_banner, "field 'imgBanner'", ImageView.class);
        // layTitle is bound to the id relativelayout, so a layout change to that id affects this
        // field.
        target.layTitle = Utils.findRequiredViewAsType(source, R.id.relativelayout, "field 'layTitle'", RelativeLayout.class);
        // A view that is both a field and a click target is looked up once; castView then checks
        // its type, so the same instance serves the field and the listener.
        view = Utils.findRequiredView(source, R.id.rl_adddevice, "field 'layAddDevice' and method 'onViewClicked'");
        target.layAddDevice = Utils.castView(view, R.id.rl_adddevice, "field 'layAddDevice'", RelativeLayout.class);
        // Kept here as well as in target, so unbind can still remove the listener after it has
        // nulled the fragment's field.
        view7f09019c = view;
        // doClick passes the tapped view on, so onViewClicked must tell the sources apart by view
        // id. All nine listeners share that one handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_devicelist_top, "field 'layDeviceListTop' and method 'onViewClicked'");
        target.layDeviceListTop = Utils.castView(view, R.id.ll_devicelist_top, "field 'layDeviceListTop'", LinearLayout.class);
        view7f090144 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvDeviceNameSelect = Utils.findRequiredViewAsType(source, R.id.tv_devicename_select, "field 'tvDeviceNameSelect'", TextView.class);
        target.imgArrawStatus = Utils.findRequiredViewAsType(source, R.id.img_arrawstatus, "field 'imgArrawStatus'", ImageView.class);
        target.tvDeviceNameSelectTop = Utils.findRequiredViewAsType(source, R.id.tv_devicename_select_top, "field 'tvDeviceNameSelectTop'", TextView.class);
        target.imgArrawStatus_top = Utils.findRequiredViewAsType(source, R.id.img_arrawstatus_top, "field 'imgArrawStatus_top'", ImageView.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
        target.layDeviceList = Utils.findRequiredViewAsType(source, R.id.rl_deviceList, "field 'layDeviceList'", RelativeLayout.class);
        // These views have no field in the fragment; the view7f field is the only reference kept,
        // and it is used solely to detach the listener.
        view = Utils.findRequiredView(source, R.id.fl_education, "method 'onViewClicked'");
        view7f0900a7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_soundscape, "method 'onViewClicked'");
        view7f0900a9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_international_radio, "method 'onViewClicked'");
        view7f0900a8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_china_radio, "method 'onViewClicked'");
        view7f0900a6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The two device-select rows and the two device-list rows all feed the same handler, so
        // each id needs its own case there.
        view = Utils.findRequiredView(source, R.id.ll_deviceSelect, "method 'onViewClicked'");
        view7f090142 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_deviceSelect_top, "method 'onViewClicked'");
        view7f090143 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // rl_content is a click target too, so taps on it reach onViewClicked like the buttons
        // above.
        view = Utils.findRequiredView(source, R.id.rl_content, "method 'onViewClicked'");
        view7f0901a4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local before the field is nulled, so the rest of the method can still reach
        // the fragment.
        MainFragment target = this.target;
        // A repeated unbind stops here rather than touching fields that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this point any fragment code that reads these fields gets null, so it must not run
        // after unbind.
        target.layEducationBig = null;
        target.tvEducationSmall = null;
        target.laySoundscapeBig = null;
        target.tvSoundscapeSmall = null;
        target.layInternationalRadioBig = null;
        target.tvInternationalRadioSmall = null;
        target.layChinaRadioBig = null;
        target.tvChinaRadioSmall = null;
        target.bannerView = null;
        target.layPoints = null;
        target.imgBanner = null;
        target.layTitle = null;
        target.layAddDevice = null;
        target.layDeviceListTop = null;
        target.tvDeviceNameSelect = null;
        target.imgArrawStatus = null;
        target.tvDeviceNameSelectTop = null;
        target.imgArrawStatus_top = null;
        target.listView = null;
        target.layDeviceList = null;

        // Each listener captures target, so the listener is removed before the view reference is
        // dropped; otherwise the views would keep the fragment reachable.
        view7f09019c.setOnClickListener(null);
        view7f09019c = null;
        view7f090144.setOnClickListener(null);
        view7f090144 = null;
        view7f0900a7.setOnClickListener(null);
        view7f0900a7 = null;
        view7f0900a9.setOnClickListener(null);
        view7f0900a9 = null;
        view7f0900a8.setOnClickListener(null);
        view7f0900a8 = null;
        view7f0900a6.setOnClickListener(null);
        view7f0900a6 = null;
        view7f090142.setOnClickListener(null);
        view7f090142 = null;
        view7f090143.setOnClickListener(null);
        view7f090143 = null;
        view7f0901a4.setOnClickListener(null);
        view7f0901a4 = null;
    }
}
