package com.solberen.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: does Unity's part and no more. Under Robolectric it launches the app's launcher
 * activity through the manifest, then makes the calls read one a line from the file named by the
 * system property "calls" ("U3dPay order-7 gem_100"), runs the main looper after each and prints
 * the call, what reached UnitySendMessage and the return value. Run:
 * mvn -q test -Dtest=UnityStart -Dcalls=calls.txt
 */
@RunWith(RobolectricTestRunner.class)
public class UnityStart {

    @Test
    public void run() throws Exception {
        // Robolectric's device has no ANDROID_ID, which every real device has.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                Long.toHexString(new Random().nextLong()));
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "calls.txt")))) {
            String[] parts = line.trim().split(" ", 2);
            if (parts[0].isEmpty() || parts[0].startsWith("#")) {
                continue;
            }
            Method method = find(launcher, parts[0]);
            Class<?>[] types = method.getParameterTypes();
            String[] given = types.length == 0 || parts.length < 2 ? new String[0] : parts[1].split(" ", types.length);
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                args[i] = convert(types[i], i < given.length ? given[i] : "");
            }
            System.out.println("> " + line.trim());
            Object result = method.invoke(activity, args);
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("< " + (method.getReturnType() == void.class ? "" : result));
        }
    }

    private static Method find(Class<?> type, String name) {
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name)) {
                return method;
            }
        }
        throw new IllegalArgumentException("no method " + name);
    }

    private static Object convert(Class<?> type, String value) {
        if (type == int.class) {
            return Integer.parseInt(value);
        }
        if (type == boolean.class) {
            return Boolean.parseBoolean(value);
        }
        if (type == double.class) {
            return Double.parseDouble(value);
        }
        return value;
    }
}
