/*
 * Keyboard that scales every key's height by a user preference, packs the rows to match, and
 * relabels the enter key for the editor's action. The base constructor parses the XML and calls
 * createKeyFromXml for each key, which keeps the enter, space, mode and switch keys. The
 * constructor body then reads the scale and calls resizeKeys. That call changes each key's height
 * and position and the keyboard key height that getHeight uses.
 */
package com.jalleno.amar_keyboard.ime;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;
import android.util.Log;
import android.view.inputmethod.EditorInfo;

import com.jalleno.amar_keyboard.R;

public class LatinKeyboard extends Keyboard {

    /**
     * Unscaled key height taken once at construction; resizeKeys always scales from it, so
     * repeated calls do not compound.
     */
    public int keyHeight;
    public double heightScale;

    final String tag = "LatinKeyboard";
    private Key enterKey, spaceKey, modeKey, switchKey, modeKeyIcon, switchKeyIcon;
    private AppPreferences settings;
    private final int rowCount = 4;

    public LatinKeyboard(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
        settings = AppPreferences.getInstance(context);
        keyHeight = getKeyHeight();
        heightScale = settings.getKeyHeightScale();
        resizeKeys();
    }

    @Override
    protected Key createKeyFromXml(Resources res, Row parent, int x, int y,
                                   XmlResourceParser parser) {
        Key key = new CustomKey(res, parent, x, y, parser);

        // Runs from the base constructor while parsing, before this constructor's body assigns
        // settings. Codes 10 and 32 are the newline and space characters.
        if (key.codes[0] == 10) {
            enterKey = key;
        } else if (key.codes[0] == 32) {
            spaceKey = key;
        } else if (key.codes[0] == Keyboard.KEYCODE_MODE_CHANGE) {
            modeKey = key;
            // A second key parsed from the same XML element at the same position, kept apart from
            // the key placed on the keyboard.
            modeKeyIcon = new CustomKey(res, parent, x, y, parser);
        } else if (key.codes[0] == -101) {
            switchKey = key;
            switchKeyIcon = new CustomKey(res, parent, x, y, parser);
        }

        return key;
    }


    /**
     * This looks at the ime options given by the current editor, to set the
     * appropriate label on the keyboard's enter key (if it has one).
     */
    boolean updateEnterKey(Resources res, int imeOptions) {
        // Returns true only for the go, search and send actions; next, the default case and a
        // missing enter key give false.
        boolean isEnter = enterKey != null;

        if (enterKey != null) {
            // The mask includes IME_FLAG_NO_ENTER_ACTION, so a set flag matches no action case and
            // falls to the default return icon.
            switch (imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
                case EditorInfo.IME_ACTION_GO:
                    enterKey.iconPreview = null;
                    enterKey.icon = null;
                    enterKey.label = res.getText(R.string.label_go_key);
                    break;
                case EditorInfo.IME_ACTION_NEXT:
                    enterKey.iconPreview = null;
                    enterKey.icon = null;
                    enterKey.label = res.getText(R.string.label_next_key);
                    isEnter = false;
                    break;
                case EditorInfo.IME_ACTION_SEARCH:
                    enterKey.icon = res.getDrawable(R.drawable.sym_keyboard_search);
                    enterKey.label = null;
                    break;
                case EditorInfo.IME_ACTION_SEND:
                    enterKey.iconPreview = null;
                    enterKey.icon = null;
                    enterKey.label = res.getText(R.string.label_send_key);
                    break;
                default:
                    // Keep Return icon even when action enter is not provided
                    enterKey.icon = res.getDrawable(R.drawable.sym_keyboard_return);
                    enterKey.label = null;
                    isEnter = false;
                    break;
            }
        }
        return isEnter;
    }

    @Override
    public int getHeight() { return this.getKeyHeight() * rowCount; }

    public void resizeKeys() {
        // With a 50 px key height and scale 1.2 the keys become 60 px tall, and rows land at y 0,
        // 60, 120 and 180 with no vertical gap. Keys must be listed row by row, since a new row is
        // counted whenever y changes, and the list must not be empty.
        int newHeight = (int)(keyHeight * heightScale);
        int lastY = getKeys().get(0).y;
        int currHeight = 0;
        Log.e("before height", "height:" + getKeys().get(0).height);
        for (Key key : getKeys()) {
            key.height = newHeight;
            if (lastY != key.y) {
                lastY = key.y;
                currHeight += 1;
            }
            key.y = currHeight * newHeight;
        }
        this.setKeyHeight(newHeight);
        getNearestKeys(0, 0);
    }

    static class CustomKey extends Key {
        public CustomKey(Resources res, Keyboard.Row parent, int x, int y,
                         XmlResourceParser parser) {
            super(res, parent, x, y, parser);
        }

        @Override
        public boolean isInside(int x, int y) {
            // Hit testing is left to the base Key unchanged.
            return super.isInside(x, y);
        }
    }
}
