/*
 * Drives SetttingActivity under Robolectric on books and records put in through AppTestBase's
 * addAccount and addRecord. It clicks the buttons and checks the toasts, the .xls file that export
 * writes under the dated folder in external storage, and the JSON that the cloud client keeps in
 * files/avoscloud/bak.json. It also checks the intents that the QQ and Alipay buttons start.
 * Export only runs once the permission request has been answered, which export() does by hand.
 * Backup is checked by reading the stored bak objects back with Gson.
 */
package com.lorvivo.app.xxj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;

import com.common.base.utils.DateUtils;
import com.lorvivo.app.xxj.account.AccountActivity;
import com.lorvivo.app.xxj.appwidget.AppTestBase;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Date;
import java.util.List;
import java.util.Map;

import jxl.Sheet;
import jxl.Workbook;

/** Jobs 11 to 14: the settings screen and its four buttons, on books and records put in here. */
public class SettingsTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Date when = new Date();
    /**
     * Built by twoBooks() after its records are in place, or built directly by tests that need no
     * data.
     */
    private SetttingActivity settings;

    /** Two books (the second with two records); opens the settings screen. */
    private void twoBooks() {
        addRecord(addAccount("日常", 0), 1000, "支出", 12.5, "午餐,", when);
        int travel = addAccount("旅行", 2);
        addRecord(travel, 1001, "支出", 300, "机票,出差,", when);
        addRecord(travel, 1004, "收入", 88, "报销,", when);
        // The activity is built after the inserts, so it starts on all three records.
        settings = Robolectric.buildActivity(SetttingActivity.class).setup().get();
    }

    private void click(int id) {
        settings.findViewById(id).performClick();
    }

    private File exportDir() {
        // The folder is xxj/ followed by today's date in DATE_PATTERN. This is the same folder
        // name the export is checked against.
        return new File(Environment.getExternalStorageDirectory(), "xxj/" + DateUtils.formatNow(DateUtils.DATE_PATTERN));
    }

    /** Clicks export with storage in this state and grants the storage permission it asks for. */
    private void export(String storage) {
        // The storage state is set before the click, because export reads it when it runs.
        ShadowEnvironment.setExternalStorageState(storage);
        click(R.id.export);
        // The click only requests WRITE_EXTERNAL_STORAGE. The test grants it in the shadow
        // application and then calls onRequestPermissionsResult itself, standing in for the
        // system's answer.
        ShadowActivity.PermissionsRequest asked = shadowOf(settings).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        settings.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
    }

    /**
     * Only the given cells are compared, starting at column 0. Later columns in the row go
     * unchecked, so a call can check a prefix, as the daily sheet's row does.
     */
    private static void assertRow(Sheet sheet, int row, String... cells) {
        for (int i = 0; i < cells.length; i++) {
            assertEquals(cells[i], sheet.getCell(i, row).getContents());
        }
    }

    @Test
    public void settingButtonOpensSettings() {
        AccountActivity main = Robolectric.buildActivity(AccountActivity.class).setup().get();
        main.findViewById(R.id.setting).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SetttingActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(SetttingActivity.class, next).setup();
    }

    @Test
    public void exportWritesOneSheetPerBookOnceGranted() throws Exception {
        twoBooks();
        export(Environment.MEDIA_MOUNTED);

        // Exactly one file is expected in today's folder.
        File[] files = exportDir().listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".xls"));
        Workbook book = Workbook.getWorkbook(files[0]);
        assertEquals(2, book.getNumberOfSheets());
        // The newer book, 旅行, is sheet 0. The older one, 日常, comes second.
        Sheet travel = book.getSheet(0);
        assertEquals("旅行", travel.getName());
        // The 4 rows are the file-name title, the header row and the two records. The tags lose
        // their trailing comma ("机票,出差," becomes "机票,出差") and the money is written as a double's
        // text ("300.0").
        assertEquals(4, travel.getRows());
        assertRow(travel, 0, files[0].getName());
        assertRow(travel, 1, "标签", "类型", "金额", "时间", "支付账户");
        assertRow(travel, 2, "机票,出差", "支出", "300.0", DateUtils.formatDate(when), "现金");
        assertRow(travel, 3, "报销", "收入", "88.0", DateUtils.formatDate(when), "现金");
        Sheet daily = book.getSheet(1);
        assertEquals("日常", daily.getName());
        assertEquals(3, daily.getRows());
        assertRow(daily, 2, "午餐", "支出", "12.5");
        book.close();
        assertEquals("导出到手机存储中文件夹xxj成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exportWithoutStorageToastsFailure() {
        twoBooks();
        export(Environment.MEDIA_UNMOUNTED);
        assertEquals("没有可用的手机存储,导出失败", ShadowToast.getTextOfLatestToast());
    }

    /** Every bak object the cloud client stored. */
    private JsonArray bakObjects() throws Exception {
        // try-with-resources closes the reader even when parsing throws.
        try (FileReader stored = new FileReader(new File(app.getFilesDir(), "avoscloud/bak.json"))) {
            return JsonParser.parseReader(stored).getAsJsonArray();
        }
    }

    /** The "account" value of the one bak object the cloud client stored. */
    @SuppressWarnings("unchecked")
    private List<Object> storedBackup() throws Exception {
        JsonArray objects = bakObjects();
        assertEquals(1, objects.size());
        // Gson reads untyped JSON numbers as Double, which is why money is later compared to 12.5
        // as a double.
        return new Gson().fromJson(objects.get(0).getAsJsonObject().get("account"), List.class);
    }

    @SuppressWarnings("unchecked")
    private static List<Object> recordsOf(List<Object> backup, String bookName) {
        for (Object entry : backup) {
            Map<String, Object> book = (Map<String, Object>) entry;
            // The book is matched on the nested account's accountName. The method returns null
            // when no book has that name.
            if (bookName.equals(((Map<String, Object>) book.get("account")).get("accountName"))) {
                return (List<Object>) book.get("records");
            }
        }
        return null;
    }

    @Test
    public void backupCreatesThenReplacesTheUsersOwnBakObject() throws Exception {
        // The id a device has, which Robolectric's leaves unset.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "first");
        twoBooks();
        click(R.id.datasycn);
        assertEquals("同步成功!", ShadowToast.getTextOfLatestToast());
        List<Object> backup = storedBackup();
        // Both of 旅行's records are in the backup.
        assertEquals(2, recordsOf(backup, "旅行").size());
        @SuppressWarnings("unchecked")
        Map<String, Object> lunch = (Map<String, Object>) recordsOf(backup, "日常").get(0);
        assertEquals(12.5, lunch.get("money"));
        assertEquals("午餐,", lunch.get("tags"));

        // get(1) is 日常, because loadAccounts lists the newer 旅行 first.
        addRecord(dao.loadAccounts().get(1).aid, 1000, "支出", 20, "晚餐,", when);
        // The reset makes the next assertion see only the second click's toast.
        ShadowToast.reset();
        click(R.id.datasycn);
        assertEquals("同步成功!", ShadowToast.getTextOfLatestToast());
        // storedBackup() still asserts a single object, so the second sync replaced it, and it now
        // holds 日常's two records.
        assertEquals(2, recordsOf(storedBackup(), "日常").size());

        // Another user's backup is an object of its own.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "another");
        click(R.id.datasycn);
        // A different ANDROID_ID adds a second object instead of replacing the first.
        assertEquals(2, bakObjects().size());
    }

    @Test
    public void backupThatCannotBeStoredToastsFailure() throws Exception {
        // A plain file named avoscloud takes the place of the client's folder, so the backup
        // cannot be stored and the sync fails.
        new FileWriter(new File(app.getFilesDir(), "avoscloud")).close();
        twoBooks();
        click(R.id.datasycn);
        assertEquals("同步失败!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qqGroupAndAlipayIntents() {
        settings = Robolectric.buildActivity(SetttingActivity.class).setup().get();
        click(R.id.add_qq);
        assertTrue(shadowOf(settings).getNextStartedActivity().getDataString().startsWith("mqqopensdkapi://bizAgent/qm/qr?"));

        click(R.id.pay_me);
        // With no Alipay package installed, pay_me starts nothing.
        assertNull(shadowOf(settings).getNextStartedActivity());

        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        // Once the package is known to the shadow PackageManager, pay_me starts an alipayqr intent
        // aimed at that package.
        shadowOf(app.getPackageManager()).installPackage(alipay);
        click(R.id.pay_me);
        Intent pay = shadowOf(settings).getNextStartedActivity();
        assertEquals("alipayqr", pay.getScheme());
        assertEquals("com.eg.android.AlipayGphone", pay.getPackage());
    }
}
