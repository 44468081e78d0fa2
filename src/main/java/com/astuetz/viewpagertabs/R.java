package com.astuetz.viewpagertabs;

public final class R {
	public static final class attr {
		public static final int backgroundColor = 0x7f010011;
		public static final int backgroundColorPressed = 0x7f010012;
		public static final int textColor = 0x7f010013;
		public static final int textColorCenter = 0x7f010014;
		public static final int lineColorCenter = 0x7f010015;
		public static final int lineHeight = 0x7f010016;
		public static final int tabPaddingLeft = 0x7f010017;
		public static final int tabPaddingTop = 0x7f010018;
		public static final int tabPaddingRight = 0x7f010019;
		public static final int tabPaddingBottom = 0x7f01001a;
		public static final int textSize = 0x7f01001b;
		public static final int outsideOffset = 0x7f01001c;

	}

	public static final class styleable {
		public static final int[] ViewPagerTabs = {
			0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019,0x7f01001a, 0x7f01001b,  0x7f01001c
		};

		public static final int ViewPagerTabs_backgroundColor = 0x00000000;
		public static final int ViewPagerTabs_backgroundColorPressed = 0x00000001;
		public static final int ViewPagerTabs_textColor = 0x00000002;
		public static final int ViewPagerTabs_textColorCenter = 0x00000003;
		public static final int ViewPagerTabs_lineColorCenter = 0x00000004;
		public static final int ViewPagerTabs_lineHeight = 0x00000005;
		public static final int ViewPagerTabs_tabPaddingLeft = 0x00000006;
		public static final int ViewPagerTabs_tabPaddingTop = 0x00000007;
		public static final int ViewPagerTabs_tabPaddingRight = 0x00000008;
		public static final int ViewPagerTabs_tabPaddingBottom = 0x00000009;
		public static final int ViewPagerTabs_textSize = 0x0000000a;
		public static final int ViewPagerTabs_outsideOffset = 0x0000000b;

	}
}
