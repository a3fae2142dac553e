/*
 * Draws a Bangla/Latin keyboard that overlays each key with a small hint for its long-press
 * character and puts a settings icon on the space key. It also turns long presses into alternate
 * key codes for the action listener. Long-pressing space opens a dialog that launches the settings
 * or main screen. The theme and language are read from AppPreferences on each draw, so a
 * preference change shows up on the next repaint.
 */
package com.jalleno.amar_keyboard.ime;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodSubtype;

import com.jalleno.amar_keyboard.R;
import com.jalleno.amar_keyboard.ime.emoji.KeyCodeMap;
import com.jalleno.amar_keyboard.ui.MainActivity;
import com.jalleno.amar_keyboard.ui.SettingNewActivity;
import com.jalleno.amar_keyboard.ui.fragment.HomeFragment;

public class LatinKeyboardView extends KeyboardView {

    static int defaultFlag = 0;
    String tag = "LatinKeyboardView";
    Context context;
    /**
     * Pixel gaps kept between a hint or icon and the key's right and bottom edges.
     */
    float keyRightInset, keyBottomInset;
    public KeyCodeMap keyCodeMap;
    /**
     * textBounds is refilled by each text measurement; iconBounds stays a square whose side is the
     * key text size, anchored at the origin.
     */
    Rect textBounds, iconBounds;
    AppPreferences prefs;
    Paint paint;
    /**
     * Static, so every instance shares it; the constructor resets it to 0, and onDraw flips it
     * between 0 and 1.
     */
    static int blinkState = 0;

    int themeType;

    /**
     * The theme id picks a tint for all hint text and the settings icon: 1 uses the dark-theme
     * colour, 2 the light-theme colour, and any other value leaves the paint untinted.
     */
    public LatinKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        blinkState = 0;
        keyRightInset = getContext().getResources().getDimension(R.dimen.key_right_inset);
        keyBottomInset = getContext().getResources().getDimension(R.dimen.key_bottom_inset);
        keyCodeMap = new KeyCodeMap();
        textBounds = new Rect();
        iconBounds = new Rect();
        float textSize = getContext().getResources().getDimension(R.dimen.key_text_size);
        iconBounds.set(0, 0, (int) textSize, (int) textSize);

        prefs = AppPreferences.getInstance(context);
        paint = new Paint();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        Typeface boldTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
        paint.setTypeface(boldTypeface);

        themeType = prefs.getThemeId();

