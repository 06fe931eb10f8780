/*
 * Presenters attach typed observers to the raw Observable that request returns, so the element
 * type goes unchecked.
 */
package com.talvivel.ruidaschool.common.mvp;

import com.talvivel.ruidaschool.common.net.RequestParams;

import io.reactivex.Observable;

/**
 * 数据层的约定：按请求参数返回数据流
 */
public interface BaseModel {

    Observable request(RequestParams params);
}
