/*
 * Imports expense and refuel CSV files through RcSetting_Import2 and checks the stored records.
 * The importer helper picks the two files from external storage, a text encoding and the car.
 * importAndMap then starts the import and accepts the cost-type and fuel-type mapping screens it
 * opens in turn. check reads the result back from the list screens and the database. One test uses
 * UTF-8 with a byte-order mark; the other uses GBK after a file with the wrong header has been
 * refused.
 */
package net.sylaria.runningcars;

import static net.sylaria.runningcars.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CsvImportTest {
	/**
	 * Header row, then two records. The first has quoted fields and a comma inside a quoted note.
	 * The second is unquoted, with an integer amount and an empty note, and uses Carwash, a type
	 * name the mapping step has to resolve.
	 */
	private static final String EXPENSES = "日期,时间,类型,费用,备注\r\n\"2026-02-01\",08:30:00,Parking,\"12.50\",\"one, two\"\r\n2026-02-02,09:00:00,Carwash,8,\r\n";
	/**
	 * One refuel of 45.00 at 1.50 each, so 30 units, with a quoted fuel type and two empty unnamed
	 * columns.
	 */
	private static final String REFUELS = "日期,时间,里程,油价,费用,a,b,燃油类型,备注\r\n2026-02-03,10:00:00,1200,1.50,45.00,,,\"Petrol 95\",\r\n";

	@Before
	public void firstCar() {
		// Mounted storage lets the file picker list what the tests write there.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		StartupTest.addFirstCar(StartupTest.start(), "Blue Golf");
	}

	/** Taps the row of a list whose view shows text in view id. */
	private static void tap(Activity a, int id, String text) {
		ListView list = (ListView) a.findViewById(R.id.list);
		// Scans the rows as views, clicks the first one whose view with that id shows the text,
		// and idles so the click's work runs. If no row matches, it throws with the missing text.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (row.findViewById(id) != null && text.equals(((TextView) row.findViewById(id)).getText().toString())) {
				list.performItemClick(row, i, i);
				idle();
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	private static void pickFile(RcSetting_Import2 importer, int field, String name) {
		importer.findViewById(field).performClick();
		RcSelectFile files = open(RcSelectFile.class, shadowOf(importer).peekNextStartedActivity());
		tap(files, R.id.txt1, name);
		// returnTo carries the picked file back to the importer.
		returnTo(importer, files);
	}

	private static RcSetting_Import2 importer(String expenses, String refuels, int encoding) {
		RcSetting_Import menu = open(RcSetting_Import.class, new Intent().putExtra("carname", "Blue Golf"));
		((ListView) menu.findViewById(R.id.list)).performItemClick(null, 1, 1);
		RcSetting_Import2 importer = open(RcSetting_Import2.class, shadowOf(menu).getNextStartedActivity());
		pickFile(importer, R.id.import_file_expense, expenses);
		pickFile(importer, R.id.import_file_refuel, refuels);
		importer.findViewById(R.id.import_file_character).performClick();
		// The encoding argument is an item index in the encoding dialog: 2 in the UTF-8 test, 0 in
		// the GBK test.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(encoding);
		idle();
		importer.findViewById(R.id.import_car).performClick();
		RcSelectCar cars = open(RcSelectCar.class, shadowOf(importer).peekNextStartedActivity());
		tap(cars, R.id.txt2, "Blue Golf");
		returnTo(importer, cars);
		return importer;
	}

	private static void importAndMap(RcSetting_Import2 importer) {
		importer.findViewById(R.id.right).performClick();
		RcSelectCostType costs = open(RcSelectCostType.class, shadowOf(importer).peekNextStartedActivity());
		ListView list = (ListView) costs.findViewById(R.id.list);
		// Row 2 is the imported Carwash type; its dialog item 2 maps it to the app's Car wash.
		list.performItemClick(null, 2, 2); // Carwash
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // Car wash
		idle();
		costs.findViewById(R.id.right).performClick();
		returnTo(importer, costs);
		RcSelectFuelType fuels = open(RcSelectFuelType.class, shadowOf(importer).peekNextStartedActivity());
		// The fuel mapping is accepted as offered; check expects Petrol 95 to be stored as oil_bm
		// 2.
		fuels.findViewById(R.id.right).performClick();
		returnTo(importer, fuels);
	}

	private static String rows(android.app.ListActivity list) {
		StringBuilder sb = new StringBuilder();
		ListView lv = list.getListView();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			// Rows without txt1 are skipped, so only record rows are joined.
			if (row.findViewById(R.id.txt1) == null) continue;
			sb.append(((TextView) row.findViewById(R.id.txt1)).getText()).append(' ').append(((TextView) row.findViewById(R.id.txt2)).getText())
					.append(' ').append(((TextView) row.findViewById(R.id.txt3)).getText()).append(';');
		}
		return sb.toString();
	}

	/** The imported records as the expense and refuel lists show them, with their mapped types. */
	private static void check() {
		Intent car = new Intent().putExtra("carname", "Blue Golf");
		// Expenses are listed newest first, with Carwash shown under its mapped name and the
		// integer 8 shown as 8.00.
		assertEquals("2026-02-02 Car wash 8.00;2026-02-01 Parking 12.50;", rows(open(B03_Accout.class, car)));
		// 45.00 / 1.50 = 30.00, shown with the gal unit.
		assertEquals("2026-02-03 30.00gal 45.00;", rows(open(B04_Fuel.class, car)));
		HashMap<String, Object> oil = Z03_Application.getInstance().mDb.GetOilList("Blue Golf", 0, 20).get(0);
		assertEquals(2, oil.get("oil_bm")); // Petrol 95
		// The note keeps the comma that sat inside its quotes.
		assertEquals("one, two", Z03_Application.getInstance().mDb.GetExpenseList("Blue Golf", 0, 20).get(1).get("cost_bz4"));
	}

	@Test
	public void utf8FilesImportWithTheirMappedTypes() throws Exception {
		File root = Environment.getExternalStorageDirectory();
		// The byte-order mark is put only on the expense file, so its header must still be
		// recognised after the mark.
		Files.write(new File(root, "expenses.csv").toPath(), ("\uFEFF" + EXPENSES).getBytes("UTF-8"));
		Files.write(new File(root, "refuels.csv").toPath(), REFUELS.getBytes("UTF-8"));
		importAndMap(importer("expenses.csv", "refuels.csv", 2));
		check();
	}

	@Test
	public void gbkFilesImportAfterAWrongHeaderIsRefused() throws Exception {
		File root = Environment.getExternalStorageDirectory();
		// An English header where the importer expects its own, so the import is refused.
		Files.write(new File(root, "wrong.csv").toPath(), "date,time,type,amount,note\r\n2026-02-01,08:30:00,Parking,1,\r\n".getBytes("GBK"));
		Files.write(new File(root, "expenses.csv").toPath(), EXPENSES.getBytes("GBK"));
		Files.write(new File(root, "refuels.csv").toPath(), REFUELS.getBytes("GBK"));
		RcSetting_Import2 importer = importer("wrong.csv", "refuels.csv", 0);
		// Two presses, each expected to give txt_import_12 again. Resetting the toasts in between
		// keeps the second check from passing on the first toast.
		for (int press = 0; press < 2; press++) {
			importer.findViewById(R.id.right).performClick();
			assertEquals(importer.getString(R.string.txt_import_12), ShadowToast.getTextOfLatestToast());
			ShadowToast.reset();
		}
		// Choosing a proper expense file afterwards lets the same importer go through.
		pickFile(importer, R.id.import_file_expense, "expenses.csv");
		importAndMap(importer);
		check();
	}
}
