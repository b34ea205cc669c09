package util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DistanceTest {

	@Test
	public void distanceIsGreatCircleKilometresAsText() {
		assertEquals("0.0", Distance.getDistance(116.397, 39.909, 116.397, Double.valueOf(39.909)));
		// Beijing to Shanghai
		assertEquals(1067, Double.parseDouble(Distance.getDistance(116.397, 39.909, 121.475, 31.232)), 5);
		assertEquals("11.1", Distance.getDistance(116.4, 39.9, 116.4, 40.0));
	}
}
