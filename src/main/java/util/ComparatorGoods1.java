/*
 * Sorts stores by the number parsed from getShopFix(), smallest first.
 */
package util;

import java.util.Comparator;

import Model.Company;

/** Orders stores by the distance in getShopFix(), nearest first; "待定" or no distance goes last. */
public class ComparatorGoods1 implements Comparator<Company> {

	@Override
	public int compare(Company a, Company b) {
		return Double.compare(km(a.getShopFix()), km(b.getShopFix()));
	}

	/**
	 * Any text that parseDouble rejects, including null, maps to Double.MAX_VALUE and sorts after
	 * every number; two such stores compare equal. Parsing as numbers puts "2.5" before "10",
	 * unlike string order.
	 */
	private static double km(String fix) {
		try {
			return Double.parseDouble(fix);
		} catch (Exception e) {
			return Double.MAX_VALUE;
		}
	}
}
