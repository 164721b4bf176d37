/*
 * Forwards MD5 hashing to DybAdUtils.encodeByMD5, which the signature test also uses.
 */
package com.dorrivan.integrate.util;

import com.dorrivan.gamecenter.sdk.pay.DybAdUtils;

public class CryptogramUtil {

    /**
     * @return 小写十六进制的MD5
     */
    public static String encryptMD5(String str) {
        return DybAdUtils.encodeByMD5(str);
    }
}
