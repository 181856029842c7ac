/*
 * Binds MainActivity's tab icons, album image and stop marker to views, and sends clicks from the
 * home, music-detail, mine and cardView areas to onViewClicked. It extends the base player
 * activity's binding, so the base fields are bound first in the constructor and released last in
 * unbind. unbind throws if called a second time.
 */
package com.quavidex.csound.functionmain.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.widget.CircleImageView;

public class MainActivity_ViewBinding extends BaseMusicInfoPlayerActivity_ViewBinding {

    private MainActivity target;
    private View view2131296680;
    private View view2131296686;
    private View view2131296682;
    private View view2131296356;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        this(target,target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        // The parent binding runs first, so fields declared by BaseMusicInfoPlayerActivity are set
        // before this class adds its own.
        super(target,source);
        this.target=target;

        target.imgHome = Utils.findRequiredViewAsType(source, R.id.img_home, "field 'imgHome'", ImageView.class);
        target.imgMine = Utils.findRequiredViewAsType(source, R.id.img_mine, "field 'imgMine'", ImageView.class);
        target.imgAlbum = Utils.findRequiredViewAsType(source, R.id.img_album, "field 'imgAlbum'", CircleImageView.class);
        target.imgTabStop = Utils.findRequiredViewAsType(source, R.id.img_tab_stop, "field 'imgTabStop'", ImageView.class);
        // Required lookups throw when the id is absent from the layout, so activity_main must
        // contain each of these click areas.
        View view = Utils.findRequiredView(source, R.id.rl_home, "method 'onViewClicked'");
        view2131296680 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.rl_musicdetail, "method 'onViewClicked'");
        view2131296686 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_mine, "method 'onViewClicked'");
        view2131296682 = view;
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.cardView, "method 'onViewClicked'");
        view2131296356 = view;
        // Clicks on cardView reach onViewClicked, whose switch sends them to its default branch,
        // which does nothing.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MainActivity activity=target;
        if(activity==null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first makes a repeated unbind fail at the check above.
        target=null;

        activity.imgHome=null;
        activity.imgMine=null;
        activity.imgAlbum=null;
        activity.imgTabStop=null;
        view2131296680.setOnClickListener(null);
        view2131296680=null;
        view2131296686.setOnClickListener(null);
        view2131296686=null;
        view2131296682.setOnClickListener(null);
        view2131296682=null;
        view2131296356.setOnClickListener(null);
        view2131296356=null;
        // The parent unbinds last, after this class has detached its own listeners.
        super.unbind();
    }
}
