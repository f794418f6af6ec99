/*
 * Builds request-signing values: a millisecond timestamp, a random nonce, an MD5 signature and a
 * key-sorted query string. The signature mixes the given timestamp, nonce, userId and data with
 * the token read from app preferences at call time, sorts all their characters, and hashes the
 * UTF-8 bytes. The query string joins keys and values in sorted key order.
 */
package com.quadavik.kangaroo.utils;

import com.blankj.utilcode.utils.TimeUtils;
import com.quadavik.kangaroo.base.MyApplication;
import com.orhanobut.logger.Logger;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 生成signature的规则
 * (1)timestamp，nonce，userId，token，data依次拼接
 * (2)拼接后的字符按照ASCII排序
 * (3)md5加密，并转为大写16进制
 */
public class HeaderUtils {
    /**
     * 获取时间戳
     *
     * @return the timestamp
     */
    public static String getTimestamp() {

        return String.valueOf(TimeUtils.getNowTimeMills());
    }

    /**
     * 获取随机数
     *
     * @return the nonce
     */
    public static String getNonce() {

        SecureRandom r = new SecureRandom();
        // Any int, including negative values, so the nonce string may start with '-'.
        int nonce = r.nextInt();
        Logger.d("nonce" + nonce);
        return String.valueOf(nonce);
    }

    /**
     * 获取 signature
     *
     * @param userId
     * @param Timestamp
     * @param Nonce
     * @param data
     * @return signature
     * @throws NoSuchAlgorithmException
     */
    public static String getSignature(String userId, String Timestamp, String Nonce, String data) throws NoSuchAlgorithmException {

        String token = MyApplication.getInstance().getSpUtils().getString("token");
        Map<String, String> requestParms = new HashMap<>();

        requestParms.put("timeStamp", Timestamp);
        requestParms.put("nonce", Nonce);
        requestParms.put("userId", userId);
        requestParms.put("token", token);
        requestParms.put("data", data);

        // String.concat throws NullPointerException if any of these values, the stored token
        // included, is null.
        String signStr = requestParms.get("timeStamp").concat(requestParms.get("nonce"))
                .concat(requestParms.get("userId")).concat(requestParms.get("token"))
                .concat(requestParms.get("data"));

        char[] value = signStr.toCharArray();
        // Sorting by char code makes the join order irrelevant; e.g. "12", "-3", "u", "t", "d"
        // join to "12-3utd" and sort to "-123dtu".
        Arrays.sort(value);
        String sortStr = new String(value);
        byte[] getByt = sortStr.getBytes(Charset.forName("utf-8"));

        //signature
        MessageDigest md = MessageDigest.getInstance("MD5");
        md.update(getByt);

        // Signum 1 keeps the digest positive, and toString(16) drops leading zeros, so a digest
        // whose first byte is 0x0A yields 31 hex digits instead of 32.
        return (new BigInteger(1, md.digest())).toString(16).toUpperCase();

    }

    public static String getQueryString(Map<String, String> parames) {

        // TreeMap orders keys naturally, and each key is followed by its value with no separator;
        // e.g. {b=2, a=1} gives "a1b2".
        SortedMap<String, String> sortedParams = new TreeMap<>(parames);
        StringBuilder basestring = new StringBuilder();
        for (String key : sortedParams.keySet()) {
            if (null == key) {
                continue;
            }

            String value = sortedParams.get(key);
            basestring.append(key).append(value);
        }
        return basestring.toString();
    }
}
