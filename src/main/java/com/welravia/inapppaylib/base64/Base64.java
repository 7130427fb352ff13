/*
 * Decodes a string's bytes into a buffer sized three quarters of the input length, then returns
 * that buffer or a trimmed copy.
 */
package com.welravia.inapppaylib.base64;

public class Base64 {
	private Base64() {
	}

	public static byte[] decode(String str, int flags) {
		byte[] input = str.getBytes();
		int len = input.length;
		Base64Decoder decoder = new Base64Decoder(0, new byte[len * 3 / 4]);
		if (!decoder.process(input, 0, len, true)) {
			throw new IllegalArgumentException("bad base-64");
		}
		byte[] result;
		// A buffer filled exactly, such as 6 bytes from 8 input bytes, is returned directly. A
		// shorter decoded length is copied into a new array.
		if (decoder.length == decoder.output.length) {
			result = decoder.output;
		} else {
			result = new byte[decoder.length];
			System.arraycopy(decoder.output, 0, result, 0,
					decoder.length);
		}
		return result;
	}
}
