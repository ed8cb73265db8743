/*
 * Holds a fixed catalog of tracker tags, one enum constant per tagged screen or menu, each
 * bundling a screen name, an event track name and a title. Constants come in groups that share one
 * screen name. A group usually opens with a screen constant, and the menu constants after it
 * extend that constant's track name with an underscore suffix. The getters expose the screen and
 * track names, and getFullTitle builds a label by appending an optional subtitle to the title.
 * Every constant is a single shared instance, so setTitle and setSubtitle change what all later
 * users of that constant see.
 */
package com.d2.tripnbuy.common;

public enum TrackerTag {
	// 로그인
	LoginScreen("LoginScreen", "login", "\ub85c\uadf8\uc778"),
	/**
	 * Menu constants from here reuse LoginScreen's screen name, so they are filed under the same
	 * screen as the login view itself. Only the track name and the title tell them apart. The
	 * screen's own track name is the bare word login, and each sign-in option appends an
	 * underscore suffix to it, one constant per option.
	 */
	LoginKakaoMenu("LoginScreen", "login_kakao", "\ub85c\uadf8\uc778 \uce74\uce74\uc624\ud1a1\ub85c\uadf8\uc778"),
	LoginFacebookMenu("LoginScreen", "login_facebook", "\ub85c\uadf8\uc778 \ud398\uc774\uc2a4\ubd81\ub85c\uadf8\uc778"),
	LoginWeiboMenu("LoginScreen", "login_weibo", "\ub85c\uadf8\uc778 \uc6e8\uc774\ubcf4\ub85c\uadf8\uc778"),
	LoginWechatMenu("LoginScreen", "login_wechat", "\ub85c\uadf8\uc778 \uc704\ucc57\ub85c\uadf8\uc778"),
	LoginEmailMenu("LoginScreen", "login_email", "\ub85c\uadf8\uc778 \uc774\uba54\uc77c\ub85c\uadf8\uc778"),
	LoginSkipMenu("LoginScreen", "login_skip", "\ub85c\uadf8\uc778 \uac74\ub108\ub6f0\uae30"),
	LoginSignUpMenu("LoginScreen", "login_signup", "\ub85c\uadf8\uc778 \ud68c\uc6d0\uac00\uc785"),

	// 이메일로그인
	EmailLoginScreen("EmailLoginScreen", "emaillogin", "\uc774\uba54\uc77c\ub85c\uadf8\uc778"),
	/**
	 * Email login menus keep EmailLoginScreen as screen name and extend its track name emaillogin
	 * with a suffix. EmailLoginClickMenu below carries the very same title string as
	 * EmailLoginScreen. getFullTitle therefore returns identical text for the two unless one of
	 * them gets a subtitle, and only the track names emaillogin and emaillogin_click separate
	 * them.
	 */
	EmailLoginBackMenu("EmailLoginScreen", "emaillogin_back", "\uc774\uba54\uc77c\ub85c\uadf8\uc778 \ub3cc\uc544\uac00\uae30"),
	EmailLoginClickMenu("EmailLoginScreen", "emaillogin_click", "\uc774\uba54\uc77c\ub85c\uadf8\uc778"),
	EmailLoginPasswordFindMenu("EmailLoginScreen", "emaillogin_password_find", "\uc774\uba54\uc77c\ub85c\uadf8\uc778 \ube44\ubc00\ubc88\ud638\ucc3e\uae30"),
	EmailLoginSignUpkMenu("EmailLoginScreen", "emaillogin_signup", "\uc774\uba54\uc77c\ub85c\uadf8\uc778 \ud68c\uc6d0\uac00\uc785"),

	// 이메일회원가입
	EmailSignUpScreen("EmailSignUpScreen", "emailsignup", "\uc774\uba54\uc77c\ud68c\uc6d0\uac00\uc785"),
	/**
	 * Both menus of the email sign-up group keep EmailSignUpScreen as screen name and extend the
	 * screen's track name emailsignup with the _back and _click suffixes.
	 */
	EmailSignUpBackMenu("EmailSignUpScreen", "emailsignup_back", "\uc774\uba54\uc77c\ud68c\uc6d0\uac00\uc785 \ub3cc\uc544\uac00\uae30"),
	EmailSignUpClickMenu("EmailSignUpScreen", "emailsignup_click", "\uc774\uba54\uc77c\ud68c\uc6d0\uac00\uc785 \uac00\uc785\ud558\uae30"),

	// 메인화면
	MainScreen("MainScreen", "main", "\uba54\uc778 \ud654\uba74"),
	/**
	 * Main-screen menus all report screen name MainScreen and use track names starting main_. The
	 * category entries further down nest one level deeper under main_poi_. A consumer filtering on
	 * the prefix main_poi therefore receives main_poi itself plus the four category tracks
	 * main_poi_tour, main_poi_food, main_poi_cafe and main_poi_hotel.
	 */
	MainSearchMenu("MainScreen", "main_search", "\uba54\uc778 \uac80\uc0c9"),
	MainSideMenu("MainScreen", "main_sidemenu", "\uba54\uc778 \uc0ac\uc774\ub4dc\uba54\ub274"),
	MainPoiMenu("MainScreen", "main_poi", "\uba54\uc778\uc7a5\uc18c"),
	MainCouponMenu("MainScreen", "main_coupon", "\uba54\uc778 \ucfe0\ud3f0"),
	/**
	 * The track name sent for this constant is main_booking, so matching recorded events must go
	 * by that string rather than by the constant name.
	 */
	MainReservationMenu("MainScreen", "main_booking", "\uba54\uc778 \uc608\uc57d"),
	MainDutyFreeShopMenu("MainScreen", "main_duty_free_shop", "\uba54\uc778 \uba74\uc138\uc810"),
	MainShoppingMenu("MainScreen", "main_shopping", "\uba54\uc778 \uc1fc\ud551"),
	MainTravelScheduleMenu("MainScreen", "main_schedule", "\uba54\uc778 \uc77c\uc815"),
	MainTalkMenu("MainScreen", "main_talk", "\uba54\uc778 \ud1a1"),
	MainWifiMenu("MainScreen", "main_wifi", "\uba54\uc778 \uc640\uc774\ud30c\uc774"),
	MainBannerMenu("MainScreen", "main_banner", "\uba54\uc778 \ubc30\ub108"),
	MainThemeMenu("MainScreen", "main_theme", "\uba54\uc778 \ud14c\ub9c8\ub9ac\uc2a4\ud2b8"),
	MainTourMenu("MainScreen", "main_poi_tour", "\uba54\uc778 \uad00\uad11"),
	MainFoodMenu("MainScreen", "main_poi_food", "\uba54\uc778 \uc74c\uc2dd"),
	MainCafeMenu("MainScreen", "main_poi_cafe", "\uba54\uc778 \uce74\ud398"),
	MainHotelMenu("MainScreen", "main_poi_hotel", "\uba54\uc778 \uc219\ubc15"),
	// 사이드메뉴
	SideMenuHomeMenu("SideMenu", "side_menu_home", "\uc0ac\uc774\ub4dc\uba54\ub274 \ud648"),
	/**
	 * The side menu has no screen constant of its own. Every entry from SideMenuHomeMenu through
	 * SideMenuTalkMenu uses the screen name SideMenu and the track prefix side_menu_.
	 */
	SideMenuSearchMenu("SideMenu", "side_menu_search", "\uc0ac\uc774\ub4dc\uba54\ub274 \uac80\uc0c9"),
	SideMenuReservationMenu("SideMenu", "side_menu_reservation", "\uc0ac\uc774\ub4dc\uba54\ub274 \uc608\uc57d"),
	SideMenuCouponMenu("SideMenu", "side_menu_coupon", "\uc0ac\uc774\ub4dc\uba54\ub274 \ucfe0\ud3f0"),
	SideMenuMapMenu("SideMenu", "side_menu_map", "\uc0ac\uc774\ub4dc\uba54\ub274 \uc9c0\ub3c4"),
	SideMenuPOIMenu("SideMenu", "side_menu_poi", "\uc0ac\uc774\ub4dc\uba54\ub274 \uc7a5\uc18c"),
	SideMenuThemeMenu("SideMenu", "side_menu_theme", "\uc0ac\uc774\ub4dc\uba54\ub274 \ud14c\ub9c8\uc5ec\ud589"),
	SideMenuTravelScheduleMenu("SideMenu", "side_menu_travel_schedule", "\uc0ac\uc774\ub4dc\uba54\ub274 \uc5ec\ud589\uc77c\uc815"),
	/**
	 * Tracked as side_menu_mall, a shorter suffix than the constant name suggests.
	 */
	SideMenuOnlineMallMenu("SideMenu", "side_menu_mall", "\uc0ac\uc774\ub4dc\uba54\ub274 \uc628\ub77c\uc778\ubab0"),
	SideMenuWifiMenu("SideMenu", "side_menu_wifi", "\uc0ac\uc774\ub4dc\uba54\ub274 \ubb34\ub8cc\uc640\uc774\ud30c\uc774"),
	SideMenuBookmarkMenu("SideMenu", "side_menu_bookmark", "\uc0ac\uc774\ub4dc\uba54\ub274 \ubd81\ub9c8\ud06c"),
	SideMenuMyTravelScheduleMenu("SideMenu", "side_menu_my_travel_schedule", "\uc0ac\uc774\ub4dc\uba54\ub274 \ub0b4\uc5ec\ud589\uc77c\uc815"),
	SideMenuMyPageMenu("SideMenu", "side_menu_my_page", "\uc0ac\uc774\ub4dc\uba54\ub274 \ub0b4\uc815\ubcf4"),
	SideMenuSettingMenu("SideMenu", "side_menu_setting", "\uc0ac\uc774\ub4dc\uba54\ub274 \uc124\uc815"),
	SideMenuCustomerServiceMenu("SideMenu", "side_menu_customer_service", "\uc0ac\uc774\ub4dc\uba54\ub274 \uace0\uac1d\uc11c\ube44\uc2a4"),
	SideMenuTalkMenu("SideMenu", "side_menu_talk", "\uc0ac\uc774\ub4dc\uba54\ub274 \ud1a1"),

