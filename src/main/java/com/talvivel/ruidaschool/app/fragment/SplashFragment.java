/*
 * Shows one page of the welcome pager. The position argument picks which of five background and
 * foreground image pairs is bound, and only position 4 shows the use button. The jump and use
 * buttons both post true on the event bus under tag_jump_welcome_page; leaving the pager is left
 * to whatever subscribes to that tag.
 */
package com.talvivel.ruidaschool.app.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import org.simple.eventbus.EventBus;

//欢迎页起始页和中间的每一张说明图
public class SplashFragment extends BasePresenterFragment {

    /**
     * Page index read from the arguments in initData; it stays 0 when arguments are missing or
     * lack the key.
     */
    private int position;

    /**
     * Stores the position in the arguments bundle, which the framework keeps when the fragment is
     * recreated.
     */
    public static SplashFragment newInstance(int position) {
        SplashFragment splashFragment = new SplashFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        splashFragment.setArguments(bundle);
        return splashFragment;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter; this page only binds images and posts events.
        return null;
    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        if (arguments == null) return;
        position = arguments.getInt("position", 0);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initBaseLayout(R.layout.fragment_splash_welcome_layout);
        bindImages();
        setStatusBarDarkFont(false);
    }

    private void bindImages() {

        ImageView bgView = (ImageView) findViewById(R.id.bg_iv);
        ImageView imgView = (ImageView) findViewById(R.id.img_iv);
        ImageView jumpView = (ImageView) findViewById(R.id.jump_iv);
        ImageView useView = (ImageView) findViewById(R.id.use_iv);
        // A position outside 0–4 matches no case, so the layout's default images and use-button
        // visibility stay as they are.
        switch (position) {
            case 0:
                bgView.setImageResource(R.mipmap.bg_1);
                imgView.setImageResource(R.mipmap.img_1);
                useView.setVisibility(View.GONE);
                break;
            case 1:
                bgView.setImageResource(R.mipmap.bg_2);
                imgView.setImageResource(R.mipmap.img_2);
                useView.setVisibility(View.GONE);
                break;
            case 2:
                bgView.setImageResource(R.mipmap.bg_3);
                imgView.setImageResource(R.mipmap.img_3);
                useView.setVisibility(View.GONE);
                break;
            case 3:
                bgView.setImageResource(R.mipmap.bg_4);
                imgView.setImageResource(R.mipmap.img_4);
                useView.setVisibility(View.GONE);
                break;
            case 4:
                bgView.setImageResource(R.mipmap.bg_5);
                imgView.setImageResource(R.mipmap.img_5);
                useView.setVisibility(View.VISIBLE);
                break;
        }

        jumpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToMain();

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        useView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToMain();

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void jumpToMain() {
        // Only posts the event; this fragment does no navigation itself.
        EventBus.getDefault().post(true, "tag_jump_welcome_page");
    }

}
