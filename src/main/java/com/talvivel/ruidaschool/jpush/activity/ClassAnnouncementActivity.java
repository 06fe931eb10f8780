/*
 * Shows one class announcement: start puts the text into the intent under "content", handleIntent
 * reads it back into a field, and initViews sets the title, a back button that finishes the
 * screen, and the text view. handleIntent must have run before initViews for the text to appear;
 * the screen has no presenter and loads no data.
 */
package com.talvivel.ruidaschool.jpush.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;

/**
 * 班级公告：显示推送带来的公告内容
 */
public class ClassAnnouncementActivity extends BaseMvpActivity {

    private String content;

    public static void start(Context context, String content) {
        Intent starter = new Intent(context, ClassAnnouncementActivity.class);
        starter.putExtra("content", content);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_class_announcement_layout;
    }

    @Override
    protected void handleIntent(Intent intent) {
        content = intent.getStringExtra("content");
    }

    @Override
    protected Presenter createPresenter() {
        // No presenter, since the screen makes no requests.
        return null;
    }

    @Override
    protected void initViews() {
        commonTitleView.setTitle(getString(R.string.class_announcement_title));
        commonTitleView.getLeftImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView contentTv = findViewById(R.id.class_announcement_content_tv);
        // A missing extra leaves content null, and setText(null) shows an empty view.
        contentTv.setText(content);
    }

    @Override
    protected void initData() {
    }

    @Override
    public Context getContext() {
        return this;
    }
}