	// 장소 리스트
	PoiListScreen("PoiListScreen", "poi_list", "\uc7a5\uc18c \ub9ac\uc2a4\ud2b8"),
	/**
	 * Place-list menus keep PoiListScreen as screen name but use the shorter prefix poi_ rather
	 * than the screen's own poi_list track. PoiListMapMenu's track poi_map is the same string as
	 * PoiMapScreen's track in the next group. By track name alone, a tap on this map menu and a
	 * view of the map screen look the same; the screen names PoiListScreen and PoiMapScreen are
	 * what separate them.
	 */
	PoiListSearchMenu("PoiListScreen", "poi_search", "\uc7a5\uc18c \uac80\uc0c9"),
	PoiListMapMenu("PoiListScreen", "poi_map", "\uc7a5\uc18c \uc9c0\ub3c4"),
	PoiListSideMenu("PoiListScreen", "poi_side_menu", "\uc7a5\uc18c \uc0ac\uc774\ub4dc\uba54\ub274"),
	PoiListAroundMeMenu("PoiListScreen", "poi_around_me", "\uc7a5\uc18c \ub0b4\uc8fc\ubcc0"),
	/**
	 * The six region entries from here through PoiListWestSeogwipoMenu are mirrored in the place
	 * map, coupon list and coupon map groups, and each group changes only its prefix. For example,
	 * poi_Juju_si here pairs with poi_map_Juju_si, coupon_Juju_si and coupon_map_Juju_si.
	 */
	PoiListJeJuSiMenu("PoiListScreen", "poi_Juju_si", "\uc7a5\uc18c \uc81c\uc8fc\uc2dc"),
	PoiListEastJeJuSiMenu("PoiListScreen", "poi_east_Juju_si", "\uc7a5\uc18c \uc81c\uc8fc\uc2dc\ub3d9\ubd80"),
	PoiListWestJeJuSiMenu("PoiListScreen", "poi_west_Juju_si", "\uc7a5\uc18c \uc81c\uc8fc\uc2dc\uc11c\ubd80"),
	PoiListSeogwipoJungmuMenu("PoiListScreen", "poi_seogwipo_jungmu", "\uc7a5\uc18c \uc11c\uadc0\ud3ec\uc2dc\uc911\ubb38"),
	PoiListEastSeogwipoMenu("PoiListScreen", "poi_east_seogwipo_si", "\uc7a5\uc18c \uc11c\uadc0\ud3ec\uc2dc\ub3d9\ubd80"),
	PoiListWestSeogwipoMenu("PoiListScreen", "poi_west_seogwipo_si", "\uc7a5\uc18c \uc11c\uadc0\ud3ec\uc2dc\uc11c\ubd80"),
	/**
	 * The category entries tour, food, cafe, hotel and shopping follow the same prefix-swapping
	 * scheme as the regions. The two coupon groups also have an _all entry, which has no
	 * counterpart in this group.
	 */
	PoiListTourMenu("PoiListScreen", "poi_tour", "\uc7a5\uc18c \uad00\uad11"),
	PoiListFoodMenu("PoiListScreen", "poi_food", "\uc7a5\uc18c \uc74c\uc2dd"),
	PoiListCafeMenu("PoiListScreen", "poi_cafe", "\uc7a5\uc18c \uce74\ud398"),
	PoiListHotelMenu("PoiListScreen", "poi_hotel", "\uc7a5\uc18c \uc219\ubc15"),
	PoiListShoppingMenu("PoiListScreen", "poi_shopping", "\uc7a5\uc18c \uc1fc\ud551"),
	/**
	 * A row tap is tracked as poi_list_click, which extends the screen's poi_list track rather
	 * than the group's poi_ menu prefix.
	 */
	PoiListClickMenu("PoiListScreen", "poi_list_click", "\uc7a5\uc18c \ub9ac\uc2a4\ud2b8 \ud074\ub9ad"),

	// 장소지도 리스트
	PoiMapScreen("PoiMapScreen", "poi_map", "\uc7a5\uc18c\uc9c0\ub3c4 \ub9ac\uc2a4\ud2b8"),
	/**
	 * Every place-map entry keeps PoiMapScreen as screen name and extends the screen's own track
	 * poi_map with an underscore suffix. After the mirrored region and category filters, the group
	 * ends with map actions: marker click, current location, directions, swipe and the jump to
	 * place detail.
	 */
	PoiMapBackMenu("PoiMapScreen", "poi_map_back", "\uc7a5\uc18c\uc9c0\ub3c4 \ub3cc\uc544\uac00\uae30 \ubc84\ud2bc"),
	PoiMapAroundMeMenu("PoiMapScreen", "poi_map_around_me", "\uc7a5\uc18c\uc9c0\ub3c4 \ub0b4\uc8fc\ubcc0"),
	PoiMapJeJuSiMenu("PoiMapScreen", "poi_map_Juju_si", "\uc7a5\uc18c\uc9c0\ub3c4 \uc81c\uc8fc\uc2dc"),
	PoiMapEastJeJuSiMenu("PoiMapScreen", "poi_map_east_Juju_si", "\uc7a5\uc18c\uc9c0\ub3c4 \uc81c\uc8fc\uc2dc\ub3d9\ubd80"),
	PoiMapWestJeJuSiMenu("PoiMapScreen", "poi_map_west_Juju_si", "\uc7a5\uc18c\uc9c0\ub3c4 \uc81c\uc8fc\uc2dc\uc11c\ubd80"),
	PoiMapSeogwipoJungmuMenu("PoiMapScreen", "poi_map_seogwipo_jungmu", "\uc7a5\uc18c\uc9c0\ub3c4 \uc11c\uadc0\ud3ec\uc2dc\uc911\ubb38"),
	PoiMapEastSeogwipoMenu("PoiMapScreen", "poi_map_east_seogwipo_si", "\uc7a5\uc18c\uc9c0\ub3c4 \uc11c\uadc0\ud3ec\uc2dc\ub3d9\ubd80"),
	PoiMapWestSeogwipoMenu("PoiMapScreen", "poi_map_west_seogwipo_si", "\uc7a5\uc18c\uc9c0\ub3c4 \uc11c\uadc0\ud3ec\uc2dc\uc11c\ubd80"),
	PoiMapTourMenu("PoiMapScreen", "poi_map_tour", "\uc7a5\uc18c\uc9c0\ub3c4 \uad00\uad11"),
	PoiMapFoodMenu("PoiMapScreen", "poi_map_food", "\uc7a5\uc18c\uc9c0\ub3c4 \uc74c\uc2dd"),
	PoiMapCafeMenu("PoiMapScreen", "poi_map_cafe", "\uc7a5\uc18c\uc9c0\ub3c4 \uce74\ud398"),
	PoiMapHotelMenu("PoiMapScreen", "poi_map_hotel", "\uc7a5\uc18c\uc9c0\ub3c4 \uc219\ubc15"),
	PoiMapShoppingMenu("PoiMapScreen", "poi_map_shopping", "\uc7a5\uc18c\uc9c0\ub3c4 \uc1fc\ud551"),
	PoiMapMarkerClickMenu("PoiMapScreen", "poi_map_marker_click", "\uc7a5\uc18c\uc9c0\ub3c4 \ub9c8\ucee4 \ud074\ub9ad"),
	PoiMapCurrentLocationMenu("PoiMapScreen", "poi_map_current_location", "\uc7a5\uc18c\uc9c0\ub3c4 \ud604\uc7ac\uc704\uce58"),
	PoiMapDirectionsMenu("PoiMapScreen", "poi_map_directions", "\uc7a5\uc18c\uc9c0\ub3c4 \uae38\ucc3e\uae30"),
	PoiMapSwipeMenu("PoiMapScreen", "poi_map_swipe", "\uc7a5\uc18c\uc9c0\ub3c4 \uc2a4\uc640\uc774\ud504"),
	PoiMapPOIDetailMenu("PoiMapScreen", "poi_map_poi_detail", "\uc7a5\uc18c\uc9c0\ub3c4 POI \uc0c1\uc138 \uc815\ubcf4"),

	// POI 상세
	PoiDetailScreen("PoiDetailScreen", "poi_detail", "POI \uc0c1\uc138"),
	/**
	 * Place-detail menus extend poi_detail with the back, map, bookmark, review and navigation
	 * suffixes, all under screen name PoiDetailScreen.
	 */
	PoiDetailBackMenu("PoiDetailScreen", "poi_detail_back", "POI \uc0c1\uc138 \ub3cc\uc544\uac00\uae30 \ubc84\ud2bc"),
	PoiDetailMapMenu("PoiDetailScreen", "poi_detail_map", "POI \uc0c1\uc138 \uc9c0\ub3c4"),
	PoiDetailBookmarkMenu("PoiDetailScreen", "poi_detail_bookmark", "POI \uc0c1\uc138 \ubd81\ub9c8\ud06c"),
	PoiDetailReviewMenu("PoiDetailScreen", "poi_detail_review", "POI \uc0c1\uc138 \ub9ac\ubdf0"),
	PoiDetailNavigationMenu("PoiDetailScreen", "poi_detail_navigation", "POI \uc0c1\uc138 \ub0b4\ube44\uac8c\uc774\uc158\uae38\ucc3e\uae30"),

