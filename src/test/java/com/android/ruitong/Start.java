package com.android.ruitong;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/**
 * "Starts" the app: starts the stand-in server, launches the launcher activity under Robolectric
 * (the host), starts each activity the app starts and runs the main looper until the app rests
 * (on a first start it taps the guide's 开始体验 as a user would), then prints the view tree and
 * saves target/screenshots/start.png of the screen reached. Not matched by surefire's default
 * includes, so plain `mvn test` skips it. Run with: mvn -q test -Dtest=Start
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        TestSupport.server();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(launch, 0);
        Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        launch.setClassName(context, launcher.getName());

        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Started " + launcher.getName() + " (" + context.getClass().getName() + ")");
        activity = follow(activity);
        if (activity instanceof GuideActivity) {
            // a first start rests on the guide: tap its 开始体验 as a user would
            activity.findViewById(R.id.btn_guide_start).performClick();
            System.out.println("Tapped 开始体验");
            activity = follow(activity);
        }
        dump(activity.getWindow().getDecorView(), "  ");
        File png = screenshot(activity.getWindow().getDecorView(), "start.png");
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /** The host's part: runs the looper a while, starts what the app asked for, until it rests. */
    private static Activity follow(Activity activity) throws Exception {
        for (int rest = 0; rest < 50; rest++) {
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
                continue;
            }
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, next).setup().get();
            System.out.println("Started " + type.getName());
            rest = 0;
        }
        return activity;
    }

    private static void dump(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + " " + view.getWidth() + "x" + view.getHeight() + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ");
            }
        }
    }

    /** Draws the view (needs @GraphicsMode(NATIVE)) into target/screenshots/NAME. */
    private static File screenshot(View view, String name) throws IOException {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            throw new IllegalStateException("view not laid out: " + view.getWidth() + "x" + view.getHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        Set<Integer> colours = new HashSet<>();
        for (int y = 0; y < bitmap.getHeight(); y += 2) {
            for (int x = 0; x < bitmap.getWidth(); x += 2) {
                colours.add(bitmap.getPixel(x, y));
            }
        }
        if (colours.size() < 10) {
            throw new AssertionError("screenshot looks blank: " + colours.size() + " colours");
        }
        File dir = new File("target/screenshots");
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Same thing without surefire, e.g. from exec:java or plain java: runs this class through
     * JUnitCore. Exits explicitly: Robolectric's "SDK 35 Main Thread" is not a daemon thread.
     */
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
