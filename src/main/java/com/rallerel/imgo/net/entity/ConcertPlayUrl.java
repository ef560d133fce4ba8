/*
 * Holds one m3u8 playlist address for a concert playback response.
 */
package com.rallerel.imgo.net.entity;

public class ConcertPlayUrl {
	public String m3u8;
}
