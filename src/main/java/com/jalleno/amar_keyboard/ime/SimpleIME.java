/*
 * Runs an input method that shows a QWERTY or symbols layout and types English letters directly or
 * Bangla by transliterating the Latin keys typed for the current word. A key press reaches
 * onPress, for feedback and the language key, and then onKey, which sends letters to appendLetter
 * or to the transliteration path in handleCharacter. Text is either kept as composing text or
 * committed at once and then deleted and recommitted on the next key, depending on composingMode.
 * After each change updateSuggestions starts a dictionary lookup on a new thread and posts the
 * results to the candidate strip. The layouts from onInitializeInterface must exist before
 * onStartInputView compares their height scale.
 */
package com.jalleno.amar_keyboard.ime;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.os.Build;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import com.jalleno.amar_keyboard.R;
import com.jalleno.amar_keyboard.database.WordDictionary;
import com.jalleno.amar_keyboard.transliteration.BanglaTransliterator;

import java.util.ArrayList;
import java.util.List;

public class SimpleIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener {
    String TAG = "SimpleIME";

    /**
     * Static, and replaced with a newly inflated view on every onCreateInputView call.
     */
    private static LatinKeyboardView keyboardView;
    /**
     * All three are rebuilt when the key height preference changes. onKey, toggleShift and
     * updateShiftIcon find the shown layout by comparing references against these fields.
     */
    private LatinKeyboard qwertyKeyboard, symbolsKeyboard, shiftedSymbolsKeyboard;

    /**
     * Tells a one-shot shift from a locked one on the QWERTY layout; onKey undoes the shift after
     * one key only while this is false.
     */
    private boolean capsLock = false;

    /**
     * Refreshed from preferences in onCreateInputView and on every key, and flipped by
     * toggleLanguage.
     */
    private static String language;

    /**
     * Latin keys typed for the current Bangla word. The whole buffer is transliterated again on
     * each key, so dropping its last character is enough to undo one key.
     */
    private static String typedBuffer = "";
    /**
     * Latest transliteration of typedBuffer. Its length tells how many characters to delete before
     * recommitting when text is not composed.
     */
    private static String composedText = "";

    private boolean keyPending;
    
    /**
     * Last list posted by refreshSuggestions; pickSuggestion takes the chosen word from it by
     * index.
     */
    private List<String> suggestions;
    String wordSeparators;
    
    private CandidateView candidateView;
    
    WordDictionary dictionary;
    BanglaTransliterator transliterator;
    /**
     * Text currently shown as composing in the editor. The suggestion thread gets a copy of it, as
     * lookupText, so a lookup never reads it while it changes.
     */
    private StringBuilder composingText = new StringBuilder();
    /**
     * Written on the input thread before each lookup starts, and compared by each lookup thread to
     * spot results that newer keys have made stale.
     */
    private volatile String lookupText = "";

    /**
     * Chooses, in sendEnter, between raw Enter key events and committing a newline character.
     */
    private boolean sendKeyEvents;

    private boolean vibrateOnKey;
    private boolean soundOnKey;

    private EmojiKeyboardView emojiKeyboardView;

    /**
     * True only for text fields that are not password, email, URI or filter fields; with an
     * auto-complete flag it follows fullscreen mode.
     */
    private boolean composingMode;

    /**
     * Editor completions from onDisplayCompletions, which pickSuggestion prefers while composing.
     */
    private CompletionInfo[] completions;

    private InputMethodManager inputMethodManager;
    private AudioManager audioManager;
    private Vibrator vibrator;

    private int maxWidth;

    AppPreferences prefs;

    /**
     * Main initialization of the input method component.  Be sure to call
     * to super class.
     */
    @Override public void onCreate() {
        super.onCreate();
        dictionary = new WordDictionary();
        // Initialized here, before any lookup thread can query it.
        dictionary.initialize(getApplicationContext());
        keyPending = false;
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        wordSeparators = getResources().getString(R.string.word_separators);
        prefs = AppPreferences.getInstance(this);
        transliterator = new BanglaTransliterator();
    }
    @Override
    public void onComputeInsets(Insets outInsets) {
        super.onComputeInsets(outInsets);
        if (!isFullscreenMode()) {
            // Outside fullscreen, the content top inset is raised to the visible top inset, so the
            // app lays out against everything the input method shows, the candidate strip
            // included.
            outInsets.contentTopInsets = outInsets.visibleTopInsets;
        }
    }

