package com.ls.spelling.model;

import com.ls.smartspeller.en.R;
import com.ls.spelling.model.vo.Category;

import java.util.List;

/**
 * This is utils class that adds to Category filler mask and background 
 * 
 */
public class FenceMaskResolver {

	/**
	 * array of mask resource ids
	 */
	public static final int[] MASK_LIST = {
			R.drawable.red,
			R.drawable.orange,
			R.drawable.yellow, 
			R.drawable.green,
			R.drawable.blue, 
			R.drawable.darkblue, 
			R.drawable.violet
			};

	/**
	 * array of filler mask resource ids. Filler masks uses for filling fence
	 * background. This mask is transparent and has fill corresponding color
	 */
	public static final int[] FILLER_LIST = {
			R.drawable.red_filler,
			R.drawable.orange_filler,
			R.drawable.yellow_filler, 
			R.drawable.green_filler,
			R.drawable.blue_filler, 
			R.drawable.darkblue_filler, 
			R.drawable.violet_filler
			};
	
	/**
	 * array of drop resource ids
	 */
	public static final int[] DROP_LIST = {
			R.drawable.red_drop,
			R.drawable.orange_drop,
			R.drawable.yellow_drop, 
			R.drawable.green_drop,
			R.drawable.blue_drop, 
			R.drawable.darkblue_drop, 
			R.drawable.violet_drop
			};

	/**
	 * This method add texture id, filler background id and drop id.
	 * 
	 * @param theCategoryes
	 *            - list of Categores that will be added
	 */
	public static void addTextures(List<Category> theCategoryes) {

		int counter = 0;
		for (Category category : theCategoryes) {
			// Colors repeat in a cycle. With 7 entries, the eighth category (counter 7) wraps to
			// index 0 and gets red again.
			if (counter >= MASK_LIST.length) {
				counter = 0;
			}
			// The three arrays share one index. They must stay the same length and list their
			// colors in the same order, or a category gets mismatched texture, drop and filler.
			category.setTextureID(MASK_LIST[counter]);
			category.setDropID(DROP_LIST[counter]);
			category.setFillerMaskID(FILLER_LIST[counter]);

			counter++;

		}
	}

}
