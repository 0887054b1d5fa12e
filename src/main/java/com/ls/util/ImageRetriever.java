/*
 * Loads drawables from app assets and resources. Asset paths are a base folder plus the given
 * names; for example, getWordImage("cat.png", "animals") reads media/words/animals/cat.png. Asset
 * and resource images go through a loader that, on an out-of-memory error, runs the garbage
 * collector and tries once more. If both attempts fail or the file is missing, it returns a 1x1
 * white stub instead of null. getNinePatchImage instead returns null when the asset cannot be
 * opened.
 */
package com.ls.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class ImageRetriever {
    private static final String LETTER_BASE_DIR = "media/letters/";
    private static final String WORDS_BASE_DIR = "media/words/";
    private static final String CATEGORY_BASE_DIR = "media/categories/";
    private static final String LANG_BASE_DIR = "lang/";

    /**
     * With this false, showLog writes nothing, but getNinePatchImage logs its missing-asset error
     * through Log.e directly.
     */
    private final static boolean showLogs = false;

    private static void showLog(String message) {
        if(showLogs) {
            Log.i("IMAGE RETRIEVER", message);
        }
    }

    /**
     * The theme id names a subfolder of media/categories: theme 3 and bg.png give
     * media/categories/3/bg.png.
     */
    public static Drawable getThemeImage(String theImageName, String theThemeId, Context theContext) {
        return getImage(CATEGORY_BASE_DIR + theThemeId + "/" + theImageName, theContext);
    }

    public static Drawable getWordImage(String theImageName, String theCatName, Context theContext) {
        return getImage(WORDS_BASE_DIR + theCatName + "/" + theImageName, theContext);
    }

    public static Drawable getLanguageImage(String theImageName, String theLanguage, Context theContext) {
        return getImage(LANG_BASE_DIR + theLanguage + "/" + theImageName, theContext);
    }

    public static Drawable getLetterImage(String theImageName, Context theContext) {
        return getImage(LETTER_BASE_DIR + theImageName, theContext);
    }

    /**
     * PNGs carrying a valid nine-patch chunk become a stretchable NinePatchDrawable; all others
     * become a plain BitmapDrawable.
     */
    public static Drawable getNinePatchImage(String assetPath, Context theContext) {
        InputStream is = null;
        try {
            is = theContext.getAssets().open(assetPath);
            Rect padding = new Rect();
            // The padding rect is filled from the nine-patch data during decoding and passed on to
            // the drawable as its content insets.
            Bitmap bitmap = BitmapFactory.decodeStream(is, padding, null);
            // The chunk is null for an ordinary PNG, and isNinePatchChunk returns false for null,
            // which sends such images to the BitmapDrawable branch.
            byte[] chunk = bitmap.getNinePatchChunk();
            boolean result = NinePatch.isNinePatchChunk(chunk);
            if (result) {
                ImageRetriever.showLog("NinePAtch creating...");
                NinePatchDrawable ninePatchDrawable = new NinePatchDrawable(theContext.getResources(), bitmap, chunk, padding, null);
                return ninePatchDrawable;
            }

            return new BitmapDrawable(bitmap);
        } catch (IOException e) {
            Log.e("ImageREtriever", assetPath + " not found");
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * One white pixel in RGB_565. BitmapDrawable scales it to whatever bounds the caller sets.
     */
    private static Drawable getStubDrawable() {
        Bitmap foo = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
        Canvas c;
        c = new Canvas(foo);
        c.drawColor(Color.WHITE);
        BitmapDrawable unscaleBitmap = new BitmapDrawable(foo);
        return  unscaleBitmap;
    }

    /**
     * Memory failures get a second attempt after System.gc. I/O failures do not, and go straight
     * to the stub.
     */
    private static Drawable getImage(String assetPath, Context theContext) {
        ImageRetriever.showLog("loading image asset path=" + assetPath);

        try {
            return loadImage(assetPath, theContext);
        } catch (IOException e) {
            showLog("ImageREtriever" + assetPath + " not found");
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            showLog("ImageREtriever" + assetPath + " too large");
            e.printStackTrace();
            System.gc();

            try {
                return loadImage(assetPath, theContext);
            } catch (OutOfMemoryError e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }

        return getStubDrawable();
    }

    /**
     * Errors propagate to getImage, and the finally block closes the stream whether decoding
     * succeeds or throws.
     */
    private static Drawable loadImage(String assetPath, Context theContext) throws IOException, OutOfMemoryError {
        InputStream is = theContext.getAssets().open(assetPath);
        try {
            return Drawable.createFromStream(is, null);
        } finally {
            if(is != null) {
                is.close();
            }
        }
    }

    /**
     * Same retry and stub fallback as getImage, but for a drawable resource id instead of an asset
     * path.
     */
    public static Drawable getResImage(int theImageId, Context theContext) {
        showLog("loading imagetheId=" + theImageId);

        try {
            return loadResImage(theImageId, theContext);
        } catch (IOException e) {
            showLog("file exceptopn");
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
            try {
                return loadResImage(theImageId, theContext);
            } catch (OutOfMemoryError e1) {
                showLog("out of memory");
                e1.printStackTrace();
            } catch (IOException e1) {
                showLog("file exceptopn");
                e1.printStackTrace();
            }

        }

        return getStubDrawable();
    }

    private static Drawable loadResImage(int theImageId, Context theContext) throws IOException, OutOfMemoryError {
        return theContext.getResources().getDrawable(theImageId);
    }

    public static void recycleDrawable(Drawable theDrawable) {
    }
}