	// 쿠폰 리스트
	CouponList("CouponListScreen", "coupon_list", "\ucfe0\ud3f0 \ub9ac\uc2a4\ud2b8"),
	/**
	 * The coupon list's screen constant is named CouponList with no Screen suffix, yet its screen
	 * name string is CouponListScreen, and every menu here repeats that string.
	 * CouponListMapMenu's track coupon_map equals CouponMapScreen's track, the same list-to-map
	 * overlap as between the place list's map menu and the place map screen.
	 */
	CouponListSearchMenu("CouponListScreen", "coupon_search", "\ucfe0\ud3f0 \uac80\uc0c9"),
	CouponListMapMenu("CouponListScreen", "coupon_map", "\ucfe0\ud3f0 \uc9c0\ub3c4"),
	CouponListSideMenu("CouponListScreen", "coupon_side_menu", "\ucfe0\ud3f0 \uc0ac\uc774\ub4dc\uba54\ub274"),
	CouponListAroundMeMenu("CouponListScreen", "poi_around_me", "\ucfe0\ud3f0 \ub0b4\uc8fc\ubcc0"),
	CouponListJeJuSiMenu("CouponListScreen", "coupon_Juju_si", "\ucfe0\ud3f0 \uc81c\uc8fc\uc2dc"),
	CouponListEastJeJuSiMenu("CouponListScreen", "coupon_east_Juju_si", "\ucfe0\ud3f0 \uc81c\uc8fc\uc2dc\ub3d9\ubd80"),
	CouponListWestJeJuSiMenu("CouponListScreen", "coupon_west_Juju_si", "\ucfe0\ud3f0 \uc81c\uc8fc\uc2dc\uc11c\ubd80"),
	CouponListSeogwipoJungmuMenu("CouponListScreen", "coupon_seogwipo_jungmu", "\ucfe0\ud3f0 \uc11c\uadc0\ud3ec\uc2dc\uc911\ubb38"),
	CouponListEastSeogwipoMenu("CouponListScreen", "coupon_east_seogwipo_si", "\ucfe0\ud3f0 \uc11c\uadc0\ud3ec\uc2dc\ub3d9\ubd80"),
	CouponListWestSeogwipoMenu("CouponListScreen", "coupon_west_seogwipo_si", "\ucfe0\ud3f0 \uc11c\uadc0\ud3ec\uc2dc\uc11c\ubd80"),
	CouponListAllMenu("CouponListScreen", "coupon_all", "\ucfe0\ud3f0 \uc804\uccb4"),
	CouponListTourMenu("CouponListScreen", "coupon_tour", "\ucfe0\ud3f0 \uad00\uad11"),
	CouponListFoodMenu("CouponListScreen", "coupon_food", "\ucfe0\ud3f0 \uc74c\uc2dd"),
	CouponListCafeMenu("CouponListScreen", "coupon_cafe", "\ucfe0\ud3f0 \uce74\ud398"),
	CouponListHotelMenu("CouponListScreen", "coupon_hotel", "\ucfe0\ud3f0 \uc219\ubc15"),
	CouponListShoppingMenu("CouponListScreen", "coupon_shopping", "\ucfe0\ud3f0 \uc1fc\ud551"),
	CouponListClickMenu("CouponListScreen", "coupon_list_click", "\ucfe0\ud3f0 \ub9ac\uc2a4\ud2b8 \ud074\ub9ad"),

	// 쿠폰지도 리스트
	CouponMapScreen("CouponMapScreen", "coupon_map", "\ucfe0\ud3f0\uc9c0\ub3c4 \ub9ac\uc2a4\ud2b8"),
	/**
	 * Coupon-map entries copy the place-map set under the prefix coupon_map_ and add
	 * coupon_map_all. They all report CouponMapScreen.
	 */
	CouponMapBackMenu("CouponMapScreen", "coupon_map_back", "\ucfe0\ud3f0\uc9c0\ub3c4 \ub3cc\uc544\uac00\uae30 \ubc84\ud2bc"),
	CouponMapAroundMeMenu("CouponMapScreen", "coupon_map_around_me", "\ucfe0\ud3f0\uc9c0\ub3c4 \ub0b4\uc8fc\ubcc0"),
	CouponMapJeJuSiMenu("CouponMapScreen", "coupon_map_Juju_si", "\ucfe0\ud3f0\uc9c0\ub3c4 \uc81c\uc8fc\uc2dc"),
	CouponMapEastJeJuSiMenu("CouponMapScreen", "coupon_map_east_Juju_si", "\ucfe0\ud3f0\uc9c0\ub3c4 \uc81c\uc8fc\uc2dc\ub3d9\ubd80"),
	CouponMapWestJeJuSiMenu("CouponMapScreen", "coupon_map_west_Juju_si", "\ucfe0\ud3f0\uc9c0\ub3c4 \uc81c\uc8fc\uc2dc\uc11c\ubd80"),
	CouponMapSeogwipoJungmuMenu("CouponMapScreen", "coupon_map_seogwipo_jungmu", "\ucfe0\ud3f0\uc9c0\ub3c4 \uc11c\uadc0\ud3ec\uc2dc\uc911\ubb38"),
	CouponMapEastSeogwipoMenu("CouponMapScreen", "coupon_map_east_seogwipo_si", "\ucfe0\ud3f0\uc9c0\ub3c4 \uc11c\uadc0\ud3ec\uc2dc\ub3d9\ubd80"),
	CouponMapWestSeogwipoMenu("CouponMapScreen", "coupon_map_west_seogwipo_si", "\ucfe0\ud3f0\uc9c0\ub3c4 \uc11c\uadc0\ud3ec\uc2dc\uc11c\ubd80"),
	CouponMapAllMenu("CouponMapScreen", "coupon_map_all", "\ucfe0\ud3f0\uc9c0\ub3c4 \uc804\uccb4"),
	CouponMapTourMenu("CouponMapScreen", "coupon_map_tour", "\ucfe0\ud3f0\uc9c0\ub3c4 \uad00\uad11"),
	CouponMapFoodMenu("CouponMapScreen", "coupon_map_food", "\ucfe0\ud3f0\uc9c0\ub3c4 \uc74c\uc2dd"),
	CouponMapCafeMenu("CouponMapScreen", "coupon_map_cafe", "\ucfe0\ud3f0\uc9c0\ub3c4 \uce74\ud398"),
	CouponMapHotelMenu("CouponMapScreen", "coupon_map_hotel", "\ucfe0\ud3f0\uc9c0\ub3c4 \uc219\ubc15"),
	CouponMapShoppingMenu("CouponMapScreen", "coupon_map_shopping", "\ucfe0\ud3f0\uc9c0\ub3c4 \uc1fc\ud551"),
	CouponMapMarkerClickMenu("CouponMapScreen", "coupon_map_marker_click", "\ucfe0\ud3f0\uc9c0\ub3c4 \ub9c8\ucee4 \ud074\ub9ad"),
	CouponMapCurrentLocationMenu("CouponMapScreen", "coupon_map_current_location", "\ucfe0\ud3f0\uc9c0\ub3c4 \ud604\uc7ac\uc704\uce58"),
	CouponMapDirectionsMenu("CouponMapScreen", "coupon_map_directions", "\ucfe0\ud3f0\uc9c0\ub3c4 \uae38\ucc3e\uae30"),
	CouponMapSwipeMenu("CouponMapScreen", "coupon_map_swipe", "\ucfe0\ud3f0\uc9c0\ub3c4 \uc2a4\uc640\uc774\ud504"),
	CouponMapPOIDetailMenu("CouponMapScreen", "coupon_map_poi_detail", "\ucfe0\ud3f0\uc9c0\ub3c4 POI \uc0c1\uc138 \uc815\ubcf4"),

	//쿠폰상세
	CouponDetailScreen("CouponDetailScreen", "coupon_detail", "\ucfe0\ud3f0\uc0c1\uc138"),
	/**
	 * Coupon-detail menus extend coupon_detail. The last one is the jump to place detail, tracked
	 * as coupon_detail_poi_detail, so it is counted under CouponDetailScreen and not under
	 * PoiDetailScreen.
	 */
	CouponDetailBackMenu("CouponDetailScreen", "coupon_detail_back", "\ucfe0\ud3f0\uc0c1\uc138 \ub3cc\uc544\uac00\uae30 \ubc84\ud2bc"),
	CouponDetailMapMenu("CouponDetailScreen", "coupon_detail_map", "\ucfe0\ud3f0\uc0c1\uc138 \uc9c0\ub3c4"),
	CouponDetailBookmarkMenu("CouponDetailScreen", "coupon_detail_bookmark", "\ucfe0\ud3f0\uc0c1\uc138 \ubd81\ub9c8\ud06c"),
	CouponDetailPOIDetailMenu("CouponDetailScreen", "coupon_detail_poi_detail", "\ucfe0\ud3f0\uc0c1\uc138 POI \uc0c1\uc138\ubcf4\uae30"),

