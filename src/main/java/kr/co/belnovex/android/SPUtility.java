/*
 * Wraps the default SharedPreferences for typed reads and writes and keeps an XML file on external
 * storage that records, under a tag named after the package, APP entries keyed by an app key with
 * IDX, TOKEN, MODEL, OS and SDK children. One lazily created instance holds the preferences and
 * the file handle. setNode is the writer: the first time, it builds the file as text with
 * XmlSerializer; after that, it loads the file through readFile, edits or appends DOM nodes, and
 * rewrites the file through updateFile. checkAppkey and getFileValue read the same structure, and
 * the device fields come from Build.
 */
package kr.co.belnovex.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Xml;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

/**
 * xml 생성, sharedPreference 생성
 */
public class SPUtility {
	private SharedPreferences preference = null;
	private File xmlFile;
	private static SPUtility singleton = null;

	/**
	 * Creates the instance on the first call; only that first Context picks the preferences, and
	 * Context arguments on later calls are ignored.
	 */
	protected static SPUtility getInstance(Context c){
		if(singleton == null){
			singleton = new SPUtility(c);
		}

		return singleton;
	}

	private SPUtility(Context context) {
		preference = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * Ignores a null or blank key or a null value. Integer and Boolean get their typed put; any
	 * other value is cast to String, so a Long, for example, throws ClassCastException. Each write
	 * is committed synchronously before returning.
	 */
	protected final void saveApplicationPreference(String strKey, Object strVal) {
		if (strKey == null || strKey.trim().equals("") || strVal == null){
			return;
		}
		if(strVal instanceof Integer) {
			preference.edit().putInt(strKey, (Integer) strVal).commit();
		} else if(strVal instanceof Boolean){
			preference.edit().putBoolean(strKey, (Boolean) strVal).commit();
		} else {
			preference.edit().putString(strKey, (String) strVal).commit();
		}
	}

	/**
	 * An absent key yields an empty string rather than null.
	 */
	protected final String getApplicationPreference(String strKey) {
		return preference.getString(strKey, "");
	}

	/**
	 * The overload is chosen by the static type of the default; SharedPreferences throws
	 * ClassCastException if the stored value has another type.
	 */
	protected final long getApplicationPreference(String strKey, long strDef) {
		return preference.getLong(strKey, strDef);
	}

	protected final boolean getApplicationPreference(String strKey, boolean strDef) {
		return preference.getBoolean(strKey, strDef);
	}

	protected final int getApplicationPreference(String strKey, int strDef) {
		return preference.getInt(strKey, strDef);
	}

	protected final boolean applicationPreferenceContains(String strKey) {
		return preference.contains(strKey);
	}


	/**
	 * Never returns null; the result is used as an XML tag name in setNode and as the lookup tag
	 * in getFileValue.
	 */
	protected String getPackageName(Context context){
		String strPackage = context.getPackageName();
		if(strPackage == null){
			strPackage = "null";
		}

		return strPackage;
	}

	protected String getDeviceModel(){
		String MANUFACTURE = android.os.Build.MODEL;
		return MANUFACTURE;
	}

	/**
	 * The code name is what setNode writes into the OS element, while getVerRelease supplies the
	 * SDK element text.
	 */
	protected String getSdkVer(){
		return getVersionName(android.os.Build.VERSION.SDK_INT);
	}

	protected String getVerRelease(){
		String strVersion = Build.VERSION.RELEASE;
		return strVersion;
	}

	/**
	 * Only SDK levels ICE_CREAM_SANDWICH through M are named; any older or newer level maps to
	 * "unknown".
	 */
	private String getVersionName(int sdk_int){
		String strOS = "";
		switch(sdk_int){
		case Build.VERSION_CODES.ICE_CREAM_SANDWICH:
			strOS = "ICE_CREAM_SANDWICH";
			break;
		case Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1:
			strOS = "ICE_CREAM_SANDWICH_MR1";
			break;
		case Build.VERSION_CODES.JELLY_BEAN:
			strOS = "JELLY_BEAN";
			break;
		case Build.VERSION_CODES.JELLY_BEAN_MR1:
			strOS = "JELLY_BEAN_MR1";
			break;
		case Build.VERSION_CODES.JELLY_BEAN_MR2:
			strOS = "JELLY_BEAN_MR2";
			break;
		case Build.VERSION_CODES.KITKAT:
			strOS = "KITKAT";
			break;
		case Build.VERSION_CODES.LOLLIPOP:
			strOS = "LOLLIPOP";
			break;
		case Build.VERSION_CODES.LOLLIPOP_MR1:
			strOS = "LOLLIPOP_MR1";
			break;
		case Build.VERSION_CODES.M:
			strOS = "M";
			break;
		default:
			strOS = "unknown";
			break;
		}

		return strOS;
	}


	private static final String strDicName = "/.BelnoVex/";
	private static final String strFileName = "belnoVex.xml";
	/**
	 * Resolved once when the class loads; with an external root of /storage/emulated/0, for
	 * example, the file path becomes /storage/emulated/0/.BelnoVex/belnoVex.xml.
	 */
	private static final String strDicPath = Environment.getExternalStorageDirectory().getAbsolutePath() + strDicName;
	private static final String strFilePath = strDicPath + strFileName;




	/**
	 * mkdir creates only this one directory level. Setting xmlFile here matters because readFile
	 * reads that field directly.
	 */
	protected void createDirectory(Context mContext){
		File mDir = new File(strDicPath);
		if(!mDir.exists()){
			mDir.mkdir();
		}

		xmlFile = new File(strFilePath);
	}

	/**
	 * Builds the same path as createDirectory but does not create the directory.
	 */
	protected File getXmlFile(){
		if(xmlFile == null){
			xmlFile = new File(strFilePath);
		}
		return xmlFile;
	}


	/**
	 * Writes or refreshes the record for the current package and app key. IOException and
	 * NullPointerException are printed and swallowed, so the caller gets no signal when the write
	 * fails.
	 */
	protected void setNode(Context context, String appKey, String idx, String token) {
		try {
			String strPK = getPackageName(context); // 패키지명
			String strIDX = idx; // BelnoVex IDX
			String strTOKEN = token; // BelnoVex Token
			String strAPPKEY = appKey; // BelnoVex AppKey
			String strMODEL = getDeviceModel(); // 모델명
			String strOS = getSdkVer();
			String strVerRelease = getVerRelease();


			File file = getXmlFile();


			// First write: the whole document is built as text, giving belnovex > package tag >
			// APP with a key attribute > IDX, TOKEN, MODEL, OS, SDK.
			if (!file.isFile()) {
				file.createNewFile();
				FileOutputStream mFile = new FileOutputStream(file);
				XmlSerializer mSerializer = Xml.newSerializer();
				StringWriter writer = new StringWriter();
				mSerializer.setOutput(writer);
				mSerializer.startDocument(null, true); // 선언부 write

				// Indentation is switched on after the declaration, so it applies to every tag
				// that follows.
				mSerializer.setFeature(
						"http://xmlpull.org/v1/doc/features.html#indent-output",
						true);

				mSerializer.startTag(null, "belnovex"); // 메인태그 시작

				mSerializer.startTag(null, strPK); // 패키지명 태그 시작
				mSerializer.startTag(null, "APP");
				mSerializer.attribute("", "key", strAPPKEY); // 키 attribute
				mSerializer.startTag(null, "IDX");
				mSerializer.text(strIDX); // IDX
				mSerializer.endTag(null, "IDX");
				mSerializer.startTag(null, "TOKEN");
				mSerializer.text(strTOKEN); // TOKEN
				mSerializer.endTag(null, "TOKEN");
				mSerializer.startTag(null, "MODEL");
				mSerializer.text(strMODEL);
				mSerializer.endTag(null, "MODEL");
				mSerializer.startTag(null, "OS");
				mSerializer.text(strOS);
				mSerializer.endTag(null, "OS");
				mSerializer.startTag(null, "SDK");
				mSerializer.text(strVerRelease);
				mSerializer.endTag(null, "SDK");
				mSerializer.endTag(null, "APP");

				mSerializer.endTag(null, strPK); // 패키지명 태그 끝
				mSerializer.endTag(null, "belnovex"); // 메인태그 끝
				mSerializer.endDocument();
				mSerializer.flush();

				String dataWrite = writer.toString();
				// getBytes uses the platform default charset, while the declaration comes from
				// startDocument with a null encoding.
				mFile.write(dataWrite.getBytes());
				mFile.close();

			} else {
				// Existing file: it is parsed into a DOM. An empty file makes readFile return
				// null, and the following call then lands in the NullPointerException handler.
				Document document = readFile();

				// Only the first element named after the package is examined.
				Node nodes = document.getElementsByTagName(strPK).item(0);
				if (nodes != null && strPK.equals(nodes.getNodeName())) {
					NodeList list = nodes.getChildNodes();
					for (int i = 0; i < list.getLength(); i++) {
						Node node = list.item(i);

						if (node.getNodeName().equals("APP")) {
							// checkAppkey searches every APP under the package, not just this
							// node. When the key exists, this APP's child texts are overwritten;
							// otherwise a new APP with the given key is appended to the package
							// element.
							if (checkAppkey(strPK, strAPPKEY, xmlFile, document)) {
								NodeList depth_3 = node.getChildNodes();

								for (int j = 0; j < depth_3.getLength(); j++) {
									Node node_3 = depth_3.item(j);

									if ("IDX".equals(node_3.getNodeName())) {
										node_3.setTextContent(strIDX);
									} else if ("TOKEN".equals(node_3
											.getNodeName())) {
										node_3.setTextContent(strTOKEN);
									} else if ("MODEL".equals(node_3
											.getNodeName())) {
										node_3.setTextContent(strMODEL);
									} else if ("OS".equals(node_3.getNodeName())) {
										node_3.setTextContent(strOS);
									} else if ("SDK".equals(node_3.getNodeName())) {
										node_3.setTextContent(strVerRelease);
									}
								}
								// Every change rewrites the whole file from the DOM.
								updateFile(document, file);
							} else {
								Element root = document.getDocumentElement();

								NodeList newNodeList = root
										.getElementsByTagName(strPK);

								// app_key 속성을 만들고, 값 대입
								Element appElement = document
										.createElement("APP");
								appElement.setAttribute("key", strAPPKEY);

								Element idxElement = document
										.createElement("IDX");
								idxElement.appendChild(document
										.createTextNode(strIDX));

								Element tokenElement = document
										.createElement("TOKEN");
								tokenElement.appendChild(document
										.createTextNode(strTOKEN));

								Element modelElement = document
										.createElement("MODEL");
								modelElement.appendChild(document
										.createTextNode(strMODEL));

								Element osElement = document
										.createElement("OS");
								osElement.appendChild(document
										.createTextNode(strOS));

								Element sdkElement = document
										.createElement("SDK");
								sdkElement.appendChild(document
										.createTextNode(strVerRelease));

								appElement.appendChild(idxElement);
								appElement.appendChild(tokenElement);
								appElement.appendChild(modelElement);
								appElement.appendChild(osElement);
								appElement.appendChild(sdkElement);

								// item(0) is the same first package element that was located
								// above.
								newNodeList.item(0).appendChild(appElement);
								updateFile(document, file);
							}
						}
					}
				} else {
					// The package is not yet in the file, so a new package element with one APP
					// child is appended under the root. Here the release text goes into an element
					// named ANDROID_SDK rather than SDK.
					Element root = document.getDocumentElement();
					Element pkElement = document.createElement(strPK);
					// app_key 속성을 만들고, 값 대입
					Element appElement = document.createElement("APP");
					appElement.setAttribute("key", strAPPKEY);

					Element idxElement = document.createElement("IDX");
					idxElement.appendChild(document.createTextNode(strIDX));

					Element tokenElement = document.createElement("TOKEN");
					tokenElement.appendChild(document.createTextNode(strTOKEN));

					Element modelElement = document.createElement("MODEL");
					modelElement.appendChild(document
							.createTextNode(strMODEL));

					Element osElement = document.createElement("OS");
					osElement.appendChild(document.createTextNode(strOS));

					Element sdkElement = document.createElement("ANDROID_SDK");
					sdkElement.appendChild(document
							.createTextNode(strVerRelease));

					appElement.appendChild(idxElement);
					appElement.appendChild(tokenElement);
					appElement.appendChild(modelElement);
					appElement.appendChild(osElement);
					appElement.appendChild(sdkElement);

					pkElement.appendChild(appElement);
					root.appendChild(pkElement);
					updateFile(document, xmlFile);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null on any failure, including a missing or empty file, a parse error, or xmlFile
	 * not yet being set by createDirectory or getXmlFile; nothing is thrown to the caller.
	 */
	protected Document readFile(){
		Document document = null;
		try{
			try {
				DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
				// 외부 저장소의 파일이므로 DOCTYPE(외부 엔티티)을 허용하지 않음. 지원되지 않는 파서에서는 무시.
				try {
					documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				} catch (ParserConfigurationException ignored) {
				}
				DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
				// parse를 진행할 xml 파일이 없거나 길이가 0일경우에는 예외처리. 파일이 생성되지않았을때도 해당 됨.
				if(!(xmlFile.length() == 0) ){
					document = documentBuilder.parse(xmlFile);
				}
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (Throwable e) {
		}

		return document;
	}	// 파일 읽기

	/**
	 * Overwrites the target file with the full DOM through a default Transformer; errors are
	 * printed, not thrown.
	 */
	protected void updateFile(Document doc, File xmlFile){
		try {
			DOMSource source = new DOMSource(doc);
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer;
			transformer = transformerFactory.newTransformer();
			StreamResult result = new StreamResult(xmlFile);
			transformer.transform(source, result);
		} catch (TransformerConfigurationException e) {
			e.printStackTrace();
		} catch (TransformerException e) {
			e.printStackTrace();
		}
	}	// 파일 수정 or 업데이트



	/**
	 * True only if the first element named packName has an APP child whose key attribute equals
	 * appKey. An APP without a key attribute raises a NullPointerException, which is caught and
	 * gives false.
	 */
	protected boolean checkAppkey(String packName, String appKey, File xmlFile,	Document doc){
		try {
			Node nodes = doc.getElementsByTagName(packName).item(0);
			if (nodes != null && packName.equals(nodes.getNodeName())) {
				NodeList list = nodes.getChildNodes();
				for (int i = 0; i < list.getLength(); i++) {
					Node node = list.item(i);
					if ("APP".equals(node.getNodeName())) {
						if(node.getAttributes() != null && node.getAttributes().getNamedItem("key").getNodeValue().equals(appKey)){
							return true;
						}
					}
				}
			} else {
				return false;
			}


		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		return false;
	}





	/**
	 * Reads from the record of the current package. The key "PACKAGE" returns the package tag name
	 * if present. Depth 3 returns appKey itself when an APP with that key exists. Depth 4 returns
	 * the text of the child named by key inside the APP keyed by appKey; for example, key "TOKEN"
	 * gives that APP's TOKEN text. A missing file, no match or any other depth gives an empty
	 * string.
	 */
	protected String getFileValue(Context context, String appKey, String key, int depth){

		String s = "";
		String strPackName = getPackageName(context);

		Document xml = readFile();
		if (xml == null) {
			return s;
		}

		try {
			Node nodes = xml.getElementsByTagName(strPackName).item(0);

			if (key.equals("PACKAGE")) {
				if (nodes != null) {
					s = nodes.getNodeName();
				}
			} else {
				if (nodes != null && strPackName.equals(nodes.getNodeName())) {
					NodeList list = nodes.getChildNodes();
					for (int i = 0; i < list.getLength(); i++) {
						Node node = list.item(i);
						if ("APP".equals(node.getNodeName())) {

							if (depth == 3) {
								if (node.getAttributes() != null
										&& appKey
										.equals(node.getAttributes()
												.getNamedItem("key")
												.getNodeValue())) {
									s = node.getAttributes()
											.getNamedItem("key")
											.getNodeValue();
									return s;
								}
							} else {
								NodeList listDepth4 = node
										.getChildNodes();
								for (int j = 0; j < listDepth4
										.getLength(); j++) {
									Node nodeDepth4 = listDepth4
											.item(j);
									if (nodeDepth4.getTextContent() != null
											&& key.equals(nodeDepth4
											.getNodeName())) {
										if (depth == 4) {
											if (appKey
													.equals(node
															.getAttributes()
															.getNamedItem(
																	"key")
															.getNodeValue())) {
												s = nodeDepth4
														.getTextContent();
												// break leaves only the inner loop, so a later APP
												// with the same key can still replace s.
												break;
											}
										}

									}
								}
							}
						}
					}
				}
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}


		return s;
	}

}