    @Override
    public View onCreateInputView() {
        // Still null until onCreateCandidatesView has run.
        if (candidateView != null)
            candidateView.applyStyle(this);
        updateSuggestions();

        language = prefs.getLanguage();

        soundOnKey = prefs.isSoundEnabled();
        vibrateOnKey = prefs.isVibrateEnabled();

        // Theme id 1 inflates the dark layout; every other id inflates the light one.
        if(prefs.getThemeId() == 1){
            keyboardView = (LatinKeyboardView) getLayoutInflater().inflate(R.layout.keyboard_dark, null);
        }else{
            keyboardView = (LatinKeyboardView) getLayoutInflater().inflate(R.layout.keyboard_light, null);
        }
        // A rebuilt input view always starts on the themed QWERTY layout, whichever layout was
        // shown before.
        updateKeyboard(qwertyKeyboard);
        keyboardView.setOnKeyboardActionListener(this);

        View view;
        // The letter keyboard is inflated and wired either way; the emoji flag only decides which
        // view is returned.
        if (prefs.isEmojiEnabled()) {
            // candidate view not needed for emoji keyboard
            setCandidatesViewShown(false);
            // emoji keyboards
            emojiKeyboardView = (EmojiKeyboardView) getLayoutInflater()
                    .inflate(R.layout.emoji_keyboard_layout, null);
            view = emojiKeyboardView.getView();
        } else {
            keyboardView.context = this;
            view = keyboardView;
        }

        return view;
    }

