/*
 * Keeps a password-protected SQLite database (through net.sqlcipher) with a dev table of devices
 * and a meta table of per-device call-button settings, imports an XOR-encoded configuration into
 * meta, and matches scanned serial numbers and signal strengths against both tables. importDevices
 * decodes the configuration into the static configArray, then walks it with getEstates,
 * getBuildings, getMachines and getDeviceDetails and writes one meta row per machine. scan resets
 * the per-scan caches (devicesBySn, modelBySn, metaById) that importAndResolveDevices later fills
 * and reads, so scan must run first or those maps are still null. Each database task opens the
 * handle with open(dbPath) and releases it with close(); both methods share the one database
 * field.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentValues;
import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceDatabase implements AuthCallback {
    public static DeviceDatabase instance = null;

    /**
     * Path handed to open() by importDevices and importAndResolveDevices; nothing else in this
     * class sets it.
     */
    public static String dbPath = null;
    /**
     * When null, open() falls back to its built-in default password.
     */
    public static String dbPassword = null;
    public SQLiteDatabase database = null;

    /**
     * Read only by debugLog; the enabled parameter of scan is a separate value and does not touch
     * this field.
     */
    public static boolean enabled = false;

    // set once the database path and password are configured
    public static boolean initialized = false;

    public static int revision = 0;

    /**
     * Decoded configuration from importDevices. Element 0 is the Type string, element 1 is the
     * estate tree and element 2 is the list of sub-button ids. In the tree, each estate array is
     * [name, building...], each building array is [name, machine...] and each machine array is
     * [name, buttons, outputs, devId, rssi, allowFrom, allowTo, optional password].
     */
    public static JSONArray configArray = null;
    /**
     * Cache of meta query results keyed by the device id as text. Only scan resets it.
     */
    public HashMap<String, JSONObject> metaById;
    /**
     * Cache of dev query results keyed by serial number. A serial is added only when its model
     * differs from the requested one.
     */
    public HashMap<String, JSONObject> devicesBySn;
    /**
     * Added to a measured signal before that signal is compared with a meta row's Rssi. It stays 0
     * unless set from outside.
     */
    public static int rssiTolerance;
    public HashMap<String, String> modelBySn;

    /**
     * Passed to BleScanner.startScan as the scanning context.
     */
    public Activity activity;

    /**
     * Wraps SQLiteDatabase.rawQuery() and returns the result rows in a JSONObject.
     *
     * @param db        the database handle
     * @param query     query string
     * @param sqlArgs   array of sql args
     * @return          JSONObject, obj.get("rows") return JSONArray, in which containing each row as JSONObject
     * @throws JSONException if an argument cannot be read
     */
    public final JSONObject queryJson(SQLiteDatabase db, String query, JSONArray sqlArgs) throws JSONException {
        // Stays empty when the cursor is null or has no rows. Callers test isNull("rows"), which
        // is true for a missing key, so an empty result and a missing result are handled the same
        // way.
        JSONObject obj = new JSONObject();

        Cursor cursor;
        try {
            String[] params = new String[sqlArgs.length()];

            for (int i = 0; i < sqlArgs.length(); i++) {
                if (sqlArgs.isNull(i)) {
                    // A JSON null is bound as an empty string, not as SQL NULL.
                    params[i] = "";
                } else {
                    params[i] = sqlArgs.getString(i);
                }
            }

            cursor = db.rawQuery(query, params);
        } catch (Exception ex) {
            ex.printStackTrace();

            UiHelper.concatDiscard("executeSqlBatch SQLiteAndroidDatabase.executeSql[Batch](): Error=",
                    ex.getMessage());
            // Failures are logged and rethrown. Every caller in this class catches Exception and
            // treats the result as null.
            throw ex;
        }

        // If query result has rows
        if (cursor != null && cursor.moveToFirst()) {
            // Build up JSON result object for the SELECT statement
            JSONArray rowsArray = new JSONArray();
            int colCount = cursor.getColumnCount();
            int rowType;
            String columnName;
            do {
                JSONObject rowObject = new JSONObject();

                try {
                    for (int i = 0; i < colCount; ++i) {
                        columnName = cursor.getColumnName(i);
                        rowType = cursor.getType(i);
                        // Integers are stored as Long, so a later getString("id") returns decimal
                        // text: an id of 42 comes back as "42". Floats become Double, NULL becomes
                        // JSONObject.NULL, and text or blobs are read through getString.
                        switch (rowType) {
                            case Cursor.FIELD_TYPE_NULL:
                                rowObject.put(columnName, JSONObject.NULL);
                                break;

                            case Cursor.FIELD_TYPE_FLOAT:
                                rowObject.put(columnName, cursor.getDouble(i));
                                break;

                            case Cursor.FIELD_TYPE_INTEGER:
                                rowObject.put(columnName, cursor.getLong(i));
                                break;

                            default: // any other type is read as string
                                rowObject.put(columnName, cursor.getString(i));
                                break;
                        }
                    }

                    rowsArray.put(rowObject);
                } catch (JSONException ex) {
                    // If a row fails to convert, it is dropped and the loop moves on to the next
                    // row.
                    ex.printStackTrace();
                }
            } while (cursor.moveToNext());

            try {
                obj.put("rows", rowsArray);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        return obj;
    }

    /**
     * Looks up scanned devices by serial number, caches their rows and collects ids, signal strengths
     * and the meta entries that belong to each device.
     */
    public static void importAndResolveDevices(DeviceDatabase deviceDatabase, ArrayList<String> sns, ArrayList<Integer> rssis, ArrayList<Integer> ids, ArrayList<Integer> rssiOut, ArrayList<ArrayList<JSONObject>> matchList, boolean checkModel, String model, ArrayList<Integer> bestId){
        // Opens the database at the static dbPath. devicesBySn, modelBySn and metaById must
        // already exist, which only scan guarantees.
        deviceDatabase.open(dbPath);
        // Starting at -1000 lets the first qualifying main device win. bestId must already hold
        // one element because set(0) is used. bestRssi is shared across all serials, so bestId
        // ends with the strongest qualifying device from the whole call.
        Integer bestRssi = -1000;
        try {
            for (String sn : sns){
                // rssis is parallel to sns. indexOf returns the first position, so a repeated
                // serial uses the signal of its first occurrence.
                Integer rssi = rssis.get(sns.indexOf(sn));
                JSONObject deviceRows;
                // A serial already seen in this scan is served from devicesBySn without a query.
                // If its cached model equals the requested model, the serial is skipped.
                if (deviceDatabase.devicesBySn.containsKey(sn)){
                    if (deviceDatabase.modelBySn.get(sn).equalsIgnoreCase(model)){
                        continue;
                    }
                    else{
                        // Model differs, reuse the cached device rows
                        deviceRows = deviceDatabase.devicesBySn.get(sn);
                    }
                }
                else {
                    // An uncached serial is looked up in dev by its serial number.
                    String q1 = "SELECT * FROM dev WHERE DevSn = ?";
                    String[] toQuery = {sn};
                    String debugParam = "PARAM = " + TextUtils.join(",", Arrays.asList(toQuery));
                    String debugSql = "SQL = " + q1 + " " + debugParam;

                    try {
                        deviceRows = deviceDatabase.queryJson(deviceDatabase.database,  q1, new JSONArray(toQuery));
                        String rowsText = deviceRows.toString();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // A failed query leaves nothing appended for this serial.
                        deviceRows = null;
                    }

                }


                if (deviceRows != null && !deviceRows.isNull("rows")) {
                    JSONArray devices = deviceRows.getJSONArray("rows");
                    if (devices.length() == 0) {
                        continue;
                    }

                    // Devices of the given model are skipped
                    String detectedModel = devices.getJSONObject(0).getString("DevModel");
                    // A null model accepts every device. Otherwise the comparison ignores case.
                    // Serials whose model matches are not cached, so they are queried again on
                    // every call.
                    if (model == null || !detectedModel.equalsIgnoreCase(model)) {
                        deviceDatabase.devicesBySn.put(sn, deviceRows);
                        deviceDatabase.modelBySn.put(sn, detectedModel);

                        String id = devices.getJSONObject(0).getString("id");
                        // ids and rssiOut grow here, and matchList grows once at the end of this
                        // block, so the three outputs stay index-aligned unless a JSONException
                        // ends the loop.
                        ids.add( Integer.parseInt(id));
                        rssiOut.add(rssis.get(sns.indexOf(sn)));

                        JSONObject metaRows;
                        if (deviceDatabase.metaById.containsKey(id)) {
                            metaRows = deviceDatabase.metaById.get(id);
                        } else {
                            // The LIKE pattern also matches lists that merely contain the digits.
                            // For example, id 3 matches "13,30". The exact list check further down
                            // keeps only real entries.
                            String q = "SELECT * FROM meta WHERE DevId = ? OR CallButtonDevId LIKE ?";
                            String[] toQuery= {id, "%" + id + "%"};
                            String debugParam = "PARAM = " + TextUtils.join(",", Arrays.asList(toQuery));
                            String debugSql = "SQL = " + q + " " + debugParam;


                            try {
                                metaRows =  deviceDatabase.queryJson (deviceDatabase.database, q, new JSONArray(toQuery));

                                // Only successful meta queries are cached. A failure is retried on
                                // the next serial with the same id.
                                deviceDatabase.metaById.put(id, metaRows);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                metaRows = null;
                            }
                        }

                        ArrayList<JSONObject> matchedDevs = new ArrayList<>();
                        if (metaRows != null && !metaRows.isNull("rows")) {
                            JSONArray metas = metaRows.getJSONArray("rows");

                            // For each meta entry that matched the id
                            for (int i = 0; i < metas.length(); i++) {
                                String mainId = metas.getJSONObject(i).getString("DevId");

                                if (mainId.equals(id)) {
                                    matchedDevs.add(metas.getJSONObject(i));
                                    // Remember the strongest device whose signal is within tolerance of its configured Rssi
                                    if (checkModel && (rssi > bestRssi) && (rssi + rssiTolerance >= metas.getJSONObject(i).getInt("Rssi"))) {
                                        bestId.set(0,Integer.parseInt(mainId));
                                        bestRssi = rssi;
                                    }
                                }
                                // Sub device: id listed in CallButtonDevId
                                else if (Arrays.asList(metas.getJSONObject(i).getString("CallButtonDevId").replaceAll("\\s","").split(",")).contains(id)) {
                                    matchedDevs.add(metas.getJSONObject(i));
                                }
                            }
                        }
                        // An empty list is still added when no meta row matched, so the entry
                        // stays aligned with its id.
                        matchList.add(matchedDevs);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        deviceDatabase.close();
    }

    /**
     * Import device config json into database
     *
     * @param str device config
     * @return 0 if successful, -162 if the config is invalid, -163 if devices are not found
     */
    public int importDevices(String str) {
        int ret = 0;

        // Decode
        StringBuilder sb = new StringBuilder();
        // Each character is XORed with 6, and the same operation encodes and decodes. For example,
        // '[' (0x5B) becomes ']' (0x5D), so encoded text of a JSON array starts with ']'.
        for (int i = 0; i < str.length(); ++i) {
            sb.append((char) ((int) str.charAt(i) ^ 6));
        }

        // Check for validity
        try {
            // Only the JSON syntax is checked here. Structural errors show up later as a
            // JSONException in the loop, which stops the import. In that case the return value
            // depends only on notFound.
            configArray = new JSONArray(sb.toString());
            configArray = configArray;

        } catch (JSONException e) {
            e.printStackTrace();
            return -162;
        }

        JSONArray arr = new JSONArray();
        try {
            arr = configArray.getJSONArray(1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Collect any id not found in dev table for error message
        List<String> notFound = new ArrayList<>();

        // One database handle serves the whole import and is closed once after the loops.
        open(dbPath);

        // For each device entries
        try {
            // The helper methods locate each level by name with indexOf. Duplicate names at the
            // same level therefore always resolve to the first entry.
            for (String estate : getEstates()) {
                for (String building : getBuildings(estate)) {
                    for (String machine : getMachines(building, estate)) {
                        ArrayList<String> details = getDeviceDetails(machine, building, estate);

                        // Check whether the device exists
                        String q1 = "SELECT * FROM dev WHERE id = ?";

                        // Index 3 of the device details is the device id, which is used both for
                        // this lookup and as DevId.
                        String[] toQuery= {details.get(3)};
                        String debugParam = "PARAM = " + TextUtils.join(",", Arrays.asList(toQuery));
                        String debugSql = "SQL = " + q1 + " " + debugParam;


                        JSONObject deviceObj;
                        try {
                            deviceObj =queryJson(database,  q1, new JSONArray(toQuery));

                        } catch (Exception ex) {
                            ex.printStackTrace();
                            deviceObj = null;
                        }

                        if (deviceObj != null && !deviceObj.isNull("rows")) {
                            if (deviceObj.getJSONArray("rows").length() == 0) {
                                notFound.add(details.get(3));
                            }
                        }

                        // Try load existing meta entry with same DevId
                        String q = "SELECT * FROM meta WHERE DevId = ?";


                        String[] toQuery2= {details.get(3)};
                        debugParam = "PARAM = " + TextUtils.join(",", Arrays.asList(toQuery2));
                        debugSql = "SQL = " + q + " " + debugParam;


                        JSONObject result;
                        try {
                            result =queryJson(database,  q, new JSONArray(toQuery2));
                            String debugResult = "SQLITE_DONE SELECT result: " + result.toString();

                        } catch (Exception ex) {
                            ex.printStackTrace();
                            result = null;
                        }

                        int id = 0;
                        int devId = 0;
                        boolean exists = false;
                        if (result != null && !result.isNull("rows")) {
                            JSONArray rows = result.getJSONArray("rows");

                            int fields = rows.length();
                            // If several meta rows share the DevId, the id and DevId of the last
                            // row are kept. exists is true when at least one row came back.
                            for (int j = 0; j < fields; j++) {
                                id = rows.getJSONObject(j).getInt("id");
                                devId = rows.getJSONObject(j).getInt("DevId");
                                exists = true;
                            }
                        }
                        // Maps device-details indexes to columns: 1 is the button list, 2 the
                        // outputs, 4 Rssi, 5 and 6 the allowed window, and 7 the password.
                        // AllowSearch is always "1".
                        ContentValues values = new ContentValues();

                        values.put("Estate", estate);
                        values.put("Building", building);
                        values.put("Machine", machine);
                        values.put("Button", details.get(1));
                        values.put("Password", details.get(7));
                        values.put("AllowFrom", details.get(5));
                        values.put("AllowTo", details.get(6));
                        values.put("AllowSearch", "1");
                        values.put("Rssi", details.get(4));
                        values.put("Output", details.get(2));

                        // Type is taken from element 0 of the configuration and is the same for
                        // every machine.
                        values.put("Type", configArray.getString(0));
                        // Sub button ids from the config
                        int currentRevision = revision;
                        ArrayList<String> ids = new ArrayList<>();
                        if (currentRevision == revision) {
                            try {
                                // Sub-button ids come from element 2 as integers, and every
                                // machine receives the same list. If element 2 is missing, the
                                // list stays empty and the column is stored as "".
                                JSONArray subButtonIdArray = configArray.getJSONArray(2);

                                for (int idx = 0; idx < subButtonIdArray.length(); idx++) {
                                    ids.add(Integer.toString(subButtonIdArray.getInt(idx)));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Joined with plain commas, so [12, 30] is stored as "12,30".
                        // importAndResolveDevices later splits this format on commas.
                        values.put("CallButtonDevId", TextUtils.join(",", ids));

                        if (exists) {
                            // UPDATE
                            String[] targetU = {Integer.toString(devId)};

                            // Updates the existing row by DevId. DevId itself is left out of
                            // values on this path.
                            long insertId = database.update("meta", 0, values, "DevId = ?", targetU);
                            String debugUpdate = "SQLITE_DONE UDPATE state: " + insertId;

                        } else {
                            // INSERT
                            values.put("DevId", details.get(3));
                            long insertId = database.insert("meta", null, values);
                            String debugInsert = "SQLITE_DONE INSERT id: " + insertId;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        close();

        if(notFound.size() != 0) {
            UiHelper.newBuilder("One or more devices not found ")
                    .append(TextUtils.join(",", notFound))
                    .append(", ret=-163")
                    .toString();

            // Any recorded missing id turns an otherwise successful import into -163.
            ret = -163;
        }

        return ret;
    }

    public enum CipherMode {
        ENCRYPT, DECRYPT
    }

    /**
     * Hex SHA256 string
     *
     * @param input     input string
     * @param maxLength maximum length allowed
     * @return hex SHA256 string
     */
    public static String sha256Hex(String input, int maxLength)
            throws UnsupportedEncodingException, NoSuchAlgorithmException {
        // A SHA-256 digest gives 64 hex characters. A maxLength of 64 or more returns all of them,
        // and a maxLength of 10 returns the first 10. A negative maxLength makes substring throw.
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(input.getBytes("UTF-8"));
        byte[] hash = digest.digest();

        StringBuilder hexString = new StringBuilder();
        for (byte aHash : hash) {
            // For a negative byte, %02x prints its unsigned value, so -1 becomes "ff".
            hexString.append(String.format("%02x", aHash));
        }
        return maxLength > hexString.toString().length() ? hexString.toString()
                : hexString.toString().substring(0, maxLength);
    }

    /**
     * Generate a hex random key
     *
     * @return random key
     */
    public final String randomHexKey() {
        SecureRandom random = new SecureRandom();
        // 16 random bytes give 32 hex characters. The cut to 16 characters below keeps only the
        // first 8 bytes.
        byte[] randomBytes = new byte[16];
        random.nextBytes(randomBytes);

        StringBuilder hexString = new StringBuilder();
        for (byte randomByte : randomBytes) {
            hexString.append(String.format("%02x", randomByte));
        }
        return 16 > hexString.toString().length() ? hexString.toString()
                : hexString.toString().substring(0, 16);
    }

    /**
     * Scan for nearby devices
     *
     * @param timeoutSeconds timeout in seconds
     * @return 0 if scan success
     */
    public int scan(boolean enabled, int timeoutSeconds, boolean ignoreDuplicates, DeviceScanListener resultListener) {

        int ret;
        HashMap<String, Integer> rssiMap = new HashMap<>();
        // Every scan starts with fresh caches, so serial and meta lookups from earlier scans are
        // not reused.
        devicesBySn = new HashMap<>();
        metaById = new HashMap<>();
        modelBySn = new HashMap<>();
        // The empty button name and a fresh rssiMap are handed to the callback for this scan only.
        String buttonName="";
        DeviceScanCallback deviceScanCallback =new
                DeviceScanCallback(this,resultListener,enabled,ignoreDuplicates,rssiMap,buttonName);

        // Seconds are converted to milliseconds, so a 10-second timeout becomes 10000.
        ret = BleScanner.startScan(activity, enabled, timeoutSeconds*1000, deviceScanCallback);
        if (ret != 0) {
            UiHelper.concatDiscard("Scan device failure, ret=", ret);
        }

        return ret;
    }

    /**
     * Ends a scan whose results have been reported: the BLE scan is stopped if it still runs.
     */
    public final void finishScan() {
        BleScanner.stopScan();
    }

    /**
     * Debug logging hook, only reads the enabled flag.
     *
     * @param message message to log
     */
    public final void debugLog(String message) {
        boolean enabled = DeviceDatabase.enabled;
    }

    /**
     * Cipher the input with AES encryption
     *
     * @param input        input text
     * @param key          cipher key
     * @param cipherMode   encrypt or decrypt
     * @param initVector   initial vector
     * @return output bytes
     */
    public final byte[] crypt(String input, String key, CipherMode cipherMode, String initVector)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Key bytes are copied into a fixed 32-byte array, which always gives AES-256. Shorter
        // keys are zero-padded and longer ones are cut. A 16-character ASCII key fills 16 bytes
        // and leaves 16 zeros. The IV is sized to 16 bytes in the same way.
        byte[] keyBytes = new byte[32];
        byte[] ivBytes = new byte[16];
        int len = key.getBytes("UTF-8").length;
        if (key.getBytes("UTF-8").length > keyBytes.length)
            len = keyBytes.length;
        int ivLen = initVector.getBytes("UTF-8").length;
        if (initVector.getBytes("UTF-8").length > ivBytes.length)
            ivLen = ivBytes.length;
        System.arraycopy(key.getBytes("UTF-8"), 0, keyBytes, 0, len);
        System.arraycopy(initVector.getBytes("UTF-8"), 0, ivBytes, 0, ivLen);
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
        IvParameterSpec ivParameterSpec = new IvParameterSpec(ivBytes);

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Encryption returns raw cipher bytes, while decryption expects Base64 text. A caller
        // round-tripping data must Base64-encode the encrypted output before decrypting it.
        if (cipherMode.equals(CipherMode.ENCRYPT)) {
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivParameterSpec);
            return cipher.doFinal(input.getBytes("UTF-8"));
        } else {
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivParameterSpec);
            // input.getBytes() here uses the platform default charset, unlike the UTF-8 used
            // elsewhere in this method.
            return cipher.doFinal(Base64.decode(input.getBytes(), Base64.DEFAULT));
        }
    }

    // Get CallButton estates
    public ArrayList<String> getEstates()
            throws JSONException {ArrayList<String> estatesList = new ArrayList<>();
        // The first element of each estate array is the estate name.
        JSONArray estatesArray = this.configArray.getJSONArray(1);
        for (int i = 0; i < estatesArray.length(); i++) {
            JSONArray BuildingArray = estatesArray.getJSONArray(i);
            estatesList.add(BuildingArray.getString(0));
        }
        return estatesList;
    }

    // Get CallButton buildings
    public ArrayList<String> getBuildings(String estate)
            throws JSONException{

        List<String> estatesList = getEstates();
        estatesList.contains(estate);
        // For an unknown estate, indexOf gives -1 and getJSONArray(-1) throws a JSONException.
        int estateIndex = estatesList.indexOf(estate);

        ArrayList<String> buildingsList = new ArrayList<>();
        JSONArray estatesArray = this.configArray.getJSONArray(1);
        JSONArray buildingsArray = estatesArray.getJSONArray(estateIndex);
        // Starts at 1 because element 0 of an estate array is its name.
        for (int i = 1; i < buildingsArray.length(); i++) {
            JSONArray machines = buildingsArray.getJSONArray(i);
            buildingsList.add(machines.getString(0));
        }
        return buildingsList;
    }

    // Get CallButton machines
    public ArrayList<String> getMachines(String building, String estate)
            throws JSONException{

        List<String> estatesList = getEstates();
        estatesList.contains(estate);
        int estateIndex = estatesList.indexOf(estate);

        List<String> buildingsList = getBuildings(estate);
        buildingsList.contains(building);
        int buildingIndex = buildingsList.indexOf(building);

        ArrayList<String> machineList = new ArrayList<>();
        JSONArray estatesArray = this.configArray.getJSONArray(1);
        JSONArray buildingsArray = estatesArray.getJSONArray(estateIndex);
        // +1 is needed because building list position 0 corresponds to element 1 of the estate
        // array.
        JSONArray machinesArray = buildingsArray.getJSONArray(buildingIndex+1);
        for (int i = 1; i < machinesArray.length(); i++) {
            JSONArray machineArray = machinesArray.getJSONArray(i);
            machineList.add(machineArray.getString(0));
            }
        return machineList;}

    // Get CallButton device details
    public ArrayList<String> getDeviceDetails(String machine, String building, String estate)
            throws JSONException{

        ArrayList<String> estatesList = getEstates();
        estatesList.contains(estate);
        int estateIndex = estatesList.indexOf(estate);

        ArrayList<String> buildingsList = getBuildings(estate);
        buildingsList.contains(building);
        int buildingIndex = buildingsList.indexOf(building);

        ArrayList<String> machineList = getMachines(building, estate);
        machineList.contains(machine);
        int machineIndex = machineList.indexOf(machine);

        JSONArray estatesArray = this.configArray.getJSONArray(1);
        JSONArray buildingsArray = estatesArray.getJSONArray(estateIndex);
        JSONArray machinesArray = buildingsArray.getJSONArray(buildingIndex+1);
        // Each lookup re-walks the tree from the top, so a machine costs several passes over the
        // configuration.
        JSONArray machineArray = machinesArray.getJSONArray(machineIndex+1);


        ArrayList<String> deviceDetails = new ArrayList<>();

        deviceDetails.add(machineArray.getString(0));
        // Compressed ranges are expanded and joined with commas, so "1-3" becomes "1,2,3".
        deviceDetails.add(expandRange(machineArray.getString(1)).stream().map(String::valueOf).collect(Collectors.joining(",")));
        deviceDetails.add(expandRange(machineArray.getString(2)).stream().map(String::valueOf).collect(Collectors.joining(",")));
        deviceDetails.add(machineArray.getString(3));
        deviceDetails.add(machineArray.getString(4));
        deviceDetails.add(machineArray.getString(5));
        deviceDetails.add(machineArray.getString(6));
        // The password is optional. A machine array of any length other than 8 stores "".
        deviceDetails.add(machineArray.length() == 8 ?  machineArray.getString(7) : "");

    return deviceDetails;}

    /**
     * To expand compressed config in device database
     *
     * @param input compressed input
     * @return list of expanded values
     */
    public List<String> expandRange(String input) {
        // An empty input gives an empty list.
        if (input.length() == 0) return new ArrayList<>();
        List<String> expanded = new ArrayList<>();
        String[] components = input.split(",");

        // Check if using compressed format
        boolean isCompressedFormat = "IT".contains(input.substring(0, 1)) || input.contains("-");
        if(!isCompressedFormat) {
            // Plain comma-separated list
            for (String component : components) {
                expanded.add(component);
            }
            return expanded;
        }

        // Two components: step marker and range, e.g. I1,3-9
        if(components.length == 2){
            // Determine step and room range
            String floorMark = components[0];
            String roomRange = components[1];
            boolean isItFloor = "IT".contains(input.substring(0, 1));
            boolean rangeContainsDash = roomRange.contains("-");

            String from = roomRange.split("-")[0];
            String to = roomRange.split("-")[1];
            // Expand the room range
            for(int i = Integer.parseInt(from); i <= Integer.parseInt(to); i += Integer.parseInt(floorMark.substring(1))+1){
                expanded.add(Integer.toString(i));
            }
            return expanded;
        }

        // Expand the first range, e.g. 1-100
        String range = components[0];
        int from = Integer.parseInt(range.split("-")[0]);
        int to = Integer.parseInt(range.split("-")[1]);
        for(int i = from ; i <= to; i++) {
            expanded.add(Integer.toString(i));
        }
        return expanded;
    }

    /**
     * To open the database file if not yet open
     * @param dbNmae database file path
     */
    public final synchronized void open(String dbNmae){

        // Used only when dbPassword is null.
        String password = "encrypted";
        if (dbPassword != null) password = dbPassword;

        try{
            // Opening an already open handle does nothing. All users share one handle, and a
            // single close() ends it for all of them.
            if (database == null){
              database= SQLiteDatabase.openOrCreateDatabase(new File(dbNmae),password,null);
            }
        } catch (Exception e) {
            // On failure, database stays null, so later queries fail and callers treat them as
            // empty.
            e.printStackTrace();
        }
    }
    /**
     * To close the opened database
     */
    public final synchronized void close(){
        if (database != null) {
            database.close();
            // Reset to null so that the next open() creates a new handle.
            database = null;}
    }
}
