/*
 * Builds a modal list dialog of the device names given to the constructor, with a header row first
 * and a confirm row last. The names travel in the arguments, so a framework rebuild shows the same
 * list. Outside touches and the back key are ignored, which leaves the confirm row's control as
 * the visible way to close the dialog.
 */
package com.quavidex.csound.functionmine.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quavidex.csound.R;

import java.util.ArrayList;

/**
 * <br>类描述:绑定设备多台
 * <br>功能详细描述:
 */
public class UnbindDeivceListDialogFragment extends BaseDialogFragment {

    /**
     * Starts empty; onCreateView replaces it with the list read from the arguments.
     */
    private ArrayList<String> deviceNameList = new ArrayList<>();

    /**
     * For the framework, which rebuilds the dialog after a rotation or a process restore; the
     * names come back from the arguments.
     */
    public UnbindDeivceListDialogFragment() {
    }

    public UnbindDeivceListDialogFragment(ArrayList<String> deviceNameList) {
        // Copies the caller's names, so later changes to the caller's own list do not reach the
        // adapter.
        this.deviceNameList.clear();
        this.deviceNameList.addAll(deviceNameList);
        Bundle arguments = new Bundle();
        arguments.putStringArrayList("deviceNameList", this.deviceNameList);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_unbinddevicelist, container, false);
        // 取消对话框的标题
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置布局的背景颜色
        getDialog().getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.bg_dialog_unbinddevicelist));
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returns true for the back key so the dialog consumes it and is not cancelled;
                // other keys are left to default handling.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        if (getArguments() != null) {
            deviceNameList = getArguments().getStringArrayList("deviceNameList");
        }
        ListView listView = view.findViewById(R.id.listView);
        listView.setAdapter(new MyAdapter());

        return view;
    }

    class ViewHolder {
        TextView tvHeader;     //标题
        TextView tvContent;       //设备名称
        LinearLayout layBottom;         //底部布局
        TextView tvSure;     //确定
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // There are two extra rows: position 0 is the header and position size + 1 is the
            // confirm row. For example, three names give five rows, with the names at positions 1
            // to 3.
            return deviceNameList.size() + 2;
        }

        @Override
        public Object getItem(int position) {
            // Rows carry no item objects or ids; getView reads the names by position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int pos, View view, ViewGroup parent) {
            ViewHolder viewHolder;
            if (view == null) {
                // Rows are inflated once and then recycled through the ViewHolder tag. Each branch
                // below therefore sets the visibility of every part, or a recycled row would keep
                // the previous row's state.
                view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_unbinddevicelist_item, null);
                viewHolder = new ViewHolder();
                viewHolder.tvHeader = view.findViewById(R.id.tv_header);
                viewHolder.tvContent = view.findViewById(R.id.tv_content);
                viewHolder.layBottom = view.findViewById(R.id.ll_bottom);
                viewHolder.tvSure = view.findViewById(R.id.tv_sure);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            if (pos == 0) {
                viewHolder.tvHeader.setVisibility(View.VISIBLE);
                viewHolder.tvContent.setVisibility(View.GONE);
                viewHolder.layBottom.setVisibility(View.GONE);
            } else if (pos == deviceNameList.size() + 1) {
                viewHolder.tvHeader.setVisibility(View.GONE);
                viewHolder.tvContent.setVisibility(View.GONE);
                viewHolder.layBottom.setVisibility(View.VISIBLE);

                // The listener is set again each time the confirm row is bound, and it only closes
                // the dialog.
                viewHolder.tvSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UnbindDeivceListDialogFragment.this.dismissAllowingStateLoss();
                    }
                });

            } else {
                viewHolder.tvHeader.setVisibility(View.GONE);
                viewHolder.tvContent.setVisibility(View.VISIBLE);
                viewHolder.layBottom.setVisibility(View.GONE);
                // pos - 1 skips the header row; for example, position 1 shows the first name.
                viewHolder.tvContent.setText(deviceNameList.get(pos - 1));
            }
            return view;
        }
    }
}
