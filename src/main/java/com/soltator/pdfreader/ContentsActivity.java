/*
 * Shows a PDF's contents and bookmarks in two tabs and returns the chosen page to the activity
 * that started it. onCreate reads the PDF path from the intent, titles the toolbar with the file
 * name, and links the ViewPager and TabLayout in both directions. Each selection callback puts a
 * page number under the same result key, sets RESULT_OK and finishes.
 */
package com.soltator.pdfreader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.pdf.viewer.TabSelectListener;
import app.pdf.viewer.ui.BookmarkFragment;
import app.pdf.viewer.ui.ContentsFragment;
import app.pdf.viewer.ui.ContentsPagerAdapter;
import app.pdf.viewer.model.ContentsPageInfo;

import com.google.android.material.tabs.TabLayout;
import com.pdf.newreader.R;
import com.shockwave.pdfium.PdfDocument;

import java.io.File;

public class ContentsActivity extends AppCompatActivity implements BookmarkFragment.OnBookmarkSelectedListener, ContentsFragment.OnContentsPageSelectedListener {

	public TabLayout tabLayout;
	public ViewPager viewPager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contents);
		Intent intent = getIntent();
		// If this extra is missing, pdfPath is null and new File(pdfPath) below throws a
		// NullPointerException.
		String pdfPath = intent.getStringExtra("com.example.pdfreader.CONTENTS_PDF_PATH");

		tabLayout = findViewById(R.id.tabBookmarkPdf);

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		File pdfFile = new File(pdfPath);
		getSupportActionBar().setTitle(pdfFile.getName());

		viewPager = findViewById(R.id.pager);
		// The adapter gets the same path, so both tabs read the same PDF.
		viewPager.setAdapter(new ContentsPagerAdapter(getSupportFragmentManager(), pdfPath));
		tabLayout.addTab(tabLayout.newTab().setText(R.string.contents));
		tabLayout.addTab(tabLayout.newTab().setText(R.string.bookmarks));
		// Swiping pages moves the selected tab, while tab taps are handled by TabSelectListener.
		viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
		tabLayout.addOnTabSelectedListener(new TabSelectListener(this));
	}

	@Override
	public void onBookmarkSelected(PdfDocument.Bookmark bookmark) {
		Intent data = new Intent();
		// Adds one to getPageIdx(), so a value of 0 is returned as page 1.
		data.putExtra("com.soltator.pdfreader.PAGE_NUMBER", (int) bookmark.getPageIdx() + 1);
		// The caller reads the page number from this intent when the activity finishes.
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	@Override
	public void onContentsPageSelected(ContentsPageInfo contentsPage) {

		Intent data = new Intent();
		// The page number is passed on as stored, without the +1 applied to bookmark indexes.
		data.putExtra("com.soltator.pdfreader.PAGE_NUMBER", contentsPage.pageNumber);
		setResult(Activity.RESULT_OK, data);
		finish();
	}
}
