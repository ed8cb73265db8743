/*
 * Stand-in for the program's backend: builds the content database jitong.sqlite that IntroActivity downloads
 * (tables poi_g and wifi, the columns database/DataBaseForJitongImpl, PoiData(Cursor) and WifiData(Cursor) read)
 * from the seed data, and encodes/decodes text the way the program's Util.encrypt/decrypt does.
 */
package stub.server;

import com.d2.tripnbuy.jeju.util.CryptoService;
import com.fasterxml.jackson.databind.JsonNode;
import org.sqlite.JDBC;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.Base64;
import java.util.Properties;

class ContentDb {

	static byte[] build(JsonNode seed) throws Exception {
		File file = File.createTempFile("jitong", ".sqlite");
		file.delete();
		// The driver is called directly: DriverManager refuses a driver from another class loader (Robolectric's sandbox).
		try (Connection db = new JDBC().connect("jdbc:sqlite:" + file.getPath(), new Properties())) {
			try (Statement st = db.createStatement()) {
				st.execute("CREATE TABLE poi_g (id INTEGER PRIMARY KEY, name TEXT, kname TEXT, ename TEXT, jname TEXT,"
						+ " address TEXT, kaddress TEXT, eaddress TEXT, jaddress TEXT, grouping TEXT, grouping2 TEXT, grouping3 TEXT,"
						+ " categories TEXT, city INTEGER, regions2 INTEGER, latitude TEXT, longitude TEXT)");
				st.execute("CREATE TABLE wifi (id INTEGER PRIMARY KEY, s_ssid TEXT, s_wifipw TEXT, s_name TEXT, s_kname TEXT,"
						+ " s_type TEXT, s_addr TEXT, s_kaddr TEXT, s_bssid TEXT, s_lati REAL, s_longi REAL)");
			}
			try (PreparedStatement ps = db.prepareStatement("INSERT INTO poi_g VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)")) {
				for (JsonNode poi : seed.get("pois")) {
					ps.setInt(1, poi.get("idx").asInt());
					ps.setString(2, poi.path("name").asText(null));
					ps.setString(3, poi.path("kname").asText(null));
					ps.setString(4, poi.path("ename").asText(null));
					ps.setString(5, poi.path("jname").asText(null));
					ps.setString(6, encrypt(poi.path("address").asText("")));
					ps.setString(7, encrypt(poi.path("kaddress").asText("")));
					ps.setString(8, encrypt(poi.path("eaddress").asText("")));
					ps.setString(9, null);
					ps.setString(10, poi.get("grouping").asText());
					ps.setString(11, poi.get("grouping").asText());
					ps.setString(12, poi.get("grouping").asText());
					ps.setString(13, encrypt(poi.path("category").asText("")));
					ps.setInt(14, 6);
					ps.setInt(15, poi.get("regions2").asInt());
					ps.setString(16, poi.get("latitude").asText());
					ps.setString(17, poi.get("longitude").asText());
					ps.executeUpdate();
				}
			}
			try (PreparedStatement ps = db.prepareStatement("INSERT INTO wifi VALUES (?,?,?,?,?,?,?,?,?,?,?)")) {
				for (JsonNode wifi : seed.get("wifi")) {
					ps.setInt(1, wifi.get("id").asInt());
					String[] texts = {"ssid", "password", "name", "kname", "type", "addr", "kaddr", "bssid"};
					for (int i = 0; i < texts.length; i++) {
						ps.setString(i + 2, encrypt(wifi.path(texts[i]).asText("")));
					}
					ps.setDouble(10, wifi.get("lati").asDouble());
					ps.setDouble(11, wifi.get("longi").asDouble());
					ps.executeUpdate();
				}
			}
		}
		byte[] bytes = Files.readAllBytes(file.toPath());
		file.delete();
		return bytes;
	}

	/**
	 * Util.encrypt: Base64 (Android DEFAULT: 76-character lines split by "\n", trimmed) of CryptoService.encrypt.
	 */
	static String encrypt(String text) {
		try {
			byte[] bytes = new CryptoService().encrypt(text.getBytes(StandardCharsets.UTF_8));
			return Base64.getMimeEncoder(76, new byte[] {'\n'}).encodeToString(bytes).trim();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Util.decrypt; null when the text is not an encrypted value.
	 */
	static String decrypt(String text) {
		try {
			return new String(new CryptoService().decrypt(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}
}
