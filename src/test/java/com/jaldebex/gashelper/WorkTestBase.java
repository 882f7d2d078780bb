package com.jaldebex.gashelper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;


/** Manager login, screens, pickers and rows for the archive and monitor tests. */
public abstract class WorkTestBase extends AppTestBase {
    protected String token;

    @Before
    public void loginManager() throws Exception {
        token = loginAs("13800000002");
    }

    /** Saves dictionaries as the manager home does: key, path, key, path... */
    protected void saveDicts(String... keyPath) throws Exception {
        for (int i = 0; i < keyPath.length; i += 2)
            AppCons.saveDict(keyPath[i], post(keyPath[i + 1], token, new JSONObject()).getJSONArray("result").toJSONString());
    }

    protected static <T extends Activity> T start(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** Starts the screen the given one just started, with its intent. */
    protected static <T extends Activity> T next(Activity from, Class<T> c) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return start(c, i);
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        waitFor(() -> true);
    }

    protected static String toast() {
        waitFor(() -> true);
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** Whether a TextView in v shows the text. */
    protected static boolean shows(View v, String text) {
        if (v instanceof TextView) return text.equals(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    protected static String rowText(RecyclerView rv, int pos, int id) {
        return ((TextView) rowView(rv, pos).findViewById(id)).getText().toString();
    }
}