	// 예약 리스트
	ReservationScreen("JeJuReservationScreen", "reservation", "\uc608\uc57d \ub9ac\uc2a4\ud2b8"),
	/**
	 * This group's screen name is JeJuReservationScreen, which differs from the constant name
	 * ReservationScreen, and only the string reaches callers of getScreenName. The back menu is
	 * tracked as reservation_back, while each booking option below puts reservation_jeju_ before
	 * its suffix.
	 */
	ReservationBackMenu("JeJuReservationScreen", "reservation_back", "\uc608\uc57d \ub3cc\uc544\uac00\uae30 \ubc84\ud2bc"),
	ReservationAdvanceCouponMenu("JeJuReservationScreen", "reservation_jeju_coupon", "\uc608\uc57d \uc120\ubd88\uc81c \ucfe0\ud3f0"),
	ReservationAirPlanMenu("JeJuReservationScreen", "reservation_jeju_airplan", "\uc608\uc57d \ud56d\uacf5\uad8c \uc608\uc57d"),
	ReservationAccommodationMenu("JeJuReservationScreen", "reservation_jeju_accommodation", "\uc608\uc57d \uc219\ubc15\uad8c \uc608\uc57d"),
	ReservationRentCarMenu("JeJuReservationScreen", "reservation_jeju_rentcar", "\uc608\uc57d \ub80c\ud130\uce74 \uc608\uc57d"),
	ReservationGolfMenu("JeJuReservationScreen", "reservation_jeju_golf", "\uc608\uc57d \uace8\ud504\uc7a5 \uc608\uc57d"),
	ReservationJejuPassRentCarMenu("JeJuReservationScreen", "reservation_jeju_pass_rentcar", "\uc608\uc57d \uc81c\uc8fc\ud328\uc4f0 \ub80c\ud2b8\uce74 \uc608\uc57d"),

	//면세점 리스트
	DutyFreeScreen("DutyFreeShopScreen", "duty_free", "\uba74\uc138\uc810 \ub9ac\uc2a4\ud2b8"),
	/**
	 * Duty-free entries report DutyFreeShopScreen as screen name. DutyFreeReservationMenu is
	 * tracked as duty_free_shop, so its track string, not its constant name, is what identifies
	 * it.
	 */
	DutyFreeBackMenu("DutyFreeShopScreen", "duty_free_back", "\uba74\uc138\uc810 \ub3cc\uc544\uac00\uae30 \ubc84\ud2bc"),
	DutyFreeReservationMenu("DutyFreeShopScreen", "duty_free_shop", "\uba74\uc138\uc810 \uc1fc\ud551\ud558\uae30"),

	// 온라인몰 리스트
	OnlineMallScreen("OnlineMallScreen", "online_mall_list", "\uc628\ub77c\uc778\ubab0 \ub9ac\uc2a4\ud2b8"),
	/**
	 * Online mall entries use the track prefix online_mall_ under OnlineMallScreen. The list view
	 * is online_mall_list and a row tap is online_mall_list_click.
	 */
	OnlineMallSideMenu("OnlineMallScreen", "online_mall_side_menu", "\uc628\ub77c\uc778\ubab0 \uc0ac\uc774\ub4dc\uba54\ub274"),
	OnlineMallListClickMenu("OnlineMallScreen", "online_mall_list_click", "\uc628\ub77c\uc778\ubab0 \ub9ac\uc2a4\ud2b8 \ud074\ub9ad"),

	//여행일정 리스트
	TravelScheduleScreen("TravelScheduleListScreen", "travel_schedule_list", "\uc5ec\ud589\uc77c\uc815 \ub9ac\uc2a4\ud2b8"),
	/**
	 * Schedule-list menus share TravelScheduleListScreen and the prefix travel_schedule_.
	 * TravelScheduleAllMenu and TravelScheduleMyMenu below carry the same title string, so their
	 * full titles match and only their tracks travel_schedule_all and travel_schedule_my differ.
	 */
	TravelScheduleSearchMenu("TravelScheduleListScreen", "travel_schedule_search", "\uc5ec\ud589\uc77c\uc815 \uac80\uc0c9"),
	TravelScheduleSideMenu("TravelScheduleListScreen", "travel_schedule_side_menu", "\uc5ec\ud589\uc77c\uc815 \uc0ac\uc774\ub4dc\uba54\ub274"),
	TravelScheduleAllMenu("TravelScheduleListScreen", "travel_schedule_all", "\uc5ec\ud589\uc77c\uc815"),
	TravelScheduleMyMenu("TravelScheduleListScreen", "travel_schedule_my", "\uc5ec\ud589\uc77c\uc815"),
	TravelScheduleTalkMenu("TravelScheduleListScreen", "travel_schedule_talk", "\uc5ec\ud589\uc77c\uc815 \ud1a1"),
	/**
	 * The four sort entries share the prefix travel_schedule_sort_, with the suffixes popularity,
	 * recommendation, new and cancel.
	 */
	TravelScheduleSortPopularityMenu("TravelScheduleListScreen", "travel_schedule_sort_popularity", "\uc5ec\ud589\uc77c\uc815 \uc778\uae30\uc21c"),
	TravelScheduleSortRecommendationMenu("TravelScheduleListScreen", "travel_schedule_sort_recommendation", "\uc5ec\ud589\uc77c\uc815 \ucd94\ucc9c\uc21c"),
	TravelScheduleSortNewMenu("TravelScheduleListScreen", "travel_schedule_sort_new", "\uc5ec\ud589\uc77c\uc815 \ucd5c\uc2e0\uc21c"),
	TravelScheduleSortCancelMenu("TravelScheduleListScreen", "travel_schedule_sort_cancel", "\uc5ec\ud589\uc77c\uc815 \ucde8\uc18c"),
	TravelScheduleAddMenu("TravelScheduleListScreen", "travel_schedule_add", "\uc5ec\ud589\uc77c\uc815 \uc0c8\ub85c\uc6b4 \uc5ec\ud589\uc77c\uc815 \ucd94\uac00"),
	TravelScheduleListClickMenu("TravelScheduleListScreen", "travel_schedule_list_click", "\uc5ec\ud589\uc77c\uc815 \ub9ac\uc2a4\ud2b8\ud074\ub9ad"),
	//여행일정상세
	TravelScheduleDetailScreen("TravelScheduleDetailScreen", "travelscheduledetail", "\uc5ec\ud589\uc77c\uc815\uc0c1\uc138"),
	/**
	 * Detail menus extend travelscheduledetail, a base word with no underscores inside it. A
	 * prefix filter on travel_schedule_ therefore matches the list group's tracks but none of
	 * these.
	 */
	TravelScheduleDetailBackMenu("TravelScheduleDetailScreen", "travelscheduledetail_back", "\uc5ec\ud589\uc77c\uc815\uc0c1\uc138 \ub3cc\uc544\uac00\uae30"),
	TravelScheduleDetailMapMenu("TravelScheduleDetailScreen", "travelscheduledetail_map", "\uc5ec\ud589\uc77c\uc815\uc0c1\uc138 \uc9c0\ub3c4"),
	TravelScheduleDetailDateMenu("TravelScheduleDetailScreen", "travelscheduledetail_date_click", "\uc5ec\ud589\uc77c\uc815\uc0c1\uc138 \uc77c\ucc28\uc120\ud0dd"),
	TravelScheduleDetailPOIDetailMenu("TravelScheduleDetailScreen", "travelscheduledetail_poi_detail", "\uc5ec\ud589\uc77c\uc815\uc0c1\uc138 POI \uc0c1\uc138"),
	TravelScheduleDetailLikeMenu("TravelScheduleDetailScreen", "travelscheduledetail_like", "\uc5ec\ud589\uc77c\uc815\uc0c1\uc138 \uc88b\uc544\uc694"),
	TravelScheduleDetailReviewMenu("TravelScheduleDetailScreen", "travelscheduledetail_review", "\uc5ec\ud589\uc77c\uc815\uc0c1\uc138 \ub9ac\ubdf0"),
	TravelScheduleDetailShareMenu("TravelScheduleDetailScreen", "travelscheduledetail_share", "\uc5ec\ud589\uc77c\uc815\uc0c1\uc138 \uacf5\uc720"),
	TravelScheduleDetailCopyMenu("TravelScheduleDetailScreen", "travelscheduledetail_copy", "\uc5ec\ud589\uc77c\uc815\uc0c1\uc138 \ubcf5\uc0ac"),
	TravelScheduleDetailBookmarkMenu("TravelScheduleDetailScreen", "travelscheduledetail_bookmark", "\uc5ec\ud589\uc77c\uc815\uc0c1\uc138 \ubd81\ub9c8\ud06c"),

