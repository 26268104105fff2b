/*
 * Runs the dictionary manager in a single content frame. It opens with an OfflineDictsFragment
 * that receives the intent's extras. A LanguagesFragment is pushed from the menu or when the
 * "showlangs" extra is true. Picking a language replaces it with a DictsListFragment for that
 * code. Each swap goes on the back stack so Back returns to the previous screen. The chosen
 * language code survives recreation through the saved state.
 */
package com.dalvifen.dictboxfa;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;

import com.dalvifen.dictbox.BaseActivity;

public class DictsManagerActivity extends BaseActivity implements
		LanguageSelectedListener {
	public String langCode;
	public int menuResId;
	public boolean showLangs;

	@Override
	public void onLangSelected(String langCode) {
		this.langCode = langCode;
		DictsListFragment dictsListFragment = new DictsListFragment();
		dictsListFragment.langCode = langCode;
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.content_frame, dictsListFragment);
		transaction.addToBackStack(null);
		transaction.commit();

	}

	public void showLangList() {
		
		LanguagesFragment langFragment = new LanguagesFragment();

		// Registering the activity routes the user's choice into onLangSelected.
		langFragment.setListener(this);

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.content_frame, langFragment);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dicts_manager_layout);
		menuResId = R.menu.offline_dicts;
		this.showLangs = getIntent().getBooleanExtra("showlangs", false);
		if (findViewById(R.id.content_frame) != null) {
			// On recreation the fragment manager restores its fragments itself, so adding another
			// would stack a duplicate. This early return also skips showLangList.
			if (savedInstanceState != null) {
				return;
			}

			OfflineDictsFragment offlineDictsFragment = new OfflineDictsFragment();
			Bundle args = getIntent().getExtras();

			offlineDictsFragment.setArguments(args);

			getSupportFragmentManager().beginTransaction().add(R.id.content_frame, offlineDictsFragment).commit();
		}

		if (showLangs) {
			showLangList();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// menuResId is assigned in onCreate, which runs before the menu is inflated.
		getMenuInflater().inflate(menuResId, menu);
		return super.onCreateOptionsMenu(menu);

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Reads the key written in onSaveInstanceState; it is null if no language had been chosen.
		langCode = (String) savedInstanceState.get("mSelectedLangCode");
		super.onRestoreInstanceState(savedInstanceState);

	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putString("mSelectedLangCode", langCode);

	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {

		case R.id.menu_langs:
			showLangList();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
