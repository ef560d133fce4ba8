/*
 * Maps a row type string from the channel data to the enum constant of the same lower-case name.
 */
package com.rallerel.imgo.adapter;

import java.util.Locale;

/**
 * 频道详情的模板行类型，名称为接口 type 字段的小写（如 moviePortrait → movieportrait）
 */
enum ChannelType {
	largelandscape, largelandscapenodesc, normallandscape, normallandscapenodesc, movieportrait, tvportrait,
	largeportrait, title, splitlabel, ranklist, normalavatortext, roundavatortext, subjecthead, banner, live,
	recommendapp, aceseason, notype;

	/**
	 * 不认识的类型（或空）为 notype，该行不显示
	 */
	static ChannelType fromType(String type) {
		if (type != null) {
			for (ChannelType value : values()) {
				// Lower-casing with Locale.US keeps the match independent of the device locale,
				// e.g. "TITLE" still becomes title under a Turkish locale.
				if (value.name().equals(type.toLowerCase(Locale.US))) {
					return value;
				}
			}
		}
		return notype;
	}
}
