package com.jalleno.amar_keyboard.ime;

import android.app.Activity;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;

/** Binds SimpleIME to a real EditText as Android does, and presses keys as the keyboard view reports them. */
class KeyboardDriver {
    /**
     * create() only runs onCreate. The window has no input until bind starts it.
     */
    final SimpleIME ime = Robolectric.buildService(SimpleIME.class).create().get();
    {
        // Android gives a service its own context, so its layout inflater builds views on the service.
        ReflectionHelpers.setField(ime, "mInflater", ime.getLayoutInflater().cloneInContext(ime));
        // The window token that the system would attach, so that the keyboard window can be shown.
        ReflectionHelpers.callInstanceMethod(ime.getWindow(), "setToken",
                ReflectionHelpers.ClassParameter.from(IBinder.class, new Binder()));
    }
    EditText field;

    /** Starts input on a new field of the given type and shows the keyboard window. */
    KeyboardDriver bind(int inputType, int imeOptions) {
        // The field sits in an app window, through which key events sent by the keyboard reach it.
        Activity app = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
        EditText editor = new EditText(app);
        app.setContentView(editor);
        // The field needs focus, so key events sent by the keyboard reach it.
        editor.requestFocus();
        return bind(editor, inputType, imeOptions);
    }

    /** As above on the given field; a later bind is the next field the same keyboard serves. */
    KeyboardDriver bind(EditText editor, int inputType, int imeOptions) {
        field = editor;
        field.setInputType(inputType);
        field.setImeOptions(imeOptions);
        EditorInfo info = new EditorInfo();
        // onCreateInputConnection fills info with the field's input type and options, which
        // startInput hands to the keyboard.
        ime.onCreateInputMethodInterface().startInput(field.onCreateInputConnection(info), info);
        ime.showWindow(true);
        // Work the keyboard posted while starting runs before the caller looks at the window.
        idle();
        return this;
    }

    KeyboardDriver bindText() {
        return bind(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_NONE);
    }

    /** The first view of the given class in the keyboard's window. */
    <T extends View> T find(Class<T> type) {
        return find(ime.getWindow().getWindow().getDecorView(), type);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // The search is depth-first and returns the first match in child order. It answers null
        // when nothing matches.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    LatinKeyboardView keyboardView() {
        return find(LatinKeyboardView.class);
    }

    void press(int code) {
        // This follows the order of a KeyboardView tap: onPress, then onKey with the code as its
        // only candidate.
        ime.onPress(code);
        ime.onKey(code, new int[]{code});
        idle();
    }

    void type(String keys) {
        for (char c : keys.toCharArray()) {
            // Each char is widened to its code, so a letter is sent as its Latin code point.
            press(c);
        }
    }

    String text() {
        return field.getText().toString();
    }

    /** Plays the system's part when the keyboard asks to hide itself: it hides the keyboard window. */
    KeyboardDriver hideOnRequest() throws ClassNotFoundException {
        // This is a hidden platform interface, so it is found by name and answered through a
        // proxy.
        Class<?> ops = Class.forName("com.android.internal.inputmethod.IInputMethodPrivilegedOperations");
        Object system = Proxy.newProxyInstance(ops.getClassLoader(), new Class<?>[]{ops}, (proxy, m, args) -> {
            if (m.getName().equals("hideMySoftInput")) {
                ((CompletableFuture<?>) args[3]).complete(null);
                // The hide is posted rather than done inside the call, so it happens on a later
                // pass of the looper.
                new Handler(Looper.getMainLooper()).post(ime::hideWindow);
            }
            // Every other operation answers null, which suits only methods that return void or an
            // object.
            return null;
        });
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(ime, "mPrivOps"), "set",
                ReflectionHelpers.ClassParameter.from(ops, system));
        return this;
    }

    /** Waits for the suggestion threads SimpleIME started, then runs what they posted. */
    static void settle() throws InterruptedException {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // This matches only Thread subclasses declared inside SimpleIME. A plain Thread
            // running a Runnable is not waited for.
            if (t.getClass().getEnclosingClass() == SimpleIME.class) {
                t.join();
            }
        }
        idle();
    }

    /** The field's composing text, empty when there is none. */
    String composing() {
        int start = BaseInputConnection.getComposingSpanStart(field.getText());
        // With no composing span the start is negative, and the answer is "".
        return start < 0 ? "" : field.getText().subSequence(start,
                BaseInputConnection.getComposingSpanEnd(field.getText())).toString();
    }

    /** The words the candidate strip shows. */
    List<String> suggestions() {
        // The private field is read by name, so renaming it fails only when tests run.
        return ReflectionHelpers.getField(find(CandidateView.class), "suggestions");
    }

    /** Waits until the strip shows the words for the text being composed, as the lookup thread posts them. */
    void awaitSuggestions() {
        // This is done when nothing is composing, or when the first word starts with the composed
        // text, ignoring case. For example, "Hello" matches "hel".
        waitFor(() -> composing().isEmpty() || !suggestions().isEmpty() && suggestions().get(0)
                .regionMatches(true, 0, composing(), 0, composing().length()));
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until the condition holds, as the suggestion thread posts its results. */
    static void waitFor(BooleanSupplier condition) {
        // After 10 seconds it stops waiting without failing, and the caller's assertion reports
        // the miss.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            try {
                // It sleeps 20 ms between polls, so the lookup thread gets time to post.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A final pass runs what was posted as the condition became true.
        idle();
    }
}
