package com.jaldebex.gashelper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import meterbox.MeterBox;

/**
 * The README's start: runs the app's launcher under Robolectric as Android would start it
 * (manifest, Application), on a common phone's screen, prints the screen it reaches, and takes
 * commands from standard input: type <id> <text> | click <id or text> | longclick <id or text> |
 * tap <id> <n> | scroll <id or text> | pick <value> [<value>...] | back | open | show | quit; and the
 * phone's (Phone): allow | notification | locate <lat> <lon> <address>.
 */
@Config(qualifiers = "w411dp-h891dp", shadows = Phone.Places.class)
@RunWith(RobolectricTestRunner.class)
public class Launch {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** The meter box in reach of the phone; it advertises while the app scans. */
    private MeterBox box;
    /** What tapping the app's icon starts. */
    private Intent launch;
    /** The phone around the app: permissions, notifications, outgoing intents, position, gallery. */
    private Phone phone;

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.exit(JUnitCore.runClasses(Launch.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        box = MeterBox.fromSeed();
        phone = new Phone();
        start(launch);
        settle();
        show();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            String[] w = line.trim().split(" ", 3);
            String arg = line.trim().substring(w[0].length()).trim();
            try {
                if (w[0].equals("open")) { // the app's icon: starts the app unless it is running
                    if (stack.isEmpty()) {
                        start(launch);
                    }
                } else if (stack.isEmpty() && !w[0].equals("show") && !w[0].equals("notification")) {
                    System.out.println("! the app is closed (open starts it)");
                } else if (w[0].equals("type")) {
                    ((EditText) find(w[1], false)).setText(w.length > 2 ? w[2] : "");
                } else if (w[0].equals("click") || w[0].equals("longclick")) {
                    tap(find(arg, true), w[0].equals("longclick"));
                } else if (w[0].equals("scroll")) {
                    scroll(find(arg, false));
                } else if (w[0].equals("pick")) {
                    pick(arg.split(" +"));
                } else if (w[0].equals("back")) { // a dialog, or a pop-up that takes keys, takes it first
                    Dialog d = dialog();
                    PopupWindow p = popup();
                    if (d != null) {
                        d.onBackPressed();
                    } else if (p != null && p.isFocusable()) {
                        p.dismiss();
                    } else {
                        top().onBackPressed();
                    }
                } else if (w[0].equals("allow")) {
                    phone.allow();
                } else if (w[0].equals("notification")) {
                    phone.tapNotification();
                } else if (w[0].equals("locate")) {
                    phone.locate(line.trim().split(" ", 4));
                } else if (w[0].equals("tap")) {
                    tap(nth(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 1), false);
                }
            } catch (Exception e) {
                System.out.println("! " + e);
            }
            settle();
            show();
        }
    }

    private Activity top() {
        return stack.peek().get();
    }

    /** Starts a screen over the top one, which pauses first and stops once the new one shows. */
    private void start(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> below = stack.peek();
        if (below != null) {
            below.pause();
        }
        stack.push(Robolectric.buildActivity(cls, intent).setup());
        if (below != null) {
            below.stop();
        }
    }

