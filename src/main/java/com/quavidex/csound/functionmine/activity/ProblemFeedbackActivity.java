/*
 * Collects free-text feedback. A watcher updates a character counter on every edit. Submit trims
 * the text, rejects it if empty, shows a progress dialog and posts the text with the user id
 * through HttpReqManager. The reply decides the outcome: a ret of "0" shows a success toast and
 * closes the screen, while any other reply, an unreadable body or a network failure shows a
 * failure toast and keeps the text.
 */
package com.quavidex.csound.functionmine.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.activity.BaseActivity;
import com.quavidex.csound.functionmain.http.HttpReqManager;
import com.quavidex.csound.functionmain.utils.AppUtil;
import com.quavidex.csound.functionmain.utils.ToastUI;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Problem feedback: a text box with a typed-character counter; submit sends the text with the
 * user id to the backend and closes the screen on success.
 */
public class ProblemFeedbackActivity extends BaseActivity {
    /**
     * Passed as the second argument of the feedback_num counter string, next to the typed count.
     */
    private static final int MAX_NUM = 200;

    @BindView(R.id.title_bar)
    LinearLayout layTitleBar;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.btnLeft)
    ImageButton btnLeft;
    @BindView(R.id.ed_problem)
    EditText edProblem;
    @BindView(R.id.tv_currentnum)
    TextView tvCurrentNum;

    @Override
    protected int getContentView() {
        return R.layout.activity_problem_feedback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isImmersive) {
            layTitleBar.setPadding(0, AppUtil.getStatusBarHeight(this), 0, 0);
        }
        btnLeft.setImageResource(R.mipmap.back);
        tvTitle.setText(R.string.problem_feedback);
        // Shows a count of zero before anything is typed, since the watcher only fires on edits.
        tvCurrentNum.setText(getString(R.string.feedback_num, 0, MAX_NUM));
        edProblem.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the raw text, spaces included, while submit trims first: typing two
                // spaces, hi and a space shows 5 but sends hi.
                tvCurrentNum.setText(getString(R.string.feedback_num, s.length(), MAX_NUM));
            }
        });
    }

    @OnClick({R.id.btnLeft, R.id.btn_prompt})
    public void onViewClicked(View view) {
        // Both click targets share this handler and are told apart by view id.
        switch (view.getId()) {
            case R.id.btnLeft:
                finish();
                break;
            case R.id.btn_prompt:
                submit();
                break;
        }
    }

    private void submit() {
        // Trimming makes whitespace-only input count as empty.
        String content = edProblem.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUI.showShort(R.string.enter_content_isnotempty);
            return;
        }
        // The dialog stays up until one of the two callbacks dismisses it.
        showDialog();
        // The request runs asynchronously, and Retrofit on Android delivers these callbacks on the
        // main thread, so they can touch views and call finish.
        HttpReqManager.getInstance().problemFeedback(AppUtil.getUserId(), content, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                dismissDialog();
                // Success is ret "0"; any other reply, or none, keeps the text for another try.
                try {
                    // The body can be read only once. optString returns an empty string when ret
                    // is absent, so such a reply counts as a failure.
                    if (response.body() != null
                            && new JSONObject(response.body().string()).optString("ret").equals("0")) {
                        ToastUI.showShort(R.string.feedback_succeed);
                        finish();
                        return;
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
                ToastUI.showShort(R.string.feedback_failure);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network errors end the same way as a rejected reply: the dialog closes, a
                // failure toast shows and the text stays.
                dismissDialog();
                ToastUI.showShort(R.string.feedback_failure);
            }
        });
    }
}