	//내여행일정상세
	MyTravelScheduleDetailBackMenu("TravelScheduleDetailScreen", "my_travelscheduledetail_back", "\ub0b4\uc5ec\ud589\uc77c\uc815\uc0c1\uc138 \ub3cc\uc544\uac00\uae30"),
	/**
	 * The own-schedule detail entries have no screen constant of their own and keep the screen
	 * name TravelScheduleDetailScreen. Only the my_ prefix on the track name distinguishes them
	 * from the shared detail menus; for example, my_travelscheduledetail_map versus
	 * travelscheduledetail_map.
	 */
	MyTravelScheduleDetailMapMenu("TravelScheduleDetailScreen", "my_travelscheduledetail_map", "\ub0b4\uc5ec\ud589\uc77c\uc815\uc0c1\uc138 \uc9c0\ub3c4"),
	MyTravelScheduleDetailDateMenu("TravelScheduleDetailScreen", "my_travelscheduledetail_date_click", "\ub0b4\uc5ec\ud589\uc77c\uc815\uc0c1\uc138 \uc77c\ucc28\uc120\ud0dd"),
	MyTravelScheduleDetailPOIDetailMenu("TravelScheduleDetailScreen", "my_travelscheduledetail_poi_detail", "\ub0b4\uc5ec\ud589\uc77c\uc815\uc0c1\uc138 POI \uc0c1\uc138"),
	MyTravelScheduleDetailLikeMenu("TravelScheduleDetailScreen", "my_travelscheduledetail_like", "\ub0b4\uc5ec\ud589\uc77c\uc815\uc0c1\uc138 \uc88b\uc544\uc694"),
	MyTravelScheduleDetailReviewMenu("TravelScheduleDetailScreen", "my_travelscheduledetail_review", "\ub0b4\uc5ec\ud589\uc77c\uc815\uc0c1\uc138 \ub9ac\ubdf0"),
	MyTravelScheduleDetailShareMenu("TravelScheduleDetailScreen", "my_travelscheduledetail_share", "\ub0b4\uc5ec\ud589\uc77c\uc815\uc0c1\uc138 \uacf5\uc720"),
	MyTravelScheduleDetailCopyMenu("TravelScheduleDetailScreen", "my_travelscheduledetail_copy", "\ub0b4\uc5ec\ud589\uc77c\uc815\uc0c1\uc138 \ubcf5\uc0ac"),
	MyTravelScheduleDetailNearbyPlacesMenu("TravelScheduleDetailScreen", "my_travelscheduledetail_nearbyplaces", "\ub0b4\uc5ec\ud589\uc77c\uc815\uc0c1\uc138 \uc8fc\ubcc0\uc7a5\uc18c"),
	MyTravelScheduleDetailRecommendCancelMenu("TravelScheduleDetailScreen", "my_travelscheduledetail_nearbyplaces_cancel", "\ub0b4\uc5ec\ud589\uc77c\uc815\uc0c1\uc138 \uc8fc\ubcc0\uc7a5\uc18c\ucde8\uc18c"),
	MyTravelScheduleDetailRecommendOkMenu("TravelScheduleDetailScreen", "my_travelscheduledetail_nearbyplaces_confirm", "\ub0b4\uc5ec\ud589\uc77c\uc815\uc0c1\uc138 \uc8fc\ubcc0\uc7a5\uc18c\ud655\uc778"),
	MyTravelScheduleDetailEditMenu("TravelScheduleDetailScreen", "my_travelscheduledetail_edit", "\ub0b4\uc5ec\ud589\uc77c\uc815\uc0c1\uc138 \ud3b8\uc9d1"),
	MyTravelScheduleDetailMoveMenu("TravelScheduleDetailScreen", "my_travelscheduledetail_move", "\ub0b4\uc5ec\ud589\uc77c\uc815\uc0c1\uc138 \uc774\ub3d9"),
	MyTravelScheduleDetailDeleteMenu("TravelScheduleDetailScreen", "my_travelscheduledetail_delete", "\ub0b4\uc5ec\ud589\uc77c\uc815\uc0c1\uc138 \uc0ad\uc81c"),
	/**
	 * The place-adding entries all begin with my_travelscheduledetail_add, followed by the
	 * suffixes _from_search, _from_bookmark, _from_poi, _from_map and _from_userpoi, plus _close
	 * and the plain add. The create group further down has the same _from_ and _close entries,
	 * with a createtravelschedule_step2_ prefix, but no plain add.
	 */
	MyTravelScheduleDetailPoiAddMenu("TravelScheduleDetailScreen", "my_travelscheduledetail_add", "\ub0b4\uc5ec\ud589\uc77c\uc815\uc0c1\uc138 \uc7a5\uc18c\ucd94\uac00"),
	MyTravelScheduleDetailPoiAddFromSearchMenu("TravelScheduleDetailScreen", "my_travelscheduledetail_add_from_search", "\ub0b4\uc5ec\ud589\uc77c\uc815\uc0c1\uc138 \uac80\uc0c9\ud574\uc11c\uc7a5\uc18c\ucd94\uac00"),
	MyTravelScheduleDetailPoiAddFromBookmarkMenu("TravelScheduleDetailScreen", "my_travelscheduledetail_add_from_bookmark", "\ub0b4\uc5ec\ud589\uc77c\uc815\uc0c1\uc138 \ubd81\ub9c8\ud06c\uc5d0\uc11c \uc7a5\uc18c\ucd94\uac00"),
	/**
	 * The near-place variant is tracked with the suffix add_from_poi, and its counterpart in the
	 * create group uses the same suffix.
	 */
	MyTravelScheduleDetailPoiAddFromNearMenu("TravelScheduleDetailScreen", "my_travelscheduledetail_add_from_poi", "\ub0b4\uc5ec\ud589\uc77c\uc815\uc0c1\uc138 \ub0b4\uc8fc\ubcc0\uc5d0\uc11c \uc7a5\uc18c\ucd94\uac00"),
	MyTravelScheduleDetailPoiAddFromMapMenu("TravelScheduleDetailScreen", "my_travelscheduledetail_add_from_map", "\ub0b4\uc5ec\ud589\uc77c\uc815\uc0c1\uc138 \uc9c0\ub3c4\uc5d0\uc11c \uc7a5\uc18c\ucd94\uac00"),
	MyTravelScheduleDetailPoiAddFromUserMenu("TravelScheduleDetailScreen", "my_travelscheduledetail_add_from_userpoi", "\ub0b4\uc5ec\ud589\uc77c\uc815\uc0c1\uc138 \uc7a5\uc18c \uc9c1\uc811\ub9cc\ub4e4\uae30"),
	MyTravelScheduleDetailPoiAddCloseMenu("TravelScheduleDetailScreen", "my_travelscheduledetail_add_close", "\ub0b4\uc5ec\ud589\uc77c\uc815\uc0c1\uc138 \ub2eb\uae30"),
	MyTravelScheduleDetailPoiEditCompletedMenu("TravelScheduleDetailScreen", "my_travelscheduledetail_edit_complete", "\ub0b4\uc5ec\ud589\uc77c\uc815\uc0c1\uc138 \uc644\ub8cc"),
	MyTravelScheduleDetailPoiDeleteMenu("TravelScheduleDetailScreen", "my_travelscheduledetail_poi_detail", "\ub0b4\uc5ec\ud589\uc77c\uc815\uc0c1\uc138 POI \uc0ad\uc81c"),
	MyTravelScheduleDetailPoiRecommendCheckMenu("TravelScheduleDetailScreen", "my_travelscheduledetail_nearbyplaces_check", "\ub0b4\uc5ec\ud589\uc77c\uc815\uc0c1\uc138 \uc8fc\ubcc0\uc7a5\uc18c\uc120\ud0dd"),

	// 여행일정지도
	TravelScheduleMapScreen("TravelScheduleMapScreen", "travelschedule_map", "\uc5ec\ud589\uc77c\uc815\uc9c0\ub3c4"),
	/**
	 * Shared schedule-map entries use the prefix travelschedule_map_ under
	 * TravelScheduleMapScreen. This differs from the detail group's travelscheduledetail_, so
	 * filters written for one group do not catch the other.
	 */
	TravelScheduleMapBackMenu("TravelScheduleMapScreen", "travelschedule_map_back", "\uc5ec\ud589\uc77c\uc815\uc9c0\ub3c4 \ub3cc\uc544\uac00\uae30"),
	TravelScheduleMapMarkerClickMenu("TravelScheduleMapScreen", "travelschedule_map_marker", "\uc5ec\ud589\uc77c\uc815\uc9c0\ub3c4 \ub9c8\ucee4\uc120\ud0dd"),
	TravelScheduleMapDateClickMenu("TravelScheduleMapScreen", "travelschedule_map_date_click", "\uc5ec\ud589\uc77c\uc815\uc9c0\ub3c4 \uc77c\ucc28\uc120\ud0dd"),
	TravelScheduleMapPOIDetailMenu("TravelScheduleMapScreen", "travelschedule_map_poi_detail", "\uc5ec\ud589\uc77c\uc815\uc9c0\ub3c4 POI \uc0c1\uc138"),
	/**
	 * The track suffix here is _currunt_position, not the _current_location suffix used by the
	 * place, coupon and wifi maps, so a filter on current_location does not match this entry or
	 * its own-schedule counterpart.
	 */
	TravelScheduleMapCurrentLocationMenu("TravelScheduleMapScreen", "travelschedule_map_currunt_position", "\uc5ec\ud589\uc77c\uc815\uc9c0\ub3c4 \ud604\uc7ac\uc704\uce58"),
	TravelScheduleMapDirectionsMenu("TravelScheduleMapScreen", "travelschedule_map_directions", "\uc5ec\ud589\uc77c\uc815\uc9c0\ub3c4 \uae38\ucc3e\uae30"),
	TravelScheduleMapSwipeMenu("TravelScheduleMapScreen", "travelschedule_map_swipe", "\uc5ec\ud589\uc77c\uc815\uc9c0\ub3c4 \uc2a4\uc640\uc774\ud504"),

