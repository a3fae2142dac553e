package com.jalleno.amar_keyboard.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalleno.amar_keyboard.R;
import com.jalleno.amar_keyboard.ui.adapter.HomePagerAdapter;

/**
 * Hosts the tabbed alphabet pager and exposes a static flag for whether it is currently resumed.
 */
public class HomeFragment extends Fragment {

    /**
     * Static, so it reflects the most recent instance's state rather than any single fragment.
     */
    public static boolean resumed;
    private String firstArg;
    private String secondArg;


    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onPause() {
        super.onPause();
        // The keyboard's layout option opens the home screen only while this is false.
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The home screen is in view, so the keyboard's layout option starts no second copy.
        resumed = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            firstArg = getArguments().getString("param1");
            secondArg = getArguments().getString("param2");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("on create", "home fragment");
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        // The pager gets the manager returned by getChildFragmentManager(), so the alphabet pages are tied to this
        // fragment's lifecycle.
        HomePagerAdapter adapter = new HomePagerAdapter(this.getChildFragmentManager(), getContext());
        viewPager.setAdapter(adapter);

        TabLayout tabs = (TabLayout) view.findViewById(R.id.tabs);
        // The tab titles come from the pager adapter's getPageTitle.
        tabs.setupWithViewPager(viewPager);

        return view;
    }
}
