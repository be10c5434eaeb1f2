/*
 * Turns one LRC lyric line into timed rows. parseLines accepts a line whose leading bracket tags
 * are times, cuts off every tag, and emits one row per tag that share the line's text. parseTime
 * converts each tag to milliseconds. compareTo orders rows by that time so a parsed list can be
 * sorted for playback. Duration is only stored and read here, through its setter and getter.
 */
package com.dalberel.molin.lyric;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LyricRow implements Comparable<LyricRow> {
	private String timeStr;
	private int time;
	private String content;
	private int duration;
	
	public LyricRow() {
	}

	public LyricRow(String timeStr, int time, String content) {
		this.timeStr = timeStr;
		this.time = time;
		this.content = content;
	}

	/**
	 * Accepts a line only if it starts with "[" and its first "]" sits at index 9 or 10;
	 * "[01:02.34]" has it at 9. Other lines give null. "[01:02.34][01:10.00]Hi" gives two rows
	 * with the text "Hi".
	 */
	public static final List<LyricRow> parseLines(String lrcLine) {
		int timeTagLength = lrcLine.indexOf("]");
		if (!lrcLine.startsWith("[") || timeTagLength < 9
				|| timeTagLength > 10) {
			return null;
		}

		int endIndex = lrcLine.lastIndexOf("]") + 1;
		String lyricContent = lrcLine.substring(endIndex,
				lrcLine.length());
		System.out.println("lrcLine=" + lrcLine);
		// Everything up to the last "]" is split on brackets, so "[a][b]" yields "", "a", "", "b";
		// the empty pieces are skipped below.
		String[] timeStrs = lrcLine.substring(0, endIndex).replace("[", "-")
				.replace("]", "-").split("-");
		List<LyricRow> lines = new ArrayList<LyricRow>();
		for (String timeStr : timeStrs) {
			if (TextUtils.isEmpty(timeStr.trim())) {
				continue;
			}
			// Blank text gets a placeholder, so a time tag on its own still makes a row.
			if (lyricContent == null || TextUtils.isEmpty(lyricContent.trim())) {
				lyricContent = "●●●●●●";
			}
			try {
				// A tag that fails to parse is logged and dropped, and the line's other tags still
				// make rows.
				lines.add(new LyricRow(timeStr, parseTime(timeStr), lyricContent));
			} catch (Exception e) {
				Log.w("RELyricRow", e.getMessage());
			}

		}
		return lines;
	}

	private static int parseTime(String timeStr) {
		// "01:02.34" gives 1*60000 + 2*1000 + 340 = 62340: the fraction is read as tenths,
		// hundredths and thousandths. Fewer than three fields throws, which is caught at the call site.
		String[] timeArr = timeStr.replace('.', ':').split(":");
		int minute = Integer.parseInt(timeArr[0]);
		int second = Integer.parseInt(timeArr[1]);
		int mills = Integer.parseInt((timeArr[2] + "00").substring(0, 3));

		return minute * 60 * 1000 + second * 1000 + mills;
	}

	@Override
	public int compareTo(LyricRow another) {
		// Subtracting the millisecond times gives ascending order, earliest row first.
		return this.time - another.time;
	}

	public String getContent() {
		return content;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getTime() {
		return time;
	}

	public String getTimeStr() {
		return timeStr;
	}

	public int getDuration() {
		return duration;
	}

	@Override
	public String toString() {
		return "RELyricRow [timeStr=" + timeStr + ", time=" + time
				+ ", content=" + content + "]";
	}

}
