/*
 * Checks the static helpers in fmod under Robolectric, one test per area: date arithmetic and
 * formatting, number and text conversion, JSON and cursor reads, dialogs and toasts, intents to
 * other apps, network state, asset search, and media and files. Most tests call fmod directly and
 * assert on the return values. The UI and intent tests instead read what a helper left behind
 * through Robolectric shadows, such as the latest dialog, the latest toast or the next started
 * activity. Each test gets a fresh MainActivity from the screen field, so calls that need a window
 * or resources have one.
 */
package cc.tool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.ralderex.sushimemberapp.MainActivity;
import com.ralderex.sushimemberapp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class FmodTest {
    /**
     * Built through setup(), so onCreate, onStart and onResume have run; that also fills
     * MainActivity.settings and gives dialogs and toasts a live activity.
     */
    private final Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();

    /**
     * Builds a local-time Date from a month counted from 1; clear() zeroes seconds and
     * milliseconds first, so results compare equal to dates parsed from minute-precision text.
     */
    private static Date at(int y, int m, int d, int h, int min) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, d, h, min);
        return c.getTime();
    }

    @Test
    public void datesDiffAddAndFormat() {
        Date d = at(2024, 5, 13, 10, 20);
        Date threeDaysBefore = fmod.AddDays(d, -3);
        // DateDiff(unit, a, b) counts a minus b: here 3 days, and the reversed pair on the next
        // line gives -72 hours.
        assertEquals(3, fmod.DateDiff("day", d, threeDaysBefore));
        assertEquals(-72, fmod.DateDiff("hour", threeDaysBefore, d));
        assertEquals(90, fmod.DateDiff("minute", fmod.AddSec(d, 5400), d));
        assertEquals(-1, fmod.DateDiff("second", d, fmod.AddSec(d, 1)));
        // Month and quarter differences count calendar months and ignore the day. May back to
        // February of the year before is 12 + 3 = 15 months, and 15 / 3 = 5 quarters. The year
        // difference only subtracts years, so a gap of under five months still gives 1.
        assertEquals(15, fmod.DateDiff("month", d, at(2023, 2, 1, 0, 0)));
        assertEquals(5, fmod.DateDiff("quarter", d, at(2023, 2, 1, 0, 0)));
        assertEquals(1, fmod.DateDiff("year", d, at(2023, 12, 31, 0, 0)));
        assertEquals(250, fmod.DateDiff("ms", fmod.AddSec(d, 0), new Date(d.getTime() - 250)));
        // HHmm formats the gap between two dates: 125 minutes becomes 02:05.
        assertEquals("02:05", fmod.HHmm(fmod.AddMinutes(at(2024, 5, 13, 10, 20), 125), d));
        assertEquals(at(2024, 5, 13, 12, 20), fmod.AddHours(at(2024, 5, 13, 10, 20), 2));
        // Adding one month to 31 January does not clamp to the month's end; February of a leap
        // year has 29 days, so the two days left over roll into 2 March.
        assertEquals(at(2024, 3, 2, 0, 0), fmod.AddMonth(at(2024, 1, 31, 0, 0), 1));

        // CDate without a pattern parses yyyy-MM-dd HH:mm text in local time.
        assertEquals(d, fmod.CDate("2024-05-13 10:20"));
        // Parsed with a month-day pattern, the date keeps the current year; getMonth() counts from
        // 0, so 4 is May.
        Date noYear = fmod.CDate("x/05/13", "MM-dd");
        assertEquals(new Date().getYear(), noYear.getYear());
        assertEquals(4, noYear.getMonth());
        // Unparseable text yields roughly the current time, not null or an exception; the check
        // allows five seconds.
        assertTrue(Math.abs(fmod.CDate("not a date").getTime() - System.currentTimeMillis()) < 5000);

        // GetCDate writes the year 1911 lower than the Gregorian one, so 2024 gives 113, followed
        // by the date formatted with the given pattern.
        assertEquals("113/05/13", fmod.GetCDate(d, "/MM/dd"));
        // With no date it uses now; the year part is three characters, so cutting them off leaves
        // the pattern's own output.
        assertEquals(fmod.getDateTime(new Date(), "/MM"), fmod.GetCDate("/MM").substring(3));
        // GetCYM shifts the month by the given count: May plus 1 gives 06 after year 113.
        assertEquals("11306", fmod.GetCYM(d, 1));
        // C2EDate converts back, adding 1911 to the year and using dashes.
        assertEquals("2024-05-01", fmod.C2EDate("113/05/01"));
        // getDate_1 takes a month counted from 0, as Calendar does, so 4 gives 05; it pads the
        // shifted year to three digits, so 2000 becomes 089.
        assertEquals("113/05/01", fmod.getDate_1(2024, 4, 1));
        assertEquals("089/01/05", fmod.getDate_1(2000, 0, 5));
        assertEquals(at(2024, 5, 13, 0, 0), fmod.getDate(d));
        assertEquals("2024/05/13 10:20", fmod.getDateTime(d, "yyyy/MM/dd HH:mm"));
        // The two-argument getDateTime formats now plus the given minutes; these comparisons read
        // the clock twice and expect no hour or year boundary between the reads.
        assertEquals(fmod.getDateTime(fmod.AddMinutes(new Date(), 60), "HH"), fmod.getDateTime("HH", 60));
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), fmod.getDateTime("yyyy"));
        assertEquals("09:05", fmod.getTime(9, 5));
    }

    @Test
    public void numbersTextAndIds() {
        assertEquals(12, fmod.Cint("12"));
        assertEquals(5, fmod.Cint("x", 5));
        // An Integer object is not read as a number: the expected result is 0, not 12.
        assertEquals(0, fmod.Cint(Integer.valueOf(12)));
        assertEquals("3", fmod.CStr(3));
        // CStr drops a zero fraction ("5", not "5.0") but keeps a real one.
        assertEquals("5", fmod.CStr(5.0));
        assertEquals("10.05", fmod.CStr(10.05));
        assertEquals(2.5, fmod.CDouble("2.5"), 0);
        // Empty or partly numeric text falls back to the given default instead of throwing; "9x"
        // gives 7.
        assertEquals(-1, fmod.CDouble("", -1), 0);
        assertEquals(9L, fmod.CLong("9"));
        assertEquals(7L, fmod.CLong("9x", 7));
        assertEquals(3.14, fmod.roundNumber(3.14159, 2), 0);
        // Rand always returns three characters for a 1 to 100 range, so smaller values carry
        // leading zeros.
        String r = fmod.Rand(1, 100);
        assertEquals(3, r.length());
        assertTrue(Integer.parseInt(r) >= 1 && Integer.parseInt(r) <= 100);

        // IntToHex pads to the given width with lower-case digits but does not cut a longer value:
        // nine hex digits stay nine with a width of 4.
        assertEquals("0000001a", fmod.IntToHex(26, 8));
        assertEquals("123456789", fmod.IntToHex(0x123456789L, 4));
        // An LPGenId result has 14 characters: an 8-character leading part, the given prefix at
        // positions 8 and 9, and a 4-digit hex counter.
        String first = fmod.LPGenId("AB"), second = fmod.LPGenId("AB");
        assertEquals(14, second.length());
        assertEquals("AB", second.substring(8, 10));
        // When both ids share their leading eight characters, the counter must have gone up by
        // one; otherwise the second id restarted it at 0.
        int expected = first.substring(0, 8).equals(second.substring(0, 8)) ? Integer.parseInt(first.substring(10), 16) + 1 : 0;
        assertEquals(expected, Integer.parseInt(second.substring(10), 16));

        assertEquals("001a", fmod.padLeft("1a", 4, "0"));
        assertEquals("ab**", fmod.padRight("ab", 4, "*"));
        // StrToHex writes four upper-case hex digits per character (A is 0041), while the two byte
        // helpers write two per byte, also upper-case.
        assertEquals("0041", fmod.StrToHex("A"));
        assertEquals("0FAB", fmod.BytesToHex(new byte[] {0x0f, (byte) 0xab}));
        assertEquals("0FAB", fmod.Bytes2HexString(new byte[] {0x0f, (byte) 0xab}));
        // uniteBytes joins two hex-digit characters into one byte: '1' and 'F' give 0x1F.
        assertEquals(0x1F, fmod.uniteBytes((byte) '1', (byte) 'F'));
        assertArrayEquals(new byte[] {1, 0x23, 0x45, 0x67, (byte) 0x89, (byte) 0xAB, (byte) 0xCD, (byte) 0xEF},
                fmod.HexString2Bytes("0123456789ABCDEF"));
        assertEquals("三", fmod.num2word(3));
        // md5 returns the digest as 32 lower-case hex characters.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", fmod.md5("abc"));
        // getUUID has no dashes: 32 lower-case hex characters.
        assertTrue(fmod.getUUID().matches("[0-9a-f]{32}"));
        // One Latin and one CJK character count as 3, so the wide character weighs two.
        assertEquals(3, fmod.GetCharLength("a中"));
        // The arguments come in the order pattern, replacement, subject; every form of line break,
        // CRLF included, is removed.
        assertEquals("abc", fmod.eregi_replace("(\r\n|\r|\n|\n\r)", "", "a\r\nb\nc"));

        // Accepted: 11 digits grouped 3-4-4 or 3-3-5 with dashes, spaces or brackets, or run
        // together. Rejected: ten-digit numbers in any grouping and any letter.
        for (String ok : new String[] {"012-3456-7890", "(012) 3456 7890", "012-345-67890", "01234567890"}) {
            assertTrue(ok, fmod.isPhoneNumberValid(ok));
        }
        for (String bad : new String[] {"0912345678", "0912-345-678", "012-3456-789a"}) {
            assertFalse(bad, fmod.isPhoneNumberValid(bad));
        }
    }

    @Test
    public void valuesFromJsonAndCursors() throws Exception {
        // GetDataVal on a JSON row trims strings, turns numbers into text and returns the default
        // for a missing key.
        JSONObject row = new JSONObject().put("Name", " Salmon ").put("Qty", 3);
        assertEquals("Salmon", fmod.GetDataVal(row, "Name", ""));
        assertEquals("3", fmod.GetDataVal(row, "Qty", ""));
        assertEquals("none", fmod.GetDataVal(row, "Missing", "none"));
        // On a cursor already moved to its row, a null cell gives the default and an unknown
        // column gives an empty string instead of throwing.
        MatrixCursor cursor = new MatrixCursor(new String[] {"Name", "Note"});
        cursor.addRow(new Object[] {" Tuna ", null});
        cursor.moveToFirst();
        assertEquals("Tuna", fmod.GetDataVal(cursor, "Name"));
        assertEquals("-", fmod.GetDataVal(cursor, "Note", "-"));
        assertEquals("", fmod.GetDataVal(cursor, "Missing"));

        // jsonObjParse tries the text, then the fallback text, and returns null when both fail;
        // jsonArryParse does the same, so an object used as an array fallback also gives null.
        assertEquals(1, fmod.jsonObjParse("{\"a\":1}", "{}").length());
        assertEquals(0, fmod.jsonObjParse("oops", "{}").length());
        assertNull(fmod.jsonObjParse("oops", "still oops"));
        assertEquals(2, fmod.jsonArryParse("[1,2]", "[]").length());
        assertEquals(0, fmod.jsonArryParse("oops", "[]").length());
        assertNull(fmod.jsonArryParse("oops", "{}"));
    }

    @Test
    public void dialogsToastsAndTables() {
        // SetMsgBox puts its text in the dialog title; the one-argument SetAlertBox instead uses
        // app_name as the title and the text as the message.
        fmod.SetMsgBox("Saved", screen);
        assertEquals("Saved", shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString());
        fmod.SetAlertBox("Welcome", screen);
        assertEquals(screen.getString(R.string.app_name), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals("Welcome", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        fmod.SetAlertBox("Title", "Body", screen);
        assertEquals("Title", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        fmod.SetAlertMsgBox("Other", "Text", screen);
        assertEquals("Text", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        fmod.SetToastMsg("Plain", screen);
        assertEquals("Plain", ShadowToast.getTextOfLatestToast());
        // With a size, SetToastMsg shows a custom view: the text sits in tvTextToast at that size
        // in scaled pixels, and tvTitleToast is left empty.
        fmod.SetToastMsg(35, "Big", screen);
        Toast custom = ShadowToast.getLatestToast();
        TextView text = custom.getView().findViewById(R.id.tvTextToast);
        assertEquals("Big", text.getText().toString());
        assertEquals(35 * screen.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.01);
        assertEquals("", ((TextView) custom.getView().findViewById(R.id.tvTitleToast)).getText().toString());

        // MakeDataShow appends one TableRow that holds a label cell and a value cell, with the
        // value drawn in black.
        TableLayout table = new TableLayout(screen);
        fmod.MakeDataShow(screen, table, "Points", "50");
        TableRow tableRow = (TableRow) table.getChildAt(0);
        assertEquals("Points", ((TextView) tableRow.getChildAt(0)).getText().toString());
        assertEquals("50", ((TextView) tableRow.getChildAt(1)).getText().toString());
        assertEquals(Color.BLACK, ((TextView) tableRow.getChildAt(1)).getCurrentTextColor());
    }

    @Test
    public void intentsToOtherApps() {
        // With no activity for the market: link, openAppRating falls back to the web store page;
        // once an activity resolves that link, its component is started.
        String pack = screen.getPackageName();
        fmod.openAppRating(screen);
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=" + pack), shadowOf(screen).getNextStartedActivity().getData());
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "StoreActivity";
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = "com.android.vending";
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pack)), store);
        fmod.openAppRating(screen);
        assertEquals("com.android.vending", shadowOf(screen).getNextStartedActivity().getComponent().getPackageName());

        // From here on, startActivity throws when nothing resolves, so each link needs a
        // registered ResolveInfo; store.activityInfo serves as the handler for both video links.
        shadowOf(screen.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = store.activityInfo;
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://youtu.be/abc")), browser);
        // A short link opens as it is, while an m.youtube.com watch link with v=abc is turned into
        // the vnd.youtube:abc scheme.
        fmod.watchYoutubeVideo(screen, "https://youtu.be/abc");
        assertEquals("https://youtu.be/abc", shadowOf(screen).getNextStartedActivity().getDataString());
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:abc")), browser);
        fmod.watchYoutubeVideo(screen, "http://m.youtube.com/watch?v=abc");
        assertEquals("vnd.youtube:abc", shadowOf(screen).getNextStartedActivity().getDataString());
        // No handler is registered for this page, so openWebPage starts nothing and returns
        // without an exception.
        fmod.openWebPage(screen, "https://nowhere.example/");
        assertNull(shadowOf(screen).getNextStartedActivity());
        shadowOf(screen.getApplication()).checkActivities(false);

        // GoMap appends the query to the maps URL and pins the intent to the maps package.
        fmod.GoMap(screen, "q=Taipei");
        Intent map = shadowOf(screen).getNextStartedActivity();
        assertEquals("http://maps.google.com/maps?q=Taipei", map.getDataString());
        assertEquals("com.google.android.apps.maps", map.getComponent().getPackageName());

        // postLine returns false and starts nothing until the package named by fmod.PACKAGE_NAME
        // is installed; after that it sends the text as EXTRA_TEXT to fmod.CLASS_NAME.
        assertFalse(fmod.postLine(screen, "hi"));
        assertNull(shadowOf(screen).getNextStartedActivity());
        PackageInfo line = new PackageInfo();
        line.packageName = fmod.PACKAGE_NAME;
        line.applicationInfo = new ApplicationInfo();
        line.applicationInfo.packageName = fmod.PACKAGE_NAME;
        shadowOf(screen.getPackageManager()).installPackage(line);
        assertTrue(fmod.checkLineInstalled(screen));
        assertTrue(fmod.postLine(screen, "hi"));
        Intent shared = shadowOf(screen).getNextStartedActivity();
        assertEquals(fmod.CLASS_NAME, shared.getComponent().getClassName());
        assertEquals("hi", shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void networkAndWifi() {
        // Robolectric starts with a connected active network, so both checks report a connection.
        assertTrue(fmod.haveInternet(screen));
        assertTrue(fmod.ChkNet(screen));
        assertTrue(fmod.ControlWifi(screen, "Connect", false));
        WifiManager wifi = (WifiManager) screen.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        // From target SDK 29 on the platform refuses disconnect, and the call reports that.
        assertFalse(fmod.ControlWifi(screen, "Disconnect", false));
        assertFalse(wifi.isWifiEnabled());
        // A second Disconnect, with Wi-Fi already off, reports true.
        assertTrue(fmod.ControlWifi(screen, "Disconnect", false));
        // A null active network makes both checks report no connection.
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(fmod.haveInternet(screen));
        assertFalse(fmod.ChkNet(screen));

        // Both MAC helpers return the address that WifiManager reports.
        assertEquals(wifi.getConnectionInfo().getMacAddress(), fmod.getMacAddress(screen));
        assertEquals(fmod.getMacAddress(screen), fmod.getLocalMacAddress(screen));
        // The IP helper may find no interface and return null; any address it does return is not
        // loopback.
        String ip = fmod.getLocalIpAddress();
        assertTrue(ip == null || !ip.startsWith("127."));
    }

    @Test
    public void assetSearchAndLists() {
        ArrayList<HashMap<String, Object>> pages = new ArrayList<>();
        for (String no : new String[] {"1", "2", "missing"}) {
            HashMap<String, Object> page = new HashMap<>();
            page.put("HtmlNo", no);
            page.put("Htmlid", "id" + no);
            page.put("HtmlName", "Rule " + no);
            pages.add(page);
        }
        // Search returns only the pages whose text holds the keyword, each with an HtmlText
        // snippet around it, here three characters on each side; the page numbered "missing"
        // yields no hit and no failure.
        ArrayList<HashMap<String, Object>> hits = fmod.Search("壽司", pages, screen);
        assertEquals(1, hits.size());
        assertEquals("1", hits.get(0).get("HtmlNo"));
        assertEquals("員點數壽司折扣說", hits.get(0).get("HtmlText"));

        // The test expects three entries from a two-element array, numbered from 1 in HtmlNo, so
        // the count does not follow the array length.
        ArrayList<HashMap<String, Object>> names = fmod.LawList(new String[] {"a", "b"}, screen);
        assertEquals(3, names.size());
        assertEquals("會員", names.get(0).get("HtmlName"));
        assertEquals("3", names.get(2).get("HtmlNo"));
    }

    @Test
    public void mediaAndFiles() throws Exception {
        // ShadowMediaPlayer can only open a data source it has info for: here 500 ms long with no
        // preparation delay. The create listener keeps the player that fmod makes so its state can
        // be checked.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/ding.wav"), new ShadowMediaPlayer.MediaInfo(500, 0));
        MediaPlayer[] played = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played[0] = player);
        fmod.playsound(screen, "/sdcard/ding.wav");
        assertTrue(played[0].isPlaying());

        // At Robolectric's default mdpi density, the launcher icon decodes 48 pixels wide.
        assertEquals(48, fmod.readBitMap(screen, R.mipmap.ic_launcher).getWidth());

        File dir = java.nio.file.Files.createTempDirectory("photos").toFile();
        new File(dir, "a.jpg").createNewFile();
        new File(dir, "b.txt").createNewFile();
        // fill lists the directory's files that pass the filter; only one of the two files ends in
        // .jpg.
        assertEquals("a.jpg", fmod.fill(dir, f -> f.getName().endsWith(".jpg")).get(0).getName());
        assertEquals(2, fmod.fill(dir, f -> true).size());
    }
}
