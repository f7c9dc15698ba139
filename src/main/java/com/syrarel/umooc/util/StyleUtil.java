/*
 * Holds the shared look of the course learning pages: fixed colours, spacing, text sizes and an
 * HTML wrapper for content shown in a web view. Margin and spacing are converted from dip to
 * pixels once by initialize and kept in static fields. initialize must therefore run with a
 * Context before getLearnPageMargin or getLearnPageSpacing return anything but 0.
 * checkSettingUpdate rereads the font setting from the app's private preferences and moves the
 * text size up or down by one.
 */
package com.syrarel.umooc.util;

import android.content.Context;
import android.content.SharedPreferences;

public class StyleUtil {
	private static final int COURSE_LEARN_PAGE_MARGIN_DIP = 10;
	private static final int COURSE_LEARN_PAGE_SPACING_DIP = 5;
	private static final int COURSE_LEARN_PAGE_BUTTON_TEXT_SIZE_DIP = 20;
	private static final int COURSE_LEARN_PAGE_TEXT_SIZE_DIP = 17;

	/**
	 * Static state filled by initialize and adjusted by checkSettingUpdate; until initialize runs,
	 * the margin and spacing are 0 and the text size is 0.
	 */
	private static int mCourseLearnPageMargin;
	private static int mCourseLearnPageSpacing;
	private static float mCourseLearnPageTextSize;

	public static void initialize(Context context) {
		mCourseLearnPageMargin = MetrisUtil.dip2Pixel(context,
				COURSE_LEARN_PAGE_MARGIN_DIP);
		mCourseLearnPageSpacing = MetrisUtil.dip2Pixel(context,
				COURSE_LEARN_PAGE_SPACING_DIP);
		// Unlike margin and spacing, the text size stays a plain dip count (17) and is not
		// converted to pixels here.
		mCourseLearnPageTextSize = COURSE_LEARN_PAGE_TEXT_SIZE_DIP;
	}

	public static void checkSettingUpdate(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				"BankAppSharedPreference", android.content.ContextWrapper.MODE_PRIVATE);
		// A missing setting reads as 1, the middle size.
		int fontNo = settings.getInt("BankAppSharedPreferenceKeySettingFont", 1);
		// Values 0, 1 and 2 give 16, 17 and 18; any other stored value leaves the current size as
		// it was.
		if (fontNo == 0) {
			mCourseLearnPageTextSize = COURSE_LEARN_PAGE_TEXT_SIZE_DIP - 1;
		} else if (fontNo == 1) {
			mCourseLearnPageTextSize = COURSE_LEARN_PAGE_TEXT_SIZE_DIP;
		} else if (fontNo == 2) {
			mCourseLearnPageTextSize = COURSE_LEARN_PAGE_TEXT_SIZE_DIP + 1;
		}
	}

	/**
	 * Fixed int colour values; getLearnPageLinkTextColor reuses this one, so changing it changes
	 * link text too.
	 */
	public static int getLearnPageCorrectTextColor() {
		return -0xD162A6;
	}

	public static int getLearnPageWrongTextColor() {
		return -0x4CC5C2;
	}

	public static int getLearnPageTextColor() {
		return -0xAAAAAB;
	}

	public static int getLearnPageLinkTextColor() {
		return getLearnPageCorrectTextColor();
	}

	public static int getLearnPageSelectedTextColor() {
		return -0xD88E4D;
	}

	public static int getLearnPageMargin() {
		return mCourseLearnPageMargin;
	}

	public static int getLearnPageSpacing() {
		return mCourseLearnPageSpacing;
	}

	/**
	 * A constant, independent of initialize and of the font setting.
	 */
	public static float getLearnPageLineSpacing() {
		return 4.0f;
	}

	public static float getLearnPageTextSize() {
		return mCourseLearnPageTextSize;
	}

	/**
	 * Always the constant 20; the font setting in checkSettingUpdate does not affect button text.
	 */
	public static float getLearnPageButtonTextSize() {
		return COURSE_LEARN_PAGE_BUTTON_TEXT_SIZE_DIP;
	}

	/**
	 * Wraps content, appended as raw HTML, in a full page with a viewport meta tag and asset-based
	 * scripts or styles. A non-null url is a path under the app's asset folder and is loaded as
	 * the page's only extra script. A null url loads the three bundled stylesheets instead. jQuery
	 * from assets is added in both cases.
	 */
	public static String styleHtmlContent(String content, String url) {
		StringBuffer htmlBuffer = new StringBuffer();
		htmlBuffer.append("<!DOCTYPE html>");
		htmlBuffer.append("<head>");
		htmlBuffer
				.append("<meta name = \"viewport\" content = \"width=device-width, initial-scale=1\"/>");
		htmlBuffer.append("</head>");

		if (url != null) {
			htmlBuffer
					.append(String
							.format("<script type='text/javascript' src='file:///android_asset/%s'></script>",
									url));
		} else {
			htmlBuffer
					.append("<link rel='stylesheet' type='text/css' href='file:///android_asset/css/ocware.css'/>");
			htmlBuffer
					.append("<link rel='stylesheet' type='text/css' href='file:///android_asset/css/reset.css'/>");
			htmlBuffer
					.append("<link rel='stylesheet' type='text/css' href='file:///android_asset/mathquill-0.9.1/mathquill.css'/>");
		}

		htmlBuffer.append("<style>");
		// Caps every element at 99.5% of the width and frees heights, so wide images and tables
		// scale down to the screen instead of forcing sideways scrolling.
		htmlBuffer
				.append(" *{max-width:99.5% !important; height:auto !important;}");
		htmlBuffer.append("</style>");

		String jQuerySrc = "<script type='text/javascript' src='file:///android_asset/js/jquery.min.js'></script>";

		if (jQuerySrc != null) {
			htmlBuffer.append(jQuerySrc);
		}

		htmlBuffer.append("</head>");
		htmlBuffer.append("<body>");
		// A full-width container with horizontal overflow hidden, so anything still too wide is
		// clipped rather than scrolled.
		htmlBuffer
				.append("<div style='width:100%; overflow-x:hidden' id='stylewidth'>");
		htmlBuffer.append(content);
		htmlBuffer.append("</div>");
		htmlBuffer.append("</body>");
		htmlBuffer.append("</html>");

		// Placed after the closing html tag so it runs once the content is parsed. Each img gets
		// an onclick that navigates to image-preview: followed by that image's src.
		htmlBuffer
				.append("<script> function registerImageClickAction(){var imgs=document.getElementsByTagName('img');var length=imgs.length;for(var i=0;i<length;i++){img=imgs[i];img.onclick=function(){window.location.href='image-preview:'+this.src}}} registerImageClickAction();</script>");
		return htmlBuffer.toString();
	}
}
