package com.ixnolia.bruinkidmusic.bean;

/**
 * 内容:热词
 */
public class HotWord {
}
