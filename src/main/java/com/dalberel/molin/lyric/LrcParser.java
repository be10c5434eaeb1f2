/*
 * Turns LRC lyric text into a list of LyricRow sorted in LyricRow's natural order, through one
 * shared instance. Each text line goes through LyricRow.parseLines, and each row's duration is set
 * to the gap until the next row starts.
 */
package com.dalberel.molin.lyric;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LrcParser implements LyricParser {
	private static final LrcParser
			instance = new LrcParser();

	private LrcParser() {
	}

	public final static LrcParser getInstance() {
		return instance;
	}

	public List<LyricRow> parse(String lyricText) {
		if (TextUtils.isEmpty(lyricText)) {
			// Null or empty text yields null, but text with no parsable rows yields an empty list,
			// so callers must handle both.
			return null;
		}

		BufferedReader bufferedReader = new BufferedReader(new StringReader(lyricText));
		String oneLine;
		List<LyricRow> list = new ArrayList<LyricRow>();
		try {
			while ((oneLine = bufferedReader.readLine()) != null) {
				List<LyricRow> lineRows = LyricRow.parseLines(oneLine);
				if (lineRows != null && lineRows.size() > 0) {
					list.addAll(lineRows);
				}
			}
			if (list.size() < 1) {
				return list;
			}
			Collections.sort(list);
			// 每行的时长为下一行开始时间与本行开始时间之差
			for (int i = 0; i < list.size() - 1; i++) {
				list.get(i).setDuration(
						list.get(i + 1).getTime() - list.get(i).getTime());
			}
			// The last row has no next row, so it gets a fixed 5000; rows at 1000 and 4000 get
			// durations 3000 and 5000.
			list.get(list.size() - 1).setDuration(5000);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				bufferedReader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return list;
	}
}
