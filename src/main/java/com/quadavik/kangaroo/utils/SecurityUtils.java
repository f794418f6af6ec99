/*
 * Computes a lowercase hex MD5 digest of UTF-8 text and returns an empty string if the algorithm
 * or encoding is unavailable.
 */
package com.quadavik.kangaroo.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SecurityUtils
{
    /**
     * MD5摘要，返回小写16进制字符串，失败时返回空串
     */
    public static String getMD5(String info)
    {
        String s = "";
       try
       {
           MessageDigest md5 = MessageDigest.getInstance("MD5");
           // A null info throws NullPointerException here, which the catch does not cover.
           md5.update(info.getBytes("UTF-8"));
           byte[] encryption = md5.digest();

           StringBuilder strBuf = new StringBuilder();
           for (byte anEncryption : encryption)
           {
               // Pads single-digit bytes so each byte gives two characters and the result is 32
               // long; e.g. 0x0A gives "0a", and -1 masked to 255 gives "ff".
               if (Integer.toHexString(0xff & anEncryption).length() == 1)
               {
                   strBuf.append("0").append(Integer.toHexString(0xff & anEncryption));
               }
               else
               {
                   strBuf.append(Integer.toHexString(0xff & anEncryption));
               }
           }
           s = strBuf.toString();
       }
       catch (NoSuchAlgorithmException | UnsupportedEncodingException e)
       {
       }
        return s;
    }

}
