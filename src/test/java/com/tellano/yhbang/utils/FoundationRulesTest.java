/*
 * Checks the helpers that the calendars, the pay flow and the distance labels use: month day lists
 * and weekday offsets, payment result parsing, and distance formatting in metres below one
 * kilometre and kilometres above.
 */
package com.tellano.yhbang.utils;

import static org.junit.Assert.assertEquals;

import com.tellano.yhbang.alipay.PayResult;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;

/** Rules that the calendars, the pay flow and the distance labels rest on. */
public class FoundationRulesTest {

	@Test
	public void monthDaysLeadingBlanksAndDayLists() {
		List<String> feb = TimeUtil.getMonthOfDats(TimeUtil.stringToDate("2024-2-10", "yyyy-MM-dd"));
		assertEquals(29, feb.size());
		assertEquals("1", feb.get(0));
		assertEquals("29", feb.get(28));
		// Throws if `getMonthOfDats` returns a fixed-size list.
		feb.add(0, "  "); // callers pad the list in place
		// Only the month counts, not the day: 29 February 2024 gives the weekday of 1 February,
		// with Sunday as 0.
		assertEquals(4, TimeUtil.getMonthFristDayOfWeek(TimeUtil.stringToDate("2024-2-29", "yyyy-MM-dd"))); // Thursday
		assertEquals(0, TimeUtil.getMonthFristDayOfWeek(TimeUtil.stringToDate("2024-9-15", "yyyy-MM-dd"))); // Sunday
		assertEquals(28, TimeUtil.getMonthDateCount(2023, 2));
		assertEquals(31, TimeUtil.getMonthDateCount(2024, 12));

		Calendar c = Calendar.getInstance();
		List<String> days = TimeUtil.getDateStrNowAfter(30);
		assertEquals(30, days.size());
		assertEquals(TimeUtil.stringToDate(c.getTime(), "yyyy-MM-dd"), days.get(0));
		c.add(Calendar.DATE, 1);
		List<String> riLi = TimeUtil.makeRiLi();
		// `makeRiLi` starts from tomorrow in unpadded M-d, whereas `getDateStrNowAfter` starts
		// from today.
		assertEquals(TimeUtil.stringToDate(c.getTime(), "M-d"), riLi.get(0));
	}

	@Test
	public void payResultReadsStatusAndResultWithBracesInside() {
		// The result field holds nested braces and semicolons, and all of them must survive
		// parsing.
		PayResult r = new PayResult("resultStatus={9000};memo={};result={partner=\"1\"&sign={a;b}&success=\"true\"}");
		assertEquals("9000", r.getResultStatus());
		assertEquals("partner=\"1\"&sign={a;b}&success=\"true\"", r.getResult());
		assertEquals("6001", new PayResult("resultStatus={6001};memo={用户取消};result={}").getResultStatus());
	}

	@Test
	public void distanceInMetresBelowOneKilometreElseKilometres() {
		MapDistanceUtil util = MapDistanceUtil.getInstance();
		assertEquals("0m", util.getShortDistance(117.2, 31.8, 117.2, 31.8));
		// A change of 0.005 in the second and fourth arguments is under a kilometre, so it is
		// shown in whole metres. A change of 1 is shown in kilometres to one decimal.
		assertEquals("557m", util.getShortDistance(117.2, 31.8, 117.2, 31.805));
		assertEquals("111.3km", util.getShortDistance(117.2, 31.0, 117.2, 32.0));
	}
}
