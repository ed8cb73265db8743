package org.osmdroid.bonuspack.mapsforge;

public final class R {
	public static final class drawable {
		public static final int btn_moreinfo = 0x7f02009b;
		public static final int marker_default = 0x7f02020f;
		public static final int marker_default_focused_base = 0x7f020210;
		public static final int moreinfo_arrow = 0x7f02027f;
		public static final int moreinfo_arrow_pressed = 0x7f020280;
		public static final int person = 0x7f02028a;
		public static final int navto_small = 0x7f020282;
		public static final int bonuspack_bubble = 0x7f020057;
		public static final int direction_arrow = 0x7f020127;
		public static final int previous = 0x7f0202c2;
		public static final int next = 0x7f020283;
		public static final int zoom_out = 0x7f020312;
		public static final int zoom_in = 0x7f020311;
		public static final int center = 0x7f0200fb;
	}
	public static final class layout {
		public static final int bonuspack_bubble = 0x7f04001b;
	}
	public static final class id {
		public static final int bubble_title = 0x7f0e0089;
		public static final int bubble_description = 0x7f0e008b;
		public static final int bubble_subdescription = 0x7f0e008c;
		public static final int bubble_image = 0x7f0e0088;
		public static final int bubble_moreinfo = 0x7f0e008a;
	}
	public static final class string {
		public static final int osmbonuspack_directions_1 = 0x7f070044;
		public static final int osmbonuspack_directions_10 = 0x7f070045;
		public static final int osmbonuspack_directions_11_8 = 0x7f07004d;
		public static final int osmbonuspack_directions_11_9 = 0x7f07004e;
		public static final int osmbonuspack_directions_11_5 = 0x7f07004a;
		public static final int osmbonuspack_directions_0 = 0x7f070043;
		public static final int osmbonuspack_directions_11_2 = 0x7f070047;
		public static final int osmbonuspack_directions_3 = 0x7f070051;
		public static final int osmbonuspack_directions_11_6 = 0x7f07004b;
		public static final int osmbonuspack_directions_11_7 = 0x7f07004c;
		public static final int osmbonuspack_directions_15 = 0x7f07004f;
		public static final int osmbonuspack_format_distance_kilometers = 0x7f070146;
		public static final int osmbonuspack_format_minutes = 0x7f070149;
		public static final int osmbonuspack_directions_2 = 0x7f070050;
		public static final int osmbonuspack_directions_11_4 = 0x7f070049;
		public static final int osmbonuspack_directions_6 = 0x7f070054;
		public static final int osmbonuspack_directions_7 = 0x7f070055;
		public static final int osmbonuspack_directions_9 = 0x7f070057;
		public static final int osmbonuspack_format_distance_meters = 0x7f070147;
		public static final int osmbonuspack_format_hours = 0x7f070148;
		public static final int osmbonuspack_directions_4 = 0x7f070052;
		public static final int osmbonuspack_directions_8 = 0x7f070056;
		public static final int osmbonuspack_directions_5 = 0x7f070053;
		public static final int osmbonuspack_directions_11_3 = 0x7f070048;
		public static final int osmbonuspack_format_seconds = 0x7f07014a;
		public static final int osmbonuspack_directions_11_1 = 0x7f070046;
	}
}
