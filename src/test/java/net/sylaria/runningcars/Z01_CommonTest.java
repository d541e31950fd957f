/*
 * Plain JUnit tests of the static helpers in Z01_Common: parsing and formatting dates, the result
 * codes of the number checks, reading CSV files, and turning an .rcf copy back into the database
 * file. No Android runtime is needed. Each test gets an empty TemporaryFolder, which is removed
 * afterwards.
 */
package net.sylaria.runningcars;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Z01_CommonTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@SuppressWarnings("deprecation")
	@Test
	public void stringToDateCountsDaysAgainstTodayAsTheCallersBuildIt() {
		Calendar cal = Calendar.getInstance();
		// Date(int, int, int) takes the year as an offset from 1900; the count below comes out at
		// 40 only if StringToDate builds its Date the same way.
		Date today = new Date(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		cal.add(Calendar.DAY_OF_MONTH, 40);
		String due = String.format("%04d-%02d-%02d 23:59", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
				cal.get(Calendar.DAY_OF_MONTH));
		// Integer division drops the 23:59 part: 40 days plus 86,340,000 ms divided by 86,400,000
		// gives 40.
		assertEquals(40, (int) ((Z01_Common.StringToDate(due).getTime() - today.getTime()) / 86400000L));
	}

	@Test
	public void calendarTextRoundTripsToTheSecond() {
		Calendar cal = Calendar.getInstance();
		// set keeps the current milliseconds, so the round trip is compared in whole seconds.
		cal.set(2025, Calendar.JANUARY, 5, 7, 8, 9);
		String text = Z01_Common.calendarToString(cal);
		assertEquals("2025-01-05", text.substring(0, 10));
		// The text must fit in 22 bytes of UTF-8.
		assertTrue(text.getBytes(StandardCharsets.UTF_8).length <= 22);
		assertEquals(cal.getTimeInMillis() / 1000, Z01_Common.stringToCalendar1(text).getTimeInMillis() / 1000);
		// 08:30 − 07:00 = 90 minutes, so both parsers read the same layout.
		assertEquals(90, (Z01_Common.StringYMDHMToCalendar("2025-01-05 08:30").getTimeInMillis()
				- Z01_Common.StringToCalendar("2025-01-05 07:00").getTimeInMillis()) / 60000);
	}

	@Test
	public void numberChecksGiveTheCodesTheFormsRelyOn() {
		// 0 means empty or null and 11 a valid number; malformed input gives 1 (a leading dot, a
		// letter) or 2 (two dots).
		assertEquals(0, Z01_Common.Float_check(""));
		assertEquals(1, Z01_Common.Float_check(".5"));
		assertEquals(2, Z01_Common.Float_check("1.2.3"));
		assertEquals(11, Z01_Common.Float_check("12.50"));
		assertEquals(0, Z01_Common.int_check(null));
		assertEquals(1, Z01_Common.int_check("12a"));
		assertEquals(11, Z01_Common.int_check("120"));
	}

	@Test
	public void csvReaderDropsBomQuotesCrAndBlankLines() throws Exception {
		File f = tmp.newFile("costs.csv");
		// Holds a BOM, quoted fields, a quoted comma, CRLF endings and a blank last line.
		Files.write(f.toPath(), "\uFEFF日期,时间,类型,费用,备注\r\n\"2024-05-01\",08:30:00,Parking,\"1,5\",\r\n\r\n".getBytes("UTF-8"));
		ArrayList<String[]> rows = Z01_Common.GetCSVFileData(f.getPath(), "UTF-8");
		// The blank line is dropped, leaving the header and one record.
		assertEquals(2, rows.size());
		assertArrayEquals(new String[] { "日期", "时间", "类型", "费用", "备注" }, rows.get(0));
		// The quotes are removed, "1,5" stays one field, and the trailing comma gives an empty
		// last field.
		assertArrayEquals(new String[] { "2024-05-01", "08:30:00", "Parking", "1,5", "" }, rows.get(1));
		// A missing file gives an empty list rather than an exception.
		assertTrue(Z01_Common.GetCSVFileData(tmp.getRoot() + "/missing.csv", "UTF-8").isEmpty());
	}

	@Test
	public void decryptionPutsTheRcfCopyBackAsTheDatabase() throws Exception {
		File rcf = tmp.newFile("rcdb.rcf");
		try (FileOutputStream out = new FileOutputStream(rcf)) {
			out.write("db".getBytes());
		}
		assertFalse(Z01_Common.Decryption_db_file(""));
		Z01_Common.Decryption_db_file(rcf.getPath());
		assertFalse(rcf.exists());
		// The bytes come back unchanged, under the .db name in the same folder.
		assertEquals("db", new String(Files.readAllBytes(new File(tmp.getRoot(), "rcdb.db").toPath())));
	}
}
