/*
 * Application subclass that forwards lifecycle events to a proxy class named in the manifest
 * meta-data and logs uncaught exceptions. attachBaseContext, which Android calls before onCreate,
 * creates the proxy by reflection and hands it the base context; onCreate then registers the
 * application with SDKDYB, installs the crash handler and calls onProxyCreate. Each proxy call is
 * skipped while no proxy could be created.
 */
package com.dorrivan.integrate.util;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.dorrivan.integrate.api.IApplicationListener;
import com.dorrivan.integrate.api.SDKDYB;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 *  类名说明：代理初始化时候的Application
 */

public class DYBApplication extends Application {
    /**
     * Meta-data key whose value is the fully qualified class name of the IApplicationListener to
     * load; that class needs an accessible no-argument constructor.
     */
    private static final String PROXY_NAME = "DYB_APPLICATION_PROXY_NAME";
    private IApplicationListener listener;
    /** 之前的默认处理器，记录日志后交给它 */
    private Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Logs the stack trace, then passes the exception on to the previously installed handler.
     */
    Thread.UncaughtExceptionHandler handler = new Thread.UncaughtExceptionHandler() {

        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            writeErrorLog(ex);
            // With no earlier default handler, the exception is only written to the log here.
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, ex);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        SDKDYB.getInstance().setApplication(this);
        //设置handler
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The earlier default is saved first, so after logging the exception still reaches the
        // platform's own crash handling.
        Thread.setDefaultUncaughtExceptionHandler(handler);
        if (listener != null) {
            listener.onProxyCreate();
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        listener = initProxyApplication();
        if (listener != null) {
            listener.onProxyAttachBaseContext(base);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (listener != null) {
            listener.onProxyConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * 获取代理Application
     *
     * @return
     */
    private IApplicationListener initProxyApplication() {
        // A missing key yields getMetaData's fallback string, so Class.forName fails and the error
        // is only printed.
        String proxyAppName = DeviceUtil.getMetaData(this, PROXY_NAME);// 通过meta-data来获取对应的proxy类名
        try {
            Class<?> clazz = Class.forName(proxyAppName);// 加载代理类
            return (IApplicationListener) clazz.newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached on any failure; returns the listener field, which is still unset during the
        // first attachBaseContext, so no proxy is used.
        return listener;
    }

    /**
     * 将错误内容输出到日志
     */
    protected void writeErrorLog(Throwable ex) {
        // Captures the stack trace in memory and decodes it with the platform default charset;
        // LogUtil.e prints it only when isDebug is set, and prints null if capture failed.
        ByteArrayOutputStream baos = null;
        PrintStream printStream = null;
        String text = null;
        try {
            baos = new ByteArrayOutputStream();
            printStream = new PrintStream(baos);
            ex.printStackTrace(printStream);
            byte[] data = baos.toByteArray();
            text = new String(data);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 关闭资源
            try {
                if (printStream != null) {
                    printStream.close();
                }
                if (baos != null) {
                    baos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LogUtil.e("应用挂啦！！ 未捕捉异常信息如下： ");
        LogUtil.e(text);
    }
}
