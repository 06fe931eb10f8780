package com.talvivel.ruidaschool.common.mvp;

import android.content.Context;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Presenter 的父类：attachView 时取得 view、context 和 createModel 给出的 model，
 * 请求的 Disposable 由 addDisposable 登记，detachView 时一并取消
 *
 * @param <M> 数据层
 * @param <V> 界面
 */
public abstract class BasePresenter<M extends BaseModel, V extends BaseView> implements Presenter {

    protected final String tag = getClass().getSimpleName();

    protected M model;
    protected V view;
    protected Context context;
    protected CompositeDisposable disposables = new CompositeDisposable();

    /**
     * 创建当前 Presenter 使用的数据层
     */
    public abstract BaseModel createModel();

    @Override
    @SuppressWarnings("unchecked")
    public void attachView(BaseView view) {
        this.view = (V) view;
        this.context = view.getContext();
        if (disposables.isDisposed()) {
            disposables = new CompositeDisposable();
        }
        this.model = (M) createModel();
    }

    @Override
    public void detachView() {
        // Pending requests are cancelled, so their observers no longer reach the view.
        disposables.dispose();
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    public String getString(int resId) {
        return context.getString(resId);
    }

    public String getResString(int resId) {
        return getString(resId);
    }
}
