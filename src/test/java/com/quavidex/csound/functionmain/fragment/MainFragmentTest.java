/*
 * Checks the banner of MainActivity's MainFragment with the app signed in through Home. With the
 * backend's three banner images, the pager shows one dot per image, hides the placeholder and
 * advances on its own. When the banner request fails, the placeholder stays until a device-list
 * request event loads the banner again.
 */
package com.quavidex.csound.functionmain.fragment;

import android.view.View;
import android.widget.LinearLayout;

import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.activity.MainActivity;
import com.quavidex.csound.functionmain.bean.EventBusMessage;
import com.quavidex.csound.functionmain.utils.ConstantsMain;
import com.quavidex.csound.functionmain.widget.BannerView;
import com.quavidex.stubs.backend.BackendServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static com.quavidex.csound.functionmain.mqtt.AppOnHosts.await;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    @After
    public void close() {
        // Destroys the screens Home opened, so none of them hears the next test's events.
        Home.close();
    }


    @Test
    public void bannerShowsTheBackendImagesWithOneDotEachAndTurnsByItself() {
        MainActivity main = Home.launch();
        View home = main.getSupportFragmentManager().findFragmentByTag(MainFragment.class.getName()).getView();
        BannerView banner = home.findViewById(R.id.banner_view);
        await(() -> banner.getVisibility() == View.VISIBLE);
        LinearLayout dots = home.findViewById(R.id.ll_points);
        assertEquals(3, banner.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        assertEquals(View.GONE, home.findViewById(R.id.iv_banner).getVisibility());

        // Three seconds of looper time turn the banner from item 0 to item 1, and the selected dot
        // moves with it.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(1, banner.getCurrentItem());
        assertEquals(View.VISIBLE, dots.getChildAt(1).findViewById(R.id.img_select).getVisibility());
        assertEquals(View.GONE, dots.getChildAt(0).findViewById(R.id.img_select).getVisibility());
    }

    @Test
    public void bannerErrorStatusKeepsThePlaceholderUntilTheNextDeviceListRequest() {
        Home.launch();
        // Armed before restart, so the banner request of the restarted home screen gets the 500.
        BackendServer.failNext("/content/banner", 500);
        MainActivity main = Home.restart();
        View home = main.getSupportFragmentManager().findFragmentByTag(MainFragment.class.getName()).getView();
        // Nothing on screen changes on the failure, so the test waits one second of real time for
        // the failed reply to have arrived.
        long later = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > later);
        BannerView banner = home.findViewById(R.id.banner_view);
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_banner).getVisibility());
        assertEquals(View.GONE, banner.getVisibility());

        // what a radio tab's refresh posts
        EventBus.getDefault().post(new EventBusMessage(ConstantsMain.REUQESTDEVICELIST));
        await(() -> banner.getVisibility() == View.VISIBLE);
        assertEquals(3, banner.getAdapter().getCount());
    }
}
