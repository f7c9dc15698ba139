/*
 * Turns the integers 1 to 30 into their Chinese numeral text, one fixed string per case. Any other
 * value, including 0, negatives and numbers above 30, returns null.
 */
package com.syrarel.umooc.util;

public class NumberToChinese {
	public static String transForm(final int i) {
		// Starts as null and stays null when no case matches, so callers must handle null for
		// values outside 1 to 30.
		String result = null;
		switch (i) {
		case 1:
			result = "一";
			break;
		case 2:
			result = "二";
			break;
		case 3:
			result = "三";
			break;
		case 4:
			result = "四";
			break;
		case 5:
			result = "五";
			break;
		case 6:
			result = "六";
			break;
		case 7:
			result = "七";
			break;
		case 8:
			result = "八";
			break;
		case 9:
			result = "九";
			break;
		case 10:
			result = "十";
			break;
		// From 11 on, the text is the tens part followed by the units digit, e.g. 11 is 十 followed
		// by 一.
		case 11:
			result = "十一";
			break;
		case 12:
			result = "十二";
			break;
		case 13:
			result = "十三";
			break;
		case 14:
			result = "十四";
			break;
		case 15:
			result = "十五";
			break;
		case 16:
			result = "十六";
			break;
		case 17:
			result = "十七";
			break;
		case 18:
			result = "十八";
			break;
		case 19:
			result = "十九";
			break;
		case 20:
			result = "二十";
			break;
		case 21:
			result = "二十一";
			break;
		case 22:
			result = "二十二";
			break;
		case 23:
			result = "二十三";
			break;
		case 24:
			result = "二十四";
			break;
		case 25:
			result = "二十五";
			break;
		case 26:
			result = "二十六";
			break;
		case 27:
			result = "二十七";
			break;
		case 28:
			result = "二十八";
			break;
		case 29:
			result = "二十九";
			break;
		case 30:
			result = "三十";
			break;
		}
		return result;
	}
}