    /** Lets requests answer and delays pass, then follows started and finished activities. */
    private void settle() throws Exception {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            box.advertise();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                start(next);
                i = 0;
            } else if (next != null) {
                phone.leave(next);
            }
            // a finished screen under the top one just goes; the top one pauses, the one below
            // comes back (restart, resume: its onResume reload runs), then it stops and goes
            for (Iterator<ActivityController<? extends Activity>> it = stack.iterator(); it.hasNext(); ) {
                ActivityController<? extends Activity> c = it.next();
                if (c != stack.peek() && c.get().isFinishing()) {
                    it.remove();
                    c.destroy();
                }
            }
            if (!stack.isEmpty() && top().isFinishing()) {
                ActivityController<? extends Activity> gone = stack.pop().pause();
                if (!stack.isEmpty()) {
                    stack.peek().restart().resume();
                }
                gone.stop().destroy();
            }
            if (!stack.isEmpty()) {
                phone.settle(top());
            }
        }
    }

    /** The activity a context belongs to, or null. */
    private static Activity owner(Context c) {
        while (!(c instanceof Activity) && c instanceof ContextWrapper) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }

    /** The newest dialog showing over the top screen (one of its own), or null. */
    private Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && owner(shown.get(i).getContext()) == top()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The pop-up showing over the top screen, or null. */
    private PopupWindow popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p != null && p.isShowing() && owner(p.getContentView().getContext()) == top() ? p : null;
    }

    /** What shows on top: a dialog, else a pop-up, else the top screen. */
    private View root() {
        Dialog d = dialog();
        PopupWindow p = popup();
        return d != null ? d.getWindow().getDecorView() : p != null ? p.getContentView() : top().getWindow().getDecorView();
    }

    /** The view with this id, else the first with this text (for a tap, the first that takes it). */
    private View find(String key, boolean tap) {
        View root = root();
        int id = top().getResources().getIdentifier(key, "id", top().getPackageName());
        View v = id != 0 ? root.findViewById(id) : null;
        if (v != null) {
            return v;
        }
        List<View> found = shown(root, f -> f instanceof TextView && key.equals(((TextView) f).getText().toString()), new ArrayList<>());
        for (View f : found) {
            if (!tap || target(f, false) != null) {
                return f;
            }
        }
        if (found.isEmpty()) {
            throw new IllegalArgumentException("no " + key + " here");
        }
        return found.get(0);
    }

    /** The n-th (from 1) shown view with this id: the album's pictures and a form's photo cells each share one id. */
    private View nth(String key, int n) {
        int id = top().getResources().getIdentifier(key, "id", top().getPackageName());
        List<View> found = shown(root(), v -> id != 0 && v.getId() == id, new ArrayList<>());
        if (n < 1 || n > found.size()) {
            throw new IllegalArgumentException(found.size() + " shown of " + key);
        }
        return found.get(n - 1);
    }

    /** Adds the shown views under v (v too) that pass the test, in the order they are laid out. */
    private static List<View> shown(View v, Predicate<View> which, List<View> found) {
        if (v.getVisibility() != View.VISIBLE) {
            return found;
        }
        if (which.test(v)) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                shown(((ViewGroup) v).getChildAt(i), which, found);
            }
        }
        return found;
    }

    /** The view a finger on v reaches: v or the nearest around it that takes the (long) click, or its grid or list entry. */
    private static View target(View v, boolean longPress) {
        for (; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if ((longPress ? v.isLongClickable() : v.isClickable()) || v.getParent() instanceof AdapterView) {
                return v;
            }
        }
        return null;
    }

    /** A tap or a long press on v; a long press nobody takes ends in a tap, as the finger lifts. */
    private static void tap(View v, boolean longPress) {
        if (!longPress && v instanceof ViewGroup && !v.isClickable() && touch(v)) { // a finger on its middle reached a view inside
            return;
        }
        View t = target(v, longPress);
        if (t == null) { // nothing takes it: a long press still ends in a tap
            if (longPress) {
                tap(v, false);
            }
            return;
        }
        if (!(longPress ? t.isLongClickable() : t.isClickable())) { // a grid or list entry
            AdapterView<?> list = (AdapterView<?>) t.getParent();
            int pos = list.getPositionForView(t);
            if (!longPress) {
                list.performItemClick(t, pos, list.getItemIdAtPosition(pos));
            } else if (list.getOnItemLongClickListener() == null
                    || !list.getOnItemLongClickListener().onItemLongClick(list, t, pos, list.getItemIdAtPosition(pos))) {
                tap(v, false);
            }
        } else if (!longPress) {
            t.performClick();
        } else if (!t.performLongClick()) {
            tap(v, false);
        }
    }

    /** Touches the middle of the view and lifts; true when a view there took the touch. */
    private static boolean touch(View v) {
        long t = SystemClock.uptimeMillis();
        boolean took = v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        return took;
    }

    /** Swipes the list that holds v to its end: the rows on the way are laid out, as on a phone, and its scroll listeners hear it. */
    private static void scroll(View v) {
        while (v != null && !(v instanceof RecyclerView) && !(v instanceof AbsListView)) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v instanceof RecyclerView) {
            v.scrollBy(1 << 20, 1 << 20); // RecyclerView scrolls on its layout's own axis
        } else if (v instanceof AbsListView) {
            ((AbsListView) v).setSelection(((AbsListView) v).getCount() - 1);
        } else {
            System.out.println("! no list there");
        }
    }

    /** Turns the showing wheels, in order, to these values (a wheel's label, else its number), each as a finger does: its change listener hears it. */
    private void pick(String[] values) {
        List<View> wheels = shown(root(), v -> v instanceof NumberPicker, new ArrayList<>());
        if (values.length > wheels.size()) {
            throw new IllegalArgumentException(wheels.size() + " wheels here");
        }
        for (int i = 0; i < values.length; i++) {
            NumberPicker p = (NumberPicker) wheels.get(i);
            String[] labels = p.getDisplayedValues();
            int value = labels != null ? p.getMinValue() + Arrays.asList(labels).indexOf(values[i]) : Integer.parseInt(values[i]);
            if (value < p.getMinValue() || value > p.getMaxValue()) {
                throw new IllegalArgumentException(values[i] + " is not on wheel " + (i + 1));
            }
            int old = p.getValue();
            p.setValue(value);
            NumberPicker.OnValueChangeListener listener = shadowOf(p).getOnValueChangeListener();
            if (listener != null && old != value) {
                listener.onValueChange(p, old, value);
            }
        }
    }

    private void show() {
        if (stack.isEmpty()) {
            System.out.println("(app closed)");
        } else {
            System.out.println("== " + top().getClass().getSimpleName());
            print(root(), top());
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
    }

    private static void print(View v, Activity a) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof NumberPicker) { // a wheel: the value it shows, then what it offers
            NumberPicker p = (NumberPicker) v;
            String[] labels = p.getDisplayedValues();
            System.out.println("[wheel] " + (labels != null ? labels[p.getValue() - p.getMinValue()] : p.getValue())
                    + "  (" + (labels != null ? String.join(" | ", labels) : p.getMinValue() + ".." + p.getMaxValue()) + ")");
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String id = "";
            if (v.getId() != View.NO_ID) {
                try {
                    id = a.getResources().getResourceEntryName(v.getId());
                } catch (Exception e) {
                    // an id made at run time
                }
            }
            String text = t.getText().length() > 0 ? t.getText().toString() : t.getHint() != null ? "(" + t.getHint() + ")" : "";
            if (text.length() > 0 || v instanceof EditText || v.isClickable() && !id.isEmpty()) { // an empty one to tap too
                System.out.println((v instanceof EditText ? "[edit " : "[") + id + "] " + text);
            }
        }
        if (v instanceof LineChart) { // it draws its points: each line's count and range stand for them
            LineData data = ((LineChart) v).getData();
            for (int i = 0; data != null && i < data.getDataSetCount(); i++) {
                ILineDataSet set = data.getDataSetByIndex(i);
                System.out.println("[chart " + a.getResources().getResourceEntryName(v.getId()) + "] " + set.getLabel() + ": " + set.getEntryCount()
                        + " points, first " + set.getEntryForIndex(0).getY() + ", last " + set.getEntryForIndex(set.getEntryCount() - 1).getY());
            }
            return;
        }
        if (v instanceof WebView) { // it renders nothing: its page's title and address stand for it
            WebView web = (WebView) v;
            System.out.println("[web " + a.getResources().getResourceEntryName(v.getId()) + "] " + web.getTitle() + " <" + web.getUrl() + ">");
            return;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), a);
            }
        }
    }
}
