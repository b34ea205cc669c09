package util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class JsonParserTest {

	@Test
	public void dictationResultBecomesPlainText() {
		assertEquals("北京明天自驾", JsonParser.parseIatResult(
				"{\"ws\":[{\"cw\":[{\"w\":\"北京\"}]},{\"cw\":[{\"w\":\"明天\"},{\"w\":\"明年\"}]},{\"cw\":[{\"w\":\"自驾\"}]}]}"));
		assertEquals("", JsonParser.parseIatResult("not json"));
	}
}
