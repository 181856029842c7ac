/*
 * Fills a read-only profile screen from locally stored data. initData loads the saved avatar URL
 * into the circular image through Glide, then copies the nickname and the mobile number from the
 * stored login result. No other server call is made here, and the back button closes the screen.
 */
package com.quavidex.csound.functionmine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.activity.BaseActivity;
import com.quavidex.csound.functionmain.bean.ServerRequestResult;
import com.quavidex.csound.functionmain.utils.AppUtil;
import com.quavidex.csound.functionmain.widget.CircleImageView;
import com.quavidex.csound.functionmusic.localmusic.sql.SharePreferecnceUtils;

import java.net.URLDecoder;

/**
 * Profile of the signed-in user: avatar, nickname and mobile, read from the stored login.
 */
public class PersonMessageActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    LinearLayout layTitleBar;
    @BindView(R.id.btnLeft)
    ImageButton btnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;

    @Override
    protected int getContentView() {
        return R.layout.activity_person_message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In immersive mode the title bar is padded down by the status-bar height so its content
        // is not hidden under the status bar.
        if (isImmersive) {
            layTitleBar.setPadding(0, AppUtil.getStatusBarHeight(this), 0, 0);
        }
        btnLeft.setImageResource(R.mipmap.back);
        tvTitle.setText(R.string.person_message);
        // Runs after binding and title setup, since it writes into the bound views.
        initData();
    }

    private void initData() {
        // The avatar URL is the one MineFragment shows; a failed load keeps R.mipmap.user.
        String imgUrl = SharePreferecnceUtils.getShareImgurl();
        // A null or empty URL skips Glide entirely, so ivAvatar keeps whatever image the layout
        // gave it.
        if (!TextUtils.isEmpty(imgUrl)) {
            // The same user image is shown while loading and again if the load fails.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.user)
                    .error(R.mipmap.user);
            // Glide.with(this) ties the request to this activity's lifecycle, so it is dropped
            // when the screen is destroyed.
            Glide.with(this).load(imgUrl).apply(options).into(ivAvatar);
        }
        ServerRequestResult loginInfo = AppUtil.getLoginInfo();
        // Without a stored login or its content, the nickname and mobile keep their layout text.
        if (loginInfo == null || loginInfo.getContent() == null) {
            return;
        }
        // The server keeps the nickname URL-encoded, as MineFragment reads it.
        String nick = loginInfo.getContent().getUserNick();
        // Decoding turns escapes back into characters, for example Tom%20Lee becomes Tom Lee, and
        // a plus sign also becomes a space.
        tvNickname.setText(TextUtils.isEmpty(nick) ? "" : URLDecoder.decode(nick));
        // The mobile number is shown exactly as stored, with no formatting.
        tvMobile.setText(loginInfo.getContent().getMobile());
    }

    @OnClick(R.id.btnLeft)
    public void onViewClicked(View view) {
        finish();
    }
}
