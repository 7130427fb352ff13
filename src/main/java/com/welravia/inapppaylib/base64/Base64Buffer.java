/*
 * Holds a decode output array and the count of its filled bytes.
 */
package com.welravia.inapppaylib.base64;

abstract class Base64Buffer {
	public byte[] output;
	public int length;
}
