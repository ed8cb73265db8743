/*
 * Keeps device push-registration state in two stores: SharedPreferences reached through
 * FPPreferences, and an XML file on external storage. The XML file holds, per package name, APP
 * entries keyed by app key, each with IDX, TOKEN, MODEL, OS and SDK children. setXmlNode creates
 * or updates that file, getFileValue reads from it and deleteXmlNode removes an entry. Each of
 * these first checks the file-access flag and storage permission, then calls initDirectory so the
 * xmlFile field is set before readXmlDocument uses it. Most preference getters read the current
 * key and fall back to an older key, which migratePreferences moves into the current one.
 */
package com.belnovex.android;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

/**
 * The methods are instance methods, but the state they share is static: the context, the paths and
 * the single instance. The instance returned by getInstance or getInstanceWithContext is therefore
 * the usual entry point.
 */
public class FPUtility {

    /**
     * Created lazily by either factory method and reused after that.
     */
    private static FPUtility instance;
    /**
     * Set only by getInstanceWithContext and overwritten on every such call, so the most recent
     * caller's context serves all preference, package and permission methods. Those methods throw
     * NullPointerException if no context was ever set.
     */
    private static Context context;
    /**
     * Hidden directory under the external storage root, computed once when the class loads.
     */
    private static final String appDirPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/.BelnoVex/";
    /**
     * Fixed path, the same for every package using this class; entries are kept apart by the
     * element named after each package.
     */
    private static final String xmlFilePath = FPUtility.appDirPath+"belnoVex.xml";
    /**
     * Set by initDirectory or lazily by getXmlFile; readXmlDocument reads it without a null check,
     * so one of those must run first.
     */
    private File xmlFile;
    private final String[] rootIndicatorPaths = {"/sbin/su", "/system/su", "/system/bin/su", "/system/bin/busybox", "/system/sbin/su",
            "/system/xbin/su", "/system/xbin/mu", "/system/xbin/busybox", "/system/bin/.ext/.su",
            "/system/usr/su-backup", "/data/data/com.noshufou.android.su", "/system/app/Superuser.apk",
            "/system/app/SuperUser.apk", "/system/app/su.apk", "/system/bin/.ext", "/system/xbin/.ext",
            "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su",
            "/data/local/su", "/su/bin/su", "/data/local/bin", "/data/local/xbin", "/su/bin/", "/system/bin/failsafe/",
            "/system/sd/xbin/", "/system/usr/we-need-root/"};
    private final String[] systemPaths = {"/system", "/system/bin", "/system/sbin", "/system/xbin", "/vendor/bin", "/sbin",
            "/etc"};

    /**
     * Does not touch context, so context-dependent calls through it work only after
     * getInstanceWithContext has run at least once.
     */
    protected static FPUtility getInstance() {
        if (instance == null) {
            instance = new FPUtility();
        }
        return instance;
    }

    /**
     * Creates the shared instance if needed, and always replaces the static context with c, even
     * when an instance already exists.
     */
    protected static FPUtility getInstanceWithContext(Context c) {
        if (instance == null) {
            instance = new FPUtility();
        }
        context = c;
        return instance;
    }

    /**
     * mkdir creates only the last path segment and its result is ignored; a missing directory
     * shows up later as an IOException when the file is created or written.
     */
    private void initDirectory() {
        File fDir =  new File(appDirPath);

        if( !fDir.exists() ){
            fDir.mkdir();
        }
        // Resets xmlFile to a new File for the fixed path on every call.
        xmlFile = new File(xmlFilePath);
    }

    /**
     * Used by setXmlNode; returns the field already set by initDirectory when present.
     */
    private File getXmlFile() {
        if(xmlFile == null) xmlFile = new File(xmlFilePath);
        return xmlFile;
    }

    /**
     * Parses the whole file into a DOM. It returns null for a zero-length file and for any parse,
     * read or other failure, so callers must treat null as no stored data.
     */
    private Document readXmlDocument() {

        try {
            DocumentBuilder documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            // A missing file also reports length 0, so it takes this early return instead of
            // raising an IOException from parse.
            if (xmlFile.length() == 0) return null;
            return documentBuilder.parse(xmlFile);
        } catch (ParserConfigurationException e) {
            FPLogger.e("ReadFile Error", "", e);
            return null;
        } catch (SAXException e) {
            FPLogger.e("ReadFile Error", "", e);
            return null;
        } catch (IOException e) {
            FPLogger.e("ReadFile Error", "", e);
            return null;
        } catch (Throwable e){
            // any other failure while reading yields no document
            return null;
        }
    }

