/*
 * Singleton that plays every app sound, and initSounds must run before any other method because it
 * creates the SoundPool, both maps and the audio manager. Short effects are loaded into the
 * SoundPool under string names and played at a volume scaled to the music stream. Themes, the
 * intro, letters and words are played through MediaPlayer from asset files under lang/ and the
 * current language code, which comes from the resources proxy.
 */
package sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.ls.model.Model;
import com.ls.smartspeller.en.R;
import com.ls.spelling.model.ResourcesProxy;
import com.ls.spelling.model.vo.Letter;
import com.ls.spelling.model.vo.Word;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class SoundManager {

	public static final float QUIET_BG_SOUND_FACTOR = 0.45F;
	public static final float NORMAL_BG_SOUND_FACTOR = 1;
	public static final String TICK_SOUND = "tickSound";
	public static final String BUBBLE_SOUND = "bubbleSound";
	public static final long FILE_DESCRIPTOR_DEF = -1;
	public static final String TOUCH_SOUND = "touch";
	public static final String DROP_SOUND = "drop";
	public static final String FENCE_SOUND = "fence";
	public static final String INCORRECT_SOUND = "incorrect";
	public static final String FINISH_SOUND = "finish";

	private static final String WORDS_SOUNDS_DIR = "words/";
	private static final String LETTER_SOUNDS_DIR = "letters/";
	private static final String LANG_DIR = "lang/";
	private static final String INTRO_FILE_NAME = "Intro.mp3";
	private static final String SOUND_EXTENTION = ".mp3";
	private static SoundManager instance;
	/**
	 * Plays at most four streams at once.
	 */
	private SoundPool soundPool;
	/**
	 * Maps each effect name to the sample ID returned by SoundPool.load. Adding a name a second
	 * time replaces the earlier ID.
	 */
	private HashMap<String, Integer> soundPoolMap;
	/**
	 * Maps an effect name to the stream ID of its looping playback, so stopPlaying can find and
	 * stop that stream.
	 */
	private HashMap<String, Integer> loopedStreamMap;
	private AudioManager audioManager;
	/**
	 * Soft reference to the application context, used to open assets. The asset-playing methods
	 * skip their work when the referent is gone.
	 */
	private SoftReference<Context> contextRef;

	public static synchronized SoundManager instance() {
		if (instance == null) {
			instance = new SoundManager();
		}

		return instance;
	}

	private SoundManager() {

	}

	public void initSounds(Context theContext) {
		contextRef = new SoftReference<Context>(
				theContext.getApplicationContext());
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		soundPoolMap = new HashMap<String, Integer>();
		loopedStreamMap = new HashMap<String, Integer>();
		audioManager = (AudioManager) theContext
				.getSystemService(Context.AUDIO_SERVICE);
		// Each effect is registered under a public name constant, and playSound and
		// playLoopedSound look effects up by these same names.
		addSound(TICK_SOUND, R.raw.effect_tick, theContext);
		addSound(BUBBLE_SOUND, R.raw.bubble, theContext);
		addSound(INCORRECT_SOUND, R.raw.incorrect, theContext);
		addSound(TOUCH_SOUND, R.raw.touch, theContext);
		addSound(FENCE_SOUND, R.raw.choose, theContext);
		addSound(DROP_SOUND, R.raw.drop, theContext);
		addSound(FINISH_SOUND, R.raw.full, theContext);
	}

	public void addSound(String index, int SoundID, Context theContext) {
		// SoundPool.load returns at once and decodes in the background, so a sound played right
		// after it is added may not be heard yet.
		soundPoolMap.put(index, soundPool.load(theContext, SoundID, 1));
	}

	public int getStreamvolume() {
		return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	/**
	 * Creates a looping player at full volume, prepares it synchronously and starts it. On any
	 * failure it logs, releases the player and returns null. The caller owns the returned player
	 * and can stop it with stopPlayingTheme.
	 */
	public MediaPlayer playMusic(AssetFileDescriptor theDescr) {
		MediaPlayer music = null;
		try {
			music = new MediaPlayer();
			music.setVolume(1, 1);
			music.setLooping(true);
			music.setDataSource(theDescr.getFileDescriptor(),
					theDescr.getStartOffset(), theDescr.getDeclaredLength());
			// Closing here is allowed because MediaPlayer no longer needs the descriptor once
			// setDataSource has returned.
			theDescr.close();
			music.prepare();
			music.seekTo(0);
			music.start();
		} catch (Exception e) {
			e.printStackTrace();
			music.release();
			music = null;
		}
		return music;
	}

	public void addSound(String index, AssetManager theManager,
			String assetPath) {
		AssetFileDescriptor descr;
		try {
			descr = theManager.openFd(assetPath);
			soundPoolMap.put(index, soundPool.load(descr, 1));
			// The descriptor is closed after load, once the pool has read the data.
			descr.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public void playSound(String index) {
		float streamVolumeCurrent = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		float streamVolumeMax = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Scales the volume to the range 0..1. At volume 6 of a maximum of 15, both channels play
		// at 0.4, because the right channel is multiplied by a factor of 1.
		streamVolumeCurrent = streamVolumeCurrent / streamVolumeMax;

		soundPool.play(soundPoolMap.get(index), streamVolumeCurrent, streamVolumeCurrent * NORMAL_BG_SOUND_FACTOR, 1,
				0, 1f);
	}

	public void playLoopedSound(String index) {
		float streamVolumeCurrent = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		float streamVolumeMax = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		streamVolumeCurrent = streamVolumeCurrent / streamVolumeMax;

		// A loop value of -1 repeats until the stream is stopped. Playing the same name again
		// overwrites the stored stream ID.
		loopedStreamMap.put(index, soundPool.play(soundPoolMap.get(index), streamVolumeCurrent, streamVolumeCurrent , 1, -1, 1f));
	}

	public void stopPlaying(String theId) {
		// The entry is removed, so a second call for the same name does nothing.
		Integer stream = loopedStreamMap.remove(theId);
		if (stream != null) {
			soundPool.stop(stream);
		}
	}

	/**
	 * A released player cannot be reused. A null player is ignored.
	 */
	public void stopPlayingTheme(MediaPlayer thePlayer) {
		if (thePlayer != null) {
			thePlayer.stop();
			thePlayer.release();
		}
	}

	/**
	 * Releases the pool, after which initSounds must run again before any effect can play.
	 */
	public void clearContext() {
		contextRef = null;
		soundPool.release();
	}

	@Override
	public void finalize() {
		clearContext();
	};

	public MediaPlayer playMainTheme(Context theContext) {
		AssetFileDescriptor mainThemeDescr = MusikRetriever
				.getThemeSelectorTheme(theContext);
		return playMusic(mainThemeDescr);
	}

	/**
	 * Prepares the Intro.mp3 file for the current language but does not start it, leaving start
	 * and release to the caller. Returns null, after releasing the player, when the context is
	 * gone or opening or preparing fails.
	 */
	public MediaPlayer playIntro() {
		ResourcesProxy proxy = Model.instance().getProxy(
				ResourcesProxy.NAME);
		String languageCode = proxy.getLanguageCode();
		String introFilePath = LANG_DIR + languageCode + "/" + INTRO_FILE_NAME;

		MediaPlayer player = new MediaPlayer();
		try {
			Context context = contextRef.get();
			if (context != null) {
				AssetFileDescriptor introFD = context.getAssets().openFd(
						introFilePath);
				player.setDataSource(introFD.getFileDescriptor(),
						introFD.getStartOffset(), introFD.getDeclaredLength());
				introFD.close();
				player.prepare();
				return player;
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		player.release();
		return null;
	}

	public String getWordAssetPath(String theWordId) {
		ResourcesProxy proxy = Model.instance().getProxy(
				ResourcesProxy.NAME);
		String languageCode = proxy.getLanguageCode();
		// For language code en and word id cat this gives lang/en/words/cat.mp3.
		return LANG_DIR + languageCode + "/" + WORDS_SOUNDS_DIR + theWordId
				+ SOUND_EXTENTION;
	}

	/**
	 * Returns the asset path to the sound file for the given letter.
	 * 
	 * @param theLetter
	 * @return
	 */
	public String getAssetFileForLetter(Letter theLetter) {
		ResourcesProxy proxy = Model.instance().getProxy(
				ResourcesProxy.NAME);
		String languageCode = proxy.getLanguageCode();
		String letterDir = LANG_DIR + languageCode + "/" + LETTER_SOUNDS_DIR;
		// The file name comes from the letter's audio value, not from the character itself.
		return letterDir + theLetter.getAudio() + SOUND_EXTENTION;
	}

	/**
	 * Plays letter's sound.
	 * 
	 * @param theChar
	 */
	public void playLetter(Letter theChar) {
		playAssetFile(getAssetFileForLetter(theChar));
	}

	/**
	 * Plays the asset file
	 * 
	 * @param theFileName
	 *            - path to asset file
	 */
	protected void playAssetFile(String theFileName) {
		// Each call creates its own player, so calls that overlap play at the same time.
		MediaPlayer player = null;
		try {
			Context context = contextRef.get();
			if (context != null) {
				AssetFileDescriptor introFD = context.getAssets().openFd(
						theFileName);
				player = new MediaPlayer();
				player.setDataSource(introFD.getFileDescriptor(),
						introFD.getStartOffset(), introFD.getDeclaredLength());
				introFD.close();
				player.prepare();
				// The listener is set before start so the player releases itself once playback
				// ends.
				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.release();
					}
				});
				player.start();
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			if (player != null) {
				player.release();
			}
		}
	}

	public void playWord(Word theWord) {
		ResourcesProxy proxy = Model.instance().getProxy(
				ResourcesProxy.NAME);
		String languageCode = proxy.getLanguageCode();
		// Builds the same path as getWordAssetPath.
		String assetFile = LANG_DIR + languageCode + "/" + WORDS_SOUNDS_DIR
				+ theWord.getId() + SOUND_EXTENTION;
		playAssetFile(assetFile);
	}
}
