/*
 * Compares cars by getDayFee() ascending with Integer.compare, which cannot overflow the way
 * subtraction can; equal fees compare as 0.
 */
package util;

import java.util.Comparator;

import Model.Goods;

/** Orders cars by day fee, cheapest first. */
public class ComparatorGoods implements Comparator<Goods> {

	@Override
	public int compare(Goods a, Goods b) {
		return Integer.compare(a.getDayFee(), b.getDayFee());
	}
}
