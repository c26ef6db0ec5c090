/*
 * Plain holder of four public strings, img, name, uid and vid, with no behavior.
 */
package com.android.ruitong.search;

public class RecordData {
	public String img;
	public String name;
	public String uid;
	public String vid;
}
