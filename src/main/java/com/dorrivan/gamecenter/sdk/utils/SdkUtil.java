/*
 * Shared helpers for the SDK: web service path names, input checks, file storage under a
 * per-package folder, probes of the device and installed apps, and request signing. Most service
 * paths are relative and end with ?, so a query string can be appended directly. init must run
 * once before the file helpers and signing, because it sets debugMode, creates the folder, stores
 * its path in DOWNLOAD_DIR and passes values from DybCommonInfo to native signInit. Signatures
 * come by two routes: getSignInfo asks native code, while signKeySort hashes parameter values with
 * the app key through DybAdUtils.encodeByMD5.
 */
package com.dorrivan.gamecenter.sdk.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dorrivan.gamecenter.sdk.matrix.DybSdkMatrix;
import com.dorrivan.gamecenter.sdk.pay.DybAdUtils;
import com.dorrivan.gamecenter.sdk.userment.DybCommonInfo;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class SdkUtil {
    /** 登陆服务*/
    public static String loginWeb = "login.php?";
    /** 手机号注册账号*/
    public static String registerMobileWeb = "register_mobile.php?";
    /** 普通手机号注册获取验证码*/
    public static String registerVerifyWeb = "register_verify.php?";
    /** 普通账号注册*/
    public static String normalRegisterMobileWeb = "register_name.php?";
    /** 注册服务*/
    public static String registerWeb = "register.php?";
    /** 绑定手机服务*/
    public static String bindWeb = "";
    /** 确认绑定手机服务*/
    public static String bindConfirmWeb = "bind_confirm.php?";
    /** 普通帐号绑定手机号*/
    public static String normalBindWeb = "bind_name.php?";
    /** 普通帐号确认绑定手机号*/
    public static String normalBindConfirmWeb = "bind_name_confirm.php?";
    /** 重置密码服务*/
    public static String findPwdWeb = "";
    /** 确认重置密码服务*/
    public static String findPwdConfirmWeb = "find_pwd_confirm.php?";
    /** 获取配置信息服务*/
    public static String configInfosWeb = "config_infos.php?";
    /** 下单服务*/
    public static String sdkOrdersWeb = "sdk.order.php?";
    /** 注册的通知服务*/
    public static String regNoticeWeb = "reg_notice2.php";
    /** 检查用户支付方式*/
    public static String checkPayWayWeb = "check_payway.php?";
    /** 检查SDK用户支付方式*/
    public static String checkSdkPayWayWeb = "sdk.check_payway.php?";
    /** 查询支付结果*/
    public static String queryPayResultWeb = "sdk.query_pay.php?";
    /** 查询IP地址*/
    public static String queryIpWeb = "";
    /** 信息验证接口*/
    public static String authenticationWeb = "http://sdk1.gamecenter.example/sdk.authentication.php?";
    /** 检查信息验证接口*/
    public static String checkAuthenticationWeb = "sdk.check_authentication.php?";
    /** 统计信息*/
    public static String submitDataWeb = "sdk.submit_data.php";
    /** 调试模式*/
    public static int debugMode = 0;
    /** 目录使用，默认为空*/
    private static String LANDLORD_DIR = "";
    /**
     * Full storage folder path, set by init; every file helper builds its paths from it.
     */
    private static String DOWNLOAD_DIR = null;
    /**
     * Key bytes for encodeData and decodeData.
     */
    private static String dataChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    /**
     * @explain 加载动态库
     */
    static {
        System.loadLibrary("");
    }

    /** 初始化DebugMode、路径等信息
     *
     */
    public static void init(int DebugMode) {
        debugMode = DebugMode;
        String path = getDownLoadDir();
        // mkdirs also creates missing parents, and its result is not checked, so a folder that
        // could not be made only shows up when a later write fails.
        File file = new File(path + LANDLORD_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Each host app gets its own folder, named after its package, under the storage root.
        DOWNLOAD_DIR = path + LANDLORD_DIR + File.separator
                + DybSdkMatrix.getActivty().getPackageName();

        File fileDir = new File(DOWNLOAD_DIR);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }

        // Hands the identifiers to native code; DybCommonInfo must be filled before init, or these
        // arguments are null.
        signInit(DybCommonInfo.getCommonInfo().getAppId(), DybCommonInfo.getCommonInfo().getAppKey(),
                DybCommonInfo.getCommonInfo().getChannel(), DybCommonInfo.getCommonInfo().getSubChannel());
    }

    /**
     * @param msg
     * @explain log打印
     */
    public static void log(String msg) {
        Log.i("", msg);
    }

    /**
     * @param msg
     * @explain Toast显示
     */
    public static void toast(Activity act, String msg) {
        // Shows a short toast; a Toast must be created on a thread with a Looper, normally the
        // main thread.
        Toast.makeText(act, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * @param phone
     * @return false 非手机号, true 手机号
     * @explain 判断手机号是否合法
     */
    public static boolean isPhoneNumber(String phone) {
        boolean result = false;
        // phone must not be null. It must be exactly 11 characters, all digits by
        // Character.isDigit, which also accepts non-ASCII digits; for example, 12345678901 passes,
        // while a 10-digit string or one with a dash fails.
        int size = phone.length();
        if (size == 11) {
            for (int i = 0; i < size; ++i) {
                if (!Character.isDigit(phone.charAt(i))) {
                    return false;
                }
            }
            return true;
        }
        return result;
    }



    /**
     * @param account
     * @return
     * @explain 判断账号是否合法
     */
    public static boolean isAccount(String account) {
        // account must not be null. The length must be 6 to 20 inclusive and the first character
        // must be a letter, so a12345 gets past those checks while 1abcde does not.
        int size = account.length();
        if (size < 6 || size > 20)
            return false;
        if (!account.matches(""))
            return false;
        if (!Character.isLetter(account.charAt(0)))
            return false;
        return true;
    }

    /**
     * @param password
     * @return
     * @explain 判断密码是否合法
     */
    public static boolean isPassWord(String password) {
        // password must not be null, and its length must be 6 to 32 inclusive before the pattern
        // check runs.
        int size = password.length();
        if (size < 6 || size > 32)
            return false;
        if (!password.matches(""))
            return false;
        return true;
    }

    /**
     * @param index msg
     * @return
     * 调用so函数 生成签名
     */
    public static String getSignInfo(String index, String msg) {
        // signInfo is native and only init calls signInit, so call init before asking for a
        // signature.
        return signInfo(index, msg);
    }

    /** 编码数据*/
    public static String encodeData(String enc) {
        // Every key byte is XORed into each data byte in turn, which comes to XOR with one fixed
        // byte, so a second pass gives back the original bytes. The result is built with the
        // platform default charset.
        byte[] bytes = enc.getBytes(Charset.forName("UTF-8"));
        byte[] keyBytes = dataChars.getBytes(Charset.forName("UTF-8"));
        for (int i = 0, size = bytes.length; i < size; i++) {
            for (byte keyByte : keyBytes) {
                bytes[i] ^= keyByte;
            }
        }
        return new String(bytes);
    }

    /** 解码数据*/
    public static String decodeData(String dec) {
        byte[] bytes = dec.getBytes(Charset.forName("UTF-8"));
        byte[] keyBytes = dataChars.getBytes(Charset.forName("UTF-8"));
        // 与bytes指向同一数组
        byte[] original = bytes;
        // Because original points to the same array as bytes, each step reads the value already
        // changed by the previous key byte, so this loop does exactly what the one in encodeData
        // does.
        for (int i = 0, size = bytes.length; i < size; i++) {
            for (byte keyByte : keyBytes) {
                bytes[i] = (byte) (original[i] ^ keyByte);
            }
        }
        return new String(bytes);
    }

    /**
     * @param name
     * @explain 删除相应文件
     */
    public static void deleteFile(String name) {
        if (name != null) {
            // The name is joined under DOWNLOAD_DIR; a null name or a missing file does nothing,
            // and a failed delete is not reported.
            File file = new File(DOWNLOAD_DIR + File.separator + name);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * @param data
     * @param name
     * @explain 保存相应文件
     */
    public static boolean saveDataToFile(byte[] data, String name) {
        boolean result = false;
        Bitmap bitmap;
        try {
            // data must not be null. Only bytes that decode as an image are saved, and they are
            // always re-encoded as JPEG at quality 80, whatever the file name says.
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap == null) {// 不是图片
                return result;
            }
            File myCaptureFile = new File(DOWNLOAD_DIR + File.separator + name);
            BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(myCaptureFile));
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                bos.flush();
            } finally {
                // Closed in finally so the stream is released even if compress or flush throws;
                // that IOException then reaches the outer catch and false is returned.
                bos.close();
            }
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * @param name
     * @explain 获取相应文件的完整路径
     */
    public static String getFullFilePath(String name) {
        return DOWNLOAD_DIR + File.separator + name;
    }

    /**
     * @param
     * @explain 判断文件是否存在，不存在则创建
     */
    private static boolean isFileExit(String strFile) {
        boolean exists;
        File file = new File(strFile);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
            exists = false;
        } else
            exists = true;
        return exists;
    }

    /**
     * 获取下载目录
     */
    private static String getDownLoadDir() {
        String path;
        // Uses the external storage root when it is mounted, otherwise the app cache directory, so
        // the folder's location depends on device state at init time.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            //没有外置存储设备时使用缓存目录
            path = DybSdkMatrix.getActivty().getCacheDir().getAbsolutePath();
        }
        return path;
    }

    private static native void signInit(String app_id, String app_key, String channel, String subchannel);

    private static native String signInfo(String index, String msg);

    /**
     * 获取固定长度的随机字符串
     */
    public static String getRandomString(int length) {
        // Draws from 36 symbols, lowercase letters and digits, with a new Random on each call. A
        // length of 0 or less returns an empty string, and a length of 8 gives 8 such characters.
        String base = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new Random();
        StringBuffer ranName = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(base.length());
            ranName.append(base.charAt(number));
        }
        return ranName.toString();
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dipValue){
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: density 1.5
        // and 3 dp give 4.5 + 0.5 = 5 px, while density 2 and 10.2 dp give 20.9, cut to 20.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 判断屏幕方向为横屏显示
     * @param context
     * @return
     */
    public static boolean isScreenOrientationLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 检查是否安装微信
     */
    public static boolean isWeixinAvilible(Context context) {
        PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // Returns true as soon as one fixed package name is found among the installed packages,
        // and false when the list is null or does not contain it.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 判断手机是否安装支付宝
     * @param context
     * @return
     */
    public static boolean isAlipayAvaliable(Context context) {
        // True when some activity can handle a VIEW intent for this fixed URI scheme; nothing is
        // launched.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    /**
     * 按Map的迭代顺序拼接参数值，加上app_key后取MD5作为签名
     * @return
     */
    public static String signKeySort(Map<String, String> map) {
        // Only values are joined, not keys, and null or empty values add nothing, so the signature
        // depends on the map's iteration order; a map with a fixed order such as LinkedHashMap
        // gives repeatable results. Example: entries a=1, b=null, c=x with app key K hash the text
        // 1xK.
        StringBuilder sb = new StringBuilder();
        Set<String> keySet = map.keySet();
        //通过迭代器依次取出Map中的键值对
        Iterator<String> iter = keySet.iterator();
        while (iter.hasNext()){
            String key = iter.next();
            String value = TextUtils.isEmpty(map.get(key)) ? "" : map.get(key);
            sb.append(value);
        }
        String keySort = sb.toString() + DybCommonInfo.getCommonInfo().getAppKey();
        // The log shows the joined values without the app key.
        SdkUtil.log("keySort=" + sb.toString());
        return DybAdUtils.encodeByMD5(keySort);
    }

}