	// 내여행일정지도
	MyTravelScheduleMapBackMenu("TravelScheduleMapScreen", "my_travelschedule_map_back", "\ub0b4\uc5ec\ud589\uc77c\uc815\uc9c0\ub3c4 \ub3cc\uc544\uac00\uae30"),
	/**
	 * Own-schedule map entries reuse TravelScheduleMapScreen as screen name and differ from the
	 * shared map entries by the my_ track prefix. The autoroot entry below exists only in this
	 * group.
	 */
	MyTravelScheduleMapMarkerClickMenu("TravelScheduleMapScreen", "my_travelschedule_map_marker", "\ub0b4\uc5ec\ud589\uc77c\uc815\uc9c0\ub3c4 \ub9c8\ucee4\uc120\ud0dd"),
	MyTravelScheduleMapDateClickMenu("TravelScheduleMapScreen", "my_travelschedule_map_date_click", "\ub0b4\uc5ec\ud589\uc77c\uc815\uc9c0\ub3c4 \uc77c\ucc28\uc120\ud0dd"),
	MyTravelScheduleMapPOIDetailMenu("TravelScheduleMapScreen", "my_travelschedule_map_poi_detail", "\ub0b4\uc5ec\ud589\uc77c\uc815\uc9c0\ub3c4 POI \uc0c1\uc138"),
	MyTravelScheduleMapCurrentLocationMenu("TravelScheduleMapScreen", "my_travelschedule_map_currunt_position", "\ub0b4\uc5ec\ud589\uc77c\uc815\uc9c0\ub3c4 \ud604\uc7ac\uc704\uce58"),
	MyTravelScheduleMapDirectionsMenu("TravelScheduleMapScreen", "my_travelschedule_map_directions", "\ub0b4\uc5ec\ud589\uc77c\uc815\uc9c0\ub3c4 \uae38\ucc3e\uae30"),
	MyTravelScheduleMapAutoRootMenu("TravelScheduleMapScreen", "my_travelschedule_map_autoroot", "\ub0b4\uc5ec\ud589\uc77c\uc815\uc9c0\ub3c4 \uc790\ub3d9\ub8e8\ud2b8\uacc4\uc0b0"),
	MyTravelScheduleMapSwipeMenu("TravelScheduleMapScreen", "my_travelschedule_map_swipe", "\ub0b4\uc5ec\ud589\uc77c\uc815\uc9c0\ub3c4 \uc2a4\uc640\uc774\ud504"),

	// 새로운 여행일정 등록
	CreateTravelScheduleScreen("CreateTravelScheduleScreen", "createtravelschedule", "\uc0c8\ub85c\uc6b4 \uc5ec\ud589\uc77c\uc815 \ub4f1\ub85d"),
	/**
	 * The track names mark the creation steps. step1 has only back and next, every entry after
	 * that through the move menu carries step2, and the nearby-place cancel and confirm entries
	 * drop the step part, leaving createtravelschedule_nearbyplaces_. All of them report
	 * CreateTravelScheduleScreen.
	 */
	CreateTravelScheduleBackMenu("CreateTravelScheduleScreen", "createtravelschedule_step1_back", "\uc0c8\ub85c\uc6b4 \uc5ec\ud589\uc77c\uc815 \ub4f1\ub85d STEP1 \ub3cc\uc544\uac00\uae30"),
	CreateTravelScheduleNextMenu("CreateTravelScheduleScreen", "createtravelschedule_step1_next", "\uc0c8\ub85c\uc6b4 \uc5ec\ud589\uc77c\uc815 \ub4f1\ub85d STEP1 \ub2e4\uc74c"),
	CreateTravelScheduleBackTwoMenu("CreateTravelScheduleScreen", "createtravelschedule_step2_back", "\uc0c8\ub85c\uc6b4 \uc5ec\ud589\uc77c\uc815 \ub4f1\ub85d STEP2 \ub3cc\uc544\uac00\uae30"),
	CreateTravelScheduleCompletedMenu("CreateTravelScheduleScreen", "createtravelschedule_step2_complete", "\uc0c8\ub85c\uc6b4 \uc5ec\ud589\uc77c\uc815 \ub4f1\ub85d STEP2 \uc644\ub8cc"),
	CreateTravelScheduleEditMenu("CreateTravelScheduleScreen", "createtravelschedule_step2_edit", "\uc0c8\ub85c\uc6b4 \uc5ec\ud589\uc77c\uc815 \ub4f1\ub85d STEP2 \ud3b8\uc9d1"),
	CreateTravelScheduleDateClickMenu("CreateTravelScheduleScreen", "createtravelschedule_step2_date_click", "\uc0c8\ub85c\uc6b4 \uc5ec\ud589\uc77c\uc815 \ub4f1\ub85d STEP2 \uc77c\uc815\uc120\ud0dd"),
	CreateTravelSchedulePOIDetailMenu("CreateTravelScheduleScreen", "createtravelschedule_step2_poi_detail", "\uc0c8\ub85c\uc6b4 \uc5ec\ud589\uc77c\uc815 \ub4f1\ub85d STEP2 POI \uc0c1\uc138"),
	CreateTravelScheduleNearMenu("CreateTravelScheduleScreen", "createtravelschedule_step2_nearbyplaces", "\uc0c8\ub85c\uc6b4 \uc5ec\ud589\uc77c\uc815 \ub4f1\ub85d STEP2 \uc8fc\ubcc0\uc7a5\uc18c"),
	CreateTravelSchedulePoiAddFromSearchMenu("CreateTravelScheduleScreen", "createtravelschedule_step2_add_from_search", "\uc0c8\ub85c\uc6b4 \uc5ec\ud589\uc77c\uc815 \ub4f1\ub85d STEP2 \uac80\uc0c9\ud574\uc11c\uc7a5\uc18c\ucd94\uac00"),
	CreateTravelSchedulePoiAddFromBookmarkMenu("CreateTravelScheduleScreen", "createtravelschedule_step2_add_from_bookmark", "\uc0c8\ub85c\uc6b4 \uc5ec\ud589\uc77c\uc815 \ub4f1\ub85d STEP2 \ubd81\ub9c8\ud06c\uc5d0\uc11c \uc7a5\uc18c\ucd94\uac00"),
	CreateTravelSchedulePoiAddFromNearMenu("CreateTravelScheduleScreen", "createtravelschedule_step2_add_from_poi", "\uc0c8\ub85c\uc6b4 \uc5ec\ud589\uc77c\uc815 \ub4f1\ub85d STEP2 \ub0b4\uc8fc\ubcc0\uc5d0\uc11c \uc7a5\uc18c\ucd94\uac00"),
	CreateTravelSchedulePoiAddFromMapMenu("CreateTravelScheduleScreen", "createtravelschedule_step2_add_from_map", "\uc0c8\ub85c\uc6b4 \uc5ec\ud589\uc77c\uc815 \ub4f1\ub85d STEP2 \uc9c0\ub3c4\uc5d0\uc11c \uc7a5\uc18c\ucd94\uac00"),
	CreateTravelSchedulePoiAddFromUserMenu("CreateTravelScheduleScreen", "createtravelschedule_step2_add_from_userpoi", "\uc0c8\ub85c\uc6b4 \uc5ec\ud589\uc77c\uc815 \ub4f1\ub85d STEP2 \uc7a5\uc18c \uc9c1\uc811\ub9cc\ub4e4\uae30"),
	CreateTravelSchedulePoiAddCloseMenu("CreateTravelScheduleScreen", "createtravelschedule_step2_add_close", "\uc0c8\ub85c\uc6b4 \uc5ec\ud589\uc77c\uc815 \ub4f1\ub85d STEP2 \ub2eb\uae30"),
	CreateTravelSchedulePoiEditCompletedMenu("CreateTravelScheduleScreen", "createtravelschedule_step2_edit_complete", "\uc0c8\ub85c\uc6b4 \uc5ec\ud589\uc77c\uc815 \ub4f1\ub85d STEP2 \uc644\ub8cc"),
	CreateTravelSchedulePoiDeleteMenu("CreateTravelScheduleScreen", "createtravelschedule_step2_poi_detail", "\uc0c8\ub85c\uc6b4 \uc5ec\ud589\uc77c\uc815 \ub4f1\ub85d STEP2 POI \uc0ad\uc81c"),
	CreateTravelScheduleMoveMenu("CreateTravelScheduleScreen", "createtravelschedule_step2_move", "\uc0c8\ub85c\uc6b4 \uc5ec\ud589\uc77c\uc815 \ub4f1\ub85d STEP2 \uc774\ub3d9"),
	CreateTravelScheduleRecommendCancelMenu("CreateTravelScheduleScreen", "createtravelschedule_nearbyplaces_cancel", "\uc0c8\ub85c\uc6b4 \uc5ec\ud589\uc77c\uc815 \uc8fc\ubcc0\uc7a5\uc18c\ucde8\uc18c"),
	CreateTravelScheduleRecommendOkMenu("CreateTravelScheduleScreen", "createtravelschedule_nearbyplaces_confirm", "\uc0c8\ub85c\uc6b4 \uc5ec\ud589\uc77c\uc815 \uc8fc\ubcc0\uc7a5\uc18c\ud655\uc778"),
	CreateTravelScheduleRecommendCheckMenu("CreateTravelScheduleScreen", "createtravelschedule_nearbyplaces_confirm", "\uc0c8\ub85c\uc6b4 \uc5ec\ud589\uc77c\uc815 \uc8fc\ubcc0\uc7a5\uc18c\uc120\ud0dd"),

