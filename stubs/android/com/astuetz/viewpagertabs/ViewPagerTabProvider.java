/*
 * Stand-in for the ViewPagerTabs library's ViewPagerTabProvider, which no registry serves: the
 * pager's adapter gives the title of each page.
 */
package com.astuetz.viewpagertabs;

public interface ViewPagerTabProvider {

	String getTitle(int position);
}
