/*
 * Holds four Envelope sections, each null until assigned, plus a length and a type that both start
 * at zero.
 */
package com.data.carrier;

import java.io.Serializable;

/** One item of a Packet: up to four sections, its length and its type. */
final class Item implements Serializable {

	Envelope firstSection;
	Envelope secondSection;
	Envelope thirdSection;
	Envelope fourthSection;
	short length = 0;
	int type = 0;
}
