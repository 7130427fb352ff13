/*
 * Static helpers that format doubles as text with fixed fraction digits and round doubles up to
 * longs.
 */
package com.taltanix.daijia.driver.namaodaijia.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class NumberUtils {
	/**
	 * 小数点两位
	 */
	public static String format(double d) {
		// Pattern forces two decimals with comma grouping, so 1234.5 becomes 1,234.50.
		DecimalFormat df = new DecimalFormat("#,##0.00");
		return df.format(d);
	}

	public static String formatToOne(double d) {
		// Default-locale formatter, so separators follow the device locale.
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(1);
		nf.setMinimumFractionDigits(1);
		return nf.format(d);
	}
	/**
	 * 向上取整
	 */
	public static long toLong(double d) {
		// Ceiling first, so 2.1 gives 3 and -2.1 gives -2.
		BigDecimal bd = new BigDecimal(Math.ceil(d));
		return bd.longValue();
	}

}
