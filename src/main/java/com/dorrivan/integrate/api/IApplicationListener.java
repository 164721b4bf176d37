/*
 * Three hooks a proxy class receives from the application: the base context on attach, creation,
 * and each configuration change.
 */
package com.dorrivan.integrate.api;

import android.content.Context;
import android.content.res.Configuration;

/**
 * DYBApplication 的代理：meta-data DYB_APPLICATION_PROXY_NAME 指定的类（需有公开的无参构造）。
 */
public interface IApplicationListener {

	void onProxyAttachBaseContext(Context base);

	void onProxyCreate();

	void onProxyConfigurationChanged(Configuration config);
}
