package com.brinerex.hedaplatform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.app.lib.constant.Global;
import com.android.app.lib.util.DialogUtils;
import com.brinerex.hedaplatform.constant.PreferenceKey;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.Backend;
import io.realm.Realm;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host's part for runs and tests: the backend stand-in, Picasso's provider, the server
 * address, and launching activities as the system would.
 */
public final class Host {
    public static Backend backend;

    /**
     * Starts the backend once, installs Picasso's provider, empties the Realm stand-in and points
     * "serverAddress" at the backend.
     */
    public static void start() throws Exception {
        if (backend == null) {
            backend = Backend.start();
        }
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Realm rows of earlier tests.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(Realm.class, "stores")).clear();
        RuntimeEnvironment.getApplication().getSharedPreferences(Global.class.getName(), Context.MODE_PRIVATE)
                .edit().putString(PreferenceKey.SERVER_ADDRESS, backend.url()).commit();
    }

    /**
     * The manifest's launcher activity, started as the system starts it.
     */
    public static Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        return start(main.setClassName(info.activityInfo.packageName, info.activityInfo.name));
    }

    /**
     * Creates, starts and resumes the activity an intent names.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) throws Exception {
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * The activity the app asked the system to start last, started.
     */
    public static <T extends Activity> T next() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no activity was started");
        }
        return start(intent);
    }

    /**
     * Logs in from the launcher activity and returns the MainActivity it opens.
     */
    public static Activity login(String mobile, String password) throws Exception {
        Activity login = launch();
        ((TextView) login.findViewById(R.id.edt_mobile)).setText(mobile);
        ((TextView) login.findViewById(R.id.edt_psd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        return next();
    }

    /**
     * Lets two seconds pass, beyond the toast's quiet time of 1.5 s (which reads the real clock).
     */
    public static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        ReflectionHelpers.setStaticField(DialogUtils.class, "lastTime", System.currentTimeMillis() - 2000);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main thread until the condition holds, for answers that arrive on other threads.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Fake time passes too, for the delayed messages of background loopers (Picasso).
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }

    /**
     * The texts the screen shows, one line a view.
     */
    public static String screen(Activity activity) {
        StringBuilder out = new StringBuilder(activity.getClass().getSimpleName()).append('\n');
        describe(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.length() > 0 || (view instanceof EditText && text.getHint() != null)) {
                String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId()) + ": ";
                out.append("  ").append(id).append(text.getText());
                if (text.length() == 0) out.append("[").append(text.getHint()).append("]");
                out.append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
