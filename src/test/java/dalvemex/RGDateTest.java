/*
 * Checks RGDate against dates at local midnight on 1 June of a given year, so year differences
 * come out whole.
 */
package dalvemex;

import static org.junit.jupiter.api.Assertions.*;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

import org.junit.jupiter.api.Test;

class RGDateTest {

	static Date date(int year) {
		return Date.from(LocalDate.of(year, 6, 1).atStartOfDay(ZoneId.systemDefault()).toInstant());
	}

	@Test
	void todayAtMidnight() {
		Date today = Date.from(LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant());
		// The no-argument RGDate is expected to hold today at local midnight, not the current
		// time.
		assertEquals(today, new RGDate().getDate());
	}

	@Test
	void yearDifference() {
		RGDate later = new RGDate(date(2024));
		RGDate earlier = new RGDate(date(2000));
		assertEquals(24, later.getYearDifference(date(2000)));
		assertEquals(-24, earlier.getYearDifference(date(2024)));
		assertEquals(24, later.getYearDifference(earlier));
		// Against another RGDate the difference is 24 from either side, while against a plain Date
		// it keeps its sign.
		assertEquals(24, earlier.getYearDifference(later));
	}
}
