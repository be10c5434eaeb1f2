/*
 * An empty interface that LrcParser implements; it declares no methods.
 */
package com.dalberel.molin.lyric;

public interface LyricParser {
}
