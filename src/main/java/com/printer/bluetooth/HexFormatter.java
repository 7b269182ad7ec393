package com.printer.bluetooth;

/**
 * Each byte becomes two uppercase hex digits and a space. For example, {27, 118} gives "1B 76 ".
 */
public class HexFormatter {
	
	/** Bytes to hex<br>
	 * @param data bytes to format
	 * @param length number of bytes to format
	 * @return hex values separated by spaces */
	public static String toHexString(byte[] data, int length) {
		
		String result = new String();
		for (int i = 0; i < length; i++) {
			//Apply a formatted compose
			result += String.format("%02X ", data[i]);
		}
		return result;
	}
}
