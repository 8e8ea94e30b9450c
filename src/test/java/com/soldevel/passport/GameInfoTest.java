/*
 * Checks GameInfo's static lookups by appid. It covers getFuid's precedence among the caller's
 * value, a third value and a built-in table, and what the other tables answer for known and
 * unknown appids.
 */
package com.soldevel.passport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.soldevel.passport.model.GameInfo;

import org.junit.Test;

public class GameInfoTest {
	@Test
	public void getFuidKeepsTheCallersUnlessXmlOrTheTableGivesOne() {
		// The third argument beats the caller's fuid, and the caller's fuid beats the table. The
		// table answers only when both are empty, and an unknown appid then yields an empty
		// string.
		assertEquals("mine", GameInfo.getFuid("151014", "mine", ""));
		assertEquals("mine", GameInfo.getFuid("150414", "mine", ""));
		assertEquals("ttgj_android", GameInfo.getFuid("151014", "", ""));
		assertEquals("xml", GameInfo.getFuid("151014", "mine", "xml"));
		assertEquals("ttgj_asian", GameInfo.getFuid("451014", "", ""));
		assertEquals("", GameInfo.getFuid("999999", "", ""));
	}

	@Test
	public void lookupsAnswerKnownAppidsAndEmptyForOthers() {
		// Unknown appids give null from getParty and getKoreaNHNAppid, but empty strings from the
		// string-valued lookups.
		assertArrayEquals(new String[] { "YOUR_PARTY_ID_1", "YOUR_PARTY_KEY_1" }, GameInfo.getParty("15014"));
		assertNull(GameInfo.getParty("999999"));
		assertEquals("YOUR_SK_APP_ID", GameInfo.getKoreaSKAppid("651014"));
		assertEquals("", GameInfo.getKoreaSKAppid("999999"));
		assertEquals(3, GameInfo.getKoreaNHNAppid("651015").length);
		assertNull(GameInfo.getKoreaNHNAppid("999999"));
		assertEquals("YOUR_AF_DEV_KEY", GameInfo.getAFId("651016"));
		assertEquals("", GameInfo.getAFId("999999"));
		assertEquals("YOUR_TALKINGDATA_APP_ID_1", GameInfo.getTalkingDataID("1443"));
		assertEquals("", GameInfo.getTalkingDataID("999999"));
	}
}
