package com.jaltelio.util.codec;

/**
 * 将字节数组封装为整型数组。
 * */
public final class IntPacker {
	/**
	 * 将字节数组封装为整型数组。 输出数组与该方法的输入顺序相同，即 bytes[0]
	 * 位于整型数组中的最低位。 bytes 的长度不必是四的倍数。
	 * 
	 * @param bytes
	 *            一个字节数组
	 * @param appendLength
	 *            是否附加长度。 如果是 true，则 bytes
	 *            的真实长度会被附加到整型数组末尾。 字节长度额外占有一个整型。
	 * @return 字节数组的整型打包
	 */
	public static int[] toIntArray(byte[] bytes, boolean appendLength) {
		int intArraySize = 0;
		// Rounds up to whole ints: 5 bytes need 2 ints, and the second holds one byte in its low 8
		// bits.
		if ((bytes.length & 3) == 0) {
			// bytes.length能整除4
			intArraySize = bytes.length >>> 2;
		} else {
			intArraySize = (bytes.length >>> 2) + 1;
		}
		int[] intArray = null;
		if (appendLength) {
			int intArrayWithLengthSize = intArraySize + 1;
			intArray = new int[intArrayWithLengthSize];
			// The length goes in the extra final slot after the packed bytes, e.g. 5 bytes give 3
			// ints with int[2] = 5.
			intArray[intArrayWithLengthSize - 1] = bytes.length;
		} else {
			intArray = new int[intArraySize];
		}
		for (int i = 0, len = bytes.length; i < len; i += 1) {
			// The & 0xFF stops a negative byte from sign-extending into the upper bits; bytes
			// {0x01, 0x02} pack to 0x0201.
			intArray[i >>> 2] |= (bytes[i] & 0xFF) << ((i & 3) << 3); // (bytes[i] & 0xFF) << 8 * (i % 4)
		}
		return intArray;
	}
}
