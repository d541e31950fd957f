package net.sylaria.runningcars;

import android.app.ActivityManager;
import android.content.Context;
import android.location.LocationManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Static helpers shared by the screens: number checks, date conversions, the CSV reader and
 * a few system queries.
 */
public class Z01_Common {

	/**
	 * Puts a database copy back: name is the .rcf copy of the database; it becomes the .db file
	 * of the same name and the copy is removed. An empty name or a missing file does nothing.
	 */
	public static boolean Decryption_db_file(String name) {
		if (name == null || name.equals("")) return false;
		File src = new File(name);
		if (!src.isFile()) return false;
		try {
			InputStream in = new FileInputStream(src);
			OutputStream out = new FileOutputStream(name.replace(".rcf", ".db"));
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
			in.close();
			out.close();
		} catch (Exception ex) {
			return false;
		}
		return src.delete();
	}

	/** 0 null or empty, 1 a leading '.', 2 more than one '.' (longer than two characters), 11 otherwise. */
	public static int Float_check(String input_string) {
		if ((input_string == null) || (input_string.equals(""))) return 0;
		if (input_string.charAt(0) == '.') return 1;
		int dotcount = 0;
		if (input_string.length() > 2)
			for (int t = 0; t < input_string.length(); t++)
				if (input_string.charAt(t) == '.') dotcount++;
		return dotcount > 1 ? 2 : 11;
	}

	/** 0 null or empty, 1 not all digits, 2 too large for an int, 11 a valid non-negative integer. */
	public static int int_check(String input_string) {
		if ((input_string == null) || (input_string.equals(""))) return 0;
		for (int t = 0; t < input_string.length(); t++)
			if (!Character.isDigit(input_string.charAt(t))) return 1;
		try {
			Integer.parseInt(input_string);
		} catch (NumberFormatException ex) {
			return 2;
		}
		return 11;
	}

	/**
	 * Reads a CSV file in the given charset: one String[] a line, the header first; blank lines,
	 * a UTF-8 BOM, CR line ends and the quotes around a field are dropped. A missing file gives
	 * an empty list.
	 */
	public static ArrayList<String[]> GetCSVFileData(String path, String charsetName) {
		ArrayList<String[]> data = new ArrayList<String[]>();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), charsetName));
			String line;
			while ((line = reader.readLine()) != null) {
				if (data.isEmpty() && line.startsWith("\uFEFF")) line = line.substring(1);
				if (line.trim().equals("")) continue;
				data.add(splitCSVLine(line).toArray(new String[0]));
			}
			reader.close();
		} catch (Exception ex) {
		}
		return data;
	}

	private static List<String> splitCSVLine(String line) {
		List<String> fields = new ArrayList<String>();
		StringBuilder field = new StringBuilder();
		boolean quoted = false;
		for (int i = 0; i < line.length(); i++) {
			char c = line.charAt(i);
			if (c == '"') {
				if (quoted && i + 1 < line.length() && line.charAt(i + 1) == '"') {
					field.append('"');
					i++;
				} else {
					quoted = !quoted;
				}
			} else if (c == ',' && !quoted) {
				fields.add(field.toString());
				field.setLength(0);
			} else {
				field.append(c);
			}
		}
		fields.add(field.toString());
		return fields;
	}

	private static Calendar parse(String text, String pattern) {
		Calendar cal = Calendar.getInstance();
		try {
			cal.setTime(new SimpleDateFormat(pattern, Locale.US).parse(text));
		} catch (ParseException ex) {
		}
		return cal;
	}

	private static String format(Calendar cal, String pattern) {
		return new SimpleDateFormat(pattern, Locale.US).format(cal.getTime());
	}

	/** "yyyy-MM-dd" or "yyyy-MM-dd HH:mm". */
	public static Calendar StringToCalendar(String text) {
		return parse(text, text.length() >= 16 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd");
	}

	/** "yyyy-MM-dd HH:mm". */
	public static Calendar StringYMDHMToCalendar(String text) {
		return parse(text, "yyyy-MM-dd HH:mm");
	}

	/**
	 * The date part of "yyyy-MM-dd[ HH:mm]" built as the callers build today to compare with it:
	 * new Date(year, month - 1, day), the month counted from 0 as Calendar.MONTH is.
	 */
	@SuppressWarnings("deprecation")
	public static java.sql.Date StringToDate(String text) {
		return new java.sql.Date(Integer.parseInt(text.substring(0, 4)), Integer.parseInt(text.substring(5, 7)) - 1,
				Integer.parseInt(text.substring(8, 10)));
	}

	/** "yyyy-MM-dd HH:mm:ss"; stringToCalendar1 reads it back. */
	public static String calendarToString(Calendar cal) {
		return format(cal, "yyyy-MM-dd HH:mm:ss");
	}

	public static Calendar stringToCalendar1(String text) {
		return parse(text, "yyyy-MM-dd HH:mm:ss");
	}

	/** "yyyyMMddHHmmss": the time of a track point, sorting as it runs. */
	public static String calendarToString1(Calendar cal) {
		return format(cal, "yyyyMMddHHmmss");
	}

	/** Whether GPS location is on. */
	public static boolean isOPen(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/** Whether a service of the given class name runs. */
	public static boolean isServiceRun(Context context, String className) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE))
			if (info.service.getClassName().equals(className)) return true;
		return false;
	}

	/** Whether the app of the given package is the one in the foreground. */
	public static boolean isAppOnForeground(Context context, String packageName) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null) return false;
		for (ActivityManager.RunningAppProcessInfo p : processes)
			if (p.processName.equals(packageName)
					&& p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
				return true;
		return false;
	}
}
