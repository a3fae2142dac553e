/*
 * Shows one onboarding slide, chosen by the slide-number string passed through newInstance.
 * onCreate reads the number from the arguments, and onCreateView inflates the matching layout and
 * wires its button. Slide 1's button opens the system input-method settings and slide 2's opens
 * the keyboard picker. Other slides get a layout but no click handler.
 */
package com.jalleno.amar_keyboard.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.jalleno.amar_keyboard.R;

public class WelcomeFragment extends Fragment {
    private String slideNumber;
    private String secondArg;
    private View slideView;
    private SlideListener callback;

    public static WelcomeFragment newInstance(String param1, String param2) {
        WelcomeFragment fragment = new WelcomeFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    public interface SlideListener {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            slideNumber = getArguments().getString("param1");
            secondArg = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.e("arg", slideNumber);
        // Chained choice: "2", "3" and "4" pick their own layouts and any other value, "1"
        // included, falls back to slide 1's layout. For "3", this line yields slide 1's layout and
        // the next line replaces it with slide 3's.
        int layout = (slideNumber.equals("2")) ? R.layout.welcome_slide2 : R.layout.welcome_slide1;
        layout = (slideNumber.equals("3")) ? R.layout.welcome_slide3 : layout;
        layout = (slideNumber.equals("4")) ? R.layout.welcome_slide4 : layout;

        slideView = inflater.inflate(layout, container, false);
        Button button = (Button) slideView.findViewById(R.id.slide_button);

        if (slideNumber.equals("1")) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Opens the system screen where input methods are enabled. An exception
                        // from the launch is caught and dropped, so the tap then does nothing.
                        Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
                        WelcomeFragment.this.startActivityForResult(intent, 0);
                    } catch (Exception e) {
                    }
                }
            });
        }
        if (slideNumber.equals("2")) {
            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The system picker lets the user switch the current keyboard once it has been
                    // enabled from slide 1.
                    InputMethodManager imeManager = (InputMethodManager) getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imeManager.showInputMethodPicker();

                }
            });
        }

        return slideView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference so the detached fragment no longer holds onto the activity.
        callback = null;
    }
}
