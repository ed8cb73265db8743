/*
 * Stand-in for the program's backend: the shop owners' pages of the later version's StoreManagementActivity on the
 * page host (storemanagement/apply/, storemanagement/update/, poi_store_management/openinghours/), in the language
 * its "lang" query names ("korea" or "china"). Each shows the device and position it was sent and holds the
 * "jitong" calls of the screen's JavaScriptBridge, and CallFromApp_setLoation, which takes the picked place.
 */
package stub.server;

class StorePages {
	private static final String UPDATE = StubServer.PAGES + "/storemanagement/update/";
	private static final String HOURS = StubServer.PAGES + "/poi_store_management/openinghours/";

	/** The page of that path, or null when it is none of the three. */
	static String page(StubServer.Request r) {
		boolean ko = "korea".equals(r.get("lang"));
		String title, next;
		if ("/storemanagement/apply/".equals(r.path)) {
			title = ko ? "매장 관리 신청" : "商家入驻申请";
			next = "jitong.finishWithUrl('" + UPDATE + "')";
		} else if ("/storemanagement/update/".equals(r.path)) {
			title = ko ? "매장 관리" : "商家管理";
			next = "jitong.openStoreManagement('" + HOURS + "')";
		} else if ("/poi_store_management/openinghours/".equals(r.path)) {
			title = ko ? "영업시간 관리" : "营业时间管理";
			next = "jitong.finishWithUrl('" + UPDATE + "')";
		} else {
			return null;
		}
		String lat = esc(r.get("lati")), lon = esc(r.get("long"));
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title><script>"
				+ "function CallFromApp_setLoation(lat, lng, addr) { document.getElementById('lati').value = lat;"
				+ " document.getElementById('long').value = lng; document.getElementById('addr').value = addr; }"
				+ "</script></head><body><h1>" + title + "</h1><p>" + esc(r.get("uid")) + "</p>"
				+ "<input id=\"lati\" value=\"" + lat + "\"><input id=\"long\" value=\"" + lon + "\"><input id=\"addr\">"
				+ "<a href=\"javascript:jitong.openLocationPicker('" + lat + "','" + lon + "')\">" + (ko ? "위치 선택" : "选择位置") + "</a> "
				+ "<a href=\"javascript:" + next + "\">" + (ko ? "다음" : "下一步") + "</a> "
				+ "<a href=\"javascript:jitong.close()\">" + (ko ? "닫기" : "关闭") + "</a></body></html>";
	}

	private static String esc(String s) {
		return s.replaceAll("[^-0-9A-Za-z.]", "");
	}
}
