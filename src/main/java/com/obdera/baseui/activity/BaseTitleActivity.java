/*
 * Fragment-based activity with a title bar that gives empty bodies to initBeforeContent, initData,
 * initView, initListener and initEvent. Subclasses therefore only need to provide releaseResources
 * and the three create factories. It also exposes the title text, left and right buttons and title
 * bar view through getters, routes setTitle to titleText when that field is set, and overrides the
 * container-id fragment helpers with the same behaviour as the base class: a null fragment is
 * ignored and the transaction is committed.
 */
package com.obdera.baseui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * 带标题栏的Activity基类 实现addFragment等方法
 */

public abstract class BaseTitleActivity extends BaseFragmentActivity {

    /** 标题文本 */
    private TextView titleText;
    /** 左按钮 */
    private Button leftButton;
    /** 右按钮 */
    private Button rightButton;
    /** 标题栏 */
    private View titleBarView;

    /**
     * While titleText is null, the title goes to the activity's own (super.setTitle).
     */
    @Override
    public void setTitle(CharSequence title) {
        if (titleText != null) {
            titleText.setText(title);
        } else {
            super.setTitle(title);
        }
    }

    /**
     * The Button is returned typed as TextView, which is possible because Button extends TextView.
     */
    public TextView getRightButton() {
        return rightButton;
    }

    public TextView getLeftButton() {
        return leftButton;
    }

    public View getTitleBarView() {
        return titleBarView;
    }

    public TextView getTitleText() {
        return titleText;
    }

    /** 添加Fragment */
    @Override
    protected void addFragment(Fragment fragment, int layoutId) {
        // layoutId must name a container already in the view hierarchy; the transaction is
        // committed, not run immediately.
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().add(layoutId, fragment).commit();
        }
    }

    /** 添加Fragment */
    @Override
    protected void addFragment(Fragment fragment, int layoutId, String tag) {
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().add(layoutId, fragment, tag).commit();
        }
    }

    /** 替换Fragment */
    @Override
    protected void replaceFragment(Fragment fragment, int layoutId) {
        // Removes the fragments already added to layoutId before adding this one.
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(layoutId, fragment).commit();
        }
    }

    /** 移除Fragment */
    @Override
    protected void removeFragment(Fragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }
    }

    /** 隐藏一个Fragment */
    @Override
    protected void hideFragment(Fragment fragment) {
        if (fragment != null) {
            // No transaction is committed for a fragment that is already hidden or not showing.
            if (fragment.isVisible()) {
                getSupportFragmentManager().beginTransaction().hide(fragment).commit();
            }
        }
    }

    /** 显示一个Fragment */
    @Override
    protected void showFragment(Fragment fragment) {
        if (fragment != null) {
            if (!fragment.isVisible()) {
                getSupportFragmentManager().beginTransaction().show(fragment).commit();
            }
        }
    }

    @Override
    protected void initBeforeContent() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initEvent() {

    }


}
