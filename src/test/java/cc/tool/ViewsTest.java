/*
 * Checks the list, spinner and keypad adapters, the clock widget, the drag shadow, Bluetooth
 * bonding and the double-click guard under Robolectric. The adapters get JSON or cursor rows plus
 * a from/to mapping whose string entries name fields, literal prefixes, the row number, extra
 * columns, date formats and visibility. Each adapter test calls getView and reads the text, tag,
 * colour, size and visibility of the views it returns. Rows come from row(), a hand-built
 * LinearLayout with views under small ids, or from inflating lltoast. Views are handed back as
 * convertView to show that each row sets its state again.
 */
package cc.tool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralderex.sushimemberapp.MainActivity;
import com.ralderex.sushimemberapp.R;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    private final Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
    /**
     * Small view ids used by row(): ids from LL_A up are layouts, those from BTN up are buttons,
     * and lower ones are text views.
     */
    private static final int T1 = 1, T2 = 2, T3 = 3, T4 = 4, BTN = 5, UP = 6, DOWN = 7, LL_A = 8, LL_B = 9;

    /** A row as a screen's layout would give it: text views, buttons and two layouts by id. */
    private LinearLayout row() {
        LinearLayout row = new LinearLayout(screen);
        for (int id : new int[] {T1, T2, T3, T4, BTN, UP, DOWN, LL_A, LL_B}) {
            View v = id >= LL_A ? new LinearLayout(screen) : id >= BTN ? new Button(screen) : new TextView(screen);
            v.setId(id);
            row.addView(v, new LinearLayout.LayoutParams(10, 10));
        }
        return row;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int visibility(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    /**
     * Extra column values keyed by row position, starting at 0.
     */
    private static Map<Integer, String> extra(String... values) {
        Map<Integer, String> m = new HashMap<>();
        for (int i = 0; i < values.length; i++) m.put(i, values[i]);
        return m;
    }

    @Test
    public void jsonArrayListAdapterFieldRules() throws Exception {
        JSONArray data = new JSONArray()
                .put(new JSONObject().put("id", "12").put("name", "Salmon").put("When", "2024-05-13T10:20:30").put("Sold", ""))
                .put(new JSONObject().put("id", "13").put("name", "Big Tuna").put("When", "2024-12-01T08:05:00").put("Sold", "yes"));
        // The from array has one entry more than to: its first entry lists the tag fields joined
        // by "|", and each later entry maps to the view in to one index lower. "prefix|field"
        // segments joined by ";" write each literal and then the field, and RECNO is the row
        // number from 1. "E." names an ExtenCols entry, "field,Date,pattern" reformats an ISO
        // timestamp, and a bare GONE hides the view.
        JSONArrayListAdapter adapter = new JSONArrayListAdapter(screen, R.layout.lltoast, data,
                new String[] {"id|name", "No.|RECNO;:|name", "|E.pts", "|When,Date,MM/dd HH:mm", "GONE"}, new int[] {T1, T2, T3, T4});
        adapter.ExtenCols.put("E.pts", extra("-3", "+5"));
        // With these settings, T2's value "-3" shows dark green and "+5" shows red, while T1 stays
        // black.
        adapter.objColorIDs = new int[] {0, -1};
        // A non-zero width sets that view's layout width in pixels, here 40 on T4.
        adapter.width = new int[] {0, 0, 0, 40};
        adapter.btnIDs = new int[] {BTN};
        // The check names the field Sold: an empty Sold keeps the button visible, and "yes" makes
        // it INVISIBLE.
        adapter.btnIDsVisbleChk = new String[] {"Sold,NULL,NOTNULL"};
        // The pair switches on BtnChkFname: an empty Sold hides UP and shows DOWN, and "yes" does
        // the reverse.
        adapter.objBtnIDs = new int[] {UP, DOWN};
        adapter.BtnChkFname = "Sold";
        adapter.objLLIDs = new int[] {LL_A, LL_B};
        // Here "Big Tuna" counts as matching LLChkVul and shows LL_B, whereas in the cursor
        // adapter below only the exact "Tuna" does.
        adapter.LLChkFname = "name";
        adapter.LLChkVul = "Tuna";

        View first = adapter.getView(0, row(), null);
        assertEquals("No.1:Salmon", text(first, T1));
        assertEquals("-3", text(first, T2));
        assertEquals(screen.getColor(R.color.darkgreen), ((TextView) first.findViewById(T2)).getCurrentTextColor());
        assertEquals(Color.BLACK, ((TextView) first.findViewById(T1)).getCurrentTextColor());
        assertEquals("05/13 10:20", text(first, T3));
        assertEquals(View.GONE, visibility(first, T4));
        assertEquals(40, first.findViewById(T4).getLayoutParams().width);
        assertEquals("12|Salmon", first.findViewById(T1).getTag());
        assertEquals("12|Salmon", first.findViewById(BTN).getTag());
        assertEquals(View.VISIBLE, visibility(first, BTN));
        assertEquals(View.GONE, visibility(first, UP));
        assertEquals(View.VISIBLE, visibility(first, DOWN));
        assertEquals(View.VISIBLE, visibility(first, LL_A));
        assertEquals(View.GONE, visibility(first, LL_B));

        // The first row's view comes back as convertView, so every visibility and colour must be
        // set again for row 2.
        View second = adapter.getView(1, first, null);
        assertEquals("No.2:Big Tuna", text(second, T1));
        assertEquals(Color.RED, ((TextView) second.findViewById(T2)).getCurrentTextColor());
        assertEquals(View.INVISIBLE, visibility(second, BTN));
        assertEquals(View.VISIBLE, visibility(second, UP));
        assertEquals(View.GONE, visibility(second, DOWN));
        assertEquals(View.VISIBLE, visibility(second, LL_B));
        assertEquals(2, adapter.getCount());
    }

    @Test
    public void cursorAdaptersFieldRules() {
        MatrixCursor cursor = new MatrixCursor(new String[] {"id", "P", "Min", "Max", "When", "Sold", "name"});
        cursor.addRow(new Object[] {"7", "$", "10", "12", "2024-05-13T10:20:30", "", "Tuna"});
        cursor.addRow(new Object[] {"8", "$", "10", "10", "2024-05-14T09:00:00", "yes", "Big Tuna"});
        // The first from entry names the field that tags btnID's button, here id 7.
        MsgDataCursorListAdapter msgs = new MsgDataCursorListAdapter(screen, R.layout.lltoast, cursor,
                new String[] {"id", "Price|P;|Min;~|Max", "|When,Date,yyyy-MM-dd HH:mm", "INVISIBLE"}, new int[] {T1, T2, T3});
        // A non-zero FontSize sets that view's text size in sp, so T2 gets 22.
        msgs.FontSize = new int[] {0, 22, 0};
        msgs.btnID = BTN;
        msgs.objBtnIDs = new int[] {UP, DOWN};
        msgs.BtnChkFname = "Sold";
        msgs.objLLIDs = new int[] {LL_A, LL_B};
        msgs.LLChkFname = "name";
        msgs.LLChkVul = "Tuna";
        View first = msgs.getView(0, row(), null);
        assertEquals("Price$10~12", text(first, T1));
        assertEquals("2024-05-13 10:20", text(first, T2));
        assertEquals(22 * screen.getResources().getDisplayMetrics().scaledDensity, ((TextView) first.findViewById(T2)).getTextSize(), 0.01);
        assertEquals(View.INVISIBLE, visibility(first, T3));
        assertEquals("7", first.findViewById(BTN).getTag());
        assertEquals(View.VISIBLE, visibility(first, DOWN));
        assertEquals(View.VISIBLE, visibility(first, LL_B));
        View second = msgs.getView(1, first, null);
        // With Max equal to Min, the "~" segment is left out.
        assertEquals("Price$10", text(second, T1));
        assertEquals(View.VISIBLE, visibility(second, UP));
        assertEquals(View.VISIBLE, visibility(second, LL_A));

        DataCursorListAdapter list = new DataCursorListAdapter(screen, R.layout.lltoast, cursor,
                new String[] {"id|P", "#|RECNO; |name", "|E.note"}, new int[] {R.id.tvTitleToast, R.id.tvTextToast});
        list.ExtenCols.put("E.note", extra("+1", "-2"));
        list.objColorIDs = new int[] {R.id.tvTextToast};
        // With no convertView the adapter inflates lltoast, so to names that layout's ids; the tag
        // joins the id and P fields.
        View inflated = list.getView(1, null, null);
        assertEquals("#2 Big Tuna", text(inflated, R.id.tvTitleToast));
        assertEquals("-2", text(inflated, R.id.tvTextToast));
        // Here objColorIDs lists view ids, and the "-2" value shows dark green.
        assertEquals(screen.getColor(R.color.darkgreen), ((TextView) inflated.findViewById(R.id.tvTextToast)).getCurrentTextColor());
        assertEquals("8|$", inflated.findViewById(R.id.tvTitleToast).getTag());
        // to, btnIDs and objBtnIDs are read at getView time, so changing them after construction
        // takes effect on the next view.
        list.to = new int[] {T1, T2};
        list.btnIDs = new int[] {BTN};
        list.objBtnIDs = new int[] {UP, DOWN};
        list.BtnChkFname = "Sold";
        View built = list.getView(0, row(), null);
        assertEquals("7|$", built.findViewById(BTN).getTag());
        assertEquals(View.GONE, visibility(built, UP));
        assertEquals(2, list.getCount());
    }

    @Test
    public void spinnerAndKeypadAdapters() {
        // Each entry is "value;label": the label is shown and the value becomes the tag.
        // GetSpnPosition matches the part before "|", and an unknown value gives 0.
        DataCursorSpinAdapter spin = new DataCursorSpinAdapter(screen, R.layout.lltoast, new String[] {"A1;Apple", "B2|x;Banana"}, R.id.tvTextToast);
        assertEquals(1, spin.GetSpnPosition("B2"));
        assertEquals(0, spin.GetSpnPosition("none"));
        View shown = spin.getView(1, null, null);
        assertEquals("Banana", text(shown, R.id.tvTextToast));
        assertEquals("B2|x", shown.findViewById(R.id.tvTextToast).getTag());
        // Drop-down views use the layout set here.
        spin.setDropDownViewResource(R.layout.lltoast);
        assertEquals("Apple", text(spin.getDropDownView(0, null, null), R.id.tvTextToast));

        // Entries are "label|tag"; each key is the layout's Button with text at 30 sp, and a
        // recycled button just gets the new tag.
        KeypadAdapter keys = new KeypadAdapter(screen, new String[] {"7|7", "清除|C"}, R.layout.key_itembtn);
        Button key = (Button) keys.getView(1, null, null);
        assertEquals(R.id.BtnKey1, key.getId());
        assertEquals("清除", key.getText().toString());
        assertEquals("C", key.getTag());
        assertEquals(30 * screen.getResources().getDisplayMetrics().scaledDensity, key.getTextSize(), 0.01);
        assertEquals("7", keys.getView(0, key, null).getTag());
        assertEquals(2, keys.getCount());
    }

    @Test
    public void timeWidgetTicksWhileAttached() {
        // The widget writes yyyy-MM-dd HH:mm:ss text once it is attached to a window.
        TimeWidget clock = new TimeWidget(screen);
        FrameLayout parent = new FrameLayout(screen);
        screen.setContentView(parent);
        parent.addView(clock);
        assertTrue(clock.getText().toString(), clock.getText().toString().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        clock.setText("");
        // Clearing the text and advancing the main looper by a second shows that the tick rewrites
        // it while attached.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(clock.getText().toString().isEmpty());
        // After detaching, two seconds pass with no rewrite and the Settings.System observer is
        // gone; attaching again registers exactly one observer.
        parent.removeView(clock);
        clock.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("", clock.getText().toString());
        assertTrue(shadowOf(screen.getContentResolver()).getContentObservers(Settings.System.CONTENT_URI).isEmpty());
        parent.addView(clock);
        assertEquals(1, shadowOf(screen.getContentResolver()).getContentObservers(Settings.System.CONTENT_URI).size());
    }

    @Test
    public void dragShadowIsHalfSizeTouchedInTheMiddle() {
        View dragged = new View(screen);
        // Laid out at 200 by 100 so the builder has a size to halve.
        dragged.layout(0, 0, 200, 100);
        MyDragShadowBuilder builder = new MyDragShadowBuilder(dragged);
        Point size = new Point(), touch = new Point();
        // The shadow is half the view's size and touched at its centre: 100 by 50, with the touch
        // point at 50, 25.
        builder.onProvideShadowMetrics(size, touch);
        assertEquals(new Point(100, 50), size);
        assertEquals(new Point(50, 25), touch);
        // Draws onto a bitmap of the shadow's size to show that drawing completes.
        builder.onDrawShadow(new Canvas(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void bluetoothPairingThroughDevice() throws Exception {
        // createBond returns the shadow device's result, which is false until
        // setCreatedBond(true).
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:AA:BB:CC");
        assertFalse(BTBond.createBond(device.getClass(), device));
        shadowOf(device).setCreatedBond(true);
        assertTrue(BTBond.createBond(device.getClass(), device));
        // The class argument decides the outcome: with BluetoothDevice.class the PIN reaches the
        // device as bytes, and with Object.class the call returns false.
        assertTrue(BTBond.setPin(BluetoothDevice.class, device, "1234"));
        assertArrayEquals("1234".getBytes(), shadowOf(device).getPin());
        assertFalse(BTBond.setPin(Object.class, device, "1234"));
        assertTrue(BTBond.removeBond(device.getClass(), device));
        // Only checked to run without throwing.
        BTBond.printAllInform(BluetoothDevice.class);
    }

    @Test
    public void doubleClickGuardWithin500ms() throws Exception {
        // The first call only sets the reference time; its result depends on earlier calls in the
        // same JVM.
        Utils.isFastDoubleClick();
        Thread.sleep(600);
        // A gap of 600 ms is past the 500 ms window and 50 ms is inside it; the last call, made
        // 500 ms later, is expected to count as outside.
        assertFalse(Utils.isFastDoubleClick());
        Thread.sleep(50);
        assertTrue(Utils.isFastDoubleClick());
        Thread.sleep(500);
        assertFalse(Utils.isFastDoubleClick());
    }
}
