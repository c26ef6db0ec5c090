/*
 * Hashes a string with MD5 and returns the digest as 32 lowercase hex digits.
 */
package libcore.io;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {
	public static String md5(String password) {
		MessageDigest digest = null;
		try {
			digest = MessageDigest.getInstance("md5");

		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("没有md5这个算法！");
		}
		// getBytes uses the platform default charset, and a null password throws.
		byte[] result = digest.digest(password.getBytes());
		// Signum 1 keeps the number non-negative. A digest starting with byte 0x0a gives 31
		// digits, so one zero is added.
		BigInteger number = new BigInteger(1, result);
		String str = number.toString(16);
		// pad with leading zeros to the full 32 hex digits
		int counte = 32 - str.length();
		for (int i = 0; i < counte; i++) {
			str = "0" + str;
		}
		return str;
	}
}