    @Override
    public void onStartInputView(EditorInfo editorInfo, boolean restarting) {
        super.onStartInputView(editorInfo, restarting);
        // Only a change in the stored height scale rebuilds the layouts. The input view is rebuilt
        // on every call, so theme, language, sound and emoji settings apply each time a field is
        // shown.
        if (qwertyKeyboard.heightScale != prefs.getKeyHeightScale()) {
            // height changed, recreate keyboards
            qwertyKeyboard = new LatinKeyboard(this, R.xml.qwerty);
            symbolsKeyboard = new LatinKeyboard(this, R.xml.symbols);
            shiftedSymbolsKeyboard = new LatinKeyboard(this, R.xml.shifted_symbol);
        }
        View v = onCreateInputView();
        setInputView(v);
    }

    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        // Per-field state is cleared before the new field's input type is read.
        composedText = "";
        typedBuffer = "";
        // Each new field opens on the letter keyboard, not the emoji one.
        prefs.setEmojiEnabled(false);
        sendKeyEvents = false;
        composingMode = false;
        completions = null;
        composingText.setLength(0);
        super.onStartInput(attribute, restarting);
        switch (attribute.inputType & InputType.TYPE_MASK_CLASS) {
            case InputType.TYPE_CLASS_TEXT:
                composingMode = true;
                // We now look for a few special variations of text that will
                // modify our behavior.
                int variation = attribute.inputType & InputType.TYPE_MASK_VARIATION;
                if (variation == InputType.TYPE_TEXT_VARIATION_PASSWORD
                        || variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                        || variation == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD) {
                    // Do not display predictions / what the user is typing
                    // when they are entering a password
                    sendKeyEvents = true;
                    composingMode = false;
                }

                if (variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                        || variation == InputType.TYPE_TEXT_VARIATION_URI
                        || variation == InputType.TYPE_TEXT_VARIATION_FILTER) {
                    sendKeyEvents = true;
                    composingMode = false;
                }

                // For auto-complete fields, composing stays on only in fullscreen mode.
                if ((attribute.inputType & InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE) != 0) {
                    composingMode = isFullscreenMode();
                    // If fullscreen mode, no need to show completions here since
                    // they will be shown at the top of the screen
                }
                break;

            case InputType.TYPE_CLASS_NUMBER:
            case InputType.TYPE_CLASS_PHONE:
            case InputType.TYPE_CLASS_DATETIME:
                break;

            default:
                // For all unknown input types, default to the alphabetic
                // keyboard with no special features.
                composingMode = false;
        }
        // The value sendEnter finally sees comes from the QWERTY layout's Enter key update,
        // whatever the branches above set.
        sendKeyEvents = qwertyKeyboard.updateEnterKey(getResources(), attribute.imeOptions);
    }

    @SuppressLint("NewApi")
    private void updateKeyboard(LatinKeyboard k) {
        // Does nothing while the view or the layout is missing.
        if (keyboardView != null && k != null) {

            // Runs against the layout still shown; updateShiftIcon only acts when that is the
            // QWERTY layout.
            updateShiftIcon(R.drawable.ic_shift_icon); // to unset the caps lock icon

            // applyThemeToKeys changes the given layout's keys in place and returns the same
            // object.
            keyboardView.setKeyboard(applyThemeToKeys(k));
            keyboardView.invalidateAllKeys();
        }
    }

    /**
     * This is called on the initialization of the input method from
     * opening the keyboard until the first field
     */
    @Override public void onInitializeInterface() {
        // maxWidth is read only when the layouts already existed, that is, when the interface is
        // set up again.
        if (qwertyKeyboard != null) {
            maxWidth = getMaxWidth();
        }
        qwertyKeyboard = new LatinKeyboard(this, R.xml.qwerty);
        symbolsKeyboard = new LatinKeyboard(this, R.xml.symbols);
        shiftedSymbolsKeyboard = new LatinKeyboard(this, R.xml.shifted_symbol);
    }

    @Override
    public void onFinishInput() {
        super.onFinishInput();
        // Clearing the composing text before updateSuggestions makes the lookup thread post an
        // empty list.
        composingText.setLength(0);
        updateSuggestions();
        setCandidatesViewShown(false);
        if (keyboardView != null) {
            keyboardView.closing();
        }
    }

    /**
     * Deal with the editor reporting movement of its cursor.
     */
    @Override public void onUpdateSelection(int oldSelStart, int oldSelEnd,
            int newSelStart, int newSelEnd,
            int candidatesStart, int candidatesEnd) {
        super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd,
                candidatesStart, candidatesEnd);
        // If the current selection in the text view changes, we should
        // clear whatever composingText we have.
        if (composingText.length() > 0 && (newSelStart != candidatesEnd
                || newSelEnd != candidatesEnd)) {
            composingText.setLength(0);
            updateSuggestions();
            composedText="";
            typedBuffer="";
            InputConnection ic = getCurrentInputConnection();
            if (ic != null) {
                // Leaves the composed text in the editor as plain text, without the composing
                // mark.
                ic.finishComposingText();
            }
        } else if (!composingMode && composedText.length() > 0) {
            // Without composing, the Bangla word typed last is replaced on each key, so it is let
            // go once it no longer stands right before the cursor.
            InputConnection ic = getCurrentInputConnection();
            CharSequence before = ic != null ? ic.getTextBeforeCursor(composedText.length(), 0) : null;
            // A null read, with no connection or an editor that cannot tell, keeps the current
            // word.
            if (before != null && !composedText.contentEquals(before)) {
                composedText = "";
                typedBuffer = "";
            }
        }
    }

    @Override
    public View onCreateCandidatesView() {
        candidateView = new CandidateView(this);
        candidateView.setService(this);
        setCandidatesViewShown(true);
        return candidateView;
    }

    /**
     * This tells us about completions that the editor has determined based
     * on the current text in it.  We want to use this in fullscreen mode
     * to show the completions ourself, since the editor can not be seen
     * in that situation.
     */
    @Override public void onDisplayCompletions(CompletionInfo[] completions) {
        // Completions are only shown and kept while composing.
        if (composingMode) {
            this.completions = completions;
            if (completions == null) {
                setCandidates(null, false, false);
            } else {
                // Null completion entries are skipped when the string list is built.
                List<String> stringList = new ArrayList<String>();
                for (int i = 0; i<(completions.length); i++) {
                    CompletionInfo ci = completions[i];
                    if (ci != null) stringList.add(ci.getText().toString());
                }
                setCandidates(stringList, true, true);
            }
        }

    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return super.onKeyMultiple(keyCode, repeatCount, event);
    }

    public void pickSuggestion(int index){
        // Editor completions win while composing; otherwise the chosen dictionary word replaces
        // the composing text.
        if (composingMode && completions!=null && index >= 0 && index < completions.length) {
            CompletionInfo ci = completions[index];
            getCurrentInputConnection().commitCompletion(ci);
            if (candidateView != null) {
                candidateView.clearSuggestions();
            }
        } else if (composingText.length() > 0) {
            // For example, composing "hel" and choosing "hello" commits "hello " with a trailing
            // space.
            composingText=new StringBuilder(suggestions.get(index)+" ");
            commitComposing(getCurrentInputConnection());
        }
    }

    private void updateSuggestions(){
        // The composing text is read on the calling thread, so the new thread gets an unchanging
        // copy, and lookupText already holds it before that thread starts.
        final String typed = lookupText = composingText.toString();
        new Thread() {
            @Override
            public void run() {
                refreshSuggestions(typed);
            }
        }.start();
    }

    //This method gets called by the above method in a separate thread. One lookup posts at a
    //time, and one that a newer key has outdated posts nothing.
    private synchronized void refreshSuggestions(String typed){
        if (typed.length() > 0) {
            List<String> found = dictionary.getSuggestions(typed, prefs.getDictionaryName(), 10);
            // Typing "am" and then "ami" before the first lookup ends sets lookupText to "ami", so
            // the "am" results are dropped.
            if (!typed.equals(lookupText)) return;
            suggestions = found;
            setCandidates(suggestions, true, true);
        } else if (typed.equals(lookupText)) {
            setCandidates(null, false, false);
        }
    }

    public void setCandidates(final List<String> suggestions, final boolean complete,
                               final boolean typedWordValid) {
        if (candidateView != null) {
            // Both runnables are posted to the view's thread in order: first the strip is shown if
            // needed, then its contents are set. Nothing here hides the strip.
            candidateView.post(new Runnable() {
                @Override
                public void run() {
                    // The strip is shown for a non-empty list, or for any list while the extract
                    // view is shown.
                    if (suggestions != null && suggestions.size() > 0) {
                        setCandidatesViewShown(true);
                    } else if (isExtractViewShown()) {
                        setCandidatesViewShown(true);
                    }
                }
            });
            candidateView.post(new Runnable() {
                @Override
                public void run() {
                    candidateView.setSuggestions(suggestions, complete, typedWordValid);
                }
            });
        }
    }


    LatinKeyboard applyThemeToKeys(LatinKeyboard k){

        int textColor;
        if(prefs.getThemeId() == 1){
            textColor =  getResources().getColor(R.color.key_text_color_dark_theme);
        }else{
            textColor = getResources().getColor(R.color.key_text_color_light_theme);
        }

        // Icon keys are tinted in the theme's text color; the space key gets the language name as
        // its label.
        List<Keyboard.Key> keysList = k.getKeys();
        for(Keyboard.Key key : keysList){
            if(key.icon!=null){
                // Key has an icon, now reassign the icon with changed color
                int keyId = key.codes[0];

                switch (keyId) {
                    // Delete gets a fresh backspace drawable before tinting. Enter, the language
                    // key and shift have their current icon tinted, and other icon keys are left
                    // unchanged.
                    case Keyboard.KEYCODE_DELETE:
                        Drawable backspaceIcon = getResources().getDrawable(R.drawable.ic_keyboard_backspace_black_24dp);
                        TintUtils.tint(backspaceIcon, textColor);
                        key.icon = backspaceIcon;
                        break;
                    case'\n':
                    case -101:
                    case  Keyboard.KEYCODE_SHIFT:
                        TintUtils.tint(key.icon, textColor);
                        break;

                }

            }else if(key.codes[0]==' '){

                key.label = prefs.getLanguage();

            }

        }
        return k;
    }

    public  void toggleEmojiKeyboard(boolean emoji){
        // Saved because onCreateInputView reads the flag back to pick the view it returns.
        prefs.setEmojiEnabled(emoji);// keep copy of state
        // candidate view not needed for emoji keyboard
        setCandidatesViewShown(!emoji);
        setInputView(onCreateInputView());
    }
    /**
     * Both events carry the same uptime stamp for their down and event times.
     */
    public void sendKeyDownUp(int keyEventCode, int metaState) {
        sendKeyDown(getCurrentInputConnection(), keyEventCode, metaState);
        sendKeyUp(getCurrentInputConnection(), keyEventCode, metaState);
    }
    public  void commitText(String text){

        // Commit any text to the content of the text field.
        getCurrentInputConnection().commitText(text, 1);
    }

    public void sendKeyDown(InputConnection inputConnection, int keyEventCode, int metaState) {
        inputConnection.sendKeyEvent(new KeyEvent(SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(), KeyEvent.ACTION_DOWN, keyEventCode, 0,
                metaState));

    }

    public void sendKeyUp(InputConnection inputConnection, int keyEventCode, int metaState) {
        if(inputConnection!=null)
        inputConnection.sendKeyEvent(new KeyEvent(SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, keyEventCode, 0,
                metaState));
    }

    private void commitComposing(InputConnection ic) {
        // Every buffer is cleared before the commit, so the next key starts a new word.
        if (composingText.length() > 0) {
            String text = composingText.toString();
            composingText.setLength(0);
            composedText = "";
            typedBuffer = "";
            // at the end of the field the cursor is moved past the committed text; when the
            // editor cannot tell what follows, it stays right after the text
            CharSequence after = ic.getTextAfterCursor(5, 0);
            if (after != null && after.length() <= 0) {
                ic.commitText(text, text.length());
            } else {
                ic.commitText(text, 1);
            }
            // With the composing text now empty, the lookup thread posts an empty list and the
            // suggestions are cleared.
            updateSuggestions();
        }
    }


    /**
     * Use this to monitor key events being delivered to the application.
     * We get first crack at them, and can either resume them or let them
     * continue to the app.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the first Back press, not an auto-repeat, gives the keyboard view a chance to
            // handle it; otherwise Back goes to the normal handling.
            if (event.getRepeatCount() == 0 && keyboardView != null) {
                if (keyboardView.handleBack()) {
                    return true;
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    private void sendEnter(int code) {
        // Commits a newline character when key events are off, and sends Enter down and up events
        // otherwise.
        if (!sendKeyEvents) {
            getCurrentInputConnection().commitText(
                    String.valueOf((char) 10), 1);
        } else {
            getCurrentInputConnection().sendKeyEvent(
                    new KeyEvent(KeyEvent.ACTION_DOWN, code));
            getCurrentInputConnection().sendKeyEvent(
                    new KeyEvent(KeyEvent.ACTION_UP, code));
        }
    }

    @Override public void swipeRight() {
        // A sideways swipe in either direction acts as the language key press.
        onPress(-101);
    }
    @Override public void swipeLeft() {
        onPress(-101);
    }

    @Override public void swipeDown() {
        // Swiping down hides the keyboard by way of the cancel key, and swiping up acts as shift.
        onKey(Keyboard.KEYCODE_CANCEL, null);
    }

    @Override public void swipeUp() {
        onKey(Keyboard.KEYCODE_SHIFT,null);
    }

    public void onPress(int primaryCode) {
        // Feedback runs for every pressed key, before onKey.
        playFeedback(primaryCode);

        // language switch key
        if (primaryCode == -101){
            toggleLanguage();
            // The pending word is committed as typed before the keys are relabeled for the new
            // language.
            commitComposing(getCurrentInputConnection());

            List<Keyboard.Key> keysList = keyboardView.getKeyboard().getKeys();
            String language = prefs.getLanguage();
            for(Keyboard.Key key : keysList){
                int keyID = key.codes[0];
                char character = (char)keyID;
                if(Character.isDigit(character)){
                    if(language.equals("English")){
                        key.label = String.valueOf(character);
                    }else{
                        // In Bangla the digit's value is added to 2534, so the key '3' is labeled
                        // with the character 2537.
                        int digit = character - '0'; //0,1,2,3 etc
                        key.label = String.valueOf((char)(digit + 2534));
                    }
                }else if(keyID == ' '){
                    key.label = language;
                }else if(keyID =='.' || keyID == 2404){
                    LatinKeyboardView.setPeriodKey(key, prefs.isBangla());
                }

            }
            // Only the keys of the layout currently shown get new labels.
            keyboardView.invalidateAllKeys();
        }

    }
    @Override
    public void onRelease(int i) {

    }

    @Override
    public void onText(CharSequence charSequence) {

    }

    public boolean isWordSeparator(int codePoint){
        // Checks a fixed list of code points first, then every character in the word_separators
        // resource.
        return codePoint==2404 || codePoint==34 || codePoint==39 || codePoint==92 ||codePoint==38
                || codePoint==35 || codePoint==94 || codePoint==36 || codePoint==37
            ||wordSeparators.contains(String.valueOf((char)codePoint));
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        // Read again on each key, so a language set elsewhere in preferences takes effect at once.
        language = prefs.getLanguage();

        InputConnection ic = getCurrentInputConnection();

        // Taken before the key is handled, so the one-shot shift reset below looks at the layout
        // shown when the key arrived.
        Keyboard currentKeyboard = keyboardView.getKeyboard();

        char character = (char) primaryCode;
        if(isWordSeparator(primaryCode)){

        }
        switch (primaryCode) {
            case Keyboard.KEYCODE_DELETE:
                handleDelete(ic);
                break;
            case '\n':
                commitComposing(getCurrentInputConnection());
                sendEnter(KeyEvent.KEYCODE_ENTER);
                break;
            // Both codes are handled elsewhere: -101 in onPress, and -100 nowhere.
            case -100:
            case -101:
                break;
            case Keyboard.KEYCODE_CANCEL:
                hideKeyboard();
                break;
            case Keyboard.KEYCODE_MODE_CHANGE:
                switchToSymbols();
                break;
            // Done always sends raw Enter events, whatever sendKeyEvents holds.
            case Keyboard.KEYCODE_DONE:
               ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
               ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
                break;
            // Commits the pending word before the emoji keyboard replaces the input view.
            case -102:
                commitComposing(getCurrentInputConnection());
                toggleEmojiKeyboard(true);
                break;
            case Keyboard.KEYCODE_SHIFT:
                toggleShift();
                // Returns early so the one-shot shift reset below does not undo the shift just
                // set.
                return;
            default:

                // Letters and the four marks from isBanglaCombiningMark go to the character path.
                if (Character.isLetter(character) || isBanglaCombiningMark(character)) {
                    handleCharacter(true, character, ic);

                }else{
                    // Any other key ends the current Bangla word.
                    typedBuffer = "";
                    composedText = "";
                    // Non-digits commit the composing text and then the character itself; digits
                    // go through handleCharacter, which can swap them for Bangla digits.
                    if(!Character.isDigit(character)){
                        commitComposing(getCurrentInputConnection());
                        ic.commitText(String.valueOf(character),1);
                    }else{ //to allow typing with keys like digits when in letter mode

                        handleCharacter(false, character, ic);
                    }

                }
        }

        if(currentKeyboard == qwertyKeyboard){
            // A one-shot shift is turned off after a single key, but caps lock stays.
            if(qwertyKeyboard.isShifted() && !capsLock){
                qwertyKeyboard.setShifted(false);
                updateShiftIcon(R.drawable.ic_shift_icon);
            }
        }

    }

    boolean isBanglaCombiningMark(int keyPressed){

        if(keyPressed == 2434||          // ং
                keyPressed == 2433||     // ঁ
                keyPressed == 2435||     // ঃ
                keyPressed == 2443)      // ঋ
            return true;

        return false;
}

    void handleCharacter(boolean isCharacterKey, char character, InputConnection ic) {
        // Shift is read from the layout currently shown.
        final boolean upperCase = keyboardView.getKeyboard().isShifted();
        if (!isCharacterKey) {

            if (language.equals("বাংলা")) {
                // In Bangla mode each digit is moved by 2534, so '5' becomes the character 2539;
                // the composing text is committed before the digit.
                int digit = character - '0'; //0,1,2,3 etc
                character = (char) (digit + 2534);
            }

            commitComposing(ic);
            ic.commitText(String.valueOf(character), 1);
        }else{
            // Shift applies in both languages, so a shifted Latin key enters typedBuffer in upper
            // case.
            if (upperCase) {
                character = Character.toUpperCase(character);
            }
            if(language.equals("English")){

                appendLetter(ic,character);
            }else{

                // The length of the previous output is taken before it is recomputed, because the
                // non-composing path deletes exactly that many characters before the cursor.
                int len = composedText.length();
                typedBuffer = (typedBuffer + String.valueOf(character));
                composedText = transliterator.transliterate(typedBuffer);

                if(composingMode){
                    // While composing, the whole new transliteration replaces the composing text
                    // instead of extending it.
                    composingText = new StringBuilder(composedText);
                    ic.setComposingText(composingText, 1);
                    updateSuggestions();
                }else {

                    // Without composing, a previous output of 2 characters is deleted and the new
                    // output, say 3 characters, is committed in its place.
                    ic.deleteSurroundingText(len, 0);
                    ic.commitText(composedText, 1);
                }

            }
        }

    }

    void appendLetter(InputConnection ic, char l){
        // While composing, letters extend the composing text; otherwise each one is committed at
        // once and the composing text stays empty.
        if (composingMode) {
            composingText.append(l);
            ic.setComposingText(composingText, 1);
        }else {
            ic.commitText(String.valueOf(l), 1);
        }

        updateSuggestions();
    }

    void toggleLanguage(){
        // Only the exact value "English" switches to Bangla; any other value switches to English.
        // The choice is saved and the Bangla word buffers are cleared.
        if(language.equals("English")){
            language = "বাংলা";
        }else language = "English";
        prefs.setLanguage(language);
        typedBuffer = "";
        composedText = "";
    }

    void toggleShift(){
        Keyboard currentKeyboard = keyboardView.getKeyboard();

        // The symbols layouts swap with each other. On QWERTY, presses cycle from off to one-shot
        // shift, then to caps lock, then back to off, and the icon changes each time.
        if (currentKeyboard == symbolsKeyboard) {
            capsLock = false;
            updateKeyboard(shiftedSymbolsKeyboard);
            shiftedSymbolsKeyboard.setShifted(true);
        } else if(currentKeyboard== shiftedSymbolsKeyboard){
            capsLock = false;
            updateKeyboard(symbolsKeyboard);
            symbolsKeyboard.setShifted(false);
        }else if(!currentKeyboard.isShifted()){ //has caps off for the first time
            capsLock = false;
            qwertyKeyboard.setShifted(true);
            updateShiftIcon(R.drawable.sym_keyboard_shift_on);
        } else if(keyboardView.getKeyboard().isShifted() && !capsLock){//has caps on for the first time
            capsLock = true;
            updateShiftIcon(R.drawable.sym_keyboard_shift_locked); //caps lock icon
        }else{

            capsLock = false;
            qwertyKeyboard.setShifted(false);
            updateShiftIcon(R.drawable.ic_shift_icon);
        }
    }
    private void updateShiftIcon(int iconResId) {
       int textColor;
        if (prefs.getThemeId() == 1) {
            textColor = getResources().getColor(R.color.key_text_color_dark_theme);
        } else {
            textColor = getResources().getColor(R.color.key_text_color_light_theme);
        }
        Keyboard currentKeyboard = keyboardView.getKeyboard();
        // Acts only while QWERTY is shown, and replaces the icon of the first shift key found with
        // a freshly tinted drawable.
        if(currentKeyboard==qwertyKeyboard){
            List<Keyboard.Key> keys = currentKeyboard.getKeys();
            for (Keyboard.Key key : keys) {
                if (key.codes[0] == Keyboard.KEYCODE_SHIFT) {
                    // caps lock icon

                    key.icon = getIconDrawable(iconResId);
                    TintUtils.tint(key.icon, textColor);
                    break;
                }
            }
            keyboardView.invalidateAllKeys();
        }

    }


    private void hideKeyboard() {
        requestHideSelf(0);
        keyboardView.closing();
    }


    void handleDelete(InputConnection ic){
        deleteBackward();
    }

    private void deleteBackward() {
        int composingLength = composingText.length();
        CharSequence selectedText = getCurrentInputConnection().getSelectedText(0);
        String selectedString = selectedText!=null?selectedText.toString():"";

        // A selection comes first: committing an empty string replaces it and clears every buffer.
        if(selectedString.length() > 0){
            composedText="";
            typedBuffer="";
            composingText.setLength(0);
            getCurrentInputConnection().commitText("", 0);
            updateSuggestions();

        }else if(!composingMode){
             if(prefs.isBangla()){
                 // Without composing, Bangla drops the last Latin key, deletes the old output and
                 // commits the shorter transliteration. With one key or none left, the buffers are
                 // cleared and a plain delete key is sent.
                 if(typedBuffer.length()>1) {
                    int len = composedText.length();
                    getCurrentInputConnection().deleteSurroundingText(len, 0);
                    typedBuffer = typedBuffer.substring(0, typedBuffer.length() - 1);
                    composedText = transliterator.transliterate(typedBuffer);
                    getCurrentInputConnection().commitText(composedText, 1);
                 }else{
                     composedText="";
                     typedBuffer="";
                     sendKeyDownUp(KeyEvent.KEYCODE_DEL, 0);
                 }
             }else{
                 sendKeyDownUp(KeyEvent.KEYCODE_DEL, 0);
             }


        }else if (composingLength > 1) {

            // Composing Bangla shortens typedBuffer rather than the composing text, since one
            // Latin key can stand for a different number of output characters.
            if(prefs.isBangla()) {
                typedBuffer = typedBuffer.substring(0, typedBuffer.length() - 1);
                composedText = transliterator.transliterate(typedBuffer);
                // The whole composing text is swapped for the shorter transliteration.
                composingText.replace(0, composingLength, composedText);
            }else{
                composingText.delete( composingLength - 1, composingLength);
            }

            getCurrentInputConnection().setComposingText(composingText, 1);
            updateSuggestions();
        } else if (composingLength == 1) {

            composedText="";
            typedBuffer="";
            // clear the composing text
            composingText.setLength(0);

            // Committing an empty string replaces the one-character composing span with nothing.
            getCurrentInputConnection().commitText("", 0);
            updateSuggestions();
        } else {

            composedText="";
            typedBuffer="";
            // nothing is being composed, delete the character before the cursor
            getCurrentInputConnection().deleteSurroundingText(1, 0);
        }
    }

    private void playFeedback(int keyCode) {

        // Code 0 gives no feedback.
        if (keyCode != 0) {
            int vibrateDuration = 25;
            float volume;

            if (!vibrateOnKey)
                vibrateDuration = 0;

            if(soundOnKey) {
                try {
                    // If loading sound effects throws SecurityException, sound stays off until
                    // onCreateInputView reads the preference again.
                    audioManager.loadSoundEffects(); // Load the sound resources if not done already
                } catch (SecurityException se) {
                    soundOnKey = false;
                }
            }

            if(!soundOnKey)
                volume = -1f;
            else
                volume = 0.99f;

            int soundEffectId;
            // Delete, Enter and space each get their own system click; every other key gets the
            // standard one.
            switch (keyCode) {
                case Keyboard.KEYCODE_DELETE:
                    soundEffectId = AudioManager.FX_KEYPRESS_DELETE;
                    break;
                case '\n':
                    soundEffectId = AudioManager.FX_KEYPRESS_RETURN;
                    break;
                case ' ':
                    soundEffectId = AudioManager.FX_KEYPRESS_SPACEBAR;
                    break;
                default:
                    soundEffectId = AudioManager.FX_KEYPRESS_STANDARD;
                    break;
            }

            if (vibrateOnKey)
                vibrator.vibrate(vibrateDuration);
            if (soundOnKey)
                audioManager.playSoundEffect(soundEffectId, volume); // Must set carefully b/w 0 to 1
        }
    }

    private Drawable getIconDrawable(int resId){
        Drawable icon;
        // From API 21 on, the drawable is resolved against the application theme.
        if(Build.VERSION.SDK_INT >= 21)
            icon = getResources().getDrawable(resId, getApplicationContext().getTheme());
        else icon = getResources().getDrawable(resId);
        return icon;
    }

    private void switchToSymbols(){
        if(keyboardView!=null){
            Keyboard curr = keyboardView.getKeyboard();

            // Either symbols layout goes back to unshifted QWERTY; any other layout goes to
            // unshifted symbols.
            if(curr.equals(symbolsKeyboard) || curr.equals(shiftedSymbolsKeyboard)) {
                qwertyKeyboard.setShifted(false);
                updateKeyboard(qwertyKeyboard);
            }else {
                symbolsKeyboard.setShifted(false);
                updateKeyboard(symbolsKeyboard);
            }
        }
    }


}
