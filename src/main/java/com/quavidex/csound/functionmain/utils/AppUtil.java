/*
 * Static helpers that read system or app state on each call and keep nothing between calls.
 * Version, network, display-density and preference lookups go through the application singleton's
 * context, while launching, service and package checks use the context passed in. Login data is
 * stored as a JSON string and parsed with Gson on every read. Cover images are loaded with Glide,
 * either as local album art from the media store or as a network URL. The text helpers fill song
 * title and artist views and choose placeholders or hide views depending on which strings are
 * empty.
 */
package com.quavidex.csound.functionmain.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.quavidex.csound.CBoosterApplication;
import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.bean.ServerRequestResult;
import com.quavidex.csound.functionmain.log.LogPrint;
import com.quavidex.csound.functionmain.widget.CircleImageView;
import com.quavidex.csound.functionmusic.localmusic.sql.SharePreferecnceUtils;
import com.quavidex.csound.functionmusic.util.ImageUtils;
import com.google.gson.Gson;

import java.util.List;

public class AppUtil {

    /**
     * 获得当前版本名称
     *
     * @return
     */
    public static String getVersion() {
        try {
            // Looks up this app's own package with no flags; any failure is printed and yields an
            // empty string, never null.
            PackageInfo packageInfo = CBoosterApplication.getInstance().getApplicationContext().getPackageManager()
                    .getPackageInfo(CBoosterApplication.getInstance().getApplicationContext().getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获得网络是否链接的状态
     *
     * @return
     */
    public static boolean isNetworkConnected() {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) CBoosterApplication.getInstance()
                .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which counts as not
        // connected; a network that is still connecting counts as connected.
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo != null) {
            return mNetworkInfo.isConnectedOrConnecting();
        }
        return false;
    }

    /**
     * 将dp转换为px
     *
     * @param dpValue
     * @return
     */
    public static int Dp2Px(float dpValue) {
        final float scale = CBoosterApplication.getInstance().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to nearest: 10 dp at density 2.75
        // gives 27.5 + 0.5 = 28.0, so 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 将px转换为dp
     *
     * @param pxValue
     * @return
     */
    public static int Px2Dp(float pxValue) {
        final float scale = CBoosterApplication.getInstance().getResources().getDisplayMetrics().density;
        // Same rounding in reverse: 28 px at density 2.75 gives 10.18 + 0.5 = 10.68, cast to 10
        // dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 获取屏幕分辨率
     *
     * @return
     */
    public static DisplayMetrics getScreeMessage(Activity activity) {
        // A new object is filled on each call, so callers may change the result without affecting
        // others.
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        return metric;
    }

    /**
     * 返回状态栏高度
     *
     * @param activity
     * @return
     */
    public static int getStatusBarHeight(Activity activity) {
        return getStatusBarHeight();
    }

    /**
     * 获取状态栏高度
     *
     * @return
     */
    public static int getStatusBarHeight() {
        // Reads the framework dimen from system resources, so the value is in pixels for the
        // current display, or 0 when the platform has no such resource.
        return getInternalDimensionSize(Resources.getSystem(), "status_bar_height");
    }

    /**
     * 获得属性的dimen 尺寸
     *
     * @param res
     * @param key
     * @return
     */
    private static int getInternalDimensionSize(Resources res, String key) {
        int result = 0;
        int resourceId = res.getIdentifier(key, "dimen", "android");
        // getIdentifier returns 0 when the name is unknown; the check keeps the result at 0
        // instead of calling getDimensionPixelSize with an invalid id, which would throw.
        if (resourceId > 0) {
            result = res.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 启动一个app
     */
    public static void start(Context context, String packageName) {
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity; in that case nothing is started.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // NEW_TASK lets the launch work from a non-activity context such as the application
            // context; setFlags replaces any flags already on the launch intent.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

    }

    /**
     * 判断服务是否开启
     *
     * @return
     */
    public static boolean isServiceRunning(Context context, String serviceName) {

        // 需要判断的服务为空时，或服务名称长度为0 时，直接返回false
        if (TextUtils.isEmpty(serviceName)) {
            return false;
        }

        ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // serviceName must be the fully qualified class name, since it is compared with equals
        // against each running service's class name; at most 1000 entries are scanned.
        List<ActivityManager.RunningServiceInfo> runningService = myManager
                .getRunningServices(1000);

        for (int i = 0; i < runningService.size(); i++) {

            Log.i("服务运行1：", "" + runningService.get(i).service.getClassName());

            if (runningService.get(i).service.getClassName().equals(serviceName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 查询手机内是否安装某一 APP是否存在
     *
     * @param packageName
     * @return
     */
    public static boolean appIsExist(Context mContext, String packageName) {
        // 若包名为空，或包名长度为0时，直接返回false
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        PackageManager mPm = mContext.getPackageManager();
        // Walks the installed packages and matches the name exactly; GET_UNINSTALLED_PACKAGES also
        // includes packages removed with their data kept.
        List<PackageInfo> info = mPm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
        for (PackageInfo packageInfo : info) {
            if (packageInfo.packageName.equals(packageName)) {
                return true;
            }
        }
        return false;

    }

    /**
     * 打开浏览器
     *
     * @param url
     */
    public static void openUrlWithBrowser(Context context, String url) {

        // Any failure, for example no app able to handle the URI, is caught and printed, so the
        // call then does nothing visible.
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获得当前版本号
     *
     * @return
     */
    public static int getVersionCode() {
        try {
            // Same lookup as getVersion but returns the integer version code, or 0 if the lookup
            // fails.
            PackageInfo packageInfo = CBoosterApplication.getInstance().getPackageManager()
                    .getPackageInfo(CBoosterApplication.getInstance().getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 获取用户信息
     *
     * @return
     */
    public static ServerRequestResult getLoginInfo() {
        String info = SharePreferecnceUtils.getLoginInfo();
        // Gson returns null for a null or empty string, so this gives null when no login has been
        // stored.
        ServerRequestResult serverRequestResult = new Gson().fromJson(info, ServerRequestResult.class);
        return serverRequestResult;
    }

    /**
     * 获取userId
     *
     * @return
     */
    public static String getUserId() {
        String info = SharePreferecnceUtils.getLoginInfo();
        // Returns an empty string when nothing is stored or the stored text parses to null;
        // otherwise the id is read from the parsed content.
        if (TextUtils.isEmpty(info)) {
            return "";
        }
        ServerRequestResult serverRequestResult = new Gson().fromJson(info, ServerRequestResult.class);
        if (serverRequestResult == null) {
            return "";
        }
        return serverRequestResult.getContent().getUserId();
    }




    /**
     * 通过glide加载本地专辑图片，否则加载网络图片
     * @param imgLogo
     * @param url
     * @param resource
     * @param context
     */
    public static void setImageResource(final CircleImageView imgLogo, String url, final int resource, Context context) {
        LogPrint.e("url=="+url);
        Context appContext = CBoosterApplication.getInstance().getApplicationContext();
        if (TextUtils.isEmpty(url)) {
            // An empty url shows the default resource directly and skips Glide.
            imgLogo.setImageResource(resource);
        } else {
            // A local track is encoded as songId|albumId|marker, where the marker must equal the
            // local_music_quavidex string and the first two parts must be numeric or Long.valueOf
            // throws; any other shape is loaded as a network URL.
            String[] musicSource = url.split("\\|");
            if (musicSource != null && musicSource.length == 3 && musicSource[2].equals(context.getString(R.string.local_music_quavidex))) {
                long songId = Long.valueOf(musicSource[0]);
                long albumId = Long.valueOf(musicSource[1]);
                Uri uri;
                // A negative album id uses the per-song albumart uri; otherwise the art is looked
                // up by album id.
                if (albumId < 0) {
                    uri = Uri.parse("content://media/external/audio/media/" + songId + "/albumart");
                } else {
                    Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
                    uri = ContentUris.withAppendedId(sArtworkUri, albumId);
                }

                // submit() loads without a target, so the listener sets the image itself, on the main
                // thread as submit() calls back on Glide's, and falls back to the default resource on
                // failure. Returning false keeps Glide's default handling.
                Glide.with(context).load(uri).addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (imgLogo != null) {
                            imgLogo.post(() -> imgLogo.setImageResource(resource));
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (imgLogo != null) {
                            // The loaded drawable is converted to a bitmap before being set on the
                            // circular view.
                            imgLogo.post(() -> imgLogo.setImageBitmap(ImageUtils.drawableToBitmap(resource)));
                        }
                        return false;
                    }
                }).submit();

            } else {
                // The default resource is shown while loading, when the model is null, and when
                // the load fails.
                RequestOptions options = new RequestOptions();
                options.placeholder(resource)
                        .fallback(resource)
                        .error(resource);
                // Uses the application context, so this request follows the app's lifecycle rather
                // than the caller's, and binds the result straight into the view.
                Glide.with(appContext).load(url).apply(options).into(imgLogo);
            }
        }
    }

    /**
     * 设置动画
     *
     * @param context
     * @param viewAnim
     */
    public static void startAnimation(Context context, View viewAnim) {
        Animation operatingAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_round_route);
        LinearInterpolator lin = new LinearInterpolator();
        // A linear interpolator replaces any interpolator set in the resource, so the animation
        // runs at constant speed.
        operatingAnimation.setInterpolator(lin);
        viewAnim.startAnimation(operatingAnimation);
    }

    /**
     * 设置界面显示的歌曲名称和歌手名称
     *
     * @param title
     * @param singer
     * @param txtTitle
     * @param txtSinger
     */
    public static void setTitileAndArtistContent(String title, String singer, TextView txtTitle, TextView txtSinger) {
        Context appContext = CBoosterApplication.getInstance().getApplicationContext();
        // Placeholders appear only when both strings are empty; if just one is empty, that view
        // receives the empty value as given.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(singer)) {
            txtTitle.setText(appContext.getString(R.string.no_song));
        } else {
            txtTitle.setText(title);
        }

        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(singer)) {
            txtSinger.setText(appContext.getString(R.string.no_singer));
        } else {
            txtSinger.setText(singer);
        }
    }


    /**
     * 设置横跑模式的歌名和歌手的显示
     *
     * @param title
     * @param singer
     * @param txtTitle
     * @param tvArtistOneLineTip
     * @param txtSinger
     */
    public static void setTitileAndArtistLineContent(String title, String singer, TextView txtTitle, TextView tvArtistOneLineTip, TextView txtSinger) {
        Context appContext = CBoosterApplication.getInstance().getApplicationContext();
        // Both empty shows only the no-song text; an empty singer shows the title alone without
        // the separator; otherwise title, separator and singer are all visible, so an empty title
        // with a singer still shows the separator.
        if (TextUtils.isEmpty(title)&& TextUtils.isEmpty(singer)){
            txtTitle.setText(appContext.getString(R.string.no_song));
            txtTitle.setVisibility(View.VISIBLE);
            tvArtistOneLineTip.setVisibility(View.GONE);
            txtSinger.setVisibility(View.GONE);
        }else if (TextUtils.isEmpty(singer)){//如果singer为空，即不显示横杆
            txtTitle.setText(title);
            txtTitle.setVisibility(View.VISIBLE);
            tvArtistOneLineTip.setVisibility(View.GONE);
            txtSinger.setVisibility(View.GONE);
        }else {
            txtTitle.setText(title);
            txtSinger.setText(singer);
            txtTitle.setVisibility(View.VISIBLE);
            tvArtistOneLineTip.setVisibility(View.VISIBLE);
            txtSinger.setVisibility(View.VISIBLE);
        }

    }
}
