package com.tortavo.classcommonlib.utils.speed;

public interface OnDelayLinstener {
    /** 延迟（毫秒） */
    void onDelay(double delay);

    /** 延迟级别：0 好，1 一般，2 差 */
    void onLevel(int level);
}
