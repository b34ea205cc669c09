package util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import Model.Company;
import Model.Goods;

public class ComparatorGoodsTest {

	@Test
	public void comparatorsSortByFeeAndByDistanceWithUnknownLast() {
		List<Goods> cars = new ArrayList<Goods>();
		for (int fee : new int[] { 300, 120, 200 }) {
			Goods g = new Goods();
			g.setDayFee(fee);
			cars.add(g);
		}
		Collections.sort(cars, new ComparatorGoods());
		assertEquals(120, cars.get(0).getDayFee());
		assertEquals(300, cars.get(2).getDayFee());

		List<Company> shops = new ArrayList<Company>();
		for (String fix : new String[] { "待定", "12.5", null, "0.0", "3.2" }) {
			Company c = new Company();
			c.setShopFix(fix);
			shops.add(c);
		}
		Collections.sort(shops, new ComparatorGoods1());
		List<String> order = new ArrayList<String>();
		for (Company c : shops)
			order.add(c.getShopFix());
		assertEquals(Arrays.asList("0.0", "3.2", "12.5", "待定", null), order);
	}
}
