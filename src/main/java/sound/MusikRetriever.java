/*
 * Opens ogg theme tracks from the app's assets: one per category, under the category's id, and one
 * shared theme. Each method returns null when the asset cannot be opened, so callers must check
 * the result.
 */
package sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import com.ls.spelling.model.vo.Category;

import java.io.IOException;

public class MusikRetriever {

	public static AssetFileDescriptor getObjectSelectorTheme(Context theContext, Category theCategory) {
		AssetFileDescriptor descr = null;
		try {
			descr = theContext
					.getAssets()
					.openFd("media/categories/" + theCategory.getId() + "/theme.ogg");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return descr;
	}

	public static AssetFileDescriptor getThemeSelectorTheme(Context theContext) {
		AssetFileDescriptor descr = null;
		try {
			descr = theContext.getAssets().openFd("media/theme.ogg");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return descr;
	}

}
