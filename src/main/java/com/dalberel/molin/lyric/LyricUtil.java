package com.dalberel.molin.lyric;

import android.util.Log;

import com.nicesongs.learnenglishnews.R;
import com.dalberel.molin.core.AppExtend;
import com.dalberel.molin.core.AppState;
import com.dalberel.molin.core.AppUtils;
import com.dalberel.molin.entity.LyricList;
import com.dalberel.molin.service.MatchLrcService;
import com.dalberel.molin.util.CharsetDetector;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class LyricUtil {
	public static final String cacheDir;
	static {
		cacheDir = AppUtils.getCachePath();
		// 正则表达示,用于从[]中读取String（编译结果未被使用）
		Pattern.compile("(?<=\\[).*?(?=\\])");
	}
	
	/**
	 *
	 * 从本地文件夹加载lrc
	 * @param localPath 路径
	 * @return 解析出的歌词行, 读取失败时为null
	 */
	public static List<LyricRow> loadFromFile(String localPath) {
		// Stays null when the file cannot be opened or read, which makes getLyric fall back to
		// downloading.
		List<LyricRow> lines = null;
		File localFile = new File(localPath);
		InputStream is = null;
		BufferedReader bufferedReader = null;
		try {
			is = new FileInputStream(localFile);
			String charSet = CharsetDetector.detectCharset(localPath);
			bufferedReader = new BufferedReader(new InputStreamReader(is,
					charSet));
			String oneLine;
			StringBuffer text = new StringBuffer();
			while ((oneLine = bufferedReader.readLine()) != null) {
				// Lines are rejoined with "\n" so the parser sees one line-ending style whatever
				// the file used.
				text.append(oneLine + "\n");
			}
			lines = LrcParser.getInstance().parse(text.toString());
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return lines;
	}

	/**
	 * 通过MatchLrcService获得歌词文本,解析后返回歌词行集合,并在末尾追加致谢行
	 * @param productId		产品id
	 * @param duration		歌曲时长(秒)
	 * @param lrcName		歌词文件名
	 * @return 歌词行集合, 没有歌词文本时为空集合
	 */
	public static List<LyricRow> loadFromService(String productId, String duration,
											String lrcName) {
		List<LyricRow> lines = new ArrayList<LyricRow>();
		String text = new MatchLrcService().matchLrc(productId, duration, lrcName);
		if (text == null || text.length() == 0) {
			//不可用
			return lines;
		}

		//有歌词文本
		text = text.replaceAll("L@(.*?)\\[", "[");
		// Turns literal backslash-n sequences from the service text into real line breaks, which
		// the parser reads line by line.
		text = text.replaceAll("\\\\n", "\n");
		text = text.replace("示例唱片" , "好听中国歌");
		text = text.replace("範例唱片" , "好聽中國歌");
		List<LyricRow> lines2 = LrcParser.getInstance().parse(text);
		LyricRow thanks = new LyricRow();
		// duration must be a decimal integer here or parseInt throws; e.g. "180" puts the thanks
		// row at 175000 with duration 180000.
		thanks.setTime((Integer.parseInt(duration) - 5) * 1000);
		thanks.setDuration(Integer.parseInt(duration) * 1000);
		thanks.setContent(AppExtend.appContext.getString(R.string.ThanksFor));
		lines2.add(thanks);
		lines = lines2;
		return lines;
	}

	/**
	 *
	 * 从http加载lrc, 成功后保存到本地
	 * @param localFileName 要下载并保存的歌词文件名
	 * @param songName 歌曲名(未使用)
	 * @param productId 产品id
	 * @return 歌词行集合
	 */
	public static List<LyricRow> downloadLyric(String localFileName,
										   String songName, String productId) {
		List<LyricRow> lines = new ArrayList<LyricRow>();
		HttpURLConnection con = null;
		BufferedReader bufferedReader = null;
		try {
			String url = AppState.getInstance().maoyingUrl + "Product/app/" + productId + "/lrc" + AppUtils.getLocaleSuffix() + "/" + localFileName;
			URL myUrl = new URL(url);
			con = (HttpURLConnection) myUrl.openConnection();
			con.connect();
			// Any other status leaves the empty list as the result.
			if (con.getResponseCode() == 200) {
				bufferedReader = new BufferedReader(new InputStreamReader(
						con.getInputStream(), "UTF-8"));
				String oneLine;
				StringBuffer text = new StringBuffer();
				while ((oneLine = bufferedReader.readLine()) != null) {
					text.append(oneLine + "\n");
				}

				lines = LrcParser.getInstance().parse(text.toString());
				bufferedReader.close();
				if (lines == null || lines.isEmpty()) {
					Log.i("LyricUtil", url);
					return lines;
				}
				// The file is written only after a non-empty parse, so an unusable response is
				// never cached and getLyric finds good lyrics locally next time.
				AppUtils.writeFile(text.toString() , localFileName);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (con != null)
				con.disconnect();
		}
		return lines;
	}
	
	/**
	 * 先从本地读取歌词, 没有时从服务器下载
	 * @param dir	存放歌词的目录
	 * @param songName	歌曲名
	 * @param productId	产品id
	 * @return 歌词列表
	 */
	public static LyricList getLyric(String dir, String songName,
		String productId) {
		// Spaces are removed so the local and remote file names are built from the same name.
		songName = songName.replaceAll(" ", "");
		List<LyricRow> lines = loadFromFile(dir
				+ songName + ".lrc");
		if (lines == null || lines.size() == 0) {
			lines = downloadLyric(songName + ".lrc",
					songName, productId);
		}
		LyricList lyricList = new LyricList();
		if (lines != null && lines.size() > 0) {
			// Rows here come from LrcParser, so the last duration, and thus the offset, is 5000.
			lyricList.setOffset(lines.get(lines.size() - 1).getDuration());
			lyricList.setLines(lines);
			lyricList.setText(songName);
		}
		// Set even when no lyrics were found, leaving lines and text unset.
		lyricList.setEnabled(true);
		return lyricList;
	}

	/**
	 *
	 * 通过MatchLrcService查询歌词
	 * @param duration	歌曲时长(秒)
	 * @param lrcName	歌词文件名
	 * @param productId	产品id
	 * @return 歌词列表
	 */
	public static LyricList queryLyric(String duration, String lrcName,
												   String productId) {
		List<LyricRow> lines = loadFromService(productId, duration, lrcName);
		LyricList lyricList = new LyricList();
		if (lines != null && lines.size() > 0) {
			// The last row is the appended thanks row, so the offset equals duration times 1000.
			lyricList.setOffset(lines.get(lines.size() - 1).getDuration());
			lyricList.setLines(lines);
		}
		return lyricList;
	}
}
