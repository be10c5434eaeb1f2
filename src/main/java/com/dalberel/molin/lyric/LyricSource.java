/*
 * An empty interface that declares no methods, constants or nested types.
 */
package com.dalberel.molin.lyric;

public interface LyricSource {
}
