/*
 * Shows a search box and, when the keyboard's search action fires, hides the keyboard and swaps a
 * post list filtered by the typed text into the searchFrameLayout container. The editor listener
 * set in onCreateView calls performSearch, which calls replaceFragment. The text field is the only
 * state they share, and it exists only after onCreateView has inflated the layout.
 */
package id.syvotro.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import id.rmolkalteng.app.R;

public class SearchFragment extends Fragment {
	private EditText searchEditText;

	public SearchFragment() {
		// Required empty public constructor
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.fragment_search, container, false);
		this.searchEditText = rootView.findViewById(R.id.searchEditText);
		this.searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the search action is consumed. Returning false for any other action id
				// leaves it to the default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					performSearch(searchEditText.getText().toString());
					return true;
				}
				return false;
			}
		});
		return rootView;
	}

	private void performSearch(String searchTerm) {
		// Focus is cleared and the keyboard hidden before the swap, so the keyboard does not stay
		// over the results.
		searchEditText.clearFocus();
		InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
		// The new list is tagged SEARCH_FRAGMENT_TAG, so a later lookup by that tag finds the
		// current results.
		replaceFragment(R.id.searchFrameLayout, PostListFragment.newInstance(searchTerm, null, null, 0, true), "SEARCH_FRAGMENT_TAG", "searchFrag");

	}

	/**
	 * Swaps the given fragment into container id under tag and commits. commit is asynchronous, so
	 * the change applies on a later main-thread pass rather than before this method returns.
	 */
	protected void replaceFragment(int id, Fragment fragment, String tag, String addToBackStack) {
		FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(id, fragment, tag);
		fragmentTransaction.commit();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
