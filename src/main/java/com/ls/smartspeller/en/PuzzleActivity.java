/*
 * Runs one spelling puzzle for the category and word ids in the launching intent. It builds a
 * VocabularyPuzzle over the category background and fills it with the word's letters, decoy
 * letters and a tappable picture. Once solved, the word is recorded, analytics events go out, and
 * 1.5 s later the word's spelling plays. When that sound ends, or at once with a finish sound if
 * no player is returned, OPEN_BOTTLE is posted 2 s later to hand over to BottleActivity. The
 * solved flag survives recreation, and finish() reports RESULT_OK only for a solved word.
 */
package com.ls.smartspeller.en;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ls.components.puzzle.DragObject;
import com.ls.components.puzzle.LetterGenerator;
import com.ls.components.puzzle.QuestObject;
import com.ls.components.puzzle.VocabularyPuzzle;
import com.ls.components.puzzle.interfaces.OnLetterClickListener;
import com.ls.components.puzzle.interfaces.OnLetterFitedListener;
import com.ls.components.puzzle.interfaces.OnPuzzleSolvedListener;
import com.ls.model.AppSettings;
import com.ls.model.Model;
import com.ls.smartspeller.en.SmartSpeller.BROADCAST_CONSTANTS;
import com.ls.spelling.model.ResourcesProxy;
import com.ls.spelling.model.vo.Category;
import com.ls.spelling.model.vo.Word;
import com.ls.util.FlurryAssistant;
import com.ls.util.ImageRetriever;
import com.ls.util.PreferencesWorker;

import java.util.List;

import sound.SoundManager;

public class PuzzleActivity extends SpelingActivity {

	private boolean isPaused;
	/**
	 * True between onStop and onStart; the delayed spelling callback checks it so no sound starts
	 * while the screen is hidden.
	 */
	private boolean onStop;

	private static final String EXTRAS_IS_SOLVED = "EXTRAS_IS_SOLVED";
	private static final int PUZZLE_ID = 123456;

	private static final int OPEN_BOTTLE = 1123;
	private static final float HEIGHT_WORD_IMAGE_PERCENT = 0.5f;
	/**
	 * Milliseconds between solving and the start of the word spelling.
	 */
	private static final int DELAY_DURATION = 1500;
	/**
	 * Milliseconds between the end of the spelling sound and opening the bottle screen.
	 */
	private static final long SCREEN_DELAY = 2000L;

	private VocabularyPuzzle puzzle;
	private RelativeLayout root;
	private Word currentWord;
	private Category currentCategory;
	private Handler handler;
	/**
	 * Non-null only while a spelling player is active; playWord and easy-level letter taps check
	 * it to avoid overlapping sounds.
	 */
	private MediaPlayer currentWorldSpelling;
	private int dificultyLevel;

