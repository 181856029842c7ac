/*
 * Formats bytes as two lower-case hex digits each, with a space before every fourth byte after the
 * first: 01 02 03 04 AB gives "01020304 ab", and an empty array gives "".
 */
package com.quavidex.csound.functionmain.log;

public class StringTools {

	/**
	 * 将设备发回来的数据转换成字符串打印出来每四个字节前面多添加一个空格
	 * @param data 需要打印的数据
	 * @return 返回字符串数据
	 */
	public static String byteArrayToString(byte[] data) {
		String str = "";
		for (int i = 0; i < data.length; i++) {
			if (i % 4 == 0 && i > 0) {
				str += " ";
				if ((data[i] & 0xFF) < 0x10) {
					str += "0";
				}
				String hex = Integer.toHexString(data[i] & 0xFF);
				str += hex;
			} else {
				if ((data[i] & 0xFF) < 0x10) {
					str += "0";
				}
				String hex = Integer.toHexString(data[i] & 0xFF);
				str += hex;
			}
		}
		return str;
	}

}
