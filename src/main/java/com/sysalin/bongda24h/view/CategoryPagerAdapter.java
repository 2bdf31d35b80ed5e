/*
 * Turns a category list into pager pages and tab titles. The constructor builds categoryIds once,
 * and getCount, getItem and getPageTitle all read it, so a list changed later does not change the
 * page count.
 */
package com.sysalin.bongda24h.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.Category;
import unnamed.CategoryFragment;

/**
 * One CategoryFragment page per category. categoryIds holds each category id as a string.
 */
public final class CategoryPagerAdapter extends FragmentStatePagerAdapter {
	/**
	 * Same order and length as categories.
	 */
	private String[] categoryIds;

	private List<Category> categories = new ArrayList<Category>();

	public CategoryPagerAdapter(FragmentManager fm,
			List<Category> categories) {
		super(fm);
		this.categories = categories;

		// A null list leaves categoryIds null, and getCount then reports 0 pages.
		try {
			categoryIds = new String[this.categories.size()];

			for (int i = 0; i < this.categories.size(); i++) {
				categoryIds[i] = this.categories.get(i).getId() + "";
			}

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	@Override
	public Fragment getItem(int position) {
		// Stays null if building the fragment throws.
		Fragment fragment = null;
		try {
			// Arguments are the id string and the name. Within getCount,
			// position % categoryIds.length equals position.
			fragment = CategoryFragment.newInstance(categoryIds[position
					% categoryIds.length], categories.get(position).getName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// " " is returned when the lookup fails.
		String tabheader = " ";
		try {
			// Uses the same modulo as getItem; with no categories the division by zero is caught
			// and the blank title is returned.
			tabheader = categories.get(
					position % categoryIds.length).getName();// return title for the
															// tab
			if (tabheader != null && tabheader.length() < 5) {
				tabheader = "  " + tabheader + "  ";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return tabheader;
	}

	@Override
	public int getCount() {
		int count = 0;
		try {

			count = categoryIds.length;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}
}
