/*
 * Builds random strings by drawing each character independently and uniformly from a fixed
 * alphabet: digits plus letters for 62 symbols, or the 52 letters alone.
 */
package com.dalbedor.utils;

import java.util.Random;

public class RandomUtils {

	private static final String NUMBERS = "0123456789";
	private static final String LETTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

	/**
	 * 由数字和字母组成的随机串
	 */
	public static String getRandomNumbersAndLetters(int length) {
		return getRandom(NUMBERS + LETTERS, length);
	}

	/**
	 * 由字母组成的随机串
	 */
	public static String getRandomLetters(int length) {
		return getRandom(LETTERS, length);
	}

	private static String getRandom(String source, int length) {
		Random random = new Random();
		// A length of 0 yields an empty string; a negative length makes this constructor throw.
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			sb.append(source.charAt(random.nextInt(source.length())));
		}
		return sb.toString();
	}
}
