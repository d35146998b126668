package com.evrotec.floatwindow;

import com.evrotec.floatwindow.ResponseVO;

// 结果回调：正常和异常结果都通过 onResult 返回
interface IMyCallback {
    void onResult(in ResponseVO responseVO);
}
