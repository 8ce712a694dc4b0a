package com.zalmelin.news;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmelin.news.service.DownloadService;
import com.zalmelin.news.ui.YLoadActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import server.LotteryServer;

/**
 * The start command (README): runs the launcher under Robolectric against the stand-in server, follows it to
 * the screen it opens, prints that screen's visible texts and saves a PNG of it under target/. The app's
 * saved settings (shared_prefs) are kept in target/start/ between runs, so a second run is a second open.
 * Not a test: the normal test run leaves it out (its name doesn't end in Test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class StartApp {
	private static final File SAVED = new File("target/start/shared_prefs");

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File prefs = new File(app.getDataDir(), "shared_prefs");
		// Robolectric starts no bound service by itself: hand over the app's download service as Android would
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
				Robolectric.setupService(DownloadService.class).onBind(null));
		copy(SAVED, prefs);
		LotteryServer server = LotteryServer.start();
		try {
			YLoadActivity load = Robolectric.buildActivity(YLoadActivity.class).setup().get();
			run(() -> load.isFinishing());
			Intent next = shadowOf(load).getNextStartedActivity();
			@SuppressWarnings("unchecked")
			Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
			Activity activity = Robolectric.buildActivity(screen, next).setup().get();
			// 等工作线程的应答
			long end = System.currentTimeMillis() + 3000;
			run(() -> System.currentTimeMillis() > end);

			System.out.println("Screen: " + screen.getSimpleName());
			View root = activity.getWindow().getDecorView();
			print(root);
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				System.out.println("Dialog:");
				print(dialog.getWindow().getDecorView());
			}
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			File png = new File("target/start-" + screen.getSimpleName() + ".png");
			OutputStream out = new FileOutputStream(png);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("Saved: " + png.getAbsolutePath());
		} finally {
			server.stop();
			copy(prefs, SAVED);
		}
	}

	private interface Condition {
		boolean holds();
	}

	/** Runs the main looper until the condition holds (at most 10 s). */
	private static void run(Condition c) throws InterruptedException {
		for (int i = 0; i < 500 && !c.holds(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Prints the text of each text view that is shown on the screen, in layout order. */
	private static void print(View v) {
		if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("  " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}

	private static void copy(File from, File to) throws Exception {
		File[] files = from.listFiles();
		if (files != null) {
			to.mkdirs();
			for (File f : files) {
				Files.copy(f.toPath(), new File(to, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}
}
