/*
 * Converts an answer letter to a zero-based option index, ignoring case and surrounding spaces.
 */
package com.syrarel.umooc.util;

public class WordUtil {

	public static int getInt(String answer) {

		if (answer.trim().equalsIgnoreCase("A")) {
			answer = "0";
		} else if (answer.trim().equalsIgnoreCase("B")) {
			answer = "1";
		} else if (answer.trim().equalsIgnoreCase("C")) {
			answer = "2";
		} else if (answer.trim().equalsIgnoreCase("D")) {
			answer = "3";
		} else if (answer.trim().equalsIgnoreCase("E")) {
			answer = "4";
		} else if (answer.trim().equalsIgnoreCase("F")) {
			answer = "5";
		} else if (answer.trim().equalsIgnoreCase("G")) {
			answer = "6";
		} else if (answer.trim().equalsIgnoreCase("H")) {
			answer = "7";
		} else if (answer.trim().equalsIgnoreCase("J")) {
			answer = "8";

		} else if (answer.trim().equalsIgnoreCase("K")) {
			answer = "9";
		} else if (answer.trim().equalsIgnoreCase("L")) {
			answer = "10";
		} else if (answer.trim().equalsIgnoreCase("M")) {
			answer = "11";
		} else if (answer.trim().equalsIgnoreCase("N")) {
			answer = "12";
		} else if (answer.trim().equalsIgnoreCase("O")) {
			answer = "13";

		}
		return Integer.valueOf(answer);
	}
}
