package com.ls.smartspeller.en;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ls.components.GameTheme;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import sound.SoundManager;

/**
 * Runs the game in Robolectric as a player does: a new install whose trial is in force, sounds that
 * Robolectric's MediaPlayer can play, no promotion server unless a test serves one, and background
 * tasks that finish before the main thread goes on.
 */
public final class Game {

	/** How long each sound plays, in milliseconds. */
	public static final int SOUND_LENGTH = 100;

	/**
	 * How long each looping tune plays: longer than any test waits, as Robolectric's MediaPlayer
	 * schedules each loop anew on top of the last.
	 */
	private static final int TUNE_LENGTH = 600000;

	/**
	 * Counts media info requests, one for each sound or tune a player is set to.
	 */
	private static final AtomicInteger SOUNDS = new AtomicInteger();

	/** The player that was made last: the one whose sound is set next. */
	private static MediaPlayer lastPlayer;

	private Game() {
	}

	/**
	 * Makes this run a new install.
	 */
	public static void newInstall() throws IOException {
		Application application = RuntimeEnvironment.getApplication();
		// First install time is now, so the trial counts from this moment.
		shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(
				application.getPackageName()).firstInstallTime = System.currentTimeMillis();
		SOUNDS.set(0);
		// The info provider is given only the source, so the player made last is kept to tell a
		// tune from a sound.
		ShadowMediaPlayer.setCreateListener((thePlayer, theShadow) -> lastPlayer = thePlayer);
		ShadowMediaPlayer.setMediaInfoProvider(theSource -> {
			SOUNDS.incrementAndGet();
			// Tunes last 600000 ms and sounds 100 ms.
			return new ShadowMediaPlayer.MediaInfo(lastPlayer.isLooping() ? TUNE_LENGTH : SOUND_LENGTH, 0);
		});
		// Background tasks run at once on the calling thread, so their results are ready when
		// execute returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Port 0 takes a free loopback port, which is closed again at once, so the promo address
		// points where nothing listens.
		try (ServerSocket closedPort = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			System.setProperty("promo.server", "http://127.0.0.1:" + closedPort.getLocalPort());
		}
	}

	/**
	 * @return how many sounds and tunes have been set to play since the install
	 */
	public static int soundsPlayed() {
		return SOUNDS.get();
	}

	/**
	 * @return true if the sound effect of the given raw resource has been played since the install
	 */
	public static boolean effectPlayed(int theRawId) throws ReflectiveOperationException {
		// SoundManager's pool is private, so it is read by field name; renaming it breaks
		// effectPlayed.
		Field soundPool = SoundManager.class.getDeclaredField("soundPool");
		soundPool.setAccessible(true);
		return shadowOf((SoundPool) soundPool.get(SoundManager.instance())).wasResourcePlayed(theRawId);
	}

	/**
	 * @return the activity that the manifest's launcher intent starts
	 */
	public static Activity launch() throws ClassNotFoundException {
		Application application = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(application.getPackageName());
		// The launcher activity is looked up from the manifest, not named here.
		ResolveInfo launcher = application.getPackageManager().resolveActivity(main, 0);
		return start(main.setClassName(application, launcher.activityInfo.name));
	}

	/**
	 * @return the activity that the given one has started last, now running
	 */
	public static <T extends Activity> T next(Activity theActivity) throws ClassNotFoundException {
		// Robolectric removes the intent from the queue it returns it from, so each started
		// activity can be taken only once.
		return start(shadowOf(theActivity).getNextStartedActivity());
	}

	/**
	 * @return the screen of the given type running, as the game opens it for a category and a word
	 */
	public static <T extends Activity> T open(Class<T> theType, String theCategory, String theWord)
			throws ClassNotFoundException {
		return start(new Intent(RuntimeEnvironment.getApplication(), theType).putExtra("topic", theCategory)
				.putExtra("word id", theWord));
	}

	@SuppressWarnings("unchecked")
	private static <T extends Activity> T start(Intent theIntent) throws ClassNotFoundException {
		// The intent must name its component; an implicit intent fails here.
		Class<T> type = (Class<T>) Class.forName(theIntent.getComponent().getClassName());
		return Robolectric.buildActivity(type, theIntent).setup().get();
	}

	/**
	 * Lets the given time pass on the main thread.
	 */
	public static void idle(long theMillis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(theMillis));
	}

	/**
	 * Starts the game, lets the splash screen pass and skips the intro.
	 * 
	 * @return the home screen
	 */
	public static ThemeSelector home() throws ClassNotFoundException {
		Activity splash = launch();
		// The splash screen moves on after 2000 ms.
		idle(2000);
		Activity sunny = next(splash);
		// Tapping content, then child 0, then child 1, skips the intro.
		child(sunny.findViewById(android.R.id.content), 0, 1).performClick();
		ThemeSelector home = next(sunny);
		idle(0);
		return home;
	}

	/**
	 * @return each category on the fence of the home screen and whether it is locked, a line each
	 */
	public static String describe(ThemeSelector theHome) {
		StringBuilder result = new StringBuilder();
		ViewGroup fence = (ViewGroup) theHome.findViewById(R.id.fence_layout);
		for (int counter = 0; counter < fence.getChildCount(); counter++) {
			GameTheme theme = (GameTheme) fence.getChildAt(counter);
			// The title is padded to 12 characters, then a space and the state, e.g. "Colors"
			// gives "Colors       open".
			result.append(String.format("%-12s %s%n", theme.getCategory().getTitle(),
					theme.isEnabled() ? "open" : "locked"));
		}
		return result.toString();
	}

	/**
	 * @return the view of the given type at the given place among the children of the parent
	 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T child(View theParent, int... thePath) {
		View view = theParent;
		for (int index : thePath) {
			// Each index goes down one level, so every view on the path but the last must be a
			// ViewGroup.
			view = ((ViewGroup) view).getChildAt(index);
		}
		return (T) view;
	}
}
