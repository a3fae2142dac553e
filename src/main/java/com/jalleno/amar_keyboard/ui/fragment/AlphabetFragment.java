/*
 * Shows one section of the letter-mapping table as a vertical list. newInstance stores the section
 * string in the arguments, and onCreate uses it to pick one of the lists held by
 * MainActivity.mappingTable. onCreateView then hands that list to an AlphabetAdapter inside a
 * RecyclerView. The fragment lifecycle runs onCreate before onCreateView, so items is set by the
 * time the adapter is built.
 */
package com.jalleno.amar_keyboard.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalleno.amar_keyboard.R;
import com.jalleno.amar_keyboard.model.AlphabetEntry;
import com.jalleno.amar_keyboard.ui.MainActivity;
import com.jalleno.amar_keyboard.ui.adapter.AlphabetAdapter;

import java.util.ArrayList;

public class AlphabetFragment extends Fragment {
    
    /**
     * Points at a list owned by the mapping table rather than a copy.
     */
    ArrayList<AlphabetEntry> items;
    AlphabetAdapter adapter;
    RecyclerView recyclerView;
    private String sectionType;
    private String extraArg;
    
    public AlphabetFragment() {

    }

    
    /**
     * The section goes into the argument Bundle rather than a field, so a fragment the system
     * recreates after a configuration change gets the same section back.
     */
    public static AlphabetFragment newInstance(String type, String param2) {
        AlphabetFragment fragment = new AlphabetFragment();
        Bundle args = new Bundle();
        args.putString("param1", type);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            sectionType = getArguments().getString("param1");
            extraArg = getArguments().getString("param2");
        }
        
        // "1", "2" and "3" pick vowels, consonants and conjuncts. Any other string, such as "4"
        // from the last home tab, falls through to the special list.
        if(sectionType.equals("1")) {
            items = MainActivity.mappingTable.vowelMappings;
        } else if(sectionType.equals("2")) {
            items = MainActivity.mappingTable.consonantMappings;
        } else if(sectionType.equals(("3"))) {
            items = MainActivity.mappingTable.conjunctMappings;
        } else {
            items = MainActivity.mappingTable.specialMappings;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_alphabet, container, false);
        setupRecyclerView(view);
        return view;
    }

    private void setupRecyclerView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // A default LinearLayoutManager stacks the rows vertically in a single column.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AlphabetAdapter(getActivity(), items);
        recyclerView.setAdapter(adapter);
    }
}
