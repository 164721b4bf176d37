package com.dorrivan.integrate.helper;

/**
 * 支付请求的管理者，PyModeCallback 与 PyWapCallback 持有它；本项目中没有创建这两个回调的地方。
 */
class PyManager {
}