    // getType 3 returns the matching app key, getType 4 returns the tag value of the matching app
    protected String getFileValue(String appKey2, String tagName, int getType) {
        // Stays "" on every path that finds nothing: disabled access, missing permission, an empty
        // or unreadable file, a missing package element or an unmatched key.
        String tagValue = "";
        if (!isFileAccessEnabled()) {
            FPLogger.i("getFileValue", "File Access False.");
            return "";
        }
        if (!hasStoragePermission()) {
            FPLogger.i("getFileValue", "Permission Denied.");
            return "";
        }

        this.initDirectory();
        String packageName = this.getPackageName();
        Document xmlDatas = this.readXmlDocument();
        if (xmlDatas == null) {
            return "";
        } else {
            // Only the first element named after the package is used; that name comes from
            // context.getPackageName.
            NodeList nList = xmlDatas.getElementsByTagName(packageName);
            Node packageNode = nList.item(0);

            try {
                // "PACKAGE" is a special tag name: it only tests whether the package element
                // exists and returns its name, ignoring appKey2 and getType.
                if (tagName.equals("PACKAGE")) {
                    if (packageNode != null) {
                        tagValue = packageNode.getNodeName();
                    }

                    return tagValue;
                } else if (packageNode != null && packageName.equals(packageNode.getNodeName())) {
                    // When the file was written with indentation, the child list includes
                    // whitespace text nodes; they are named "#text" and are skipped by the APP
                    // check below.
                    NodeList appNodes = packageNode.getChildNodes();
                    int i = 0;

                    while (true) {
                        if (i >= appNodes.getLength()) {
                            return tagValue;
                        }

                        Node appNode = appNodes.item(i);
                        if ("APP".equals(appNode.getNodeName())) {
                            // With getType 3 the result is appKey2 itself when an APP with that
                            // key exists. For example, appKey2 "k1" returns "k1" if such an APP is
                            // present and "" otherwise, so a non-empty result just confirms
                            // membership.
                            if (getType == 3) {
                                if (appNode.getAttributes() != null && appKey2.equals(appNode.getAttributes().getNamedItem("key").getNodeValue())) {
                                    tagValue = appNode.getAttributes().getNamedItem("key").getNodeValue();
                                    return tagValue;
                                }
                            } else {
                                // Any getType other than 3 scans the APP's children, but only
                                // getType 4 can set a value; other values end with "".
                                NodeList appChildNodes = appNode.getChildNodes();

                                for (int y = 0; y < appChildNodes.getLength(); y++) {
                                    Node childNode = appChildNodes.item(y);
                                    if (childNode.getTextContent() != null && tagName.equals(childNode.getNodeName()) && getType == 4) {
                                        // The key check sits inside the child loop, so an APP with
                                        // another key is scanned but never matches. The break
                                        // leaves only this inner loop; the outer loop keeps going,
                                        // so a later APP with the same key and tag overwrites
                                        // tagValue.
                                        if (appKey2.equals(appNode.getAttributes().getNamedItem("key").getNodeValue())) {
                                            tagValue = childNode.getTextContent();
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                        ++i;
                    }
                } else {
                    return tagValue;
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
                return tagValue;
            }
        }
    }

    /**
     * Returns the constant from FPConstants; every XML file method returns early when it is false.
     */
    protected boolean isFileAccessEnabled(){
        boolean flag = false;
        flag = FPConstants.FILE_ACCESS_ENABLED;
        return flag;
    }

    /**
     * Reads the current key if it exists, otherwise the older key that migratePreferences moves
     * from; the other get...2 methods follow the same pattern.
     */
    protected String getBelnoVexVersionValue() {
        String targetVersion;
        if(FPPreferences.getInstance(context).contains(FPPrefConstants.getInstance().getBelnoVexVersion())){
            targetVersion = FPPreferences.getInstance(context).getString(FPPrefConstants.getInstance().getBelnoVexVersion());
        }else{
            targetVersion = FPPreferences.getInstance(context).getString(FPPrefConstants.getInstance().getDelBelnoVexVersion());
        }
        return targetVersion;
    }

    // date format
    // strDate to convertDate
    protected String formatDate(String orgFormat, String targetDateFormat, String strDate) {
        // Stays "" when strDate does not match orgFormat; both formats use the default locale and
        // time zone.
        String convertDate = "";

        try {
            // An invalid pattern throws IllegalArgumentException here; it is not among the caught
            // exceptions and reaches the caller.
            SimpleDateFormat originDateFormat = new SimpleDateFormat(orgFormat);
            Date date = originDateFormat.parse(strDate);
            SimpleDateFormat convertedFormat = new SimpleDateFormat(targetDateFormat);
            convertDate = convertedFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return convertDate;
    }

    /**
     * True when either the current or the older key exists, whatever value it holds.
     */
    protected boolean hasBelnoVexVersion() {
        if(FPPreferences.getInstance(context).contains(FPPrefConstants.getInstance().getBelnoVexVersion())){
            return true;
        }else if(FPPreferences.getInstance(context).contains(FPPrefConstants.getInstance().getDelBelnoVexVersion())){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Builds the registration request map. The token_idx step reads the XML file and the stored
     * public key and performs RSA encryption, all on the calling thread.
     */
    protected HashMap<Object, Object> createRequestParams(String appId, String appKey) {
        HashMap<Object, Object> params = new HashMap();
        params.put("appid", appId);
        params.put("appkey", appKey);
        String token_idx = this.buildEncryptedTokenIdx(appKey);
        params.put("token_idx", token_idx);
        params.put("device_type", "A");
        int countryCodeNumber = this.getCountryCodeNumber();
        // Boxed so the map holds an Integer; the value is -1 when the locale country is not found
        // in the code table.
        params.put("country", Integer.valueOf(countryCodeNumber));
        return params;
    }

    /**
     * Reports only whether the key exists, not the stored boolean; getPushReceive2 returns the
     * value.
     */
    protected boolean hasPushReceive() {
        return FPPreferences.getInstance(context).contains(FPPrefConstants.getInstance().getPushReceive());
    }


    protected void setTimezone(int tz2) {
        FPPreferences.getInstance(context).put(FPPrefConstants.getInstance().getTimezone(), tz2);
    }

    protected void setToken(String token) {
        FPPreferences.getInstance(context).put(FPPrefConstants.getInstance().getToken(), token);
    }

    protected void setDeviceTag(ArrayList deviceTags) {
        // Tags are joined with commas and getDeviceTagList splits on commas, so a tag that
        // contains a comma comes back split. For example ["a,b","c"] is stored as "a,b,c" and read
        // back as ["a","b","c"].
        FPPreferences.getInstance(context).put(FPPrefConstants.getInstance().getDeviceTag(), TextUtils.join(",", deviceTags));
    }

    /**
     * Serialises the whole DOM to file with a default Transformer, replacing the file content.
     * Failures are only printed, so callers cannot tell whether the save succeeded.
     */
    protected void saveDocument(Document doc, File file) {
        try {
            DOMSource source = new DOMSource(doc);
            StreamResult result = new StreamResult(file);
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            transformer.transform(source, result);
        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        }

    }

    protected void setPushReceive(boolean pushReceive) {
        FPPreferences.getInstance(context).put(FPPrefConstants.getInstance().getPushReceive(), pushReceive);
    }

    /**
     * Returns false for null or "". When l is a NetworkUtility.ObjectListener it also passes
     * validationMessage and method to onError; a listener of any other type is ignored.
     */
    protected boolean checkNotEmptyOrError(String val, String validationMessage, String method, Object l) {
        if (TextUtils.isEmpty(val)) {
            if (l != null && l instanceof NetworkUtility.ObjectListener) {
                ((NetworkUtility.ObjectListener) l).onError(validationMessage, method);
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Rewrites the first APP under the package whose key attribute equals appKey3, then returns
     * true. Only children that already exist are changed; an APP lacking a TOKEN child, for
     * example, still has none afterwards. Returns false when the package element or a matching APP
     * is missing, and setXmlNode then appends a new APP.
     */
    protected boolean updateAppNode(String packageName, String appKey3, String appIdx, String token, String packageModel, String packageVersion, String sdkInt, Document xmlDatas) {
        try {
            Node packageNode = xmlDatas.getElementsByTagName(packageName).item(0);
            NodeList appList;
            if (packageNode != null && packageName.equals(packageNode.getNodeName())) {
                appList = packageNode.getChildNodes();

                for(int i = 0; i < appList.getLength(); ++i) {
                    Node appNode = appList.item(i);
                    if ("APP".equals(appNode.getNodeName()) && appNode.getAttributes() != null) {
                        // An APP lacking the key attribute throws NullPointerException here; the
                        // catch below turns it into false, so the caller appends instead of
                        // updating.
                        String xmlAppKey = appNode.getAttributes().getNamedItem("key").getNodeValue();
                        FPLogger.d("checkAppkeyAndUpdate", "xml Appkey : " + xmlAppKey);
                        if (xmlAppKey.equals(appKey3)) {
                            NodeList itemsIdx = appNode.getChildNodes();

                            for(int j = 0; j < itemsIdx.getLength(); ++j) {
                                Node tmpnode = itemsIdx.item(j);
                                if ("IDX".equals(tmpnode.getNodeName())) {
                                    tmpnode.setTextContent(appIdx);
                                } else if ("TOKEN".equals(tmpnode.getNodeName())) {
                                    tmpnode.setTextContent(token);
                                } else if ("MODEL".equals(tmpnode.getNodeName())) {
                                    tmpnode.setTextContent(packageModel);
                                } else if ("OS".equals(tmpnode.getNodeName())) {
                                    tmpnode.setTextContent(packageVersion);
                                } else if ("SDK".equals(tmpnode.getNodeName())) {
                                    tmpnode.setTextContent(sdkInt);
                                }
                            }

                            return true;
                        }
                    }
                }
            }

            return false;
        } catch (NullPointerException ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Same current-then-older key lookup as getBelnoVexVersionValue.
     */
    protected String getAppKey2() {
        if(FPPreferences.getInstance(context).contains(FPPrefConstants.getInstance().getAppKey())){
            return FPPreferences.getInstance(context).getString(FPPrefConstants.getInstance().getAppKey());
        }else{
            return FPPreferences.getInstance(context).getString(FPPrefConstants.getInstance().getDelAppKey());
        }
    }

    /**
     * Encrypts data with an RSA public key supplied as Base64 X.509 bytes, using PKCS#1 v1.5
     * padding, and returns unwrapped Base64 ciphertext. data.getBytes uses the platform default
     * charset. PKCS#1 v1.5 limits the plaintext to the key size in bytes minus 11, for example 245
     * bytes with a 2048-bit key.
     */
    protected String rsaEncrypt(String key, String data) {
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            byte[] encodedKey = Base64.decode(key, Base64.DEFAULT);
            X509EncodedKeySpec spec = new X509EncodedKeySpec(encodedKey);
            PublicKey publicKey = keyFactory.generatePublic(spec);

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] enc = cipher.doFinal(data.getBytes());
            return Base64.encodeToString(enc, Base64.NO_WRAP);
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }
        // Reached only after one of the caught exceptions, and then the input is returned
        // unencrypted. Base64.decode throws IllegalArgumentException on malformed input, which
        // this method does not catch.
        return data;
    }
    protected void setCountryCode(int countryCode) {
        FPPreferences.getInstance(context).put(FPPrefConstants.getInstance().getCountryCode(), countryCode);
    }

    protected void setAppKey(String appKey) {
        FPPreferences.getInstance(context).put(FPPrefConstants.getInstance().getAppKey(), appKey);
    }

    /**
     * Stores this app's IDX and token in the shared XML file under its package element. It creates
     * the file, the package element or the APP entry as needed, or updates an existing APP with
     * the same key. It does nothing when access is off, permission is missing, or appIdx or token
     * is empty.
     */
    protected void setXmlNode(String appKey, String appIdx, String token){

        try {

            if(isFileAccessEnabled() == false) {
                FPLogger.i("setXmlNode", "File Access False.");
                return;
            }

            if(hasStoragePermission() == false) {
                FPLogger.i("setXmlNode", "Permission Denied.");
                return;
            }

            if(TextUtils.isEmpty(appIdx)){
                FPLogger.i("setXmlNode", "Idx is null");
                return;
            }

            if(TextUtils.isEmpty(token)){
                FPLogger.i("setXmlNode", "Token is null");
                return;
            }
            FPLogger.e("setXmlNode","IDX : "+ appIdx + " | Token : "+ token);

            initDirectory();
            String packageName = getPackageName();
            // packageVersion is the app's version name and is stored as OS; sdkInt is the Android
            // release string from getOsVersion, not getSdkInt, and is stored as SDK.
            String packageModel = getDeviceModel();
            String packageVersion = getPackageVersionName();
            String sdkInt = getOsVersion();
            File file = getXmlFile();

            // A missing file is written whole with XmlSerializer; an existing file is parsed and
            // edited as a DOM in the else branch.
            if(!file.isFile()) {
                file.createNewFile();

                // Opening the stream truncates the new file. The document is then built in a
                // StringWriter and written in one call.
                FileOutputStream fosIn = new FileOutputStream(file);

                //create serealizer
                XmlSerializer serializer = android.util.Xml.newSerializer();
                StringWriter tmpWriter = new StringWriter();

                serializer.setOutput(tmpWriter);
                serializer.startDocument(null, Boolean.valueOf(true));
                // Indented output puts whitespace text nodes between elements; the readers skip
                // them by comparing node names.
                serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);


                // Root element of the file. The readers never check its name; they look up the
                // package element anywhere in the document.
                serializer.startTag(null, "belnovex");
                serializer.startTag(null, packageName);
                serializer.startTag(null, "APP");
                serializer.attribute("", "key", appKey);

                serializer.startTag(null, "IDX");
                serializer.text(appIdx);
                serializer.endTag(null, "IDX");

                serializer.startTag(null, "TOKEN");
                serializer.text(token);
                serializer.endTag(null, "TOKEN");

                serializer.startTag(null, "MODEL");
                serializer.text(packageModel);
                serializer.endTag(null, "MODEL");

                serializer.startTag(null, "OS");
                serializer.text(packageVersion);
                serializer.endTag(null, "OS");

                // This first write names the element ANDROID_SDK, while the DOM branches below
                // create SDK and updateAppNode updates only SDK.
                serializer.startTag(null, "ANDROID_SDK");
                serializer.text(sdkInt);
                serializer.endTag(null, "ANDROID_SDK");
                serializer.endTag(null, "APP");
                serializer.endTag(null, packageName);
                serializer.endTag(null, "belnovex");
                serializer.endDocument();
                serializer.flush();

                byte[] dataswrite = tmpWriter.toString().getBytes();
                fosIn.write(dataswrite);
                fosIn.close();
            } else {
                // Returns null for a zero-length file; the NullPointerException on the next line
                // is then caught at the end of the method, and nothing is written.
                Document xmlDatas =  readXmlDocument();

                Node packageNode = xmlDatas.getElementsByTagName(packageName).item(0);

                if( packageNode != null && packageName.equals(packageNode.getNodeName()) ){
                    // A package element with no child nodes at all gets the new APP appended
                    // directly, without looking for an existing key.
                    if(packageNode.getChildNodes().getLength() == 0){
                        // Looked up again from the document element; item(0) is the same first
                        // package element found above.
                        NodeList root = xmlDatas.getDocumentElement().getElementsByTagName(packageName);
                        Element app = xmlDatas.createElement("APP");

                        app.setAttribute("key", appKey);

                        Element idx = xmlDatas.createElement("IDX");
                        idx.appendChild(xmlDatas.createTextNode(appIdx));

                        Element setToken = xmlDatas.createElement("TOKEN");
                        setToken.appendChild(xmlDatas.createTextNode(token));

                        Element setModel = xmlDatas.createElement("MODEL");
                        setModel.appendChild(xmlDatas.createTextNode(packageModel));

                        Element osVer = xmlDatas.createElement("OS");
                        osVer.appendChild(xmlDatas.createTextNode(packageVersion));

                        Element sdkVer = xmlDatas.createElement("SDK");
                        sdkVer.appendChild(xmlDatas.createTextNode(sdkInt));

                        app.appendChild(idx);
                        app.appendChild(setToken);
                        app.appendChild(setModel);
                        app.appendChild(osVer);
                        app.appendChild(sdkVer);
                        root.item(0).appendChild(app);
                        this.saveDocument(xmlDatas, file);
                    } else {
                        try {
                            // Updates in place when an APP with appKey already exists; otherwise
                            // the new APP is appended under the same package element.
                            boolean updateResult = updateAppNode(packageName, appKey, appIdx, token, packageModel, packageVersion, sdkInt, xmlDatas);
                            if(updateResult == false){
                                NodeList root = xmlDatas.getDocumentElement().getElementsByTagName(packageName);
                                Element app = xmlDatas.createElement("APP");
                                app.setAttribute("key", appKey);

                                Element idx = xmlDatas.createElement("IDX");
                                idx.appendChild(xmlDatas.createTextNode(appIdx));

                                Element setToken = xmlDatas.createElement("TOKEN");
                                setToken.appendChild(xmlDatas.createTextNode(token));

                                Element setModel = xmlDatas.createElement("MODEL");
                                setModel.appendChild(xmlDatas.createTextNode(packageModel));

                                Element osVer = xmlDatas.createElement("OS");
                                osVer.appendChild(xmlDatas.createTextNode(packageVersion));

                                Element sdkVer = xmlDatas.createElement("SDK");
                                sdkVer.appendChild(xmlDatas.createTextNode(sdkInt));

                                app.appendChild(idx);
                                app.appendChild(setToken);
                                app.appendChild(setModel);
                                app.appendChild(osVer);
                                app.appendChild(sdkVer);
                                root.item(0).appendChild(app);
                            }
                        } catch (NullPointerException ex) {
                            ex.printStackTrace();
                        }

                        // The document is saved in both cases, including after an in-place update.
                        this.saveDocument(xmlDatas, file);
                    }
                } else {
                    // No element is named after this package yet, so a new package element holding
                    // one APP is appended under the document root.
                    Element root = xmlDatas.getDocumentElement();


                    Element packageEl = xmlDatas.createElement(packageName);
                    Element app = xmlDatas.createElement("APP");
                    app.setAttribute("key", appKey);


                    Element idx = xmlDatas.createElement("IDX");
                    idx.appendChild(xmlDatas.createTextNode(appIdx));

                    Element setToken = xmlDatas.createElement("TOKEN");
                    setToken.appendChild(xmlDatas.createTextNode(token));

                    Element setModel = xmlDatas.createElement("MODEL");
                    setModel.appendChild(xmlDatas.createTextNode(packageModel));

                    Element osVer = xmlDatas.createElement("OS");
                    osVer.appendChild(xmlDatas.createTextNode(packageVersion));

                    Element sdkVer = xmlDatas.createElement("SDK");
                    sdkVer.appendChild(xmlDatas.createTextNode(sdkInt));

                    app.appendChild(idx);
                    app.appendChild(setToken);
                    app.appendChild(setModel);
                    app.appendChild(osVer);
                    app.appendChild(sdkVer);
                    packageEl.appendChild(app);
                    root.appendChild(packageEl);
                    // Same File object as file, since initDirectory set xmlFile and getXmlFile
                    // returned it.
                    this.saveDocument(xmlDatas, xmlFile);
                }
            }
        } catch (IOException ex) {
            // Failures in createNewFile, write or close end here, and nothing is reported to the
            // caller.
            ex.printStackTrace();
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    protected void setAdPushReceive(boolean adPushReceive) {
        FPPreferences.getInstance(context).put(FPPrefConstants.getInstance().getAdPushReceive(), adPushReceive);
    }

    protected String getToken2() {
        if(FPPreferences.getInstance(context).contains(FPPrefConstants.getInstance().getToken())){
            return FPPreferences.getInstance(context).getString(FPPrefConstants.getInstance().getToken());
        }else{
            return FPPreferences.getInstance(context).getString(FPPrefConstants.getInstance().getDelToken());
        }
    }

    protected void setAppVersionCode(int versionCode) {
        FPPreferences.getInstance(context).put(FPPrefConstants.getInstance().getAppVersionCode(), versionCode);
    }

    protected void setTokenIdx(String tokenIdx) {
        FPPreferences.getInstance(context).put(FPPrefConstants.getInstance().getTokenIdx(), tokenIdx);
    }

    protected String getTokenIdx2() {
        if(FPPreferences.getInstance(context).contains(FPPrefConstants.getInstance().getTokenIdx())){
            return FPPreferences.getInstance(context).getString(FPPrefConstants.getInstance().getTokenIdx());
        }else{
            return FPPreferences.getInstance(context).getString(FPPrefConstants.getInstance().getDelTokenIdx());
        }
    }

    protected void setSdkVersion(String sdkVersion) {
        FPPreferences.getInstance(context).put(FPPrefConstants.getInstance().getSdkVersion(), sdkVersion);
    }

    protected void setAppVersionName(String versionName) {
        FPPreferences.getInstance(context).put(FPPrefConstants.getInstance().getAppVersionName(), versionName);
    }


    protected boolean hasTokenIdx() {
        if(FPPreferences.getInstance(context).contains(FPPrefConstants.getInstance().getTokenIdx())){
            return true;
        }else if(FPPreferences.getInstance(context).contains(FPPrefConstants.getInstance().getDelTokenIdx())){
            return true;
        }else{
            return false;
        }
    }

    protected String getSdkVersion2() {
        if(FPPreferences.getInstance(context).contains(FPPrefConstants.getInstance().getSdkVersion())){
            return FPPreferences.getInstance(context).getString(FPPrefConstants.getInstance().getSdkVersion());
        }else{
            return FPPreferences.getInstance(context).getString(FPPrefConstants.getInstance().getDelSdkVersion());
        }
    }

    protected void setBelnoVexVersion(String version) {
        FPPreferences.getInstance(context).put(FPPrefConstants.getInstance().getBelnoVexVersion(), version);
    }

    // identity
    protected void setIdentity(String identity) {
        FPPreferences.getInstance(context).put(FPPrefConstants.getInstance().getIdentity(), identity);
    }

    /**
     * Like hasPushReceive, reports only that the key exists; getAdPushReceive2 returns the value.
     */
    protected boolean isAdPushReceive() {
        return FPPreferences.getInstance(context).contains(FPPrefConstants.getInstance().getAdPushReceive());
    }

    protected boolean hasSdkVersion() {
        if(FPPreferences.getInstance(context).contains(FPPrefConstants.getInstance().getSdkVersion())){
            return true;
        }else if(FPPreferences.getInstance(context).contains(FPPrefConstants.getInstance().getDelSdkVersion())){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Removes both keys; the older one goes through the raw SharedPreferences editor with a
     * synchronous commit.
     */
    protected void resetPushReceive() {
        FPPreferences.getInstance(context).getPreferences().edit().remove(FPPrefConstants.getInstance().getDelPushReceive()).commit();
        FPPreferences.getInstance(context).remove(FPPrefConstants.getInstance().getPushReceive());
    }

    /**
     * -1 when neither key is stored.
     */
    protected int getAppVersionCode2() {
        if(FPPreferences.getInstance(context).contains(FPPrefConstants.getInstance().getAppVersionCode())){
            return FPPreferences.getInstance(context).getInt(FPPrefConstants.getInstance().getAppVersionCode(),-1);
        }else{
            return FPPreferences.getInstance(context).getInt(FPPrefConstants.getInstance().getDelAppVersionCode(),-1);
        }
    }

    protected void resetAdPushReceive() {
        FPPreferences.getInstance(context).remove(FPPrefConstants.getInstance().getDelAdPushReceive());
        FPPreferences.getInstance(context).remove(FPPrefConstants.getInstance().getAdPushReceive());
    }

    protected void setPublicKey(String publicKey) {
        FPPreferences.getInstance(context).put(FPPrefConstants.getInstance().getPublicKey(), publicKey);
    }

    protected void resetIdentity() {
        FPPreferences.getInstance(context).remove(FPPrefConstants.getInstance().getDelIdentity());
        FPPreferences.getInstance(context).remove(FPPrefConstants.getInstance().getIdentity());
    }



    /**
     * Builds the encrypted token_idx request value. The plaintext is the token index, a comma, and
     * the current UTC time as 12 digits in yyyyMMddHHmm form; it is RSA-encrypted with the stored
     * public key.
     */
    protected String buildEncryptedTokenIdx(String appKey) {

        // 1. Create UTC timestamp
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
        // UTC keeps the timestamp independent of the device time zone.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String timescript = sdf.format(new Date());


        // 2. Look up the token index with the IDX stored for the app key
        String idx = this.getFileValue(appKey, "IDX",4);

        // The file's IDX is passed as the second argument to getStringOrDefault for the current
        // token-index key, the same lookup as getTokenIdxFor. getFileValue returns "" when the
        // file is unavailable, so that argument can be empty.
        String token_idx = FPPreferences.getInstance(context).getStringOrDefault(FPPrefConstants.getInstance().getTokenIdx(), idx);

        // 3. Formatting value
        String tokenidx = String.format("%s,%s", token_idx, timescript);

        String cryptTokenIdx = "";
        String publicKey = this.getPublicKey2();
        // Goes through getInstanceWithContext, which reassigns the static context to its current
        // value. If encryption fails, the plaintext string is returned unchanged.
        cryptTokenIdx = this.getInstanceWithContext(this.context).rsaEncrypt(publicKey, tokenidx);

        return cryptTokenIdx;
    }

    protected void resetDeviceTag() {
        FPPreferences.getInstance(context).remove(FPPrefConstants.getInstance().getDelDeviceTag());
        FPPreferences.getInstance(context).remove(FPPrefConstants.getInstance().getDeviceTag());
    }

    protected boolean hasAppVersionCode() {
        if(FPPreferences.getInstance(context).contains(FPPrefConstants.getInstance().getAppVersionCode())){
            return true;
        }else if(FPPreferences.getInstance(context).contains(FPPrefConstants.getInstance().getDelAppVersionCode())){
            return true;
        }else{
            return false;
        }
    }

    protected void resetTokenIdx() {
        FPPreferences.getInstance(context).remove(FPPrefConstants.getInstance().getDelTokenIdx());
        FPPreferences.getInstance(context).remove(FPPrefConstants.getInstance().getTokenIdx());
    }

    protected String getAppVersionName2() {
        if(FPPreferences.getInstance(context).contains(FPPrefConstants.getInstance().getAppVersionName())){
            return FPPreferences.getInstance(context).getString(FPPrefConstants.getInstance().getAppVersionName());
        }else{
            return FPPreferences.getInstance(context).getString(FPPrefConstants.getInstance().getDelAppVersionName());
        }
    }


    protected void resetToken() {
        FPPreferences.getInstance(context).remove(FPPrefConstants.getInstance().getDelToken());
        FPPreferences.getInstance(context).remove(FPPrefConstants.getInstance().getToken());
    }

    // Reads the IDX stored for the app key and resolves the token index preference with it.
    protected String getTokenIdxFor(String key) {
        // getType 4 returns the text of the IDX child of the APP whose key equals key, or "" when
        // there is none.
        String idx = this.getFileValue(key, "IDX",4);
        return FPPreferences.getInstance(context).getStringOrDefault(FPPrefConstants.getInstance().getTokenIdx(), idx);
    }

    protected void resetAppKey() {
        FPPreferences.getInstance(context).remove(FPPrefConstants.getInstance().getDelAppKey());
        FPPreferences.getInstance(context).remove(FPPrefConstants.getInstance().getAppKey());
    }

    /**
     * Hashes the default-charset bytes of value with SHA-512 and returns 128 lowercase hex
     * characters. It returns null only if SHA-512 is unavailable.
     */
    protected String sha512Hex(String value) {
        // 값이 비었을 경우 그대로 리턴해준다.
        if(TextUtils.isEmpty(value)) {
            return value;
        }
        String result = null;
        MessageDigest md = null;
        StringBuilder sb = null;
        byte[] b = null;
        try {
            md = MessageDigest.getInstance("SHA-512");
            b = md.digest(value.getBytes());
            sb = new StringBuilder();
            for (int i = 0; i < b.length; i++) {
                // Adding 0x100 forces three hex digits, so substring(1) keeps two, with a leading
                // zero. Byte 0x0A gives 10+256=266, "10a", then "0a"; byte -1 gives 255+256=511,
                // "1ff", then "ff".
                sb.append(Integer.toString((b[i] & 0xFF) + 0x100, 16).substring(1));
            }
            result = sb.toString();
            FPLogger.d("encryptIdentity",result);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Hashes the stored identity once and marks it as hashed, so later calls do not hash the hash
     * again. An empty identity comes back unchanged from sha512Hex but is still marked as hashed.
     */
    protected void ensureIdentityEncrypted() {
        if(!this.getInstanceWithContext(this.context).isEncryptIdentity2()) {
            String encryptText = this.sha512Hex(this.getInstanceWithContext(this.context).getIdentity2());
            this.saveIdentityAndEncrypt(encryptText);
        }
    }

    protected boolean hasAppVersionName() {
        if(FPPreferences.getInstance(context).contains(FPPrefConstants.getInstance().getAppVersionName())){
            return true;
        }else if(FPPreferences.getInstance(context).contains(FPPrefConstants.getInstance().getDelAppVersionName())){
            return true;
        }else{
            return false;
        }
    }

    protected String getIdentity2() {

        if(FPPreferences.getInstance(context).contains(FPPrefConstants.getInstance().getIdentity())){
            return FPPreferences.getInstance(context).getString(FPPrefConstants.getInstance().getIdentity());
        }else{
            return FPPreferences.getInstance(context).getString(FPPrefConstants.getInstance().getDelIdentity());
        }
    }

    /**
     * Returns the manifest versionName, or "" if the package lookup fails; versionName itself may
     * be null when the manifest omits it.
     */
    protected String getPackageVersionName(){
        String appVersionName = "";
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            appVersionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appVersionName;
    }
    /**
     * Writes the value and then sets the flag, so any value passed here is treated as already
     * hashed by ensureIdentityEncrypted.
     */
    protected void saveIdentityAndEncrypt(String value) {
        this.setIdentity(value);
        this.setEncryptIdentity();
    }


    /**
     * Returns -1 when the package lookup fails.
     */
    protected int getPackageVersionCode(){
        int appVersion = -1;
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;

        try {
            packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            appVersion = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appVersion;
    }

    /**
     * Reverses the placeholders used in message text: <br> becomes a newline, <bs> a backslash and
     * <quat> a double quote. It uses literal replace, not regular expressions.
     */
    protected String decodeBrTags(String text) {
        return text.replace("<br>","\n").replace("<bs>","\\").replace("<quat>", "\"");
    }

    /**
     * API level as a decimal string; setXmlNode does not use it.
     */
    protected String getSdkInt(){
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    /**
     * Stored as a boxed Boolean through FPPreferences.put under the current key only.
     */
    protected void setEncryptIdentity(){
        FPPreferences.getInstance(context).put(FPPrefConstants.getInstance().isEncryptIdentity(), Boolean.TRUE);
    }

    protected String getSdkBuildId(){
        return "3503";
    }

    /**
     * Reads the flag from the current key, otherwise from the older key, with false as the
     * default.
     */
    protected Boolean isEncryptIdentity2() {
        if(FPPreferences.getInstance(context).contains(FPPrefConstants.getInstance().isEncryptIdentity())){
            return FPPreferences.getInstance(context).getBoolean(FPPrefConstants.getInstance().isEncryptIdentity(), false);
        }else{
            return FPPreferences.getInstance(context).getBoolean(FPPrefConstants.getInstance().delIsEncryptIdentity(), false);
        }
    }


    protected String getDeviceModel(){
        return Build.MODEL;
    }

    /**
     * Removes the first APP with the given key under this package's element and saves the file.
     * Nothing is written when no APP matches, and APP entries of other packages are untouched.
     */
    protected void deleteXmlNode(String deleteAppKey){

        if(isFileAccessEnabled() == false) {
            FPLogger.i("deleteNode", "File Access False.");
            return;
        }

        if(hasStoragePermission() == false) {
            FPLogger.i("deleteNode", "Permission Denied.");
            return;
        }

        initDirectory();
        String packageName = getPackageName();
        Document xmlDatas =  readXmlDocument();

        // A zero-length or unreadable file means there is nothing to delete.
        if( xmlDatas == null ) return;

        try {
            Node packageNode = xmlDatas.getElementsByTagName(packageName).item(0);

            if( packageNode != null && packageName.equals(packageNode.getNodeName()) ){
                NodeList appList = packageNode.getChildNodes();

                for(int i=0; i< appList.getLength();i++ ){
                    Node appNode = appList.item(i);
                    if( "APP".equals(appNode.getNodeName()) && appNode.getAttributes() != null ){
                        String xmlAppKey = appNode.getAttributes().getNamedItem("key").getNodeValue();
                        if(deleteAppKey.equals(xmlAppKey)){
                            // The break right after removeChild stops iteration over a NodeList
                            // that has just shifted; a second APP with the same key stays in
                            // place.
                            appNode.getParentNode().removeChild(appNode);
                            this.saveDocument(xmlDatas, xmlFile);
                            break;
                        }
                    }
                }
            }
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    // for API 23
    protected boolean hasStoragePermission() {
        // Below API 23 storage permissions are granted at install time, so no runtime check is
        // made.
        if(Build.VERSION.SDK_INT < 23) {
            return true;
        }else {
            // From API 29, without legacy external storage, the direct external path counts as
            // inaccessible, and every XML file method returns early.
            if(Build.VERSION.SDK_INT >= 29 && !Environment.isExternalStorageLegacy()) {
                return false;
            }
            // Both read and write must be granted; if either is missing, all XML file access is
            // blocked.
            if((context.checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED)
                    || (context.checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) !=PackageManager.PERMISSION_GRANTED)) {
                return false;
            }
            return true;
        }

    }

    protected String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Reads the comma-joined tags written by setDeviceTag. An empty or missing value gives an
     * empty list rather than a list holding one "".
     */
    protected ArrayList getDeviceTagList() {
        String tags;
        if(FPPreferences.getInstance(context).contains(FPPrefConstants.getInstance().getDeviceTag())){
            tags = FPPreferences.getInstance(context).getString(FPPrefConstants.getInstance().getDeviceTag());
            return TextUtils.isEmpty(tags) ? new ArrayList<>() : new ArrayList<String>(Arrays.asList(tags.split(",")));
        }else{
            tags = FPPreferences.getInstance(context).getString(FPPrefConstants.getInstance().getDelDeviceTag());
            return TextUtils.isEmpty(tags) ? new ArrayList<>() : new ArrayList<String>(Arrays.asList(tags.split(",")));
        }
    }

    /**
     * Current offset in minutes, including any daylight saving in effect now. UTC+9 gives 32400000
     * / 60000 = 540; UTC-3:30 gives -12600000 / 60000 = -210.
     */
    protected int getTimezoneOffsetMinutes() {
        TimeZone tz = TimeZone.getDefault();
        GregorianCalendar calendar = new GregorianCalendar(tz);
        return tz.getOffset(calendar.getTimeInMillis()) / 60000;
    }

    protected boolean isSafeInput(String value) {
        if(TextUtils.isEmpty(value)) {
            return false;
        }
        ArrayList<String> regExpList = new ArrayList();
        regExpList.add("<!--");
        regExpList.add("-->");
        regExpList.add("\"");
        regExpList.add("\'");
        regExpList.add("  //sValid = sValid.replaceAll(\"\\%)");
        regExpList.add("/*");
        regExpList.add("*/");
        regExpList.add("%00");
        regExpList.add("&");

        Iterator pattern = regExpList.iterator();

        String regExpName;
        // Advances through the list until one entry is contained in value; running out of entries
        // means none matched, and the method returns true.
        do {
            if(!pattern.hasNext()) {
                return true;
            }

            regExpName = (String)pattern.next();
        } while(!value.contains(regExpName));

        return false;
    }

    /**
     * Maps the default locale's country to a numeric code from BelnoVexCountryCode. A 2-letter
     * country is compared with cd_2 and a 3-letter one with cd_3. All entries are scanned, so the
     * last match wins. The result is -1 when the country is empty, has another length or matches
     * nothing.
     */
    protected int getCountryCodeNumber() {
        int code = -1;
        try {
            String defaultCode = Locale.getDefault().getCountry();
            JSONArray codeObjs = BelnoVexCountryCode.getCountryCodes();

            String tmp_cd_2;
            String tmp_cd_3;
            if (defaultCode.trim().length() == 2) {
                for(int i=0; i<codeObjs.length(); i++) {
                    JSONObject codeObj = (JSONObject)codeObjs.get(i);
                    tmp_cd_2 = codeObj.optString("cd_2");
                    if (defaultCode.trim().equals(tmp_cd_2)) {
                        // optInt returns 0 when cd_num is missing or not numeric, so a matching
                        // entry without it yields 0 rather than -1.
                        code = codeObj.optInt("cd_num");
                    }
                }
            } else if(defaultCode.trim().length() == 3) {
                for(int i=0; i<codeObjs.length(); i++) {
                    JSONObject codeObj = (JSONObject)codeObjs.get(i);
                    tmp_cd_3 = codeObj.optString("cd_3");
                    if (defaultCode.trim().equals(tmp_cd_3)) {
                        code = codeObj.optInt("cd_num");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return code;
    }

    protected String getDeviceTag2() {
        if(FPPreferences.getInstance(context).contains(FPPrefConstants.getInstance().getDeviceTag())){
            return FPPreferences.getInstance(context).getString(FPPrefConstants.getInstance().getDeviceTag());
        }else{
            return FPPreferences.getInstance(context).getString(FPPrefConstants.getInstance().getDelDeviceTag());
        }
    }


    /**
     * Moves every value stored under one of the older keys to its current key and deletes the
     * older key; other keys are left alone. If the current key already holds a value, the older
     * key's value overwrites it.
     */
    protected void migratePreferences() {
        Map<String, ?> allEntries = FPPreferences.getInstance(context).getPreferences().getAll();
        for (Map.Entry<String, ?> pref : allEntries.entrySet()) {
            Object value = pref.getValue();
            String key = pref.getKey();
            String newKey = null;
            if(FPPrefConstants.getInstance().getDelToken().equals(key)){
                newKey = FPPrefConstants.getInstance().getToken();
            }else if(FPPrefConstants.getInstance().getDelTokenIdx().equals(key)){
                newKey = FPPrefConstants.getInstance().getTokenIdx();
            }else if(FPPrefConstants.getInstance().getDelAppKey().equals(key)){
                newKey = FPPrefConstants.getInstance().getAppKey();
            }else if(FPPrefConstants.getInstance().getDelSdkVersion().equals(key)){
                newKey = FPPrefConstants.getInstance().getSdkVersion();
            }else if(FPPrefConstants.getInstance().getDelBelnoVexVersion().equals(key)){
                newKey = FPPrefConstants.getInstance().getBelnoVexVersion();
            }else if(FPPrefConstants.getInstance().getDelAppVersionCode().equals(key)){
                newKey = FPPrefConstants.getInstance().getAppVersionCode();
            }else if(FPPrefConstants.getInstance().getDelAppVersionName().equals(key)){
                newKey = FPPrefConstants.getInstance().getAppVersionName();
            }else if(FPPrefConstants.getInstance().getDelCountryCode().equals(key)){
               newKey = FPPrefConstants.getInstance().getCountryCode();
            }else if(FPPrefConstants.getInstance().getDelTimezone().equals(key)){
                newKey = FPPrefConstants.getInstance().getTimezone();
            }else if(FPPrefConstants.getInstance().delIsEncryptIdentity().equals(key)){
               newKey = FPPrefConstants.getInstance().isEncryptIdentity();
            }else if(FPPrefConstants.getInstance().getDelIdentity().equals(key)){
                newKey = FPPrefConstants.getInstance().getIdentity();
            }else if(FPPrefConstants.getInstance().getDelPushReceive().equals(key)){
                newKey = FPPrefConstants.getInstance().getPushReceive();
            }else if(FPPrefConstants.getInstance().getDelAdPushReceive().equals(key)){
                newKey = FPPrefConstants.getInstance().getAdPushReceive();
            }

            // newKey stays null for keys not in the chain above, and TextUtils.isEmpty treats null
            // as empty, so those entries are skipped.
            if(!TextUtils.isEmpty(newKey)){
                FPLogger.d("copyPrefs", "key : " + key + " ||  value : " + value.toString());
                FPPreferences.getInstance(context).put(newKey,value);
                // The older key is removed only after its value has been written under the new
                // key; the removal is committed synchronously.
                FPPreferences.getInstance(context).getPreferences().edit().remove(key).commit();
            }
        }
    }

    /**
     * Decodes a fixed set of HTML entities and the message placeholders, returning null or ""
     * unchanged. &amp; is decoded first, so "&amp;lt;" becomes "&lt;" and then "<".
     */
    protected String unescapeHtml(String src) {
        if(TextUtils.isEmpty(src))
            return src;
        return src.replaceAll("&amp;", "&").replaceAll("&lt;", "<").replaceAll("&gt;", ">").replaceAll("&quot;", "\"").replaceAll("&#039;", "'").replaceAll("<br>","\n").replace("<bs>","\\").replaceAll("<quat>", "\"");
    }

    /**
     * Returns the literal "null" instead of null; in that case it also becomes the element name in
     * the XML file.
     */
    protected String getPackageName() {
        String packageName = context.getPackageName();
        if(packageName == null) {
            return "null";
        } else {
            return packageName;
        }
    }

    /**
     * Read from the current key only; unlike most getters there is no older-key fallback.
     */
    protected String getPublicKey2() {
        return FPPreferences.getInstance(context).getString(FPPrefConstants.getInstance().getPublicKey());
    }

    protected boolean getPushReceive2(){
        if(FPPreferences.getInstance(context).contains(FPPrefConstants.getInstance().getPushReceive())){
            return FPPreferences.getInstance(context).getBoolean(FPPrefConstants.getInstance().getPushReceive(),false);
        }else{
            return FPPreferences.getInstance(context).getBoolean(FPPrefConstants.getInstance().getDelPushReceive(),false);
        }
    }

    protected boolean getAdPushReceive2(){
        if(FPPreferences.getInstance(context).contains(FPPrefConstants.getInstance().getAdPushReceive())){
            return FPPreferences.getInstance(context).getBoolean(FPPrefConstants.getInstance().getAdPushReceive(),false);
        }else{
            return FPPreferences.getInstance(context).getBoolean(FPPrefConstants.getInstance().getDelAdPushReceive(),false);
        }
    }

    /**
     * -1 when neither key is stored.
     */
    protected int getTimezone2(){
        if(FPPreferences.getInstance(context).contains(FPPrefConstants.getInstance().getTimezone())){
            return FPPreferences.getInstance(context).getInt(FPPrefConstants.getInstance().getTimezone(),-1);
        }else{
            return FPPreferences.getInstance(context).getInt(FPPrefConstants.getInstance().getDelTimezone(),-1);
        }
    }

    protected boolean hasTimezone(){
        if(FPPreferences.getInstance(context).contains(FPPrefConstants.getInstance().getTimezone())){
            return true;
        }else if(FPPreferences.getInstance(context).contains(FPPrefConstants.getInstance().getDelTimezone())){
            return true;
        }else{
            return false;
        }
    }

    /**
     * -1 when neither key is stored; setCountryCode writes only the current key.
     */
    protected int getCountryCode2(){
        if(FPPreferences.getInstance(context).contains(FPPrefConstants.getInstance().getCountryCode())){
            return FPPreferences.getInstance(context).getInt(FPPrefConstants.getInstance().getCountryCode(),-1);
        }else{
            return FPPreferences.getInstance(context).getInt(FPPrefConstants.getInstance().getDelCountryCode(),-1);
        }
    }

    protected boolean hasCountryCode(){
        if(FPPreferences.getInstance(context).contains(FPPrefConstants.getInstance().getCountryCode())){
            return true;
        }else if(FPPreferences.getInstance(context).contains(FPPrefConstants.getInstance().getDelCountryCode())){
            return true;
        }else{
            return false;
        }
    }

}