	// 톡
	TalkScreen("TalkScreen", "talk_list", "\ud1a1 \ub9ac\uc2a4\ud2b8"),
	/**
	 * Talk-list menus extend talk with back, search, list_click, write and tip under TalkScreen,
	 * while the list view itself is tracked as talk_list rather than the bare talk.
	 */
	TalkBackMenu("TalkScreen", "talk_back", "\ud1a1 \ub3cc\uc544\uac00\uae30 \ubc84\ud2bc"),
	TalkSearchMenu("TalkScreen", "talk_search", "\ud1a1 \uac80\uc0c9"),
	TalkListClickMenu("TalkScreen", "talk_list_click", "\ud1a1 \ub9ac\uc2a4\ud2b8 \ud074\ub9ad"),
	TalkWriteMenu("TalkScreen", "talk_write", "\ud1a1 \uc4f0\uae30"),
	TalkTipMenu("TalkScreen", "talk_tip", "\ud1a1 \ud301"),

	/**
	 * Replies form a separate screen with its own screen name, TalkReplyScreen, and its own track,
	 * talk_reply. Its two menus extend that track with _back and _write.
	 */
	TalkReplyScreen("TalkReplyScreen", "talk_reply", "\ud1a1 \ub313\uae00"),
	TalkReplyBackMenu("TalkReplyScreen", "talk_reply_back", "\ud1a1 \ub313\uae00 \ub3cc\uc544\uac00\uae30"),
	TalkReplyWriteMenu("TalkReplyScreen", "talk_reply_write", "\ud1a1 \ub313\uae00 \uc4f0\uae30"),


	//테마
	ThemeListScreen("ThemeListScreen", "theme_list", "\ud14c\ub9c8\ub9ac\uc2a4\ud2b8"),
	/**
	 * Theme-list menus use the prefix theme_ rather than the screen's track theme_list. The row
	 * tap is the exception: it extends theme_list with _click.
	 */
	ThemeListSearchMenu("ThemeListScreen","theme_search", "\ud14c\ub9c8 \uac80\uc0c9"),
	ThemeListSideMenu("ThemeListScreen", "theme_side_menu", "\ud14c\ub9c8 \uc0ac\uc774\ub4dc\uba54\ub274"),
	ThemeListClickMenu("ThemeListScreen","theme_list_click", "\ud14c\ub9c8\ub9ac\uc2a4\ud2b8 \ud074\ub9ad"),

	// 테마메인
	ThemeDetailScreen("ThemeMainDetailScreen", "theme_main", "\ud14c\ub9c8\uba54\uc778"),
	/**
	 * This group's screen constant is named ThemeDetailScreen, yet it is tracked as theme_main
	 * under screen name ThemeMainDetailScreen. The menus that follow extend theme_main.
	 */
	ThemeMainDetailBackMenu("ThemeMainDetailScreen", "theme_main_back", "\ud14c\ub9c8\uba54\uc778 \ub3cc\uc544\uac00\uae30"),
	ThemeMainMapMenu("ThemeMainDetailScreen", "theme_main_map", "\ud14c\ub9c8\uba54\uc778 \uc9c0\ub3c4"),
	ThemeMainMultiBookmarkMenu("ThemeMainDetailScreen", "theme_main_multy_bookmark", "\ud14c\ub9c8\uba54\uc778 \uba40\ud2f0\ubd81\ub9c8\ud06c"),
	ThemeMainImageSaveMenu("ThemeMainDetailScreen", "theme_main_image_save", "\ud14c\ub9c8\uba54\uc778 \uc774\ubbf8\uc9c0\uc800\uc7a5"),
	ThemeMainImageCancelMenu("ThemeMainDetailScreen", "theme_main_image_cancel", "\ud14c\ub9c8\uba54\uc778 \uc774\ubbf8\uc9c0\uc800\uc7a5 \ucde8\uc18c"),

	// 테마상세
	ThemeDetailBackMenu("ThemeMainDetailScreen", "theme_detail_back", "\ud14c\ub9c8\uc0c1\uc138 \ub3cc\uc544\uac00\uae30"),
	/**
	 * Theme-detail menus have no screen constant of their own and share ThemeMainDetailScreen with
	 * the theme main group. Only the prefix theme_detail_ separates them from the theme_main_
	 * entries.
	 */
	ThemeDetailMapMenu("ThemeMainDetailScreen", "theme_detail_map", "\ud14c\ub9c8\uc0c1\uc138 \uc9c0\ub3c4"),
	ThemeDetailBookmarkMenu("ThemeMainDetailScreen", "theme_detail_bookmark", "\ud14c\ub9c8\uc0c1\uc138 \ubd81\ub9c8\ud06c"),
	ThemeDetailPOIDetailMenu("ThemeMainDetailScreen", "theme_detail_poi_detail", "\ud14c\ub9c8\uc0c1\uc138 POI \uc0c1\uc138\ubcf4\uae30"),
	ThemeDetailReviewMenu("ThemeMainDetailScreen", "theme_detail_review", "\ud14c\ub9c8\uc0c1\uc138 \ub9ac\ubdf0"),

	// 와이파이 리스트
	WifiListScreen("WifiListScreen", "wifi_list", "\uc640\uc774\ud30c\uc774 \ub9ac\uc2a4\ud2b8"),
	/**
	 * Wifi-list menus report WifiListScreen. WifiListMapMenu's track wifi_map matches
	 * WifiMapScreen's track, the same list-to-map overlap seen in the place and coupon groups.
	 */
	WifiListMapMenu("WifiListScreen", "wifi_map", "\uc640\uc774\ud30c\uc774 \uc9c0\ub3c4"),
	WifiListSideMenu("WifiListScreen", "wifi_side_menu", "\uc640\uc774\ud30c\uc774 \uc0ac\uc774\ub4dc\uba54\ub274"),
	WifiListClickMenu("WifiListScreen", "wifi_list_click", "\uc640\uc774\ud30c\uc774 \ub9ac\uc2a4\ud2b8 \ud074\ub9ad"),

	//와이파이 지도
	WifiMapScreen("WifiMapScreen", "wifi_map", "\uc640\uc774\ud30c\uc774\uc9c0\ub3c4 \ub9ac\uc2a4\ud2b8"),
	/**
	 * Wifi-map entries extend wifi_map with an underscore suffix. Unlike the place and coupon
	 * maps, this group has no region or category filters and no swipe entry.
	 */
	WifiMapBackMenu("WifiMapScreen", "wifi_map_back", "\uc640\uc774\ud30c\uc774\uc9c0\ub3c4 \ub3cc\uc544\uac00\uae30 \ubc84\ud2bc"),
	WifiMapMarkerClickMenu("WifiMapScreen", "wifi_map_marker_click", "\uc640\uc774\ud30c\uc774\uc9c0\ub3c4 \ub9c8\ucee4 \ud074\ub9ad"),
	WifiMapCurrentLocationMenu("WifiMapScreen", "wifi_map_current_location", "\uc640\uc774\ud30c\uc774\uc9c0\ub3c4 \ud604\uc7ac\uc704\uce58"),
	WifiMapDirectionsMenu("WifiMapScreen", "wifi_map_directions", "\uc640\uc774\ud30c\uc774\uc9c0\ub3c4 \uae38\ucc3e\uae30"),
	WifiMapPOIDetailMenu("WifiMapScreen", "wifi_map_poi_detail", "\uc640\uc774\ud30c\uc774\uc9c0\ub3c4 POI \uc0c1\uc138 \uc815\ubcf4"),

	// 북마크 리스트
	BookmarkList("BookmarkListScreen","bookmark_list", "\ubd81\ub9c8\ud06c \ub9ac\uc2a4\ud2b8"),
	/**
	 * As with CouponList, the bookmark screen constant BookmarkList has no Screen suffix, while
	 * its screen name string is BookmarkListScreen. The menus extend bookmark with search,
	 * side_menu, list_click, map, add, addtomy, delete, delete_all, edit and edit_complete.
	 */
	BookmarkListSearchMenu("BookmarkListScreen","bookmark_search", "\ubd81\ub9c8\ud06c \uac80\uc0c9"),
	BookmarkListSideMenu("BookmarkListScreen", "bookmark_side_menu", "\ubd81\ub9c8\ud06c \uc0ac\uc774\ub4dc\uba54\ub274"),
	BookmarkListClickMenu("BookmarkListScreen","bookmark_list_click", "\ubd81\ub9c8\ud06c \ub9ac\uc2a4\ud2b8 \ud074\ub9ad"),
	BookmarkListMapMenu("BookmarkListScreen", "bookmark_map", "\ubd81\ub9c8\ud06c \uc9c0\ub3c4"),
	BookmarkListAddMenu("BookmarkListScreen", "bookmark_add", "\ubd81\ub9c8\ud06c \ucd94\uac00"),
	BookmarkListAddToMyMenu("BookmarkListScreen", "bookmark_addtomy", "\ubd81\ub9c8\ud06c \ub098\uc758\uc77c\uc815\uc5d0\ucd94\uac00"),
	BookmarkListDeleteMenu("BookmarkListScreen", "bookmark_delete", "\ubd81\ub9c8\ud06c \uc0ad\uc81c"),
	BookmarkListDeleteAllMenu("BookmarkListScreen", "bookmark_delete_all", "\ubd81\ub9c8\ud06c \uc804\uccb4\uc0ad\uc81c"),
	BookmarkListEditMenu("BookmarkListScreen", "bookmark_edit", "\ubd81\ub9c8\ud06c \ud3b8\uc9d1"),
	BookmarkListEditCompleteMenu("BookmarkListScreen", "bookmark_edit_complete", "\ubd81\ub9c8\ud06c \ud3b8\uc9d1 \uc644\ub8cc"),

