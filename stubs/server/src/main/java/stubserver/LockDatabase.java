package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The lock database the app downloads as encrypted.db (DeviceDatabase reads it): an SQLite file
 * with the tables dev (one row per lock device) and meta (one button entry per device), written
 * in SQLite's file format directly. Each table is one leaf page, which holds the few devices a
 * seed has. A device's EKey is encrypted the way UnlockRequestTask decrypts it: AES/CBC with the
 * key sha256Hex(passphrase) cut to 32 characters and a random IV, over 16 random characters and
 * the key itself (the app drops the first 16 characters, which the IV garbles).
 */
final class LockDatabase {

    private static final int PAGE = 4096;
    private static final String DEV_SQL = "CREATE TABLE dev (id INTEGER PRIMARY KEY, DevSn TEXT, DevMac TEXT,"
            + " DevType INTEGER, DevModel TEXT, EKey TEXT, Replacement INTEGER)";
    private static final String META_SQL = "CREATE TABLE meta (id INTEGER PRIMARY KEY, DevId INTEGER, Estate TEXT,"
            + " Building TEXT, Machine TEXT, Button TEXT, Password TEXT, AllowFrom TEXT, AllowTo TEXT,"
            + " AllowSearch TEXT, Rssi INTEGER, Output TEXT, Type TEXT, CallButtonDevId TEXT)";

    private LockDatabase() {
    }

    static byte[] build(Iterable<JsonNode> devices, String passphrase, Estate estate) throws Exception {
        List<Object[]> dev = new ArrayList<>();
        List<Object[]> meta = new ArrayList<>();
        for (JsonNode d : devices) {
            long id = d.path("id").asLong();
            dev.add(new Object[]{id, null, d.path("sn").asText(), d.path("mac").asText(), d.path("type").asLong(),
                    d.path("model").asText(), ekey(d.path("ekey").asText(), passphrase, estate), null});
            meta.add(new Object[]{id, null, id, estate.site.path("nameEn").asText(), d.path("location").asText(),
                    d.path("nameEn").asText(), "1", "", "", "", "1", -90L, "1", d.path("group").asText(), ""});
        }
        List<Object[]> master = new ArrayList<>();
        master.add(new Object[]{1L, "table", "dev", "dev", 2L, DEV_SQL});
        master.add(new Object[]{2L, "table", "meta", "meta", 3L, META_SQL});

        ByteBuffer file = ByteBuffer.allocate(3 * PAGE);
        leafPage(file, 0, 100, master);
        leafPage(file, PAGE, 0, dev);
        leafPage(file, 2 * PAGE, 0, meta);
        file.position(0);
        file.put("SQLite format 3\0".getBytes(StandardCharsets.US_ASCII));
        file.putShort((short) PAGE);
        file.put(new byte[]{1, 1, 0, 64, 32, 32});
        file.putInt(1);          // 24: file change counter
        file.putInt(3);          // 28: pages in the file
        file.putInt(0).putInt(0); // 32, 36: no free pages
        file.putInt(1);          // 40: schema cookie
        file.putInt(4);          // 44: schema format
        file.putInt(0).putInt(0); // 48, 52: cache size, no auto-vacuum
        file.putInt(1);          // 56: UTF-8
        file.putInt(0).putInt(0).putInt(0); // 60, 64, 68: user version, incremental vacuum, application id
        file.position(92);
        file.putInt(1);          // 92: version-valid-for = change counter
        file.putInt(3046001);    // 96: SQLite version that wrote it
        return file.array();
    }

    /** A table b-tree leaf page at pageStart; its header at pageStart + headerAt. rows: {rowid, columns...}. */
    private static void leafPage(ByteBuffer file, int pageStart, int headerAt, List<Object[]> rows) {
        rows.sort((a, b) -> Long.compare((Long) a[0], (Long) b[0]));
        int contentStart = PAGE;
        int pointer = pageStart + headerAt + 8;
        for (Object[] row : rows) {
            Object[] columns = new Object[row.length - 1];
            System.arraycopy(row, 1, columns, 0, columns.length);
            byte[] payload = record(columns);
            ByteArrayOutputStream cell = new ByteArrayOutputStream();
            varint(cell, payload.length);
            varint(cell, (Long) row[0]);
            cell.writeBytes(payload);
            contentStart -= cell.size();
            if (payload.length > PAGE - 35 || contentStart < headerAt + 8 + 2 * rows.size()) {
                throw new IllegalStateException("the lock devices do not fit one database page");
            }
            file.position(pageStart + contentStart);
            file.put(cell.toByteArray());
            file.putShort(pointer, (short) contentStart);
            pointer += 2;
        }
        file.position(pageStart + headerAt);
        file.put((byte) 13);                    // leaf table page
        file.putShort((short) 0);               // no free blocks
        file.putShort((short) rows.size());
        file.putShort((short) contentStart);
        file.put((byte) 0);
    }

    /** An SQLite record: header (its size, then a serial type per column), then the values. */
    private static byte[] record(Object[] columns) {
        ByteArrayOutputStream types = new ByteArrayOutputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (Object v : columns) {
            if (v == null) {
                varint(types, 0);
            } else if (v instanceof Long) {
                long n = (Long) v;
                if (n == 0 || n == 1) {
                    varint(types, 8 + n);
                } else if (n >= Byte.MIN_VALUE && n <= Byte.MAX_VALUE) {
                    varint(types, 1);
                    body.write((int) n);
                } else if (n >= Integer.MIN_VALUE && n <= Integer.MAX_VALUE) {
                    varint(types, 4);
                    body.writeBytes(ByteBuffer.allocate(4).putInt((int) n).array());
                } else {
                    varint(types, 6);
                    body.writeBytes(ByteBuffer.allocate(8).putLong(n).array());
                }
            } else {
                byte[] text = v.toString().getBytes(StandardCharsets.UTF_8);
                varint(types, 13 + 2L * text.length);
                body.writeBytes(text);
            }
        }
        int headerSize = types.size() + 1;
        if (headerSize > 127) {
            headerSize++;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        varint(out, headerSize);
        out.writeBytes(types.toByteArray());
        out.writeBytes(body.toByteArray());
        return out.toByteArray();
    }

    /** SQLite's big-endian base-128 varint (values below 2^56 here). */
    private static void varint(ByteArrayOutputStream out, long v) {
        byte[] groups = new byte[9];
        int n = 0;
        do {
            groups[n++] = (byte) (v & 0x7f);
            v >>>= 7;
        } while (v != 0);
        for (int i = n - 1; i >= 0; i--) {
            out.write(groups[i] | (i > 0 ? 0x80 : 0));
        }
    }

    private static String ekey(String key, String passphrase, Estate estate) throws Exception {
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        StringBuilder hex = new StringBuilder();
        for (byte b : sha.digest(passphrase.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE,
                new SecretKeySpec(hex.substring(0, 32).getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(estate.randomHex(8).getBytes(StandardCharsets.UTF_8)));
        byte[] sealed = cipher.doFinal((estate.randomHex(8) + key).getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(sealed);
    }
}
