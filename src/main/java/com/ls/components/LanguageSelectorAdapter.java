package com.ls.components;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ls.smartspeller.en.R;
import com.ls.spelling.model.vo.LanguageVO;
import com.ls.util.TextUtil;

import java.util.List;

/**
 * Custom Adapter for Android drop-down Spinner.
 *
 */
public class LanguageSelectorAdapter extends ArrayAdapter<LanguageVO> {

    private final LayoutInflater inflater;
    private final Typeface typeface;

    public LanguageSelectorAdapter(final Context context,
            final List<LanguageVO> objects) {

        // Resource 0 is enough because both getView and getDropDownView inflate their own layouts.
        super(context, 0, objects);
        inflater = LayoutInflater.from(context);
        // The font is loaded once and applied only to newly inflated views; recycled views keep
        // it.
        typeface = TextUtil.getLocalizedFont(context);
    }

    /**
     * Retrieve position of a LanguageVO by their code.
     * @param theCode - the language code. @see LanguageVO.getLanguageCode()
     * @return position of a language item or -1 if no language with such code found.
     */
    public int getPositionByLanguageCode(final String theCode) {
        final int itemCount = getCount();
        for (int counter = 0; counter < itemCount; counter++) {
            // Every item must have a non-null language code. A null theCode matches nothing, and
            // with duplicate codes the first one wins.
            if (getItem(counter).getLanguageCode().equals(theCode)) {
                return counter;
            }
        }

        // The caller passes this straight to Spinner.setSelection.
        return -1;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        return getLanguageView(position, convertView, R.layout.selected_language);
    }

    @Override
    public View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
        return getLanguageView(position, convertView, R.layout.language_to_select);
    }

    /**
     * Creates a View for picking a language. Uses view that presented by a specific resource
     *
     * @param thePosition the position of the element of a ListView
     * @param convertView The view that needs to be reused.
     * @param theViewResource the id of a resource.
     * @return a View that corresponds to the data at the specified position.
     */
    private View getLanguageView(final int thePosition, final View convertView, final int theViewResource) {
        View resultView;
        TextView languageText;

        // The typeface is set only on inflation; a reused view already carries it.
        if (convertView == null) {
            resultView = inflater.inflate(theViewResource, null);
            languageText = (TextView)resultView.findViewById(R.id.language_view);
            languageText.setTypeface(typeface);
        } else {
            resultView = convertView;
            languageText = (TextView)resultView.findViewById(R.id.language_view);
        }

        // The flag and name are rebound on every call because a reused view may show a different
        // language.
        final ImageView image = (ImageView)resultView.findViewById(R.id.flag_view);
        final LanguageVO language = getItem(thePosition);
        image.setImageResource(language.getImageResource());
        languageText.setText(language.getName());

        return resultView;
    }
}
