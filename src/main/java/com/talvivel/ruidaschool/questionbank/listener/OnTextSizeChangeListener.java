package com.talvivel.ruidaschool.questionbank.listener;

/**
 * 字号拖动条松手后回调选中的字号（sp：14 小、16 标准、18 大）
 */
public interface OnTextSizeChangeListener {

    void onTextSizeChange(int textSize);
}