	@SuppressLint("HandlerLeak")
	private final Handler dialogueHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == OPEN_BOTTLE) {
				startBottle();
			}
		}
	};

	/**
	 * Saved and restored across recreation, so onResume can replay the spelling and finish still
	 * reports RESULT_OK.
	 */
	private boolean solved = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		ResourcesProxy resourcesProxy = Model.instance()
				.getProxy(ResourcesProxy.NAME);
		String categoryId = getIntent().getStringExtra(BROADCAST_CONSTANTS.CATEGORY_KEY);
		String wordId = getIntent().getStringExtra(BROADCAST_CONSTANTS.WORD_KEY);

		currentCategory = resourcesProxy.getCategoryById(categoryId);

		handler = new Handler();
		currentWord = resourcesProxy.getWordById(wordId);

		initLayout();

		fillPuzzle();
		setBGSoundFactor(SoundManager.QUIET_BG_SOUND_FACTOR);
		// Read once here, so a difficulty change made later does not reach this screen.
		dificultyLevel = PreferencesWorker.getInsatnce().getDifficultyLevel();
	}

	protected synchronized void playWordSpelling() {

		// The null check makes a call while a spelling is active do nothing, so only one player
		// exists.
		if (currentWorldSpelling == null) {
			currentWorldSpelling = puzzle.spellWord(
					new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							dialogueHandler.sendEmptyMessageDelayed(
									OPEN_BOTTLE, SCREEN_DELAY);
							// Clearing the field after release lets a later onResume create a
							// fresh player.
							mp.release();
							currentWorldSpelling = null;
						}

					}, currentWord.getId());
			// A null player means no spelling sound started, so the finish sound plays instead and
			// the bottle still opens after the same 2 s.
			if (currentWorldSpelling == null) {
				SoundManager.instance().playSound(SoundManager.FINISH_SOUND);
				dialogueHandler.sendEmptyMessageDelayed(OPEN_BOTTLE,
						SCREEN_DELAY);
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		onStop = false;

		FlurryAssistant.notifyFlurySolvingStart(currentWord.getId(),
				currentCategory.getId());
	}

	@Override
	public void onStop() {
		FlurryAssistant.notifySolvingEnd();
		onStop = true;
		super.onStop();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(EXTRAS_IS_SOLVED, solved);
	}

	@Override
	public void onRestoreInstanceState(Bundle state) {
		super.onRestoreInstanceState(state);

		solved = state.getBoolean(EXTRAS_IS_SOLVED);
	}

	private void initLayout() {
		puzzle = new VocabularyPuzzle(this);
		puzzle.setId(PUZZLE_ID);
		puzzle.setOnSolvedListener(new OnPuzzleSolvedListener() {

			@Override
			public void onSolved(VocabularyPuzzle theVocabularyPuzzle) {
				setWordSolved();
			}
		});

		root = new RelativeLayout(this);
		ImageView view = new ImageView(this);
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		view.setImageDrawable(ImageRetriever.getThemeImage(Category.BACKGROUND_KEY,
				currentCategory.getId(), this));
		root.addView(view, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		root.addView(puzzle);
		setContentView(root);
	}

	protected void setWordSolved() {
		solved = true;
		// When this call returns true, the category-solved event is sent and every category is
		// recounted.
		if (currentCategory.setWordSolved(currentWord)) {
			FlurryAssistant.notifyFlurryCategorySolved(currentCategory.getId());

			ResourcesProxy resourcesProxy = Model.instance()
					.getProxy(ResourcesProxy.NAME);
			int solvedTopics = 0;
			// For example, if 3 of the loaded categories report isSolved, 3 is sent.
			for (Category category : resourcesProxy.getCategories()) {
				if (category.isSolved()) {
					solvedTopics++;
				}
			}
			FlurryAssistant
					.notifyFlurrySolvedCategoryNumberChanged(solvedTopics);
		}

		FlurryAssistant.notifyFlurryWordSolved(currentWord.getId(),
				currentCategory.getId());
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Skipped while stopped; onResume plays the spelling later because solved is
				// already true.
				if (!PuzzleActivity.this.onStop) {
					playWordSpelling();
				}
			}
		}, DELAY_DURATION);
	}

	private OnLetterFitedListener createLetterFitedListener(
			SpellingApplication theApplication) {
		return new OnLetterFitedListener() {

			@Override
			public void onPuzzlefited(DragObject theLetter) {
				SoundManager.instance().playSound(SoundManager.TICK_SOUND);
				SoundManager.instance().playLetter(theLetter.getLetter());
			}
		};
	}

	private void fillPuzzle() {
		SpellingApplication application = (SpellingApplication) getApplication();

		puzzle.setPanelDrawable(ImageRetriever.getResImage(R.drawable.board,
				this));
		setLetters(currentWord, createLetterFitedListener(application));

		QuestObject image = new QuestObject(ImageRetriever.getWordImage(
				currentWord.getImage(), currentWord.getCategory(), this));
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playWord();
			}
		});
		int width = getResources().getDisplayMetrics().widthPixels;
		int height = getResources().getDisplayMetrics().heightPixels;

		// Paddings are fractions of the screen size; for example, 0.1 on a 1080 px wide screen
		// puts the picture at x = 108.
		image.setLocation((int) (width * currentCategory.getHorizontalPadding()),
				(int) (height * currentCategory.getVerticalPadding()));
		// Half the screen height, for example 960 px on a 1920 px tall screen.
		image.setHeight((int) (height * HEIGHT_WORD_IMAGE_PERCENT));

		puzzle.addQuestObject(image);
	}

	private void setLetters(Word theWord, OnLetterFitedListener fitedListener) {

		// The font path depends on the current language, so AppSettings must already be
		// initialised with a context or instance() throws.
		Typeface tf = Typeface.createFromAsset(getAssets(),
				"lang/"+AppSettings.instance().getLanguage() + "/font.ttf");
		LetterGenerator generator = new LetterGenerator(this, tf);
		List<DragObject> letters = generator.getLetters(theWord);
		OnLetterClickListener clickListener = new OnLetterClickListener() {

			@Override
			public void onLetterClicked(DragObject theObject) {
				SoundManager.instance().playLetter(theObject.getLetter());
			}

			@Override
			public void onDestinationClicked(DragObject theObject) {
				// Tapping a placed letter voices it only on the easy level, and not while the
				// spelling is playing.
				if (dificultyLevel == PreferencesWorker.DIFFIULTY_EASY) {
					if (currentWorldSpelling == null
							|| !currentWorldSpelling.isPlaying()) {
						SoundManager.instance()
								.playLetter(theObject.getLetter());
					}
				}
			}

		};

		for (DragObject item : letters) {
			item.addOnFitedListener(fitedListener);
			item.setOnClickListener(clickListener);
			puzzle.addLetter(item);
		}

		// Decoy letters share the click listener but get no fitted listener, so they never play
		// the tick sound.
		puzzle.setFakeObjects(generator.getFakeLetters(theWord), clickListener);

	}

	protected void playWord() {
		// Picture taps are ignored while the spelling player is active.
		if (currentWorldSpelling == null) {
			SoundManager.instance().playWord(currentWord);
		}

	}

	private void startBottle() {
		Intent intent = new Intent(this, BottleActivity.class);
		intent.putExtra(BROADCAST_CONSTANTS.CATEGORY_KEY, currentCategory.getId());

		startActivity(intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return true;
		}
		return false;
	}

	@Override
	public void onPostResume() {
		super.onPostResume();

		this.puzzle.validateItemLocations();
	}

	@Override
	public void onPause() {
		super.onPause();
		// stop() does not fire the completion listener, so OPEN_BOTTLE is not posted and onResume
		// restarts the spelling for a solved word.
		if (currentWorldSpelling != null) {
			currentWorldSpelling.stop();
			currentWorldSpelling.release();
			currentWorldSpelling = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (solved) {
			playWordSpelling();
		}
	}

	public Intent getResultIntent() {
		Intent result = new Intent();
		result.putExtra(BROADCAST_CONSTANTS.WORD_KEY, currentWord.getId());
		return result;
	}

	@Override
	public void finish() {
		// The word id is returned under WORD_KEY whether or not the word was solved.
		setResult(solved ? RESULT_OK : RESULT_CANCELED, getResultIntent());
		// Stops a queued message from opening BottleActivity after the user backs out.
		dialogueHandler.removeMessages(OPEN_BOTTLE);
		// A null token removes every pending runnable on this handler, including the delayed
		// spelling.
		handler.removeCallbacksAndMessages(null);
		super.finish();
	}
}