        if(themeType==1){ // for Dark theme background

            paint.setColorFilter( new PorterDuffColorFilter(getResources().getColor(R.color.secondary_font_color_dark_theme), PorterDuff.Mode.SRC_IN));

        }else if(themeType==2){
            paint.setColorFilter( new PorterDuffColorFilter(getResources().getColor(R.color.secondary_font_color_light_theme), PorterDuff.Mode.SRC_IN));
        }

    }

    public LatinKeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);



    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }


    /**
     * Holds the options dialog that is showing, so a new one can replace it and a closed one can
     * be cleared.
     */
    private AlertDialog dialog;
    private void showOptionsDialog() {
        showDialog(getResources().getString(R.string.app_name),
                R.mipmap.ic_launcher,
                new CharSequence[]{
                        getResources().getString(R.string.setting_label),
                        getResources().getString(R.string.layout_label)
                },
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int position) {

                        switch (position) {

                            case 0:
                                Intent settingsIntent = new Intent(context, SettingNewActivity.class);
                                settingsIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(settingsIntent);
                                break;
                            case 1:
                                Intent intent = new Intent(context, MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("show_map", "yes");
                                // The main screen is started only when HomeFragment does not
                                // report itself resumed.
                                if(!HomeFragment.resumed){
                                    context.startActivity(intent);
                                }

                                break;


                        }
                    }
                });

    }
    /**
     * The dialog is tied to this view's window token as an attached dialog so it can appear over
     * the input method window.
     */
    protected void showDialog(CharSequence title, int iconResId,
                              final CharSequence[] items,
                              final DialogInterface.OnClickListener listener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        builder.setIcon(iconResId);
        builder.setTitle(title);
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                dialog.dismiss();

                // Clears the field only if it still refers to this dialog; a newer dialog may have
                // replaced it.
                if (dialog == LatinKeyboardView.this.dialog) {
                    LatinKeyboardView.this.dialog = null;
                }

                // Positions outside the item array are dropped, so the caller's listener only ever
                // sees valid indexes.
                if ( position >= 0 && position < items.length) {
                    listener.onClick(dialog, position);
                }
            }
        });

        // Only one options dialog is kept on screen; an older one is dismissed before the new one
        // is built.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        dialog = builder.create();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.token = getWindowToken();
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;

        window.setAttributes(lp);
        // FLAG_ALT_FOCUSABLE_IM keeps the dialog's focus from interacting with the soft input
        // method.
        window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        dialog.show();
    }

    @Override
    protected boolean onLongPress(Keyboard.Key key) {
        CharSequence label = key.label;
        // -10000 is a sentinel for "not handled". Any other value is sent to the listener as the
        // key code, for example '.' becomes 2404 and 2404 becomes '.'.
        int handled = -10000;
        switch (key.codes[0]) {
            case Keyboard.KEYCODE_CANCEL:
                handled = -100;
                break;
            case ' ':
                showOptionsDialog();
                return true;
            default:
                if (key.codes[0] == '.') {
                    handled = 2404; // danda
                } else if(key.codes[0]== 2404){
                    handled = '.';

                }
                else if (label != null) {
                    // Keys without a fixed mapping use the same KeyCodeMap lookup that onDraw uses
                    // for hints, so the typed character matches the drawn hint.
                    Integer ret = keyCodeMap.lookup(label.toString(), prefs.isBangla());
                    if (ret != null) handled = ret;
                }
                break;
        }

        // With no mapping, the framework's default long-press handling is used instead.
        if (handled == -10000)
            return super.onLongPress(key);
        else
            getOnKeyboardActionListener().onKey(handled, null);

        return true;
    }

    /** The period key shows and types the danda, 2404, in Bangla and the period, 46, otherwise. */
    static void setPeriodKey(Keyboard.Key key, boolean isBangla) {
        if (isBangla) {
            key.label = "।";
            key.codes[0] = 2404;
        } else {
            key.label = ".";
            key.codes[0] = 46; //ascii for .
        }
    }

    /**
     * The subtype is not read; all keys are redrawn so onDraw can apply the current language.
     */
    void setSubtypeOnSpaceKey(final InputMethodSubtype subtype) {
        invalidateAllKeys();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The language is checked against the Bangla name on every draw, so the period key and the
        // digit hints follow the current setting.
        boolean isBangla =(prefs.getLanguage().equals("বাংলা")) ;

        themeType = prefs.getThemeId();

        for (Keyboard.Key key : getKeyboard().getKeys()) {
            if (key.label == null) {
                continue;
            }
            // The period key is matched by either code, because setPeriodKey rewrites codes[0] to
            // whichever one the current language uses.
            if(key.codes[0] ==46 || key.codes[0]==2404){
                setPeriodKey(key, isBangla);
            }

            String label = key.label.toString().toLowerCase();
            Integer ret = keyCodeMap.lookup(label, isBangla);

            // With no mapping the key gets no hint; only the space key, code 32, gets the settings
            // icon.
            if (ret == null) {
                if (key.codes[0] == 32) {
                    drawSettingsIcon(key, canvas);
                }
                continue;
            }
            int value = ret.intValue();
            // Draw text
            float textSize = getContext().getResources().getDimension(R.dimen.key_text_size) / 2;
            paint.setTextSize(textSize);

            paint.getTextBounds("1", 0, 1, textBounds);
            float textWidth = textBounds.width() + 2;

            // The hint is right-aligned: its x is the key's right edge minus the width of a
            // measured "1" plus 2, minus the inset.
            float x = key.x + key.width - textWidth - keyRightInset;
            // The baseline sits one digit height below the key top plus the view's bottom padding,
            // so the hint appears in the upper-right corner.
            float y = key.y + getPaddingBottom() + textBounds.height();

            // For a digit hint in Bangla, the value is offset from 2534: '3' (51) gives 2534 + 3 =
            // 2537.
            String s;
            // Bengali digits start at 2534
            if (isBangla && Character.isDigit(value))
                s = "" + (char) (2534 + (value - '0'));
            else
                s = Character.toString((char) value);

            canvas.drawText(s, x, y, paint);
        }

        // When blinkState is 0 it becomes 1 and all keys are invalidated, which triggers a second
        // draw that sets it back to 0. So each draw started from outside is followed by one more.
        if(blinkState==0) {
            blinkState=1;
            invalidateAllKeys();

        }
        else {
            blinkState=0;
        }
    }

    /**
     * Places the icon at the key's bottom-right corner, inset by keyRightInset and by
     * keyBottomInset plus 2 pixels.
     */
    void drawSettingsIcon(Keyboard.Key key, Canvas canvas) {
        float width = iconBounds.width();
        float height = iconBounds.height();

        float x = key.x + key.width - width - keyRightInset;
        float y = key.y + key.height - height - keyBottomInset - 2;

        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_settings_icon);
        // iconBounds starts at the origin, so the canvas is shifted to the corner for drawing and
        // shifted back afterwards to keep later drawing unaffected.
        canvas.translate(x, y);
        canvas.drawBitmap(icon, null, iconBounds, paint);
        canvas.translate(-x, -y);
    }

}