	//설정화면
	SettingScreen("SettingScreen","setting", "\uc124\uc815\ud654\uba74"),
	/**
	 * The settings group holds only the screen view and a back menu, tracked as setting and
	 * setting_back.
	 */
	SettingBackMenu("SettingScreen","setting_back", "\uc124\uc815\ud654\uba74\ub3cc\uc544\uac00\uae30 \ubc84\ud2bc"),

	//고객서비스 화면
	CustomerServiceScreen("CustomerServiceScreen","customerservice", "\uace0\uac1d \uc11c\ube44\uc2a4 \ud654\uba74"),
	/**
	 * Customer-service menus share CustomerServiceScreen and the prefix customerservice_. The shop
	 * inquiry entry puts shop before qna, giving customerservice_shop_qna.
	 */
	CustomerServiceSideMenu("CustomerServiceScreen", "customerservice_side_menu", "\uace0\uac1d \uc11c\ube44\uc2a4 \uc0ac\uc774\ub4dc\uba54\ub274"),
	CustomerServiceQnAMenu("CustomerServiceScreen", "customerservice_qna", "\uace0\uac1d \uc11c\ube44\uc2a4 Q&A"),
	CustomerServiceQnAShopMenu("CustomerServiceScreen", "customerservice_shop_qna", "\uace0\uac1d \uc11c\ube44\uc2a4 \uc5c5\uccb4\ub4f1\ub85d\ubb38\uc758"),
	CustomerServiceTermsMenu("CustomerServiceScreen", "customerservice_terms", "\uace0\uac1d \uc11c\ube44\uc2a4 \uc774\uc6a9\uc57d\uad00"),
	CustomerServicePrivacyMenu("CustomerServiceScreen", "customerservice_privacy", "\uace0\uac1d \uc11c\ube44\uc2a4 \uac1c\uc778\uc815\ubcf4\ucde8\uae09\ubc29\uce68"),
	CustomerServiceLocationMenu("CustomerServiceScreen", "customerservice_location", "\uace0\uac1d \uc11c\ube44\uc2a4 \uc704\ucde8\uc815\ubcf4\uc218\uc9d1"),

	//마이페이지
	MyPageScreen("MyPageScreen", "my_page", "\ub9c8\uc774\ud398\uc774\uc9c0"),
	/**
	 * My-page menus extend my_page with an underscore suffix under MyPageScreen.
	 */
	MyPageBackMenu("MyPageScreen","my_page_back", "\ub9c8\uc774\ud398\uc774\uc9c0 \ub3cc\uc544\uac00\uae30 \ubc84\ud2bc"),
	MyPageNickNameModifyMenu("MyPageScreen","my_page_nickname_modify", "\ub9c8\uc774\ud398\uc774\uc9c0\ud654\uba74\ub2c9\ub124\uc784\uc218\uc815"),
	MyPageBookmarkBackupMenu("MyPageScreen","my_page_bookmark_backup", "\ub9c8\uc774\ud398\uc774\uc9c0\ud654\uba74\ubd81\ub9c8\ud06c\ubc31\uc5c5"),
	MyPageBookmarkRestoreMenu("MyPageScreen","my_page_bookmark_restore", "\ub9c8\uc774\ud398\uc774\uc9c0\ud654\uba74\ubd81\ub9c8\ud06c\ubcf5\uc6d0"),
	MyPageNotificationMenu("MyPageScreen","my_page_notification", "\ub9c8\uc774\ud398\uc774\uc9c0\ud654\uba74\uc54c\ub9bc\ub9ac\uc2a4\ud2b8"),
	MyPageQnAMenu("MyPageScreen","my_page_qna", "\ub9c8\uc774\ud398\uc774\uc9c0\ud654\uba74\ubb38\uc758\ud558\uae30"),
	/**
	 * Tracked as my_page_invitation, so searching recorded events for the constant name's wording
	 * will not find it.
	 */
	MyPageInvitableMenu("MyPageScreen","my_page_invitation", "\ub9c8\uc774\ud398\uc774\uc9c0\ud654\uba74\uce5c\uad6c\ucd08\ub300"),
	MyPageAccountSettingMenu("MyPageScreen","my_page_account_setting", "\ub9c8\uc774\ud398\uc774\uc9c0\ud654\uba74\uacc4\uc815\uc124\uc815"),

	//계정설정
	AccountSettingScreen("AccountSettingScreen","accountsetting", "\uacc4\uc815\uc124\uc815"),
	/**
	 * Account-setting entries extend accountsetting. The leave-service menu is tracked as
	 * accountsetting_leave_account.
	 */
	AccountSettingBackMenu("AccountSettingScreen","accountsetting_back", "\uacc4\uc815\uc124\uc815 \ub3cc\uc544\uac00\uae30"),
	AccountSettingLogoutMenu("AccountSettingScreen","accountsetting_logout", "\uacc4\uc815\uc124\uc815 \ub85c\uadf8\uc544\uc6c3"),
	AccountSettingLeaveServiceMenu("AccountSettingScreen","accountsetting_leave_account", "\uacc4\uc815\uc124\uc815 \uc11c\ube44\uc2a4 \ud0c8\ud1f4"),


	//검색
	SearchScreen("SearchScreen", "search", "\uac80\uc0c9"),
	/**
	 * The query entry is tracked as search_string under SearchScreen, a different suffix form from
	 * the _search menus that other groups file under their own screens.
	 */
	SearchMenu("SearchScreen", "search_string", ""),
	/**
	 * This chat bot entry belongs to SearchScreen and is tracked as chat_bot_menu, separate from
	 * the chat_bot track of ChatBotScreen below. Both start with chat_bot, so a prefix filter on
	 * chat_bot matches both.
	 */
	SearchMenuChatBot("SearchScreen", "chat_bot_menu", "\uac80\uc0c9 \ud654\uba74 \ucc57\ubd07"),


	//날씨
	WeatherScreen("WeatherScreen", "weather", "\ub0a0\uc528 \uba54\uc778 \ud654\uba74"),
	/**
	 * Both weather constants carry the track name weather. Only their screen names, WeatherScreen
	 * and WeatherDetailScreen, and their titles tell the main and detail views apart.
	 */
	WeatherDetailScreen("WeatherDetailScreen", "weather", "\ub0a0\uc528 \uc0c1\uc138 \ud654\uba74"),

	//챗봇
	ChatBotScreen("ChatBotScreen", "chat_bot", "\ucc57\ubd07 \ud654\uba74"),

	/**
	 * The voice entry extends chat_bot with _voice under the same ChatBotScreen screen name.
	 */
	ChatBotVoiceMenu("ChatBotScreen", "chat_bot_voice", "\ucc57\ubd07 \uc74c\uc131 \uc778\uc2dd"),
	/**
	 * This semicolon ends the constant list and is required because fields and methods follow. The
	 * trailing comma before it is legal, so a constant can be appended above without editing the
	 * previous line. values() and ordinal() follow declaration order, so inserting a constant
	 * mid-list shifts the ordinals of every constant after it.
	 */
	;

	/**
	 * The null initializer is immediately replaced by the constructor. With no setter, the value
	 * stays fixed, and many constants share it because it names a whole group.
	 */
	private String screenName = null;	// Tracker Screen Name
	/**
	 * Fixed by the constructor with no setter. Values are not unique across constants, as the
	 * weather pair and the list-to-map pairs show.
	 */
	private String trackName = null;	// Tracker Event Name
	/**
	 * Starts as the constructor argument but can be replaced through setTitle. getFullTitle is the
	 * only code here that reads it.
	 */
	private String title = null;
	/**
	 * Not a constructor argument, so it is null for every constant until setSubtitle is called.
	 * getFullTitle treats null and empty the same way.
	 */
	private String subtitle = null;

	/**
	 * Enum constructors are implicitly private and run once per constant during class
	 * initialization, so each tag's three strings are set at that moment and the subtitle keeps
	 * its null default.
	 */
	private TrackerTag(String screenName, String trackName, String title) {
		this.screenName = screenName;
		this.trackName = trackName;
		this.title = title;
	}

	/**
	 * Returns the group's screen name, which several constants share; for example, MainScreen for
	 * MainScreen itself and for every Main...Menu constant.
	 */
	public String getScreenName() {
		return this.screenName;
	}

	/**
	 * Overwrites the title on the single shared enum instance, so every later getFullTitle call on
	 * this constant anywhere in the process sees the new text until it is set again. The
	 * constructor's original value is not kept anywhere, so it cannot be restored from this class.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Returns the track name fixed at construction. Because it is not unique, a reverse lookup by
	 * track name can find more than one constant; for example, weather yields both WeatherScreen
	 * and WeatherDetailScreen.
	 */
	public String getTrackName() {
		return this.trackName;
	}

	/**
	 * Like setTitle, this mutates state shared by every user of the constant, and the subtitle
	 * stays attached to all later getFullTitle calls until it is replaced. Passing null or an
	 * empty string removes the suffix again.
	 */
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	/**
	 * Builds the label from the current title and subtitle without changing either field.
	 */
	public String getFullTitle() {
		// Starts from the bare title, which is also the result whenever no usable subtitle is set.
		String result = this.title;

		// A subtitle counts only when it is non-null and non-empty. For example, title A with
		// subtitle B gives "A : B", while a null or empty subtitle gives just A. If setTitle had
		// stored null, concatenation would render it as the text null in the joined label, and
		// with no subtitle the method would return null itself.
		if(subtitle != null && !subtitle.isEmpty())
			result = this.title + " : " + this.subtitle;

		return result;
	}
}
