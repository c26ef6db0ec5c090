/*
 * Computes SHA-1 and MD5 digests of a string and returns them as lowercase hex text. Both hash
 * methods encode the string, feed it to MessageDigest and pass the digest bytes through toHex. A
 * null input returns null, and any failure is rethrown unchecked.
 */
package com.dalbedor.utils;

import java.security.MessageDigest;

public class DigestUtils {
   /**
    * Index i holds the lowercase hex character for the 4-bit value i.
    */
   private static final char[] HEX_DIGITS = new char[] { '0', '1', '2', '3',
         '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

   private DigestUtils() {
      throw new AssertionError();
   }

   public static String sha1(String source) {
      String result = null;
      if (source == null) {
         result = null;
      } else {
         try {
            MessageDigest digest = MessageDigest.getInstance("SHA1");
            // getBytes() uses the platform default charset, so non-ASCII input can hash
            // differently where defaults differ.
            digest.update(source.getBytes());
            result = new String(toHex(digest.digest()));
         } catch (Exception e) {
            // Wraps checked errors such as an unknown algorithm name so callers need no throws
            // clause.
            throw new RuntimeException(e);
         }
      }
      return result;
   }

   public static String md5(String source) {
      String result = null;
      if (source == null) {
         result = null;
      } else {
         try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(source.getBytes());
            result = new String(toHex(digest.digest()));
         } catch (Exception e) {
            throw new RuntimeException(e);
         }
      }
      return result;
   }

   /**
    * 把byte[]数组转换成十六进制字符串表示形式
    * 
    * @param bytes
    *           要转换的byte[]
    * @return HexString
    */
   protected static char[] toHex(byte[] bytes) {
      // The output is twice the input length, high nibble first. Example: byte 0xAB (-85 in Java)
      // becomes 'a' then 'b'.
      final int nBytes = bytes.length;
      char[] result = new char[2 * nBytes];

      int j = 0;
      // Masking before the shift matters because the byte is sign-extended to int, and -85 >>> 4
      // alone would be a huge index. 0xF0 & -85 is 0xA0, and >>> 4 then gives 10.
      for (int i = 0; i < nBytes; i++) {
         // Char for top 4 bits
         result[j++] = HEX_DIGITS[(0xF0 & bytes[i]) >>> 4];
         // Bottom 4
         result[j++] = HEX_DIGITS[(0x0F & bytes[i])];
      }
      return result;
   }
}
